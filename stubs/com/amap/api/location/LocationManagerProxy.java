package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for AMap's location service, handing on to Android's LocationManager: the "lbs"
 * provider is the network provider, else GPS. A last known fix is reported at once; later fixes as
 * they come. The country is looked up with Android's Geocoder when it has an answer.
 */
public class LocationManagerProxy {

    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners =
            new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    private String androidProvider() {
        if (manager == null) {
            return null;
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /**
     * The argument is ignored here: this gives true whenever Android's network or GPS provider is
     * on, whereas AMap answers for the provider it is given.
     */
    public boolean isProviderEnabled(String provider) {
        return androidProvider() != null;
    }

    @SuppressWarnings("MissingPermission")
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       final AMapLocationListener listener) {
        // The provider argument is ignored as well, and the Android provider is picked as in
        // isProviderEnabled, whereas AMap uses the one that is named.
        String androidProvider = androidProvider();
        if (androidProvider == null || listener == null) {
            return;
        }
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        listeners.put(listener, forwarder);
        manager.requestLocationUpdates(androidProvider, minTime, minDistance, forwarder, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(androidProvider);
        if (last != null) {
            listener.onLocationChanged(toAMapLocation(last));
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        if (location == null) {
            return null;
        }
        AMapLocation result = new AMapLocation(location);
        try {
            if (Geocoder.isPresent()) {
                // Geocoder blocks while it looks up the address, and it does so on the thread that
                // delivers the fix, which is the main looper for later fixes. AMap's own fixes
                // carry the country from AMap's service.
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setCountry(addresses.get(0).getCountryName());
                }
            }
        } catch (Exception e) {
            // no country then
        }
        return result;
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = listeners.remove(listener);
        if (forwarder != null && manager != null) {
            manager.removeUpdates(forwarder);
        }
    }

    public void destory() {
        if (manager != null) {
            for (LocationListener forwarder : listeners.values()) {
                manager.removeUpdates(forwarder);
            }
        }
        listeners.clear();
    }
}
