/*
 * Fits an AMap camera to a cluster of subject items and manages location updates for an activity.
 * zoomToFit finds the latitude and longitude box of the items and moves the camera only when its
 * diagonal is over 50 metres. setActivity starts updates from the lbs provider and registers a
 * one-shot lifecycle hook that removes the listener when that activity is destroyed.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.location.Location;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.bravero.xigua.map.SubjectClusterItem;

public class MapLocationHelper {
	private Activity activity;
	
	
	/**
	 * @return             true表示改变zoom，否则不改变
	 */
	public static boolean zoomToFit(AMap map, com.gaode.maps.android.a.a_2<SubjectClusterItem> cluster) {
		// An absent cluster or an empty item list leaves the camera alone and returns false.
		if(cluster == null
		       || cluster.b() == null || cluster.b().size() == 0) {
			return false;
		}
		boolean changedZoom = false;
		
		
		//先找出框
        
        double latLow=0,latHigh=0,lonLow=0,lonHigh=0;

        for (SubjectClusterItem item : cluster.b()) {
        	LatLng p = item.a();
        	
    		// While latHigh truncates to zero, as it does before the first point, the current
    		// point sets all four bounds.
    		if((int)latHigh==0) {
    			latLow=p.latitude;
    			latHigh=p.latitude;
    			lonLow=p.longitude;
    			lonHigh=p.longitude;
    		} else {
    			// After seeding, latLow <= latHigh, so a point cannot be both above the top and
    			// below the bottom, and else-if is enough.
    			if(p.latitude>latHigh) latHigh=p.latitude;
            	else if(p.latitude<latLow) latLow=p.latitude;
            	if(p.longitude>lonHigh) lonHigh=p.longitude;
            	else if(p.longitude<lonLow) lonLow=p.longitude;
    		}
    	}
        
        // The box runs from the south-west corner (latLow, lonLow) to the north-east corner
        // (latHigh, lonHigh).
        LatLngBounds bounds = new LatLngBounds(new LatLng(latLow, lonLow), new LatLng(latHigh, lonHigh));

    	
        float[] results = new float[2];
        try {
			// results[0] gets the corner-to-corner distance in metres. If the call throws, it
			// stays 0 and the camera does not move.
			Location.distanceBetween(latLow, lonLow, latHigh, lonHigh, results);
		} catch (Exception e) {}
		// Only a box wider than 50 m triggers the animation, padded by 10 pixels. Items 30 m apart
		// give false, and items 2 km apart zoom and give true.
		if(results[0]>50) {
        	map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,10));
        	changedZoom = true;
        }
		
		return changedZoom;
	}

	
	
	/**
	 * Starts updates for the new activity at once, then arranges for them to stop when it is
	 * destroyed.
	 */
	public void setActivity(Activity act) {
		this.activity = act;
		startLocationUpdates();
		whenDestroyed(act, new Runnable() {
			public void run() {
				// Removes the listener only if this helper is still bound to the same activity and
				// a manager was obtained.
				if (activity == act && locationManager != null) locationManager.removeUpdates(locationListener);
			}
		});
	}

	/**
	 * Runs then once, when act is destroyed.
	 */
	static void whenDestroyed(final Activity act, final Runnable then) {
		act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) {
				if (a != act) return;
				// Unregistering before running keeps the callback from firing again and drops the
				// application's reference to it.
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
				then.run();
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}
	
    LocationManagerProxy locationManager;
    AMapLocationListener locationListener = new LocationForwarder(this);
	
    private void startLocationUpdates() {
		locationManager = LocationManagerProxy.getInstance(activity);
		// Updates are requested only when the lbs provider is enabled, with 5000 and 10 as the
		// interval and distance arguments; otherwise no listener is registered.
		if (locationManager.isProviderEnabled("lbs")) {
			locationManager.requestLocationUpdates("lbs",5000,10, locationListener);
		}
	}
    
    LocationCallback callback;
	/**
	 * Stores the callback in a package-visible field; nothing here calls it.
	 */
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
}
