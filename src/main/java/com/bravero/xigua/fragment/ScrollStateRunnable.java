/*
 * Sets the scroll helper's scroll height to 400 when a helper exists. It then calls the tag
 * content's onScrollStateChanged with the list's inner view and state 0, which AbsListView defines
 * as idle.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class ScrollStateRunnable implements Runnable {
    final DiscoverTagContent tagContent;

    ScrollStateRunnable(DiscoverTagContent tagContent) {
        this.tagContent = tagContent;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.tagContent.scrollHelper != null) {
            this.tagContent.scrollHelper.setScollHeight(400);
        }
        this.tagContent.onScrollStateChanged((AbsListView) this.tagContent.listView.getRefreshableView(), 0);
    }
}
