/*
 * Static helpers that query and change device networking through Android system services taken
 * from the application instance. The connectivity checks read the Wi-Fi and mobile NetworkInfo
 * entries, with an optional rule that treats the oldest mobile radio types as too slow. Both the
 * MAC address lookup and the receiver registration defer follow-up work by posting runnables to
 * the application handler: one turns Wi-Fi off again, the other registers a connectivity receiver.
 */
package com.bravero.xigua.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bravero.xigua.XGApplication;

public class NetworkUtil {

    @SuppressWarnings("deprecation") 
    public static String getWifiMacAddress() {
        WifiManager wifi = (WifiManager)  XGApplication.getInstance().getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = wifi.getConnectionInfo();
        String ret = info.getMacAddress();
        if (TextUtils.isEmpty(ret)) {
            setWifiEnabled( XGApplication.getInstance(), true);
            XGApplication.getHandler().postDelayed(new WifiDisabler(), 6000);
        }
        return ret;
    }

    @SuppressWarnings("deprecation")
    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifi = (WifiManager)  context.getSystemService(Context.WIFI_SERVICE); 
        wifi.setWifiEnabled(enabled);
    }
    @SuppressWarnings("deprecation")
    public static void clearCookies(String url) {
        CookieSyncManager.createInstance( XGApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);   
        if (cookies != null) {
            String[] temp = cookies.split(";");   
            for (String ar : temp){   
                cookieManager.setCookie(url, ar.split("=")[0].trim() + "=; Expires=Wed, 31 Dec 2025 23:59:59 GMT");   
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Only GPRS, EDGE, CDMA, 1xRTT and iDEN count as slow; every other subtype, including unknown
     * ones, counts as fast.
     */
    public static boolean isFastNetworkType(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    @SuppressWarnings("deprecation")
    static private boolean isNetworkUsable(boolean checkSpeed) {
        ConnectivityManager cm = (ConnectivityManager)  XGApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Connected Wi-Fi always suffices. isMobileOk starts true, so without checkSpeed any
        // connected mobile network also passes.
        boolean isMobileOk = true;
        boolean isWifiOk = false;

        boolean mobileConnected = false;

        if (mobileInfo != null) {
            if (checkSpeed) {
                isMobileOk = isFastNetworkType(mobileInfo.getSubtype());
            }
            mobileConnected = mobileInfo.isConnected();
        }

        if (wifiInfo != null) {
            isWifiOk = wifiInfo.isConnected();
        }

        if (isWifiOk || (mobileConnected && isMobileOk)) { return true; }

        return false;
    }
    
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
    	ConnectivityManager cm = (ConnectivityManager)  XGApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
        	return wifiInfo.isConnected();
        }
        return false;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkUsable(true);
    }

    // connected, without checking whether the mobile network is fast
    public static boolean isNetworkConnected() {
    	return isNetworkUsable(false);
    }

    /**
     * Each call creates a new receiver and registers it 3000 ms later.
     */
    public static void registerConnectivityReceiver() {
        BroadcastReceiver receiver = new ConnectivityReceiver();
        XGApplication.getHandler().postDelayed(new ReceiverRegistrar(receiver), 3000);
    }
}
