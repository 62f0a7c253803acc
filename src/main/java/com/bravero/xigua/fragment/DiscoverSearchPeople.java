/*
 * Shows a list of users in one of two modes, chosen by the arguments that the two factory methods
 * set. newWithUsers passes a ready Users object and sets showLocal, so initViews picks a
 * DiscoverSearchPeopleLoader and onActivityCreated puts those users straight into it without a
 * request. newWithKeyword stores the keyword under "people", so a DiscoverSearchPeopleDataLoader
 * is used and the adapter loads from it. onCreate must read the arguments before onCreateView runs
 * initViews, because the loader choice depends on showLocal. Paging on up-scroll and the empty,
 * error and progress helpers work as in the other discover search fragments.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.util.Log;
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
import com.bravero.xigua.http.dto.Users;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.util.StatsTracker;

public class DiscoverSearchPeople extends FragmentBase implements AbsListView.OnScrollListener, UserInfoItemViewHolder.UserInfoViewHolderListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener {

    TextView footerText;
    View footerView;
    UserInfoAdapter userAdapter;
    PullToRefreshListView listView;
    String keyword;
    int pageSize = 20;
    int page;
    /**
     * Set only by newWithUsers; its users list becomes the loader's data when showLocal is true.
     */
    private Users matchUsers;
    /**
     * False unless the "showLocal" argument is true; it selects both the loader type and whether
     * onActivityCreated loads or just fills.
     */
    private boolean showLocal = false;

    private final int reloadThreshold = 4;
    boolean loading = false;

    /**
     * Worked case: first=0, visible=8, total=12 gives last=7 and 12-7-1=4, which is at or under
     * the threshold of 4, so the adapter's loadMore(true) runs.
     */
    private void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItemNumber = firstVisibleItem + visibleItemCount - 1;
        int reloadNumber = totalItemCount - lastItemNumber - 1;
        if (reloadNumber <= reloadThreshold) {
            Log.i("DiscoverSearchPeople", "lastItemNumber == reloadNumber");
            userAdapter.loadMore(true);
        }



    }

    private TextView emptyView;
    private NetworkErrorView errorView;
    private ListViewOnScrollHelper scrollHelper;


    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        // Depends on showLocal having been set in onCreate; the local loader serves preset users
        // and the other one serves keyword results.
        if(showLocal) {
            dataSource = new DiscoverSearchPeopleLoader(this, true);
        } else {
            dataSource = new DiscoverSearchPeopleDataLoader(this, true);
        }
        // The adapter is given the parent fragment cast to FragmentBase and this fragment as the
        // item view holder listener, so row actions can call back into onRefreshView.
        userAdapter = new UserInfoAdapter(getActivity(), (FragmentBase)getParentFragment(), this, dataSource);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(new DiscoverSearchPeopleItemListener(this));
        listView.setOnScrollListener(this);

        emptyView = (TextView) v.findViewById(R.id.empty_text);
        emptyView.setVisibility(View.GONE);

        errorView = (NetworkErrorView) v.findViewById(R.id.error);
        errorView.setOnRefreshExListener(this);
    }

    final void showLoading() {
        FragmentBase parent = (FragmentBase)getParentFragment();
        parent.showProgressLoading();
    }

    final void hideLoading() {
        FragmentBase parent = (FragmentBase)getParentFragment();
        parent.dismissProgressLoading();
    }


    /**
     * Reports the refresh as done without error, then hides the list behind the empty text when
     * the data source has no array or an empty one.
     */
    final void updateEmptyState() {
        errorView.refreshDone(false);
        if (dataSource.getArray() == null || (dataSource.getArray() != null && dataSource.getArray().size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error view replaces the list only when the adapter has no rows at all.
     */
    final void updateErrorState() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshDone(true);
        }
        if (userAdapter.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    ListDataManager dataSource;

    /**
     * Redraws rows from the current data without loading anything.
     */
    public void refreshList() {
        userAdapter.notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Users is stored with putSerializable; no "people" keyword is set, so keyword stays null in
     * this mode.
     */
    public static DiscoverSearchPeople newWithUsers(Users users) {
        DiscoverSearchPeople instance = new DiscoverSearchPeople();
        Bundle args = new Bundle();
        args.putBoolean("showLocal", true);
        args.putSerializable("matchUsers", users);
        instance.setArguments(args);
        return instance;
    }

    /**
     * The "people" key must match the one onCreate reads back.
     */
    public static DiscoverSearchPeople newWithKeyword(String keyword) {
        DiscoverSearchPeople instance = new DiscoverSearchPeople();
        Bundle args = new Bundle();
        args.putString("people", keyword);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The local path needs matchUsers to be non-null, which newWithUsers ensures; no request
        // is made and the rows are redrawn from the given list.
        if(showLocal) {
            dataSource.setData(matchUsers.users);
            userAdapter.notifyDataSetChanged();
        } else {
            userAdapter.loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString("people");
            // Bundle.getBoolean returns false for a missing key, so keyword-built instances use
            // the data loader.
            showLocal = args.getBoolean("showLocal");
            matchUsers = (Users)args.getSerializable("matchUsers");
        }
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
        userAdapter.loadData();
    }

    @Override
    public void onRefreshView() {
        // Called through UserInfoViewHolderListener when a row asks for a redraw.
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records one "search"/"pass" event each time the fragment resumes, not once per search.
        StatsTracker.trackEventWithCount(getActivity(), "search", "pass", 1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        // The helper, created on the first event, turns raw scroll events into onScrollUp and
        // onScrollDown calls.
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
