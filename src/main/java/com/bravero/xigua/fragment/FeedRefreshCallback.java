/*
 * Page loader that turns off the feed's pull-to-refresh indicator through its data source when
 * completed.
 */
package com.bravero.xigua.fragment;

class FeedRefreshCallback implements FeedCallback {
    final FeedDataSource dataSource;

    FeedRefreshCallback(FeedDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void onComplete() {
        dataSource.feed.pullToRefreshList.setRefreshing(false);
    }
}
