/*
 * Receives posts restored from the publish cache and merges them into the feed's pendingPosts map,
 * keyed by subject id. It then hands them to PostPublishManager and refreshes the feed's empty
 * state and adapter. Finally it runs and clears any pending page loader.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.util.PostPublishManager;

import java.util.ArrayList;

class FeedCacheLoadCallback implements CacheApis.LoadCallback {
    final FeedDataSource dataSource;

    FeedCacheLoadCallback(FeedDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> result) {
        if (result != null && result.size() > 0) {
            for (XGData postWrapper : result) {
                XGPostWrapper typedItem = (XGPostWrapper) postWrapper;
                // An id that is already present keeps its existing wrapper, and only new ids are
                // added.
                if (!dataSource.feed.pendingPosts.containsKey(typedItem.post.subject.id)) {
                    dataSource.feed.pendingPosts.put(typedItem.post.subject.id,
                            typedItem);
                }
            }
            PostPublishManager.getInstance().restoreItems(result);
        }
        dataSource.feed.refreshEmptyState();
        dataSource.feed.adapter.notifyDataSetChanged();
        // The loader is cleared after it runs, so it fires at most once.
        if (dataSource.feed.pageLoader != null) {
            dataSource.feed.pageLoader.onComplete();
            dataSource.feed.pageLoader = null;
        }
    }
}
