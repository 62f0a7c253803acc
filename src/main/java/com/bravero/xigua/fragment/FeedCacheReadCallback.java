/*
 * Delivers the cached feed to the load callback as a successful first page, then installs a loader
 * that ends the refresh indicator. When no publish cache exists, that loader completes
 * immediately. Otherwise it stays in feed.pageLoader for the publish-cache read to complete.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.PublishCache;

import java.util.ArrayList;

class FeedCacheReadCallback implements CacheApis.LoadCallback {
    final FeedDataSource dataSource;
    final LoadCallback callback;

    FeedCacheReadCallback(FeedDataSource dataSource, LoadCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> result) {
        callback.onSuccess(result, 0);

        dataSource.feed.pageLoader = new FeedCacheRefreshCallback(this);
        if (!PublishCache.hasCacheEx()) {
            dataSource.feed.pageLoader.onComplete();
            dataSource.feed.pageLoader = null;
        }
    }
}
