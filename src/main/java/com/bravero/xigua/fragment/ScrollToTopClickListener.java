/*
 * Jumps the talent people list back to its first row when clicked, and does nothing if the adapter
 * is empty.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.ListView;

class ScrollToTopClickListener implements View.OnClickListener {
    final DiscoverTalentPeopleContent peopleContent;

    ScrollToTopClickListener(DiscoverTalentPeopleContent peopleContent) {
        this.peopleContent = peopleContent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.peopleContent.adapter.isEmpty()) {
            // setSelection is called on the wrapped ListView, not on the pull-to-refresh
            // container.
            ListView adapterView = (ListView) this.peopleContent.listView.getRefreshableView();
            adapterView.setSelection(0);
        }
    }
}
