/*
 * Wires pull gestures on the feed list. Pulling down refreshes through onRefreshEx and pauses any
 * video via the scroll helper, when one exists. Pulling up asks the adapter to load the next page.
 */
package com.bravero.xigua.fragment;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FeedRefreshListener implements PullToRefreshBase.OnRefreshListener2<PinnedSectionListView> {
    final Feed feed;

    FeedRefreshListener(Feed feed) {
        this.feed = feed;
    }

    public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
        feed.onRefreshEx();
        if (feed.scrollHelper != null) {
            feed.scrollHelper.pauseVideo();
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
        feed.adapter.loadMore();
    }
}
