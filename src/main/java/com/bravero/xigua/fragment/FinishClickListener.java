/*
 * Finishes the talent people content on every click, without looking at which view was clicked.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DiscoverTalentPeopleContent peopleContent;

    FinishClickListener(DiscoverTalentPeopleContent peopleContent) {
        this.peopleContent = peopleContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.peopleContent.finish();
    }
}
