/*
 * Asks ConnectivityManager whether the active network is connected.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravero.xigua.XGApplication;

/**
 * Whether the device has a connected network.
 */
class DeviceUtils {

    private DeviceUtils() {
    }

    @SuppressWarnings("deprecation")
    static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) XGApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives null, which counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
