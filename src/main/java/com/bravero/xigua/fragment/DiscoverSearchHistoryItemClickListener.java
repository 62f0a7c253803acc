/*
 * Turns a tap on a search-history row into a keyword that is passed to the history's listener.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.AdapterView;

class DiscoverSearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverSearchHistory history;

    DiscoverSearchHistoryItemClickListener(DiscoverSearchHistory history) {
        this.history = history;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and other positions map one lower, so tapping position 3 selects
        // the entry at index 2.
        if (position -1 >= 0) {
            final String keyword = history.history.get(position -1);
            history.notifyListener(keyword);
        }
    }
}
