/*
 * Loads the main feed for a Feed fragment in pages of 10, serving a cached first page when one
 * exists. Once data has arrived, it merges in unpublished posts kept in the publish cache.
 * Completion hooks update the feed's loading, empty, error and pull-to-refresh views, start cover
 * image loading, and on refresh reset the current user's unread feed count. feed.pageLoader holds
 * a FeedCallback that ends the refresh indicator once the cache work is done.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.FeedApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.PublishCache;
import com.bravero.xigua.util.DataKeyProvider;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class FeedDataSource extends ListDataManager {
    final Feed feed;

    FeedDataSource(Feed feed, boolean isReverse) {
        super(isReverse);
        this.feed = feed;
    }

    @Override
    protected void appendDataForRefresh(ArrayList<? extends XGData> result, int size) {
        // A refresh replaces the whole list instead of merging new items into the old ones.
        replace(result);
    }

    private void loadPublishCaches() {
        PublishCache.loadAllPublish(new FeedCacheLoadCallback(this));
    }

    @Override
    protected DataKeyProvider<XGData> getKeyExtractor() {
        return new FeedItemKeyProvider(this);
    }

    @Override
    protected void handleFailure(Throwable error) {
        // A hidden list means no data has been shown yet, so the loading view goes away and the
        // network error view takes the empty view's place. Otherwise only the pull-to-refresh
        // indicator is ended.
        if (feed.pullToRefreshList.getVisibility() == View.GONE) {
            feed.loadingView.setVisibility(View.GONE);
            feed.networkErrorView.refreshDone(true);
            feed.emptyView.refreshDone(false);
        } else {
            feed.pullToRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        // When unpublished posts are cached, the empty-state and adapter refresh happen later in
        // FeedCacheLoadCallback, after the cache has been read.
        if (PublishCache.hasCacheEx()) {
            loadPublishCaches();
        } else {
            feed.refreshEmptyState();
            feed.adapter.notifyDataSetChanged();
        }
        ImageLoaderHelper.loadCoverImages(result);
        feed.collapseVideo();
        // The recommendation flip view is shown only if it is not already visible.
        if (feed.recommendFlipView.getVisibility() != View.VISIBLE) {
        	Feed.showRecommendFlip(feed, true);
        }

    }

    @Override
    protected boolean shouldCallDoneOnFailure() {
        return false;
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> result) {
        feed.adapter.notifyDataSetChanged();
        ImageLoaderHelper.loadCoverImages(result);
        feed.pullToRefreshList.onRefreshComplete();
    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> result) {
        feed.pullToRefreshList.onRefreshComplete();
        feed.emptyView.refreshDone(false);
        feed.networkErrorView.refreshDone(false);
        // A successful refresh zeroes the unread count and notifies listeners before the shared
        // loadDataDone steps run.
        CurrentUserApis.getCurrentUser().unReadFeedCount = 0;
        CurrentUserApis.notifyDataChanged();
        Feed.showRecommendFlip(feed, true);
        loadDataDone(result);
    }

    @Override
    public String queryAfterId() {
        return "0";
    }

    @Override
    public void requestLoadData(LoadCallback callback) {
        feed.loadingView.setVisibility(View.VISIBLE);
        CacheApis.DataCache cache = CacheApis.getFeedCache();
        // There are three paths. A cached feed is read first. If only unpublished posts are
        // cached, an empty first page is reported and a refresh-ending loader is stored. Otherwise
        // a network refresh runs.
        if (cache.hasCache()) {
            cache.read(new FeedCacheReadCallback(this, callback));
        } else if (PublishCache.hasCacheEx()) {
            callback.onSuccess(null, 0);
            feed.pageLoader = new FeedRefreshCallback(this);
        } else {
            requestRefresh(callback, "0");
        }
    }

    @Override
    public void requestRefresh(LoadCallback callback, String sinceId) {
        // Any playing video is paused before new feed data is requested.
        if (feed.scrollHelper != null) {
            feed.scrollHelper.pauseVideo();
        }

        // A fresh load passes null and "0" with a count of 10. Load-more passes sinceId first and
        // null second instead.
        FeedApis.requestFeeds(new HttpApiBase.ApiCountParamImpl(null, "0",
                "10"),
                new FeedRequestLoader(feed, ListLoadStyle.LOAD_DATA, callback, true));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String sinceId) {
        FeedApis.requestFeeds(new HttpApiBase.ApiCountParamImpl(sinceId, null, "10"),
                new FeedRequestLoader(feed, ListLoadStyle.LOAD_MORE, callback, true));
    }
}
