/*
 * Asks the tag content's map for a screenshot and hands the result to a MapScreenShotListener.
 * When getMapView returns null, nothing is requested.
 */
package com.bravero.xigua.fragment;

import com.amap.api.maps.MapView;

class MapScreenShotRunnable implements Runnable {
    final DiscoverTagContent tagContent;

    MapScreenShotRunnable(DiscoverTagContent tagContent) {
        this.tagContent = tagContent;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapView mapView = this.tagContent.getMapView();
        if (mapView != null) {
            mapView.getMap().getMapScreenShot(new MapScreenShotListener(this));
        }
    }
}
