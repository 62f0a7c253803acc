/*
 * Switches the Discover pager to page 1 when the second tab is clicked while it is not already
 * selected.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverSecondTabClickListener implements View.OnClickListener {
    final Discover discover;

    DiscoverSecondTabClickListener(Discover discover) {
        this.discover = discover;
    }

    @Override
    public void onClick(View v) {
        if (!discover.secondTab.isSelected()) {
            discover.setPagerPage(1);
        }
    }
}
