/*
 * Shows a pull-to-refresh list of users whose source depends on the "isDefaultUser" argument: a
 * UsersLoadCallback when it is true, otherwise a RecommendUsersLoadCallback, either one serving as
 * the ListDataManager behind a DiscoverUserAdapter. onCreateView builds the header and the list,
 * and onActivityCreated shows the loading overlay and calls adapter.loadData. Scroll events go
 * through a ListViewOnScrollHelper, whose upward-scroll callback requests more rows when seven or
 * fewer remain below the visible ones. A NetworkErrorView appears whenever the adapter is empty at
 * the time updateErrorView runs, and its retry calls loadData again. Page and view state are
 * exposed through the small package-visible methods resetPage, showLoading, hideLoadingView and
 * updateErrorView.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DiscoverUserAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.NetworkErrorView.OnRefreshExListener;

public class DiscoverUserContent extends FragmentBase implements View.OnClickListener, OnScrollListener, ListViewOnScrollHelper.OnScrollUpDownListener, OnRefreshExListener {

    /**
     * Page counter; it starts at 0, and resetPage returns it to 0.
     */
    int page = 0;
    /**
     * Rows left below the last visible one, header views excluded, at or under which loadMore is
     * called.
     */
    private final int reloadThreshold = 7;

    PullToRefreshListView listView;

    DiscoverUserAdapter adapter;
    private ListDataManager dataSource;

    Boolean loading = false;

    private RelativeLayout loadingView;

    private NetworkErrorView errorView;

    /**
     * Arguments come through getArguments, which initHeader and initList read without a null
     * check, so the fragment must be created with an arguments bundle.
     */
    public DiscoverUserContent() {
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is registered with this listener, so any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.common_btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_discover_user, container, false);
        initHeader(root);
        initList(root);
        return root;
    }

    private void initHeader(View root) {
        CommonHeader commonHeader = (CommonHeader) root.findViewById(R.id.discover_user_header);
        commonHeader.setVisibility(View.VISIBLE);
        commonHeader.getLeftButton().setOnClickListener(this);
        commonHeader.getRightButton().setVisibility(View.GONE);
        String title = getArguments().getString("title");
        // A missing or empty "title" argument falls back to the discover_user_title string.
        if (TextUtils.isEmpty(title)) {
            commonHeader.getTitleTextView().setText(getString(R.string.discover_user_title));
        } else {
            commonHeader.getTitleTextView().setText(title);
        }
        commonHeader.hiddenLine();
        commonHeader.setBackgroundResource(R.drawable.common_discover_title_bg);
    }

    final void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initList(View root) {
        listView = (PullToRefreshListView) root.findViewById(R.id.list);

        // Pull-to-refresh is allowed only from the top, and only if Discover.firstShow is set when
        // the list is built; otherwise the gesture is disabled. The flag is read once here, so
        // later changes do not affect this list.
        if (Discover.firstShow) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // A missing key reads as false and selects the recommended-users callback.
        if (getArguments().getBoolean("isDefaultUser")) {
            dataSource = new UsersLoadCallback(this, true);
        } else {
            dataSource = new RecommendUsersLoadCallback(this, true);
        }
        adapter = new DiscoverUserAdapter(getActivity(), this, dataSource);
        listView.setAdapter(adapter);

        loadingView = (RelativeLayout) root.findViewById(R.id.loading_layout);
        listView.setOnScrollListener(this);
        // Pull-down refresh is handled by a separate listener object that holds this fragment.
        listView.setOnRefreshListener(new UserListRefreshListener(this));

        errorView = (NetworkErrorView) root.findViewById(R.id.recommend_user_error_view);
        // The error view's retry action arrives in onRefreshEx.
        errorView.setOnRefreshExListener(this);
    }

    final void resetPage() {
        page = 0;
    }

    final void updateErrorView() {
        if (errorView.getVisibility() == View.VISIBLE) {
            // If the error view was already showing, its refresh indicator is ended before
            // visibility is worked out again.
            errorView.refreshDone(true);
        }
        // Visibility follows the adapter's emptiness alone: an empty adapter shows the error view,
        // anything else hides it.
        if (adapter.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private void showLoadingAndLoad() {
        // The overlay is shown before loading starts; nothing in this method hides it.
        loadingView.setVisibility(View.VISIBLE);
        adapter.loadData();
    }

    final void onSetupComplete() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading begins only once the activity exists, after onCreateView has created the adapter
        // and loadingView.
        showLoadingAndLoad();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private ListViewOnScrollHelper scrollHelper;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollHelper == null) {
            // The helper is created on the first scroll event and receives this fragment as its
            // up/down listener.
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists after onCreateView, so this guards a resume that comes before
        // the view is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Despite its name, this holds the position of the last visible row.
        int firstItemVisible = firstVisibleItem + visibleItemCount - 1;
        ListView refreshableView = listView.getRefreshableView();
        int headerViewsCount = refreshableView.getHeaderViewsCount();
        // Example: with 1 header view, total 30, first 15 and visible 8, the last visible row is
        // 22 and 30-1-1-22=6, which is at most 7, so more rows are requested; at first 13 the
        // count is 8 and nothing happens.
        int lastItemNumber = totalItemCount - headerViewsCount - 1 - firstItemVisible;
        if (lastItemNumber <= reloadThreshold) {
            adapter.loadMore(true);
        }
    }

    @Override
    public void onRefreshEx() {
        // A retry from the error view reloads without showing the loading overlay, unlike
        // showLoadingAndLoad.
        adapter.loadData();
    }

    @Override
    public void scrollToTop() {
        // Skipped when the adapter is empty; setSelection(0) on the inner ListView jumps to
        // position 0, which counts header views.
        if (!adapter.isEmpty()) {
            ListView listView = this.listView.getRefreshableView();
            listView.setSelection(0);
        }
    }
}
