/*
 * Routes integer keys to per-source managers for battery, storage, location, orientation,
 * telephony and G-sensor. Each manager is created lazily on its first registration and handed the
 * IBase passed to the constructor. Callers register with a Context, may then start or stop the
 * location source and query location or call state through getInformation, and later unregister
 * with a Context. A manager is kept after unregistering, so a later registration reuses the same
 * instance.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;

public class SystemReceiverMgr
{
    /**
     * Shared with every manager this class creates; it is set once in the constructor and never
     * replaced.
     */
    private IBase mIBase = null;
    private BatteryMgr mBatteryMgr = null;
    private LocationMgr mLocationMgr = null;
    private OrientationMgr mOritationMgr = null;
    private TelephonyMgr mTelephonyMgr = null;
    private StorageMgr mStorageMgr = null;
    private GSensorMgr mGSensorMgr = null;

    /**
     * Selectors for registerReceiver, unregisterReceiver, startReceiver, stopReceiver and
     * getInformation. The values 7 and 8 have no case in any of them, so passing them does nothing
     * or returns null.
     */
    public static final int KEY_REG_BATTERY_RECEIVER = 1;
    public static final int KEY_REG_STORAGE_RECEIVER = 2;
    public static final int KEY_REG_LOCATION_RECEIVER = 3;
    public static final int KEY_REG_ORIENTATION_RECEIVER = 4;
    public static final int KEY_REG_PHONE_RECEIVER = 5;
    public static final int KEY_REG_GSENSOR_RECEIVER = 6;
    public static final int KEY_REG_NETWORK_RECEIVER = 7;
    public static final int KEY_REG_AUDIO_RECEIVER = 8;

    /**
     * No method of this class reads these event codes, which fall in bands by source (storage
     * 17–21, location 33–41, orientation 49–57, G-sensor 65–73, network 81–89). Battery's 1 and 2
     * equal KEY_REG_BATTERY_RECEIVER and KEY_REG_STORAGE_RECEIVER, so passing one to the methods
     * below would be taken as a registration key.
     */
    public static final int KEY_BATTERY_LEVEL = 1;
    public static final int KEY_BATTERY_STATUS = 2;

    public static final int KEY_LOCATION_START = 33;
    public static final int KEY_LOCATION_STOP = 34;
    public static final int KEY_LOCATION_AVAILABLE = 35;
    public static final int KEY_LOCATION_OUT_OF_SERVICE = 36;
    public static final int KEY_LOCATION_UNAVAILABLE = 37;
    public static final int KEY_LOCATION_VALUE_CHANGED = 38;
    public static final int KEY_LOCATION_RECEIVE = 41;

    public static final int KEY_ORIENTATION_LEVEL = 49;
    public static final int KEY_ORIENTATION_RECEIVE = 57;

    public static final int KEY_GSENSOR_ACCELEROMETER = 65;
    public static final int KEY_GSENSOR_ORIENTATION = 66;
    public static final int KEY_GSENSOR_RECEIVE = 73;

    public static final int KEY_NETWORK_SETTING_CHANGED = 81;
    public static final int KEY_NETWORK_CONNECTIVITY = 82;
    public static final int KEY_NETWORK_RECEIVE = 89;

    public static final int KEY_STORAGE_MOUNTED = 17;
    public static final int KEY_STORAGE_CHECKING = 18;
    public static final int KEY_STORAGE_SCANNER_STARTED = 19;
    public static final int KEY_STORAGE_UNMOUNTED = 20;
    public static final int KEY_STORAGE_SCANNER_FINISHED = 21;

    public SystemReceiverMgr(IBase iBase)
    {
        mIBase = iBase;
    }

    /**
     * Returns the current location for KEY_REG_LOCATION_RECEIVER or the boxed call state for
     * KEY_REG_PHONE_RECEIVER. Any other key, or a source that was never registered, yields null,
     * so callers must check the result before casting.
     */
    public Object getInformation(int key)
    {
        switch (key)
        {
        default:
            break;

        case KEY_REG_LOCATION_RECEIVER:
            if (null != mLocationMgr)
            {
                return mLocationMgr.getCurrentLocation();
            }
            break;

        case KEY_REG_PHONE_RECEIVER:
            if (null != mTelephonyMgr)
            {
                return mTelephonyMgr.getCallState();
            }
            break;
        }

        return null;
    }

    /**
     * A null context makes this a no-op. The manager for the key is created on first use and
     * registerMgr is called every time, so repeated calls with one key reuse one instance. Whether
     * a second registerMgr is ignored is up to that manager; TelephonyMgr guards it with a flag.
     */
    public void registerReceiver(Context context, int key)
    {
        if (null != context)
        {
            switch (key)
            {
            default:
                break;

            case KEY_REG_BATTERY_RECEIVER:
            {
                if (null == mBatteryMgr)
                {
                    mBatteryMgr = new BatteryMgr(mIBase);
                }
                mBatteryMgr.registerMgr(context);
            }
                break;

            case KEY_REG_STORAGE_RECEIVER:
            {
                if (null == mStorageMgr)
                {
                    mStorageMgr = new StorageMgr(mIBase);
                }
                mStorageMgr.registerMgr(context);
            }
                break;
                
            case KEY_REG_LOCATION_RECEIVER:
            {
                if (null == mLocationMgr)
                {
                    mLocationMgr = new LocationMgr(mIBase);
                }
                mLocationMgr.registerMgr(context);
            }
                break;

            case KEY_REG_ORIENTATION_RECEIVER:
            {
                if (null == mOritationMgr)
                {
                    mOritationMgr = new OrientationMgr(mIBase);
                }
                mOritationMgr.registerMgr(context);
            }
                break;

            case KEY_REG_PHONE_RECEIVER:
            {
                if (null == mTelephonyMgr)
                {
                    mTelephonyMgr = new TelephonyMgr(mIBase);
                }
                mTelephonyMgr.registerMgr(context);
            }
                break;

            case KEY_REG_GSENSOR_RECEIVER:
            {
                if (null == mGSensorMgr)
                {
                    mGSensorMgr = new GSensorMgr(mIBase);
                }
                mGSensorMgr.registerMgr(context);
            }
                break;
            }
        }
    }

    /**
     * Only the location source can be started. For any other key, or before registerReceiver has
     * created mLocationMgr, the call does nothing.
     */
    public void startReceiver(int key)
    {
        switch (key)
        {
        default:
            break;

        case KEY_REG_LOCATION_RECEIVER:
            if (null != mLocationMgr)
            {
                mLocationMgr.startGpsService();
            }
            break;
        }
    }

    /**
     * Mirrors startReceiver: GPS updates are stopped only when the location manager exists.
     */
    public void stopReceiver(int key)
    {
        switch (key)
        {
        default:
            break;

        case KEY_REG_LOCATION_RECEIVER:
            if (null != mLocationMgr)
            {
                mLocationMgr.stopGpsService();
            }
            break;
        }
    }

    /**
     * Calls unregisterMgr on an existing manager but keeps the reference, so getInformation can
     * still reach it and a later registerReceiver reuses it. A null context or a never-registered
     * key does nothing.
     */
    public void unregisterReceiver(Context context, int key)
    {
        if (null != context)
        {
            switch (key)
            {
            default:
                break;

            case KEY_REG_BATTERY_RECEIVER:
                if (null != mBatteryMgr)
                {
                    mBatteryMgr.unregisterMgr(context);
                }
                break;

            case KEY_REG_STORAGE_RECEIVER:
                if (null != mStorageMgr)
                {
                    mStorageMgr.unregisterMgr(context);
                }
                break;
                
            case KEY_REG_LOCATION_RECEIVER:
                if (null != mLocationMgr)
                {
                    mLocationMgr.unregisterMgr(context);
                }
                break;

            case KEY_REG_ORIENTATION_RECEIVER:
                if (null != mOritationMgr)
                {
                
                    mOritationMgr.unregisterMgr(context);
                }

                break;

            case KEY_REG_PHONE_RECEIVER:
                if (null != mTelephonyMgr)
                {
                    mTelephonyMgr.unregisterMgr(context);
                }

                break;

            case KEY_REG_GSENSOR_RECEIVER:
                if (null != mGSensorMgr)
                {
                    mGSensorMgr.unregisterMgr(context);
                }
                break;
            }
        }
    }
}
