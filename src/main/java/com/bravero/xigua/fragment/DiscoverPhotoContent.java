/*
 * The photo page of the Discover tab. It is a pull-to-refresh list backed by
 * ThreeColumnPhotoAdapter, with a banner header and a thin spacer above the photos. Loading is
 * chained through the banner. onActivityCreated shows the loading layout and requests the banner,
 * and only onBannerRequestFinish starts the photo load, so the network-error retry also restarts
 * from the banner. The banner's looper runs between onResume and onPause. Scroll events pass
 * through a ListViewOnScrollHelper, so only its scroll-up callback pages in more photos.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.adapter.ThreeColumnPhotoAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGHotTag;
import com.bravero.xigua.uiwidget.DiscoverPhotoHeaderView;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.util.ScreenUtils;
import com.bravero.xigua.util.StatsTracker;

import java.util.ArrayList;

public class DiscoverPhotoContent extends FragmentBase implements AbsListView.OnScrollListener, DiscoverPhotoHeaderView.BannerRequestListener, ListViewOnScrollHelper.OnScrollUpDownListener, NetworkErrorView.OnRefreshExListener  {

    PullToRefreshListView pullListView;
    ThreeColumnPhotoAdapter photoAdapter;

    private DiscoverPhotoLoader photoSource;

    private RelativeLayout loadingLayout;
    DiscoverPhotoHeaderView headerView;
    ArrayList<XGHotTag> hotTags;
    private Boolean hasLoaded = false;

    Boolean isBusy = false;
    private final int pageSize = 15;
    private final int batchSize = 14;
    private final int maxItems = 20;
    /**
     * Ten dp is converted to pixels once, when the fragment is constructed, using the application
     * instance.
     */
    private final int gapPx = ScreenUtils.dpToPx(10f, XGApplication.getInstance());
    private final int startPage = 1;
    private final int maxCount = 32;
    private final int cacheSize = 30;

    private NetworkErrorView networkErrorView;

    private ListViewOnScrollHelper scrollHelper;

    /**
     * resetPage sets currentPage back to 0. A detail result with a positive page value overrides
     * it.
     */
    int currentPage = 0;
    int selectedIndex = -1;

    private final int loadThreshold = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_photo_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.common_list_view);
        if (Discover.firstShow) {
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        photoSource = new DiscoverPhotoLoader(this, true);
        photoAdapter = new ThreeColumnPhotoAdapter(this, photoSource);

        headerView = new DiscoverPhotoHeaderView(getActivity());
        headerView.setFragment(this);
        headerView.setBannerRequestListener(this);
        pullListView.getRefreshableView().addHeaderView(headerView);

        // The spacer is added after the banner, so it sits between the banner and the first photo
        // row.
        addSpacerHeader();

        pullListView.setAdapter(photoAdapter);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_discover_loading);
        pullListView.setOnScrollListener(this);
        pullListView.setOnRefreshListener(new DiscoverPhotoRefreshListener(this));

        networkErrorView = (NetworkErrorView) view.findViewById(R.id.network_error_view);
        networkErrorView.setOnRefreshExListener(this);

    }

    /**
     * A header 1 px wide whose height comes from the spacer_1 dimension. It uses
     * AbsListView.LayoutParams because the view becomes a list child.
     */
    private void addSpacerHeader() {
        View view = new View(getActivity());
        int height = (int)getActivity().getResources().getDimension(R.dimen.spacer_1);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(1, height);
        view.setLayoutParams(layoutParams);
        pullListView.getRefreshableView().addHeaderView(view);
    }

    @Override
    public void onBannerRequestFinish() {
        // This is the second step of the load chain started by showLoadingAndBanner and
        // onRefreshEx: photos load only once the banner request ends.
        photoAdapter.loadData();
    }

    final void onRefreshStart() {
    }

    /**
     * A visible error view is first told that its refresh finished. It then stays visible exactly
     * when the photo adapter has no items.
     */
    final void updateEmptyState() {
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.refreshDone(true);
        }
        if (photoAdapter.isEmpty()) {
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            networkErrorView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 10011 is handled, and its Intent is read without a null check. A
        // missing or zero page extra leaves currentPage unchanged. A positive one, such as 3,
        // replaces it before getDetailResult updates the list.
        switch (requestCode) {
            case 10011:
                // update page.
                int page = data.getIntExtra("page", 0);
                if (page > 0) {
                    currentPage = page;
                }
                getDetailResult(data, pullListView.getRefreshableView());
                break;
        }
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfNearEnd(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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

    private void loadMoreIfNearEnd(final int firstVisibleItem, final int visibleItemCount,
                                   final int totalItemCount) {

        // Header views are removed from the total but not from firstVisibleItem. Example: 30 items
        // with 3 headers gives lastItemNumber 26, and first visible 18 with 5 visible gives
        // reloadNumber 22. Since 26 - 22 = 4 is within loadThreshold, more photos are requested.
        int lastItemNumber = totalItemCount - pullListView.getRefreshableView().getHeaderViewsCount() - 1;
        int reloadNumber = firstVisibleItem + visibleItemCount - 1;
        if (lastItemNumber - reloadNumber <= loadThreshold) {
            photoAdapter.loadMore(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        headerView.startLooper();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerView.stopLooper();
        // The reported amount is the adapter count times three, so a count of 10 sends 30. When
        // the adapter was never created it sends 0.
        String discoverAmount = photoAdapter == null ? "0" : String.valueOf(photoAdapter.getCount() * 3);
        StatsTracker.trackEventEnd(getActivity(), "A56", discoverAmount);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoadingAndBanner();
   }

    public void reload() {
    }

    /**
     * A retry from the error view restarts the banner-first chain rather than loading photos
     * directly.
     */
    @Override
    public void onRefreshEx() {
        headerView.requestBanner();
    }

    @Override
    public void scrollToTop() {
        // Does nothing while there are no photos. Otherwise it selects position 0, which is the
        // banner header.
        if (photoAdapter.isEmpty()) {
            return;
        }
        pullListView.getRefreshableView().setSelection(0);
    }

    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    final void resetPage() {
        currentPage = 0;
    }

    private void showLoadingAndBanner() {
        loadingLayout.setVisibility(View.VISIBLE);
        headerView.requestBanner();
   }


}
