/*
 * Tracks the device position for the camera by listening to both the GPS and network providers and
 * turning each fix into an MLocationInfo record that is pushed to an IBase callback. Callers run
 * registerMgr first to obtain the LocationManager and Geocoder, then startGpsService to subscribe
 * both listeners, and stopGpsService to unsubscribe them. Each listener keeps its own latest fix.
 * A fix that moves far enough, or that arrives before any area is known, starts a background
 * GetLocationAreaThread that reverse-geocodes it into a "country, locality" string. The resolved
 * area is cached in mCurrentArea and copied onto later fixes, and results reach IBase through
 * notifyValueChanged only while the service is started.
 */
package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationMgr {
    IBase mIBase = null;
    /**
     * Last provider-status code sent to IBase by a listener; an unrecognized status sends whatever
     * code is already stored here again.
     */
    int mKey = 0;
    Geocoder mGeocoder = null;
    private LocationManager mLocationManager = null;
    /**
     * Makes registerMgr fetch the system service and Geocoder only once per registration;
     * unregisterMgr clears only this flag.
     */
    private boolean mbRegistered = false;
    /**
     * True between a successful startGpsService and stopGpsService; while false,
     * getCurrentLocation returns null and notifyValueChanged sends nothing.
     */
    private boolean mIsStartGPS = false;
	
    /**
     * Each LocationListener constructor sets this, so once the listener array is built it holds
     * the network provider name, the last one constructed; getCurrentLocation uses it for its
     * last-known fallback.
     */
    String mProvider = null;
    /**
     * Most recent reverse-geocoded area, written by GetLocationAreaThread and copied onto each
     * later fix; it stays set across stop and start.
     */
    String mCurrentArea = null;
    
    /**
     * One record reused by getCurrentLocation, so callers get the same instance on every call.
     */
    private MLocationInfo mLocationInfo = null;
    /**
     * Non-null while a geocoding thread runs; the thread sets it back to null when done, which
     * lets the next qualifying fix start a new one.
     */
    GetLocationAreaThread mThread = null;
    
    private static final String TAG = "LocationMgr";
    
    /**
     * Reads the secure LOCATION_PROVIDERS_ALLOWED setting; any non-empty list counts as enabled,
     * and a null or empty string returns false.
     */
    public static boolean areProvidersEnabled(Context context){
        String provider = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if(provider != null && provider.length() > 0){
            return true;
        }
        return false;
	}
    
	/**
	 * The context must be an Activity because it is cast before the location settings screen is
	 * started; any other context throws ClassCastException.
	 */
	public static void openGpsSetting(Context context){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity)context).startActivity(intent);
	}
    
    /**
     * Index 0 listens to GPS and index 1 to the network provider; startReceivingLocationUpdates
     * relies on these positions, and getCurrentLocation checks them in this order, so a valid GPS
     * fix wins.
     */
    private LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(this, LocationManager.GPS_PROVIDER),
            new LocationListener(this, LocationManager.NETWORK_PROVIDER)
    };
    
    public LocationMgr(IBase ibase) {
        mIBase = ibase;
        mLocationInfo = new MLocationInfo();
        mLocationInfo.flag = 0;
    }

    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);

        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        
        return criteria;
    }
    
    public int getCurrentGpsStatus() {
        return -1;
    }

    /**
     * Returns null until the service is started. Otherwise it copies the first listener that holds
     * a valid fix into the shared record. Failing that, it falls back to the last known location
     * of mProvider, and if that is null as well, the record comes back with flag 0 and whatever
     * coordinates it held before.
     */
    public MLocationInfo getCurrentLocation() {
        if(false == mIsStartGPS){
            return null;
        }
        mLocationInfo.flag = 0;
        for(int i = 0; i < mLocationListeners.length; i++){
            MLocationInfo info = mLocationListeners[i].current();
            if(null != info){
                // copyLocationInfo writes its second argument into its first, so the listener's
                // record is copied into mLocationInfo.
                MLocationInfo.copyLocationInfo(mLocationInfo, info);
                return mLocationInfo;
            }
        }
        
        if (mLocationManager != null) {
            Location location = mLocationManager.getLastKnownLocation(mProvider);
            setBaseInformation(mLocationInfo, location);
        }
        return mLocationInfo;
    }

    /**
     * Fills only altitude, latitude and longitude and assigns flag 14, which clears any area bit;
     * nothing happens if either argument is null. Example: a fix at 48.85, 2.35 stores those
     * values with flag 14.
     */
    final void setBaseInformation(MLocationInfo info, Location location){
        if(null != info && null != location){
            info.altitude = location.getAltitude();
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            info.flag = 14;
        }
    }
    
    /**
     * Sends the record to IBase with code 38, but only while the service is started, so geocoding
     * results that finish after stopGpsService are dropped.
     */
    public void notifyValueChanged(MLocationInfo info){
    	if(!mIsStartGPS){
    		return;
    	}
        if(mIBase != null && null != info){
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG +  "getLocationInformation: notify");
            mIBase.onNotify(38, info);
        }
    }
    
    /**
     * Must run before startGpsService, which does nothing while the LocationManager is null; the
     * Geocoder made here uses the default locale at registration time and is what
     * GetLocationAreaThread queries.
     */
    public void registerMgr(Context context) {
        if(!mbRegistered) {
            mbRegistered = true;
            if(null == mLocationManager) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            if(null == mGeocoder) {
                mGeocoder = new Geocoder(context, Locale.getDefault());
            }
        }
    }
    
    /**
     * Sends code 33 to IBase before subscribing both listeners; if registerMgr has not run,
     * neither the notification nor the flag change happens, so a later call can still start the
     * service.
     */
    public void startGpsService() {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startGpsService <------");
        if(!mIsStartGPS) {
			if (mLocationManager != null) {
				if(mIBase != null) {
					mIBase.onNotify(33, null);
				}
				startReceivingLocationUpdates();
				mIsStartGPS = true;
			}
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "startGpsService ------>");
        }
    }
    
    /**
     * Sends code 34, removes both listeners and clears the started flag; listener fixes and
     * mCurrentArea are kept, so after a restart getCurrentLocation can return an earlier fix at
     * once.
     */
    public void stopGpsService() {
        if(mIsStartGPS && mLocationManager != null) {
            if(mIBase != null) {
                mIBase.onNotify(34, null);
            }
            stopReceivingLocationUpdates();
            mIsStartGPS = false;
        }
    }
    
    /**
     * Clears only the registration flag; the LocationManager and Geocoder stay set, and a later
     * registerMgr reuses them.
     */
    public void unregisterMgr(Context context) {
        if(mbRegistered) {
            mbRegistered = false;
        }
    }

    /**
     * Requests updates at most every 1000 ms with no minimum distance. Each provider has its own
     * try block, so a missing permission or an absent provider on one still lets the other
     * register.
     */
    private void startReceivingLocationUpdates() {
        if(null != mLocationManager) {
            // Register for network location updates
            try {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000, 0.0f, mLocationListeners[1]);
            } catch (SecurityException se) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG +  "request listen Network location failed");
            } catch (IllegalArgumentException iae) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG +  "provider does not exist " + iae.getMessage());
            }

            // Register for GPS location updates
            try {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000, 0.0f, mLocationListeners[0]);
            } catch (SecurityException se) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG +  "request Gps location failed");
            } catch (IllegalArgumentException iae) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG +  "provider does not exist " + iae.getMessage());
            }
        }
    }

    /**
     * Removes each listener separately and swallows failures, so an error on one does not leave
     * the other subscribed.
     */
    private void stopReceivingLocationUpdates() {
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Record passed to IBase; flag is 14 once coordinates are set and gains 0x10 when area holds a
     * resolved place name.
     */
    public static class MLocationInfo {

        public int flag = 0;
        public int timeStamp = 0;//time
        public double longitude = 0; //经度
        public double latitude = 0;  //纬度 
        public double altitude =0; //海拔
        public String area = null;

        public MLocationInfo() {}
        
        /**
         * Takes every field from info; a null info leaves the defaults.
         */
        public MLocationInfo(MLocationInfo info){
            this();
            copyLocationInfo(this, info);
        }

        /**
         * Copies every field from the second argument into the first, and returns false without
         * copying if either is null.
         */
        public static boolean copyLocationInfo(MLocationInfo src, MLocationInfo dst){
            boolean bRet = false;
            if(null != src && null != dst){
                src.flag = dst.flag;
                src.timeStamp = dst.timeStamp;
                src.longitude = dst.longitude;
                src.latitude = dst.latitude;
                src.altitude = dst.altitude;
                src.area = dst.area;
                bRet = true;
            }
            return bRet;
        }
    }

    /**
     * Runs one reverse-geocode for the record it is given. That record is the listener's own
     * mInfo, so the area written here is also visible through that listener's current().
     */
    static class GetLocationAreaThread extends Thread{
        final LocationMgr mLocationMgr;
        private MLocationInfo mInfo = null;

        public GetLocationAreaThread(LocationMgr mgr, MLocationInfo info){
            mLocationMgr = mgr;
            mInfo = info;
        }

        @Override
        public void run() {
            if(null == mInfo){
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, LocationMgr.TAG +  "getLocationInformation: mInfo == null");
                return;
            }
            
            StringBuffer buffer = new StringBuffer("");
            boolean bHasValue = false;
            try {
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, LocationMgr.TAG +  "getLocationInformation: " 
                        + " mInfo.latitude: " + mInfo.latitude + " mInfo.longitude: " + mInfo.longitude);
                // Blocking lookup, which is why it runs on this thread; it asks for at most one
                // address.
                List<Address> list = mLocationMgr.mGeocoder.getFromLocation(mInfo.latitude, mInfo.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    Address address = list.get(0);
                    if (address != null) {
                        String country = address.getCountryName();
                        // An area is produced only when both country and locality are present; a
                        // country without a locality leaves bHasValue false. Example: country
                        // France and locality Paris give "France, Paris".
                        if (country != null) {
                            buffer.append(country);
                            String locality = address.getLocality();
                            if (locality != null) {
                                buffer.append(", ").append(locality);
                                bHasValue = true;
                            }
                        }
                    }
                    
                }
            } catch (IOException e) {
                // On failure the record is still sent below, without an area.
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, LocationMgr.TAG +  "getLocationInformation: IOException");
            }
            
            if(bHasValue){
                mInfo.area = buffer.toString();
                // Adds the area bit; with flag 14 from setBaseInformation this gives 30.
                mInfo.flag |= 0x10;
                mLocationMgr.mCurrentArea = mInfo.area;
                
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, LocationMgr.TAG +  "getLocationInformation: " + mLocationMgr.mCurrentArea);
            }

            // Sent whether or not an area was found, so IBase still gets the coordinates of the
            // fix that started the thread.
            mLocationMgr.notifyValueChanged(mInfo);
            
            // Cleared last, so onLocationChanged can start another lookup only after this one has
            // sent its result.
            mLocationMgr.mThread = null;
        }
    }

    /**
     * Keeps the newest fix from one provider in its own record and decides for each fix whether a
     * fresh geocode is needed.
     */
    static class LocationListener implements android.location.LocationListener {
        final LocationMgr mLocationMgr;
        MLocationInfo mInfo = null;
        Location mLastLocation = null;
        boolean mValided = false;
        
        public LocationListener(LocationMgr mgr, String provider){
            mLocationMgr = mgr;
            // Overwrites the manager's shared provider name, so the listener built later wins.
            mLocationMgr.mProvider = provider;
            mInfo = null;
            mLastLocation = null;
            mValided = false;
            // Starts at latitude and longitude 0, so the first real fix counts as changed unless
            // it lies within DELTA of 0, 0.
            mLastLocation = new Location(mLocationMgr.mProvider);
            mInfo = new MLocationInfo();
            mInfo.flag = 0;
        }

        /**
         * Null until a fix arrives, and again after the provider is disabled, goes out of service
         * or becomes temporarily unavailable.
         */
        public MLocationInfo current(){
            return mValided ? mInfo : null;
        }

        /**
         * Threshold in degrees on each axis. Example: a last fix of 31.20, 121.40 and a new one of
         * 31.35, 121.45 differ by 0.15 and 0.05, so there is no change; a latitude of 31.60 (0.40
         * away) counts as changed.
         */
        static final double DELTA = 0.3;
        private boolean isLocationChanged(Location location){
            boolean bRet = true;
            
            if(Math.abs(mLastLocation.getLatitude() - location.getLatitude()) < DELTA){
                if(Math.abs(mLastLocation.getLongitude() - location.getLongitude()) < DELTA){
                    bRet = false;
                }else{
                    LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, LocationMgr.TAG +  "getLocationInformation: longitude changed");
                }
            }else{
                LogUtils.LOG(LogUtils.LOG_LEVEL_INFO, LocationMgr.TAG +  "getLocationInformation: latitude changed");
            }
            return bRet;
        }
        
        @Override
        public void onLocationChanged(Location location) {
            if(null != location){
                // Compared before mLastLocation is overwritten, since after the set the two would
                // be equal.
                boolean bChanged = isLocationChanged(location);
                mLastLocation.set(location);
                mValided = true;
                
                mLocationMgr.setBaseInformation(mInfo, mLastLocation);
                // Carries the last known area onto the new coordinates, because setBaseInformation
                // has just reset the flag to 14.
                if(null != mLocationMgr.mCurrentArea){
                    mInfo.area = mLocationMgr.mCurrentArea;
                    mInfo.flag |= 0x10;
                }
                
                // A small move with a known area is reported at once; otherwise a new geocode
                // starts, but only when none is running, and if one is running this fix starts
                // nothing.
                if(!bChanged && null != mLocationMgr.mCurrentArea){
                    mLocationMgr.notifyValueChanged(mInfo);
                    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, LocationMgr.TAG + "onLocationChanged: notify");
                }else if(mLocationMgr.mThread == null){
                    mLocationMgr.mThread = new GetLocationAreaThread(mLocationMgr, mInfo);
                    mLocationMgr.mThread.start();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Makes current() return null, so getCurrentLocation skips this provider.
            mValided = false;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle arg2) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, LocationMgr.TAG +  "LocationMgr onStatusChanged " + status + " <---");
            // Maps the status to a code for IBase; AVAILABLE leaves mValided as it was, and any
            // other value keeps the previous mKey, which is then sent again below.
            switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                mLocationMgr.mKey = 36;
                mValided = false;
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                mLocationMgr.mKey = 37;
                mValided = false;
                break;
            case LocationProvider.AVAILABLE:
                mLocationMgr.mKey = 35;
                break;
            }
            
            if(mLocationMgr.mIBase != null) {
                mLocationMgr.mIBase.onNotify(mLocationMgr.mKey, null);
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, LocationMgr.TAG +  "LocationMgr onStatusChanged " + status + " >---");
        }                
    }
}
