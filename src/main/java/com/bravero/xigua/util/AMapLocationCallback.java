/*
 * Handles the AMap result requested by LocationFetcher: a fix stores its country on the fetcher
 * and the application and starts a nearby-place search at its coordinates, while null reports
 * failure. The fetcher's location manager is then shut down either way.
 */
package com.bravero.xigua.util;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bravero.xigua.XGApplication;

class AMapLocationCallback implements AMapLocationListener {
	final LocationFetcher owner;
	
	AMapLocationCallback(LocationFetcher owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLocationChanged(Location arg0) {}

	@Override
	public void onLocationChanged(AMapLocation location) {		
		if (location != null) {
			owner.country = location.getCountry();
			XGApplication.getInstance().setCountry(owner.country);
		}

        if (location == null) {
            owner.callback.onLocationFailed();
        }
        else {
        	owner.searchNearby(location.getLatitude(), location.getLongitude());
        }

        // Removing, destroying and clearing the manager makes each start call one-shot; the null
        // left here is what LocationFetcher's destroy hook checks.
        owner.locationManager.removeUpdates(owner.locationListener);
        owner.locationManager.destory();
        owner.locationManager = null;
	}

	@Override
	public void onProviderDisabled(String arg0) {}

	@Override
	public void onProviderEnabled(String arg0) {}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {}
}
