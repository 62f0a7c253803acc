/*
 * Page loader that stops the feed's pull-to-refresh indicator when completed. It reaches the feed
 * through the cache read callback that created it.
 */
package com.bravero.xigua.fragment;

class FeedCacheRefreshCallback implements FeedCallback {
    final FeedCacheReadCallback parent;

    FeedCacheRefreshCallback(FeedCacheReadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        parent.dataSource.feed.pullToRefreshList.setRefreshing(false);
    }
}
