/*
 * Posted task that reports an idle scroll state for the feed's list, as though scrolling had just
 * ended.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class FeedScrollRunnable implements Runnable {
    final Feed feed;

    FeedScrollRunnable(Feed feed) {
        this.feed = feed;
    }

    public void run() {
        feed.onScrollStateChanged(feed.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
