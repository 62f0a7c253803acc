/*
 * Lets the user pick a label. Until text is typed, it lists saved history tags and requests hot
 * tags; after that it swaps in a remote search loader. On a tap it returns the chosen tag to the
 * calling activity under the "Brand" extra and finishes it. onCreateView builds the list and
 * adapter and loads history, and onActivityCreated then fills the local source, so that order is
 * required. History is kept as JSON in private SharedPreferences, newest first, unique by title
 * and capped at ten entries.
 */
package com.bravero.xigua.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.uiwidget.InterceptTouchView;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.NetworkUtil;

import java.util.ArrayList;

public class LabelSearchFragment extends FragmentBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListViewOnScrollHelper.OnScrollUpDownListener {
    /**
     * Local data set: filled from history in loadHistory and handed to the empty loader whenever
     * the local list is shown again.
     */
    ArrayList<XGTag> searchTags;
    LabelSearchTagAdapter tagAdapter;
    ListDataManager tagSource;
    /**
     * True while the list shows local data rather than search results; onCreate forces it to true
     * whatever the arguments say.
     */
    boolean showLocal = true;
    String keyword;
    private ListView listView;
    private ListViewOnScrollHelper scrollHelper;
    private InterceptTouchView interceptView;
    private View rootView;
    /**
     * onScrollUp loads more once the rows counted from the last visible one to the end drop to
     * this number.
     */
    private final int visibleCount = 4;
    private final int historyLimit = 10;
    private ArrayList<XGTag> historyTags;
    /**
     * Static, so the counter is shared by every instance and keeps rising for the life of the
     * process; each typed change takes the next value.
     */
    static int searchSeq = 0;

    /**
     * isTitle marks a hot-tag section heading, which onItemClick never returns.
     */
    XGTag createTag(String content, boolean isTitle) {
        XGTag tag = new XGTag();
        tag.title = content;
        tag.isHotTagTitle = isTitle;
        return tag;
    }

