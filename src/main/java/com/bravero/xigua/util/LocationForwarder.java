/*
 * Listens for AMap location updates on MapLocationHelper's behalf. Reading the owner's
 * locationManager and callback, it takes the first non-null fix, stops the updates and reports the
 * coordinates to the callback.
 */
package com.bravero.xigua.util;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.bravero.xigua.models.XGLocation;

/**
 * Passes each location fix of MapLocationHelper's updates to its callback as an XGLocation, then
 * stops the updates: one fix is all the helper asks for.
 */
class LocationForwarder implements com.amap.api.location.AMapLocationListener {
    final MapLocationHelper owner;

    LocationForwarder(MapLocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix is skipped, and the updates keep running until a real one arrives.
        if (location == null) {
            return;
        }
        if (owner.locationManager != null) {
            // Updates are removed before the callback runs, so later fixes never reach it.
            owner.locationManager.removeUpdates(this);
        }
        if (owner.callback != null) {
            // Only latitude and longitude are copied into the XGLocation.
            XGLocation current = new XGLocation();
            current.latitude = location.getLatitude();
            current.longitude = location.getLongitude();
            owner.callback.onLocation(current);
        }
    }

    /**
     * The listener interface also requires the platform Location callbacks; these do nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
