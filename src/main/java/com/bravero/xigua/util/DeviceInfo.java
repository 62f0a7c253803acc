/*
 * Static getters for device, screen, app version and channel details; most have aliases under
 * other names. The singleton holds only the device id. The first getInstance() reads that id from
 * the "DEVICE_PREFERENCE" file and, when none is stored, starts DeviceIdTask on a separate thread
 * to fill it in later.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bravero.xigua.XGApplication;

/**
 * What the app tells the server about the device and itself: model, OS, screen, version, source
 * channel and a device id (a prefix plus the Wi-Fi MAC address, read once by DeviceIdTask and kept
 * in preferences).
 */
public class DeviceInfo {

    private static final String PREFERENCE_NAME = "DEVICE_PREFERENCE";
    private static final String DEVICE_ID_PREFIX = "android_";
    private static DeviceInfo instance;

    /**
     * Null until it is read from preferences or the background task sets it.
     */
    public String deviceId;

    private DeviceInfo() {
    }

    /**
     * Synchronized, so concurrent first calls still create one instance and start at most one
     * device-id thread. This call returns at once, possibly while deviceId is still null.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
            SharedPreferences prefs = XGApplication.getInstance().getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            instance.deviceId = prefs.getString("deviceId", null);
            if (instance.deviceId == null) {
                new Thread(new DeviceIdTask(instance, DEVICE_ID_PREFIX, prefs), "device-id").start();
            }
        }
        return instance;
    }

    /**
     * Only logs the id once it is set.
     */
    void onDeviceIdReady() {
        Log.i("DeviceInfo", "device id ready: " + deviceId);
    }

    /**
     * Returns the bare prefix "android_" while the id is not ready yet, so callers never get null.
     */
    public static String getClientId() {
        String id = getInstance().deviceId;
        return id != null ? id : DEVICE_ID_PREFIX;
    }

    public static String getDevice() {
        return getDeviceModel();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOs() {
        return getOsName();
    }

    public static String getOsName() {
        return "android " + Build.VERSION.RELEASE;
    }

    private static DisplayMetrics metrics() {
        return XGApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Null when the package manager cannot find the app's own package; the version getters then
     * fall back to defaults.
     */
    private static PackageInfo packageInfo() {
        Context context = XGApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Falls back to "1.0" when the package info or its versionName is missing.
        return info != null && info.versionName != null ? info.versionName : "1.0";
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Falls back to 1 when the package info is missing.
        return info != null ? info.versionCode : 1;
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /** The version the upgrade check sends. */
    public static String getDeviceInfo() {
        return getVersionName();
    }

    /** The channel the app was published through, from the manifest's meta-data. */
    public static String getChannel() {
        String channel = CommonUtils.getAppMetaData("CHANNEL");
        // "default" when the manifest has no CHANNEL meta-data.
        return channel != null ? channel : "default";
    }

    public static String getSource() {
        return getChannel();
    }
}
