/*
 * Switches the Discover pager to page 0 when the first tab is clicked while it is not already
 * selected.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class DiscoverFirstTabClickListener implements View.OnClickListener {
    final Discover discover;

    DiscoverFirstTabClickListener(Discover discover) {
        this.discover = discover;
    }

    @Override
    public void onClick(View v) {
        // Clicking a tab that is already selected does nothing, so the page is not set a second
        // time.
        if (!discover.firstTab.isSelected()) {
            discover.setPagerPage(0);
        }
    }
}
