/*
 * Click listener that hands a search tap from DiscoverPeopleContent up to its parent fragment.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverPeopleSearchClickListener implements View.OnClickListener {
    final DiscoverPeopleContent content;

    DiscoverPeopleSearchClickListener(DiscoverPeopleContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The parent fragment must be a Discover, or the cast throws ClassCastException.
        final Discover discover = (Discover) content.getParentFragment();
        discover.onSearchViewClick();

    }
}
