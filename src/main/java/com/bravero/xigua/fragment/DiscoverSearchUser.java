/*
 * Shows stored user search history and switches to remote search results when a keyword is
 * entered. initViews loads the history from a SearchHistory store, passes each user through
 * EntityPool.mergeUser, and feeds the result into a DiscoverSearchUserLoader, so the list has rows
 * without any request. search(keyword) either rebuilds that history loader or swaps the adapter to
 * a DiscoverSearchUserDataLoader, created lazily and reused, and loads it. The dataSource field
 * always points at the manager the adapter is using. onCreate must create the history store before
 * onCreateView, and onActivityCreated starts no load.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.UserInfoAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.holder.UserInfoItemViewHolder;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.util.StatsTracker;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class DiscoverSearchUser extends FragmentBase implements AbsListView.OnScrollListener, UserInfoItemViewHolder.UserInfoViewHolderListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener {

    TextView footerText;
    View footerView;
    UserInfoAdapter userAdapter;
    PullToRefreshListView listView;
    String keyword;
    int pageSize = 20;
    int page;

    private final int reloadThreshold = 4;
    boolean loading = false;
    private final String historyKey = "discover_search_user_history";
    /**
     * Created in onCreate and read once in initViews.
     */
    SearchHistory<XGUser> historyStore;
    /**
     * Holds the merged history users; each showHistory call seeds a new loader with this same
     * list.
     */
    private ArrayList<XGUser> historyUsers;


    /**
     * Example: first=20, visible=5, total=28 gives last=24 and 28-24-1=3, which is under the
     * threshold, so the active data manager loads another page.
     */
    private void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItemNumber = firstVisibleItem + visibleItemCount - 1;
        int reloadNumber = totalItemCount - lastItemNumber - 1;
        if (reloadNumber <= reloadThreshold) {
            userAdapter.loadMore(true);
        }
    }

    private TextView emptyView;
    private NetworkErrorView errorView;
    private ListViewOnScrollHelper scrollHelper;


    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        historyUsers = historyStore.loadList();
        ArrayList<XGUser> list = new ArrayList<XGUser>();
        // Each stored user is replaced by what EntityPool.mergeUser returns for it, and the list
        // of returned users becomes historyUsers.
        for (XGUser item : historyUsers) {
            XGUser mergedUser = EntityPool.mergeUser(item);
            list.add(mergedUser);
        }
        historyUsers = list;
        dataSource = new DiscoverSearchUserLoader(this, true);
        // Seeding the loader here lets the history appear as soon as the adapter is attached.
        dataSource.setData(historyUsers);
        userAdapter = new UserInfoAdapter(getActivity(), (FragmentBase)getParentFragment(), this, dataSource);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(new DiscoverSearchUserItemListener(this));
        listView.setOnScrollListener(this);

        emptyView = (TextView) v.findViewById(R.id.empty_text);
        emptyView.setVisibility(View.GONE);

        errorView = (NetworkErrorView) v.findViewById(R.id.error);
        errorView.setOnRefreshExListener(this);
    }

    private ListDataManager searchDataSource;
    ListDataManager dataSource;

    /**
     * With suppressEmpty true the list stays visible and the empty text stays hidden even with
     * zero rows. A user with no history therefore sees a blank list rather than a no-results
     * message, while a search with no matches passes false and shows it.
     */
    void updateEmptyState(boolean suppressEmpty) {
        errorView.refreshDone(false);
        if (userAdapter.isEmpty() && !suppressEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new history loader on each call instead of reusing one, attaches it, and scrolls to
     * the top.
     */
    private void showHistory() {
        dataSource = new DiscoverSearchUserLoader(this, true);
        dataSource.setData(historyUsers);
        userAdapter.setDataManager(dataSource);
        userAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(0);
        updateEmptyState(true);
    }

    /**
     * The empty text is hidden in both branches so it never overlaps the error view. The list is
     * hidden only when there are no rows.
     */
    final void updateErrorState() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshDone(true);
        }
        if (userAdapter.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    protected void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showHistory();
            if (searchDataSource != null) {
                // Clears the previous search results so a later search does not first show stale
                // rows; getArray must return a non-null list here.
                searchDataSource.getArray().clear();
            }
        } else {
            this.keyword = keyword;

            page = 0;

            if (searchDataSource == null) {
                searchDataSource = new DiscoverSearchUserDataLoader(this, true);
            }
            // dataSource is pointed at the search loader too, so later code using it acts on
            // search results rather than history.
            dataSource = searchDataSource;
            userAdapter.setDataManager(dataSource);
            // Redraws with the search loader's current rows before the new load starts.
            userAdapter.notifyDataSetChanged();
            userAdapter.loadData();
        }
    }

    public static DiscoverSearchUser newInstance() {
        return new DiscoverSearchUser();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Nothing is loaded here; the history rows come from initViews and results only from
        // search.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyStore = new SearchHistory<>(historyKey, XGUser.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover_search_people, container, false);
        footerView = inflater.inflate(R.layout.list_footer, null);
        footerText = (TextView)footerView.findViewById(R.id.footer_text);
        initViews(v);
        return v;
    }

    @Override
    public void onRefreshEx() {
        // Retry reloads the data manager the adapter currently holds, either history or search.
        userAdapter.loadData();
    }

    @Override
    public void onRefreshView() {
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsTracker.trackEventWithCount(getActivity(), "search", "pass", 1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (this.scrollHelper == null) {
            this.scrollHelper = new ListViewOnScrollHelper(this);
        }
        this.scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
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
