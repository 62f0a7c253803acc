/*
 * Click listener whose every tap calls clearHistory on the DiscoverSearchHistory it was built
 * with.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverSearchHistoryClearListener implements View.OnClickListener {
    final DiscoverSearchHistory history;

    DiscoverSearchHistoryClearListener(DiscoverSearchHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        history.clearHistory();
    }
}
