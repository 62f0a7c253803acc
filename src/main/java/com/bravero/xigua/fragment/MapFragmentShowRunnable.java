/*
 * Runnable that adds one subject cluster item to the map fragment when run.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.map.SubjectClusterItem;

class MapFragmentShowRunnable implements Runnable {
    final MapFragment fragment;
    final SubjectClusterItem image;

    MapFragmentShowRunnable(MapFragment fragment, SubjectClusterItem image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void run() {
        this.fragment.addClusterItem(this.image);
    }
}
