/*
 * A tag list screen with its own title bar. It shows either recommended or popular tags, depending
 * on the isRecommendTag argument. onCreateView sets up the header from the title argument, then
 * the list, loader and adapter. onActivityCreated then shows the loading layout and starts the
 * first load. Both setup steps read getArguments without a null check, so the fragment must be
 * created with arguments. Paging follows scroll-up events from a ListViewOnScrollHelper, and the
 * network-error retry reloads the adapter directly.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.adapter.DiscoverPopularTagAdapter;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;

public class DiscoverPopularTagContent extends FragmentBase implements View.OnClickListener, AbsListView.OnScrollListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener {

    PullToRefreshListView pullListView;
    DiscoverPopularTagAdapter tagAdapter;
    private ListDataManager tagSource;

    private RelativeLayout loadingLayout;

    Boolean isLoading = false;
    int currentPage = 0;
    int selectedIndex = -1;
    private final int preloadThreshold = 5;
    private NetworkErrorView networkErrorView;
    private ListViewOnScrollHelper scrollHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_photo_layout, container, false);
        initHeader(view);
        initViews(view);
        return view;
    }

    private void initHeader(View view) {
        CommonHeader titleBar = (CommonHeader) view.findViewById(R.id.common_header);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.getLeftButton().setOnClickListener(this);
        titleBar.getRightButton().setVisibility(View.GONE);
        // A null or empty title falls back to the default popular-tags string.
        String title = getArguments().getString("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.common_header_title_discover_popular);
            titleBar.getTitleTextView().setText(title);
        } else {
            titleBar.getTitleTextView().setText(title);
        }
        titleBar.hiddenLine();
        int color = getResources().getColor(R.color.colorBg);
        titleBar.setBackgroundColor(color);
    }

    private void initViews(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.common_list_view);
        if (Discover.firstShow) {
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // When the flag is missing, the popular-tag loader is used. Either loader feeds the same
        // DiscoverPopularTagAdapter.
        boolean recommendTag = getArguments().getBoolean("isRecommendTag", false);
        if (recommendTag) {
            tagSource = new RecommendTagLoader(this, true);
        } else {
            tagSource = new DiscoverPopularTagLoader(this, true);
        }
        tagAdapter = new DiscoverPopularTagAdapter(getActivity(), this, tagSource);
        pullListView.setAdapter(tagAdapter);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_discover_loading);
        pullListView.setOnScrollListener(this);
        pullListView.setOnRefreshListener(new DiscoverPopularTagRefreshListener(this));

        networkErrorView = (NetworkErrorView) view.findViewById(R.id.network_error_view);
        networkErrorView.setOnRefreshExListener(this);
    }

    final void onRefreshStart() {
    }

    /**
     * A visible error view is first told that its refresh ended. It is then shown only while the
     * tag adapter is empty.
     */
    final void updateEmptyState() {
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.refreshDone(true);
        }
        if (tagAdapter.isEmpty()) {
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNearEnd(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The helper is created on the first scroll event. It then routes each scroll to onScrollUp or
     * onScrollDown.
     */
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

    /**
     * Counts the items after the last visible one, with headers included. Example: 40 items, first
     * visible 30 and 6 visible gives 39 - 35 = 4, within the threshold of 5, so the adapter loads
     * more. With first visible 28 the gap is 6 and nothing loads.
     */
    private void loadMoreIfNearEnd(final int firstVisibleItem, final int visibleItemCount,
                                   final int totalItemCount) {

        int lastItemNumber = totalItemCount - 1;
        int reloadNumber = firstVisibleItem + visibleItemCount - 1;
        if (lastItemNumber - reloadNumber <= preloadThreshold) {
            tagAdapter.loadMore(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoadingAndLoad();
    }

    @Override
    public void onClick(View v) {
        // Only the left title-bar button is handled; it closes this screen through finish.
        switch (v.getId()) {
            case R.id.common_btn_left:
                finish();
                break;
        }
    }

    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    final void resetPage() {
        currentPage = 0;
    }

    /**
     * The loading layout is shown before the first load; the package-visible hideLoading turns it
     * off.
     */
    private void showLoadingAndLoad() {
        loadingLayout.setVisibility(View.VISIBLE);
        tagAdapter.loadData();
    }


    @Override
    public void onRefreshEx() {
        tagAdapter.loadData();
    }

    @Override
    public void scrollToTop() {
        // Does nothing while the tag list is empty. Otherwise it selects position 0.
        if (tagAdapter.isEmpty()) {
            return;
        }
        pullListView.getRefreshableView().setSelection(0);
    }

}
