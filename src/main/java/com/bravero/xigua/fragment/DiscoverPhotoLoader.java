/*
 * Pages the discovery photo feed for DiscoverPhotoContent, 30 images per request. A refresh resets
 * the page and stamps a new request time. Load-more reuses that stamp with the current page.
 * DiscoverPhotosLoadTask parses each response and stores the selected index and hot tags, and the
 * done callbacks redraw the adapter and advance currentPage.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DiscoveryApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class DiscoverPhotoLoader extends ListDataManager {
    final DiscoverPhotoContent content;
    /**
     * Set only in requestRefresh and left at 0 before the first refresh; every load-more after a
     * refresh sends that same stamp.
     */
    private long requestTime;

    public DiscoverPhotoLoader(DiscoverPhotoContent content, boolean isReverse) {
        super(isReverse);
        this.content = content;
    }

    @Override
    public void beforeLoadData() {
        content.onRefreshStart();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        content.hideLoading();
        content.pullListView.onRefreshComplete();
        // The header gets the latest hot tags and whether photos exist; this runs before the null
        // check, so a failed refresh still redraws it.
        content.headerView.setData(content.hotTags, !content.photoAdapter.isEmpty());
        if (result != null) {
            content.photoAdapter.notifyDataSetChanged();
            // Only a non-null result advances the page, so a failed request leaves the next
            // load-more asking for the same page.
            ++content.currentPage;

            content.scrollToTop();
        }
        content.updateEmptyState();
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }

    @Override
    protected void loadMoreDone(ArrayList<? extends XGData> result) {
        if (result != null) {
            content.photoAdapter.notifyDataSetChanged();
            ++content.currentPage;
        }
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }

    @Override
    public void requestRefresh(LoadCallback callback, String params) {
        content.resetPage();

        requestTime = System.currentTimeMillis();

        DiscoveryApis.requestImages(content.selectedIndex, content.currentPage,
                30,
                requestTime, new DiscoverPhotosLoadTask(
                        content, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String params) {
        DiscoveryApis.requestImages(content.selectedIndex, content.currentPage,
                30, requestTime, new DiscoverPhotosLoadTask(
                        content, ListLoadStyle.LOAD_MORE, callback));
    }
}
