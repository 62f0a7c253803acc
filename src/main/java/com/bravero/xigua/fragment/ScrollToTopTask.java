/*
 * Runnable that scrolls the feed to its top when executed.
 */
package com.bravero.xigua.fragment;

class ScrollToTopTask implements Runnable {
    final Feed feed;

    ScrollToTopTask(final Feed feed) {
        this.feed = feed;
    }

    @Override
    public void run() {
        feed.scrollToTop();
    }
}
