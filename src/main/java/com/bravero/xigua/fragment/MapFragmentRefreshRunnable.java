/*
 * Runnable whose only action is to call releaseMap on the map fragment.
 */
package com.bravero.xigua.fragment;

class MapFragmentRefreshRunnable implements Runnable {
    final MapFragment fragment;

    MapFragmentRefreshRunnable(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.releaseMap();
    }
}
