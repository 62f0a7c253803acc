/*
 * Runnable that, when run, hands a collection of markers to the map fragment's addClusterItems.
 */
package com.bravero.xigua.fragment;

import java.util.Collection;

class MapFragmentMarkersRunnable implements Runnable {
    final MapFragment fragment;
    final Collection markers;

    MapFragmentMarkersRunnable(MapFragment fragment, Collection markers) {
        this.fragment = fragment;
        this.markers = markers;
    }

    @Override
    public void run() {
        // The collection is the one captured at construction and is not copied here.
        this.fragment.addClusterItems(this.markers);
    }
}
