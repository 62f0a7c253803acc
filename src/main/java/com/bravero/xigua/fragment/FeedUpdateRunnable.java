/*
 * Posted task that asks the feed to recompute its screen bounds.
 */
package com.bravero.xigua.fragment;

class FeedUpdateRunnable implements Runnable {
    final Feed feed;

    FeedUpdateRunnable(Feed feed) {
        this.feed = feed;
    }

    public void run() {
        feed.updateScreenBounds();
    }
}
