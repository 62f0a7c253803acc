/*
 * Posted task that feeds an idle scroll state for the fragment's list view into its
 * onScrollStateChanged, with no real scroll having taken place.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class FavoriteScrollRunnable implements Runnable {
    final FavoriteContentFragment fragment;

    FavoriteScrollRunnable(FavoriteContentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
