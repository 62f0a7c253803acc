/*
 * Location callback for PoiAroundFragmentBase. A found location is stored as the camera location.
 * On failure it falls back to requesting the device's current location.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.util.LocationCallback2;

class PoiAroundFragmentBaseLocationListener implements LocationCallback2 {
    final PoiAroundFragmentBase fragment;

    PoiAroundFragmentBaseLocationListener(PoiAroundFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationFailed() {
        this.fragment.requestCurrentLocation();
    }

    @Override
    public void onLocationFound(XGLocation location) {
        this.fragment.saveCameraLocation(location);
    }
}
