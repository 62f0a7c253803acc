/*
 * Posted task that pauses the feed's video through its scroll helper when one exists.
 */
package com.bravero.xigua.fragment;

class FeedPauseVideoRunnable implements Runnable {
    final Feed feed;

    FeedPauseVideoRunnable(Feed feed) {
        this.feed = feed;
    }

    public void run() {
        if (feed.scrollHelper != null) {
            feed.scrollHelper.pauseVideo();
        }
    }
}
