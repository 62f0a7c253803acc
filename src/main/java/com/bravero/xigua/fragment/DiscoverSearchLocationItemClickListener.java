/*
 * Item click listener that keeps a reference to the DiscoverSearchLocation it was created for.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.AdapterView;

class DiscoverSearchLocationItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The location screen this listener belongs to, set once in the constructor.
     */
    final DiscoverSearchLocation location;

    DiscoverSearchLocationItemClickListener(DiscoverSearchLocation location) {
        this.location = location;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
