/*
 * A tag picker. Hot tags are requested from TagApis, history tags are kept as JSON in shared
 * preferences, and new tags come back from another screen under request code 10006. Tapping a tag
 * flips its isChecked and adds it to or removes it from selectedTags, and the header's right
 * button then shows the count. Confirming saves the selection into history (newest first, at most
 * 10, one per title) and returns the titles joined together as the "label" result. Every tag list
 * is laid out in rows by the same greedy rule: tags are added to a row until availableOn1Line
 * rejects it, then a new row starts. Delete mode is a static flag on LabelsContainerView. It shows
 * delete buttons and turns the header button into 完成, and this screen turns it off when there are
 * no added tags or on pause.
 */
package com.bravero.xigua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.ExclusionStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.holder.BrandListViewHolder;
import com.bravero.xigua.holder.BrandListViewHolder.BrandListViewHolderListener;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.models.api.TagApis.EnumHotTagType;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.InterceptTouchView;
import com.bravero.xigua.uiwidget.LabelsContainerView;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.uiwidget.SearchView.SearchViewActionListener;
import com.bravero.xigua.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LabelInsertActivity extends BaseActivity implements View.OnClickListener, BrandListViewHolderListener,
        SearchViewActionListener
{
    private LinearLayout labelContainer;
    private LinearLayout historyContainer;
    private LinearLayout historyRowContainer;
    private final int maxHistorySize = 10;
    /**
     * Tags the user has chosen, from taps and from the add screen. Its size drives the header
     * count, and finishWithSelection reads it.
     */
    private ArrayList<XGTag> selectedTags;
    /**
     * Tags returned from the add screen. They are drawn in labelContainer, and removeTag removes
     * them.
     */
    private ArrayList<XGTag> addedTags;
    /**
     * History as loaded from preferences. It stays null when nothing has been stored.
     */
    private ArrayList<XGTag> historyTags;
    // 热门标签按行分组,键为行号
    HashMap<Integer, ArrayList<XGTag>> labelRows;
    private PullToRefreshListView listView;
    private View emptyView;
    private LabelInsertAdapter adapter;
    ScrollView scrollView;
    private InterceptTouchView interceptView;
    private CommonHeader header;
    
    private void saveHistory(ArrayList<XGTag> selectedTags)
    {
        // With no history, the stored preferences are cleared and the list is seeded with the
        // selection. The loop below then removes each seeded copy and re-inserts it at the front,
        // so no title appears twice.
        if (historyTags == null || historyTags.isEmpty())
        {
            clearHistory();
            historyTags = new ArrayList<XGTag>();
            historyTags.addAll(selectedTags);
        }
        for (XGTag tag : selectedTags)
        {
            String title = tag.title;
            // Tags are stored unchecked, so they show as unselected when history is loaded again.
            tag.isChecked = false;
            // 在历史记录中查找是否存在相同的标签
            for (int i = historyTags.size() - 1; i >= 0; i--)
            {
                if (title != null && title.equals((historyTags.get(i)).title))
                {
                    // 移除相同的标签
                    historyTags.remove(i);
                    // 退出当前循环
                    break;
                }
            }
            // 插入新的标签
            historyTags.add(0, tag);
        }
        // Trims from the tail, dropping the oldest entries. With 12 entries it removes index 11
        // and then index 10, leaving 10.
        for (int i = historyTags.size(); i > maxHistorySize; i--)
        {
            historyTags.remove(i - 1);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("publish_insert_label_history", MODE_PRIVATE);
        String tagsJsonString = CommonUtils.createGson((ExclusionStrategy)null).toJson(historyTags);
        // commit writes synchronously, so the history is on disk before the activity finishes.
        sharedPreferences.edit().putString("insert_label_history", tagsJsonString).commit();
    }
    
    private void toggleTag(XGTag tag)
    {// 切换标签选中状态
        tag.isChecked = !tag.isChecked;
        updateSelection(tag);
    }
    
    /**
     * Splits tags into rows in labelRows, keyed by row number from 0. Example: if T0 and T1 fit on
     * one line and adding T2 does not, row 0 is [T0, T1] and row 1 starts with T2.
     */
    final void groupTagsIntoRows(ArrayList<? extends XGData> resultList)
    {
        ArrayList<XGTag> stickerListRow = new ArrayList<XGTag>();
        Integer row = 0;
        for (int i = 0; i < resultList.size(); i++)
        {
            XGTag tag = (XGTag)resultList.get(i);
            stickerListRow.add(tag);
            // A row with a single tag is always accepted, so a tag too wide for a line still gets
            // a row of its own.
            boolean availableOn1line = stickerListRow.size() > 1 ? BrandListViewHolder
                    .availableOn1Line(stickerListRow) : true;
            if (!availableOn1line)
            {
                stickerListRow.remove(tag);
                labelRows.put(row, stickerListRow);
                row++;
                stickerListRow = new ArrayList<XGTag>();
                stickerListRow.add(tag);
            }
            // The final row is stored only on the last iteration. An empty result list stores no
            // rows but still notifies the adapter.
            if (i == resultList.size() - 1)
            {
                if (stickerListRow.size() > 0)
                {
                    labelRows.put(row, stickerListRow);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    private void updateSelection(XGTag tag)
    {
        if (tag.isChecked)
        {
            // Adds the tag without checking for duplicates. Unchecking removes one occurrence,
            // found by equals.
            selectedTags.add(tag);
        }
        else
        {
            selectedTags.remove(tag);
        }
        updateHeaderButton();
    }
    
    private void onMoreClicked()
    {
        initFields();
        interceptView = (InterceptTouchView)findViewById(R.id.intercept_view);
        interceptView.setOnInterceptTouchListener(new LabelInsertTouchListener(this));
        listView = (PullToRefreshListView)findViewById(R.id.user_insert_list);
        // Pull-to-refresh is turned off; the widget is used only as a list.
        listView.setMode(Mode.DISABLED);
        // The history header is added before setAdapter, which older ListView versions require for
        // header views.
        addHistoryHeader();
        adapter = new LabelInsertAdapter(this);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setAdapter(adapter);
        // The header is set up last. updateHeaderButton uses it, so a tag toggle before this point
        // would fail.
        initHeader();
    }
    
    private void initHeader()
    {
        header = (CommonHeader)findViewById(R.id.user_share_header);
        header.hiddenLine();
        header.getTitleTextView().setText(R.string.title_label);
        header.getTitleTextView().setTextColor(Color.WHITE);
        header.setBackgroundColor(Color.BLACK);
        header.getRightButton().setVisibility(View.VISIBLE);
        header.getRightButton().setText("添加");
        header.getRightButton().setOnClickListener(this);
        header.getRightButton().setTextColor(getResources().getColor(R.color.add_label_gray_text));
        TextView mLeftButton = header.getLeftButton();
        mLeftButton.setBackgroundResource(R.drawable.back_button);
        mLeftButton.setOnClickListener(this);
    }
    
    private void initFields()
    {
        labelContainer = (SearchView)findViewById(R.id.label_insert_searchview);
        labelContainer = (LinearLayout)findViewById(R.id.user_add_container);
        // This view acts as the hint shown when no tags have been added. refreshAddedLabels
        // switches its visibility.
        emptyView = findViewById(R.id.search_button);
        emptyView.setOnClickListener(new LabelInsertClickListener(this));
        scrollView = (ScrollView)findViewById(R.id.sv_label_insert);
        selectedTags = new ArrayList<XGTag>();
        addedTags = new ArrayList<XGTag>();
    }
    
    @SuppressLint("InflateParams")
    private void addHistoryHeader()
    {
        // 把历史标签作为列表头,添加在列表中
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.label_insert_history, null);
        historyContainer = (LinearLayout)view.findViewById(R.id.history_tag_container);
        historyRowContainer = (LinearLayout)view.findViewById(R.id.history_tag_row_container);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.addHeaderView(view);
    }
    
    private void loadHistory()
    {// 从本地存储中获取历史标签
        SharedPreferences sharedPreferences = getSharedPreferences("publish_insert_label_history",
                MODE_PRIVATE);
        // A null string means nothing was stored. Gson then returns null, and showHistory hides
        // the history section.
        String jsonTags = sharedPreferences.getString("insert_label_history", null);
        historyTags = CommonUtils.createGson((ExclusionStrategy)null).fromJson(jsonTags,
                new TagListTypeToken(this).getType());
        showHistory();
    }
    
    // 展示历史标签列表
    private void showHistory()
    {
        // No history at all hides the whole history block rather than showing an empty one.
        if (historyTags == null || historyTags.size() == 0)
        {
            historyContainer.setVisibility(View.GONE);
        }
        else
        {
            ArrayList<XGTag> stickerListRow = new ArrayList<XGTag>();
            for (int i = 0; i < historyTags.size(); i++)
            {
                XGTag tag = historyTags.get(i);
                stickerListRow.add(tag);
                boolean availableOn1line = stickerListRow.size() > 1 ? BrandListViewHolder
                        .availableOn1Line(stickerListRow) : true;
                if (!availableOn1line)
                {
                    stickerListRow.remove(tag);
                    BrandListViewHolder holder = new BrandListViewHolder(LabelInsertActivity.this);
                    // The second argument is true for rows closed because the next tag overflowed,
                    // and false for the last row.
                    holder.setBrand(stickerListRow, true);
                    holder.setBrandListViewHolderListener(this);
                    View view = holder.getView();
                    historyRowContainer.addView(view);
                    stickerListRow = new ArrayList<XGTag>();
                    stickerListRow.add(tag);
                }
                // The remaining tags form the last row, which is added only once, on the last tag.
                if (i == historyTags.size() - 1)
                {
                    if (stickerListRow.size() > 0)
                    {
                        BrandListViewHolder holder = new BrandListViewHolder(LabelInsertActivity.this);
                        holder.setBrand(stickerListRow, false);
                        holder.setBrandListViewHolderListener(this);
                        historyRowContainer.addView(holder.getView());
                    }
                }
            }
        }
    }
    
    // 清除历史记录日志
    private void clearHistory()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("publish_insert_label_history",
                MODE_PRIVATE);
        // Clears the whole "publish_insert_label_history" file, which here holds only the history
        // key.
        sharedPreferences.edit().clear().commit();
    }
    
    @SuppressLint("UseSparseArrays")
    private void requestHotTags()
    {
        // The row map is replaced before each request, so old hot-tag rows do not mix with new
        // ones.
        labelRows = new HashMap<Integer, ArrayList<XGTag>>();
        showLoading(null);
        TagApis.requestTags(new LabelInsertTagsCallback(this), false, EnumHotTagType.publishTag);
    }
    
    private void finishWithSelection()
    {
        // History is saved first. That also sets each selected tag's isChecked to false, but it
        // does not change the order of selectedTags.
        saveHistory(selectedTags);
        StringBuffer sb = new StringBuffer("");
        for (XGTag tag : selectedTags)
        {
            // Titles are joined with no separator, so tags "A" and "B" return "AB".
            sb.append(tag.getTitle());
        }
        Intent intent = new Intent();
        intent.putExtra("label", sb.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * 刷新已添加标签列表
     */
    private void refreshAddedLabels()
    {
        // Rebuilds every row from scratch on each call, so it must run after any change to
        // addedTags.
        labelContainer.removeAllViews();
        if (addedTags == null || addedTags.size() == 0)
        {
            // With nothing added, the hint is shown and delete mode is turned off.
            emptyView.setVisibility(View.VISIBLE);// 没有已添加的标签时显示提示
            LabelsContainerView.setIsShowDel(false);
        }
        else
        {
            emptyView.setVisibility(View.GONE);//所添加的标签数量大于零，隐藏提示语句
            ArrayList<XGTag> stickerListRow = new ArrayList<XGTag>();//用于临时存储每一行的标签
            for (int i = 0; i < addedTags.size(); i++)
            {
                //遍历标签的数据,把每一个标签添加到每一行标签集合中
                XGTag tag = addedTags.get(i);
                stickerListRow.add(tag);
                
                boolean availableOn1line = stickerListRow.size() > 1 ? LabelsContainerView
                        .availableOn1Line(stickerListRow) : true;
                if (!availableOn1line)
                {
                    stickerListRow.remove(tag);
                    LabelsContainerView holder = new LabelsContainerView(this);
                    holder.setFriends(stickerListRow, true);
                    View rowView = holder.getView();
                    labelContainer.addView(rowView);
                    // Rows closed by overflow get LabelInsertTagItemListener, while the last row
                    // below gets LabelInsertTagItemHandler.
                    holder.setOnUserItemClickListener(new LabelInsertTagItemListener(this));
                    stickerListRow = new ArrayList<XGTag>();
                    stickerListRow.add(tag);
                }
                if (i == addedTags.size() - 1)
                {
                    if (stickerListRow.size() > 0)
                    {
                        LabelsContainerView holder = new LabelsContainerView(this);
                        holder.setFriends(stickerListRow, false);
                        holder.setOnUserItemClickListener(new LabelInsertTagItemHandler(this));
                        labelContainer.addView(holder.getView());
                        // When the last row has no add-search entry yet, the search-tag layout is
                        // inflated into labelContainer. inflate with a parent attaches the layout
                        // and returns that parent, so addView here is labelContainer itself.
                        if (!holder.isAddSearchView())
                        {
                            View addView = LayoutInflater.from(this).inflate(R.layout.layout_search_tag, labelContainer);
                            TextView editButton = (TextView)addView.findViewById(R.id.search_button);
                            editButton.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.ic_add_brand), null, null, null);
                            addView.setOnClickListener(new LabelInsertSubmitClickListener(this));
                        }
                    }
                    // Posted once per refresh, on the last tag, so the scroll runs 200 ms later,
                    // after the new rows have been laid out.
                    new Handler().postDelayed(new LabelInsertScrollRunnable(this), 200);
                }
            }
        }
    }
    
    private void updateHeaderButton()
    {// 更新头部按钮状态
        // Header states: delete mode shows 完成; otherwise 添加 in gray with nothing selected, or
        // 添加(3) in white with three selected.
        if (addedTags == null || addedTags.isEmpty())
        {
            // With no added tags left, delete mode is forced off before the text is chosen.
            LabelsContainerView.setIsShowDel(false);
        }
        if (!LabelsContainerView.isShowDel)
        {
            if (selectedTags == null || selectedTags.isEmpty())
            {
                header.getRightButton().setText("添加");
                header.getRightButton().setTextColor(getResources().getColor(R.color.add_label_gray_text));
            }
            else
            {
                header.getRightButton().setText("添加(" + selectedTags.size() + ")");
                header.getRightButton().setTextColor(Color.WHITE);
            }
        }
        else
        {
            header.getRightButton().setText("完成");
            header.getRightButton().setTextColor(Color.WHITE);
        }
    }
    
    protected void removeTag(XGTag tag)
    {
        // The tag is removed from both lists, then the header count and the rows are refreshed.
        addedTags.remove(tag);
        selectedTags.remove(tag);
        updateHeaderButton();
        refreshAddedLabels();
    }
    
    public void setDeleteMode(boolean isShowDel)
    {
        // The static flag is set first, so the updateHeaderButton call at the end sees the new
        // mode.
        LabelsContainerView.setIsShowDel(isShowDel);
        // 遍历每一行的子视图
        for (int i = 0; i < labelContainer.getChildCount(); i++)
        {
            // Each child of labelContainer is treated as a row LinearLayout whose children are
            // label items.
            LinearLayout curRow = (LinearLayout)labelContainer.getChildAt(i);
            // 遍历每一个标签视图
            for (int j = 0; j < curRow.getChildCount(); j++)
            {
                View labelItemView = curRow.getChildAt(j);
                View deleteButton = labelItemView.findViewById(R.id.iv_del);
                if (deleteButton != null)
                {
                    if (isShowDel)
                    {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // INVISIBLE rather than GONE keeps the delete button's space inside the
                        // row.
                        deleteButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        updateHeaderButton();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Tags added under 10006 arrive as the "label" extra. They count as selected
                // straight away, in both lists, without setting isChecked.
                case 10006:
                    XGTag label = (XGTag)data.getSerializableExtra("label");
                    addedTags.add(label);
                    selectedTags.add(label);
                    updateHeaderButton();
                    refreshAddedLabels();
                    break;
            }
        }
    }
    
    @Override
    public void onCancelSearch()
    {
        finish();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.common_btn_right:
                // In delete mode the right button only leaves delete mode. Otherwise it confirms
                // the selection and finishes.
                if (LabelsContainerView.isShowDel)
                {
                    setDeleteMode(false);
                }
                else
                {
                    finishWithSelection();
                }
                break;
            case R.id.common_btn_left:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_insert);
        // Views must exist first. loadHistory fills historyRowContainer, which the header set up
        // earlier, and the hot-tag request needs the adapter.
        onMoreClicked();
        loadHistory();
        requestHotTags();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // The delete flag lives on the class, so leaving this screen turns it off rather than
        // leaving it set for other LabelsContainerView users.
        if (LabelsContainerView.isShowDel)
        {
            setDeleteMode(false);
        }
    }
    
    @Override
    @SuppressLint("DefaultLocale")
    public void onSearchContentChanged(String content)
    {
    }
    
    @Override
    public void onSearchViewClick()
    {
    }
    
    @Override
    public void onStartSearch(String query)
    {
    }
    
    @Override
    public void onTagClicked(XGTag tag)
    {
        // Tag taps from the history rows, which register this activity as their listener in
        // showHistory, toggle the tag's selection.
        toggleTag(tag);
    }
}
