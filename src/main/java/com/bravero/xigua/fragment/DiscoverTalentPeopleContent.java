/*
 * Shows a paged list of talent users for the one talent type passed in the fragment arguments.
 * onCreate reads the type, createContentView builds the header and the list and wires a
 * TalentPeopleLoadCallback as the adapter's data source, and onActivityCreated starts a cache read
 * for the type and then asks the adapter to load. Scroll events pass through a
 * ListViewOnScrollHelper; its upward-scroll callback requests another page when few rows remain
 * below the visible ones. The package-visible showLoading, hideLoading and updateEmptyState switch
 * the progress indicator, and choose between the list and the empty text based on the data
 * source's array.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DiscoverTalentPeopleAdapter;
import com.bravero.xigua.fragment.lib.SwipeBackFragment;
import com.bravero.xigua.holder.DiscoverTalentPeopleViewHolder.DiscoverTalentPeopleViewHolderListener;
import com.bravero.xigua.models.XGUser.XGTalentType;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper.OnScrollUpDownListener;

public class DiscoverTalentPeopleContent extends SwipeBackFragment implements OnScrollListener, DiscoverTalentPeopleViewHolderListener, OnScrollUpDownListener {
    int page = 1;
    int pageSize = 8;
    PullToRefreshListView listView;
    DiscoverTalentPeopleAdapter adapter;
    private TextView emptyView;
    /**
     * Shared by the adapter and updateEmptyState; it is created in initViews, so it is null until
     * the view has been built.
     */
    private TalentPeopleLoadCallback dataSource;
    /**
     * Set from the "talent_people_type" argument in onCreate and stays null without arguments, in
     * which case the header keeps its layout title and loadCachedTalents starts no load.
     */
    XGTalentType talentType;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_people, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after createContentView, so the adapter that loadCachedTalents uses already exists.
        loadCachedTalents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // onCreate runs before createContentView, so the type is already available when
            // initHeader sets the title.
            talentType = (XGTalentType) arguments.getSerializable("talent_people_type");
        }
    }

    @Override
    public void onRefreshView() {
        // Redraws rows from the adapter's current data without starting a new load.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists after initViews, so this guards a resume that comes before the
        // view is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private ListViewOnScrollHelper scrollHelper;

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            // The helper is created on the first scroll event and receives this fragment as its
            // up/down listener, so onScrollUp and onScrollDown are reached through it.
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Number of rows left below the last visible row at or under which another page is requested.
     */
    private int reloadThreshold = 4;
    Boolean loading = false;

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only scrolls the helper reports as upward can trigger paging; onScrollDown does nothing.
        loadMoreIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first=11, visible=5, total=20 gives last visible position 15 and 20-15-1=4 rows
        // below, which meets the threshold of 4, so loadMore(true) is called; at first=10 there
        // are 5 rows below and nothing loads.
        int lastItemVisible = firstVisibleItem + visibleItemCount - 1;
        int lastItemNumber = totalItemCount - lastItemVisible - 1;
        if (lastItemNumber <= reloadThreshold) {
            Log.i("DiscoverTalentPeopleContent", "lastItemNumber == reloadNumber");
            adapter.loadMore(true);
        }
    }


    private void initViews(View view) {
        initHeader(view);
        listView = (PullToRefreshListView) view.findViewById(R.id.talent_listview);
        // The data source gets this fragment so it can call back into it; the adapter receives
        // both the fragment and the data source.
        dataSource = new TalentPeopleLoadCallback(this, true);
        adapter = new DiscoverTalentPeopleAdapter(getActivity(), this, dataSource);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        emptyView = (TextView) view.findViewById(R.id.empty_text);
        // The empty text starts hidden; only updateEmptyState can show it again.
        emptyView.setVisibility(View.GONE);
    }

    final void showLoading() {
        showProgressLoading();
    }

    private void initHeader(View root) {
        CommonHeader commonHeader = (CommonHeader) root.findViewById(R.id.talent_people_header);
        commonHeader.getRightContainer().setVisibility(View.GONE);
        if (talentType != null) {
            commonHeader.getTitleTextView().setText(talentType.typeName);
        }
        commonHeader.getLeftButton().setOnClickListener(new FinishClickListener(this));
        // The left button and a tap on the whole header are handled by separate listener objects
        // that each hold this fragment.
        commonHeader.setOnClickListener(new ScrollToTopClickListener(this));
    }

    final void hideLoading() {
        dismissProgressLoading();
    }

    private void loadCachedTalents() {
        // Without a type id neither the cache read nor the adapter load is started.
        if (talentType != null && talentType.id != null) {
            // The cache read is started before adapter.loadData, and loadData is called whether or
            // not a cache exists.
            if (CacheApis.getTalentsCacheById(talentType.id).hasCache()) {
                CacheApis.getTalentsCacheById(talentType.id).read(new PeopleCacheLoadCallback(this));
            }
            adapter.loadData();
        }
    }

    final void updateEmptyState() {
        // A null array and an empty array are treated alike: both hide the list and show the empty
        // text.
        if (dataSource.getArray() == null || (dataSource.getArray() != null && dataSource.getArray().size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

}
