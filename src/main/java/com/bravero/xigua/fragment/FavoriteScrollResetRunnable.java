/*
 * Posted task that calls the fragment's onScrollStateChanged with SCROLL_STATE_IDLE for its list
 * view, as if scrolling had just stopped.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class FavoriteScrollResetRunnable implements Runnable {
    final FavoriteContentFragment fragment;

    FavoriteScrollResetRunnable(FavoriteContentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
