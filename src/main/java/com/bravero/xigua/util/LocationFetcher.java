/*
 * Singleton entry point for finding the user's current place. start stores the context and
 * callback and requests an AMap "lbs" fix. AMapLocationCallback then calls searchNearby, which
 * hands the coordinates to PoiSearcher. When the context is an Activity, updates are removed on
 * its destruction.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationFetcher {
	LocationManagerProxy locationManager;
	AMapLocationListener locationListener = new AMapLocationCallback(this);
	LocationCallback2 callback;
	private Context context;
	private static LocationFetcher instance = new LocationFetcher();
    String country;
    private LocationFetcher(){}

	public static LocationFetcher getInstance() {
		return instance;
	}

	void searchNearby(double lat, double lng) {
        PoiSearcher.getInstance().start(context, callback, lat, lng);
	}

	private void startLocating() {
		locationManager = LocationManagerProxy.getInstance(context);
		// If the "lbs" provider is off, failure is reported at once and no listener is registered.
		if (locationManager.isProviderEnabled("lbs")) {
			locationManager.requestLocationUpdates("lbs", 5000L, 10.0F, locationListener);
		} else {
			callback.onLocationFailed();
		}
	}

	public void start(Context context, LocationCallback2 callback) {
		this.context = context;
		this.callback = callback;
		startLocating();
		if (context instanceof Activity) {
			final Activity act = (Activity) context;
			MapLocationHelper.whenDestroyed(act, new Runnable() {
				public void run() {
					// The context check stops an older activity's teardown from cancelling a
					// request started later for a different context.
					if (LocationFetcher.this.context == act && locationManager != null) locationManager.removeUpdates(locationListener);
				}
			});
		}
	}
}
