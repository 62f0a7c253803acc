/*
 * Switches the search screen to the label tab and pager page 0; a click while the label tab is
 * already selected does nothing.
 */
package com.bravero.xigua.activity;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final LabelAndUserSearchActivity activity;

    FirstTabClickListener(LabelAndUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.labelTab.isSelected()) {
            activity.showLabelTab();
            activity.pager.setCurrentItem(0);
        }
    }
}
