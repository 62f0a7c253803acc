/*
 * Registers the device with the server and remembers the outcome in private shared preferences.
 * registerDevice sends the device model, screen size, OS, app version and source. On a successful
 * reply it stores a success marker, which isDeviceRegistered later reads back.
 */
package com.bravero.xigua.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.c.a.a.k;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.util.DeviceInfo;

public class ClientApis extends HttpApiBase {

    /**
     * The read and write paths share this preference file and key, and both must match for the
     * stored marker to be found.
     */
    private final static String CLIENT_STORAGE = "CLIENT_PREFERENCE";
    private final static String CLIENT_REGISTER_KEY = "client_register";
    private final static String CLIENT_REGISTER_SUCCESS = "success";

    public static boolean isDeviceRegistered() {
        SharedPreferences prefs = XGApplication.getInstance().getSharedPreferences(CLIENT_STORAGE, Context.MODE_PRIVATE);
        // A missing key means no successful registration has been recorded, so the result is
        // false.
        String ret = prefs.getString(CLIENT_REGISTER_KEY, null);
        if (ret != null) {
            return ret.equals(CLIENT_REGISTER_SUCCESS);
        }
        return false;
    }

    public static void registerDevice() {
        sendRequest("register", new ApiParamBuilder() {

            @Override
            public void addParams(k params) {
                params.a("device", DeviceInfo.getDeviceModel());
                // Screen dimensions are converted to strings before being added.
                params.a("screen_width", Integer.valueOf(DeviceInfo.getScreenWidth())
                        .toString());
                params.a("screen_height", Integer.valueOf(DeviceInfo.getScreenHeight())
                        .toString());
                params.a("os", DeviceInfo.getOsName());
                params.a("version", DeviceInfo.getAppVersion());
                params.a("source", DeviceInfo.getSource());
            }
        }, new ApiBaseDelegate() {

            @Override
            public void onRequestComplete(BaseDTO dto) {
                SharedPreferences prefs = XGApplication.getInstance().getSharedPreferences(CLIENT_STORAGE,
                        Context.MODE_PRIVATE);
                Editor editor = prefs.edit();
                // Only success is written, so a failed reply leaves any earlier value untouched
                // and a prior success is kept.
                if (dto.isSucceeded()) {
                    editor.putString(CLIENT_REGISTER_KEY, CLIENT_REGISTER_SUCCESS);
                }
                // commit writes synchronously, so the marker is saved before this callback
                // returns.
                editor.commit();
            }

        });
    }

}