    private void returnResult(XGTag tag) {
        Intent intent = new Intent();
        intent.putExtra("Brand", tag);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Moves each given tag to the front, unchecked, after removing an earlier entry with the same
     * title, then trims to historyLimit and rewrites the whole list as JSON. When no history is in
     * memory, the stored file is cleared and the list is seeded with the tags, so the loop
     * replaces each seeded copy by title and leaves one entry per tag. Example: history [A, B] and
     * tag B gives [B, A].
     */
    private void saveHistory(ArrayList<XGTag> tags) {
        if (historyTags == null || historyTags.isEmpty()) {
            clearHistory();
            historyTags = new ArrayList<>();
            historyTags.addAll(tags);
        }

        for (XGTag tag : tags) {
            String title = tag.title;
            tag.isChecked = false;
            for (int i = historyTags.size() - 1; i >= 0; --i) {
                if (title != null && title.equals(historyTags.get(i).title)) {
                    historyTags.remove(i);
                    break;
                }
            }

            historyTags.add(0, tag);
        }

        // Removes from the end until the size is historyLimit; for example, 12 entries lose
        // indices 11 and then 10.
        for (int i = historyTags.size(); i > historyLimit; --i) {
            historyTags.remove(i - 1);
        }

        SharedPreferences history = getActivity().getSharedPreferences("publish_insert_label_history",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        Gson gson = CommonUtils.createGson((ExclusionStrategy) null);
        String json = gson.toJson(historyTags);
        editor.putString("insert_label_history_fragment", json);
        editor.commit();
    }

    XGTag createTagFromText(String text) {
        return createTag(text, false);
    }

    private void addToHistory(XGTag selected) {
        ArrayList<XGTag> historyList = new ArrayList<>();
        historyList.add(selected);
        saveHistory(historyList);
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        interceptView = (InterceptTouchView) rootView.findViewById(R.id.intercept_view);
        interceptView.setOnInterceptTouchListener(new LabelSearchTouchListener(this));
    }

    /**
     * Must run after initViews because it sets the adapter on listView; loadHistory here fills
     * searchTags before any loader is handed that list.
     */
    private void initAdapter() {
        loadHistory();
        LabelSearchTagViewAdapter tagviewAdapter = new LabelSearchTagViewAdapter(this);
        // 一进入页面的展示的数据源
        if (showLocal) {
            // With showLocal forced true in onCreate, this branch is the one taken at start; the
            // remote loader in the other branch gets sequence 0.
            tagSource = new LabelSearchEmptyLoader(this, true);
        } else {
            tagSource = new LabelSearchTagLoader(this, true, 0);
        }
        tagAdapter = new LabelSearchTagAdapter(this, tagSource, tagviewAdapter);
        listView.setAdapter(tagAdapter);
        listView.setOnScrollListener(this);
    }

    /**
     * With no stored string, Gson yields null, so historyTags stays null and nothing from history
     * is added; saveHistory treats null like an empty list.
     */
    private void loadHistory() {
        SharedPreferences history = getActivity().getSharedPreferences("publish_insert_label_history",
                Context.MODE_PRIVATE);
        String json = history.getString("insert_label_history_fragment", null);
        Gson gson = CommonUtils.createGson((ExclusionStrategy) null);
        historyTags =
                gson.fromJson(json, new LabelSearchTagListType(this).getType());
        if (historyTags != null && !historyTags.isEmpty()) {
            searchTags.addAll(historyTags);
        }
    }

    /**
     * Clears every key in the history preferences file, not only the history entry.
     */
    private void clearHistory() {
        SharedPreferences history = getActivity().getSharedPreferences("publish_insert_label_history",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        editor.clear();
        editor.commit();
    }

    @SuppressLint("UseSparseArrays")
    private void requestHotTags() {
        TagApis.requestTags(new LabelSearchTagsDelegate(this), false);
    }

    /**
     * Builds a fresh empty loader over searchTags, drops the search results and scrolls to the
     * first row.
     */
    public void resetToLocal() {
        showLocal = true;
        tagSource = new LabelSearchEmptyLoader(this, true);
        tagSource.setData(searchTags);
        tagAdapter.setDataManager(tagSource);
        listView.setSelection(0);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Blank text returns to the local list. Offline, the list shows a single tag made from the
     * typed text, so it can still be picked, and a toast appears. Otherwise a remote search runs.
     * text must be non-null because it is trimmed.
     */
    public void onSearchTextChanged(String text) {
        searchSeq += 1;
        int seq = searchSeq;

        keyword = text;
        if (seq == searchSeq && TextUtils.isEmpty(text.trim())) {
            resetToLocal();
            return;
        }

        XGTag tag = createTagFromText(keyword);
        if (seq == searchSeq && !NetworkUtil.isNetworkConnected()) {
            tagAdapter.clearItems();
            tagAdapter.addItem(0, tag);
            tagAdapter.notifyDataSetChanged();
            showLocal = false;
            Toast.makeText(getActivity(), R.string.network_is_not_connected, Toast.LENGTH_LONG).show();
            return;
        }

        // The sequence value taken above goes to the new loader, so each remote search carries its
        // own number.
        searchRemote(text, seq);
    }

    public void searchRemote(String text, int seq) {
        keyword = text;
        showLocal = false;
        tagSource = new LabelSearchTagLoader(this, true, seq);
        tagAdapter.setDataManager(tagSource);
        listView.setSelection(0);
        tagAdapter.refresh();
    }

    @Override
    public boolean allowHideKeyboardOnTouchEvent() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showLocal) {
            tagSource.setData(searchTags);
            tagAdapter.notifyDataSetChanged();
            requestHotTags();
        } else {
            tagAdapter.loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("content");
            showLocal = bundle.getBoolean("showLocal");
        }//总是显示为本地
        showLocal = true;

        searchTags = new ArrayList<XGTag>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.label_search_fragment, container, false);
        initViews();
        initAdapter();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((BaseActivity) getActivity()).hideKeyboard();
        XGTag tag = tagAdapter.getTagAt(position);
        // Rows marked isHotTagTitle are ignored; any other tag is saved to history and returned,
        // which finishes the activity.
        if (tag != null && !tag.isHotTagTitle) {
            addToHistory(tag);
            returnResult(tag);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastVisibleItem is one more than the number of rows below the last visible one. Example:
        // 20 rows, first 14, 5 visible gives 20 - 18 = 2, which is at most 4, so the next page is
        // requested.
        int lastVisibleItem = totalItemCount - (firstVisibleItem + visibleItemCount - 1);
        if (lastVisibleItem <= visibleCount) {
            tagAdapter.loadMore(true);
        }
    }
}
