/*
 * Lists tags with one adapter that switches between two data managers: a DiscoverTagsLoader shown
 * when no keyword is entered, and a DiscoverSearchTagSearchLoader created on the first non-empty
 * search. A list header shows up to five recent tags read from a SearchHistory store. That store
 * is created in onCreate because onCreateView builds the header from it. search(keyword) swaps the
 * data manager, toggles the history header and scrolls back to the top. openTag picks the id to
 * route with from the tag type, and paging works as in the other discover search fragments.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.UserInfoItemViewHolder;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.StatsTracker;

import java.util.List;

public class DiscoverSearchTag extends FragmentBase implements AbsListView.OnScrollListener, UserInfoItemViewHolder.UserInfoViewHolderListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener {

    BaseListAdapter tagAdapter;
    PullToRefreshListView listView;
    String keyword;
    /**
     * Reset to 0 whenever a new keyword is searched, alongside keyword.
     */
    int index;
    private TextView footerText;
    private NetworkErrorView errorView;
    /**
     * Storage key under which the recent tags for this screen are kept by SearchHistory.
     */
    private final String historyKey = "discover_search_tag_history";
    private ListViewOnScrollHelper scrollHelper;

    private final int reloadThreshold = 4;
    SearchHistory<XGTag> historyStore;


    /**
     * Same threshold rule as the other search fragments, for example 15 rows with rows 6 to 10
     * visible leaves 15-10-1=4 remaining, so tagAdapter.loadMore(true) is called on whichever data
     * manager is active.
     */
    private void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItemNumber = firstVisibleItem + visibleItemCount - 1;
        int reloadNumber = totalItemCount - lastItemNumber - 1;
        if (reloadNumber <= reloadThreshold) {
            Log.i("DiscoverSearchPeople", "lastItemNumber == reloadNumber");
            tagAdapter.loadMore(true);
        }



    }


    /**
     * The history header is added before the adapter is set, which ListView on older Android
     * versions requires. The history loader is the initial data manager.
     */
    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        addHistoryHeader();
        historyDataSource = new DiscoverTagsLoader(this, true);
        tagAdapter = new DiscoverSearchTagAdapter(this, historyDataSource);
        listView.setAdapter(tagAdapter);
        listView.setOnItemClickListener(new DiscoverSearchTagItemListener(this));
        listView.setOnScrollListener(this);

        footerText = (TextView) v.findViewById(R.id.empty_text);
        footerText.setVisibility(View.GONE);

        errorView = (NetworkErrorView) v.findViewById(R.id.error);
        errorView.setOnRefreshExListener(this);
    }

    private DiscoverTagsLoader historyDataSource;
    private DiscoverSearchTagSearchLoader searchDataSource;


    /**
     * Location tags are opened by their poi's id and all other types by their own id. A location
     * tag without a poi, or any empty id, opens nothing. For example, an LBS_TAG whose poi id is
     * set routes with that poi id and the tag's title and type.
     */
    void openTag(XGTag item) {
        if (item != null) {
            String id = null;
            if (item.type == XGTag.TagType.LBS_TAG) {
                if (item.poi != null) {
                    id = item.poi.id;
                }
            } else {
                id = item.id;
            }
            if (!TextUtils.isEmpty(id)) {
                FragmentBase parent = (FragmentBase)getParentFragment();
                IntentRouter.openDiscoverTag(parent, item.title, id, item.type);
            }
        }
    }

    public static DiscoverSearchTag newInstance() {
        return new DiscoverSearchTag();
    }

    private ViewGroup historyContainer;
    private View historyView;

    /**
     * Requires historyContainer in the header layout to have at least five children and loadList
     * to return a non-null list.
     */
    private void addHistoryHeader() {
        List<XGTag> historyList = historyStore.loadList();
        int historyCount = historyList.size();
        ViewGroup layout = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.header_search_history, null);
        historyContainer = (ViewGroup)layout.findViewById(R.id.history_container);
        historyView = layout.findViewById(R.id.history);
        listView.getRefreshableView().addHeaderView(layout);
        // fill up to five history slots, hiding the ones without an entry
        for(int i= 0; i < 5; i++) {
            if(i >= historyCount) {
                View v = historyContainer.getChildAt(i);
                v.setVisibility(View.GONE);
            } else {
                XGTag tag = historyList.get(i);
                View v = historyContainer.getChildAt(i);
                // Each filled slot gets its own view holder and a click listener bound to that
                // tag; stored entries past the fifth are never shown.
                DiscoverSearchTagViewHolder viewHolder = new DiscoverSearchTagViewHolder(this, v);
                viewHolder.bindData(tag, false);
                v.setOnClickListener(new DiscoverSearchTagClickListener(this, tag));
            }
        }
    }

    private void showHistory() {
        if (historyContainer != null) {
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the list when the adapter has no rows. The "history" view follows that state only
     * while the history loader is active, so search results never reveal it.
     */
    final void updateListState() {
        boolean noDataAvailable = false;
        errorView.refreshDone(false);
        if (tagAdapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataAvailable = true;
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        if (tagAdapter.getDataManager() instanceof DiscoverTagsLoader) {
            historyView.setVisibility(noDataAvailable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Unlike the other search fragments, it shows the error view whether or not rows are present.
     */
    final void updateErrorState() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshDone(true);
        }
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * An empty keyword returns to the history data. A non-empty one reuses the single search
     * loader, stores the keyword for it, resets index and starts a new load while hiding the
     * history parts.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            tagAdapter.setDataManager(historyDataSource);
            tagAdapter.notifyDataSetChanged();
            showHistory();

            if (tagAdapter.isEmpty()) {
                // Reloads only when the history loader reports dataLoaded; otherwise no request is
                // made here.
                if (historyDataSource.dataLoaded) {
                    tagAdapter.loadData();
                }
            } else {
                errorView.refreshDone(false);
                listView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchDataSource == null) {
                searchDataSource = new DiscoverSearchTagSearchLoader(this, true);
            }
            this.keyword = keyword;
            index = 0;
            tagAdapter.setDataManager(searchDataSource);
            tagAdapter.loadData();
            hideHistory();
            historyView.setVisibility(View.GONE);
        }
        // Every call scrolls the inner ListView back to its first position, so the header is in
        // view again.
        listView.getRefreshableView().setSelection(0);
    }

    public void hideHistory() {
        if (historyContainer != null) {
            historyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of the history data manager set in initViews.
        tagAdapter.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to exist before onCreateView, since initViews reads the stored list through
        // addHistoryHeader.
        historyStore = new SearchHistory<>(historyKey, XGTag.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover_search_people, container, false);
        initViews(v);
        return v;
    }
    @Override
    public void onRefreshEx() {
        // Retry from the error view reloads whichever data manager is active.
        tagAdapter.loadData();
    }

    @Override
    public void onRefreshView() {
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsTracker.trackEventWithCount(getActivity(), "search", "pass", 1);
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
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
