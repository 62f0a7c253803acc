/*
 * Switches the search screen to the user tab and pager page 1; a click while the user tab is
 * already selected does nothing.
 */
package com.bravero.xigua.activity;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final LabelAndUserSearchActivity activity;

    SecondTabClickListener(LabelAndUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.userTab.isSelected()) {
            activity.showUserTab();
            activity.pager.setCurrentItem(1);
        }
    }
}
