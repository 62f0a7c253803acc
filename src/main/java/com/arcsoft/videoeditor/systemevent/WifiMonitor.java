/*
 * Registers one receiver for Wi-Fi state, connectivity and hotspot state broadcasts, and turns
 * each one into a single empty message on a Handler supplied by setObserver(). Messages are sent
 * only while a handler is set. openMonitor() and closeMonitor() use a flag so that neither
 * registers nor unregisters twice.
 */
package com.arcsoft.videoeditor.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.arcsoft.videoeditor.util.UtilFunc;

public class WifiMonitor {
    Context mContext = null;
    BroadcastReceiver mWifiReceiver;
    /**
     * True between openMonitor() and closeMonitor(); it keeps either call from being repeated on
     * the context.
     */
    private boolean mRegistered = false;
    // receives the network state messages
    Handler mHandler;

    /**
     * Message codes sent to the handler; SystemEventManager's handle switches on them.
     */
    public static final int MSG_WIFI_CONNECTED = 0;
    public static final int MSG_WIFI_DISCONNECTED = 1;
    public static final int MSG_NETWORK_CONNECTED = 2;
    public static final int MSG_NETWORK_DISCONNECTED = 3;
    public static final int MSG_WIFI_AP_CONNECTED = 4;
    public static final int MSG_WIFI_AP_DISCONNECTED = 5;
    
    public static class WifiReceiver extends BroadcastReceiver {
        final WifiMonitor monitor;
        
        public WifiReceiver(WifiMonitor m) {
            monitor = m;
        }
       
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reads the current state from WifiManager instead of the intent, so any state other
            // than enabled, enabling included, sends MSG_WIFI_DISCONNECTED.
            if (action.contentEquals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (monitor.mHandler != null)
                    monitor.mHandler.sendEmptyMessage( (WifiManager.WIFI_STATE_ENABLED
                            != monitor.getWifiState()) ? WifiMonitor.MSG_WIFI_DISCONNECTED
                            : WifiMonitor.MSG_WIFI_CONNECTED);
            } else if (action.contentEquals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // network type, -1 when there is no network
                int nNetType = UtilFunc.getNetworkType(context);
                if (monitor.mHandler != null) {
                    // Any network type other than -1 counts as connected, whatever the transport.
                    monitor.mHandler.sendEmptyMessage( (-1 != nNetType ) ? 
                            MSG_NETWORK_CONNECTED : MSG_NETWORK_DISCONNECTED );
                }
            } else if( action.contentEquals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                // Only states 13 (enabled) and 11 (disabled) produce messages. Other values are only logged.
                int state = intent.getIntExtra("wifi_state", 0);
                if(monitor.mHandler != null) {
                    if (13 == state ) {
                        monitor.mHandler.sendEmptyMessage(MSG_WIFI_AP_CONNECTED);
                    } else if ( 11 == state ) {
                        monitor.mHandler.sendEmptyMessage(MSG_WIFI_AP_DISCONNECTED);
                    }
                }
                UtilFunc.Log("WifiMonitor", "wifi_ap_state state:" + state );
            }
        }
    } 
    
    public WifiMonitor(Context cx) {
        mContext = cx;
    } 
    
    /**
     * Queries WifiManager through the stored context on each call.
     */
    final int getWifiState() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getWifiState();
    }
    
    /**
     * Does nothing if the monitor was never opened; it keeps the receiver object so a later open
     * can reuse it.
     */
    public void closeMonitor() {
        if (mContext != null && mWifiReceiver != null) 
            if (mRegistered) {
                mContext.unregisterReceiver(mWifiReceiver);
                mRegistered = false;
            }
    }
    
    /**
     * The same receiver instance is reused when the monitor is opened again after a close.
     */
    public void openMonitor() {
        if (mRegistered == false) {
            if (mWifiReceiver == null) {
                mWifiReceiver = new WifiReceiver(this);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            mContext.registerReceiver(mWifiReceiver, intentFilter);
            mRegistered = true;
        }
    }
    /**
     * Can be called before or after openMonitor(); broadcasts received while this is null are
     * ignored.
     */
    public void setObserver(Handler handler) {
        mHandler = handler;

    }
}
