/*
 * On click, asks the FavoriteFragment for its current content fragment and scrolls that fragment
 * to the top. Nothing happens when no content fragment is found.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.fragment.lib.FragmentBase;

class FavoriteScrollToTopClickListener implements View.OnClickListener {
    final FavoriteFragment fragment;

    FavoriteScrollToTopClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        FragmentBase contentFragment = fragment.findContentFragment();
        if (contentFragment != null) {
            contentFragment.scrollToTop();
        }
    }
}
