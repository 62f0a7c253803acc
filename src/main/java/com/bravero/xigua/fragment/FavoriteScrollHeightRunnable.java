/*
 * Posted task that sets the scroll helper's scroll height to 400 when a helper exists. It then
 * calls the fragment's scroll handler as if the list had just come to rest.
 */
package com.bravero.xigua.fragment;

import android.widget.AbsListView;

class FavoriteScrollHeightRunnable implements Runnable {
    final FavoriteContentFragment fragment;

    FavoriteScrollHeightRunnable(FavoriteContentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.scrollHelper != null) {
            fragment.scrollHelper.setScollHeight(400);
        }
        fragment.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
