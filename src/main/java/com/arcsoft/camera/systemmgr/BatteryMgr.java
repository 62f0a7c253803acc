package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery manager implementation class
 * 
 * @see BatteryMgr.BatteryInfo
 */
public class BatteryMgr {
    private static final String TAG = "BatteryMgr";

    IBase mIBase = null;
    private BroadcastReceiver mBatteryReceiver = null;
    private boolean mbRegistered = false;
    BatteryInfo mBatteryInfo = null;

    /**
     * Battery Status.
     * 
     * Contains battery level and charging status.
     * 
     * @see android.os.BatteryManager
     */
    public static class BatteryInfo {
        public int level;
        public int states;
    }

    /**
     * Create an object with Base Interface
     * 
     * @param base
     */
    public BatteryMgr(IBase base) {
        mIBase = base;
        // Level -1 and status unknown never match a real broadcast, so the first onReceive always
        // notifies.
        mBatteryInfo = new BatteryInfo();
        mBatteryInfo.level = -1;
        mBatteryInfo.states = BatteryManager.BATTERY_STATUS_UNKNOWN;
    }

    /**
     * Register the battery changed broadcast and get the battery changed info.
     * 
     * Does nothing if already registered.
     * 
     * @param context
     *            The context in package.
     */
    public void registerMgr(Context context) {
        if (mbRegistered || mBatteryInfo == null) {
            return;
        }

        mbRegistered = true;

        mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int states = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

                // Listeners are told only on a change of level or status. They receive the same
                // mBatteryInfo object each time, and it is updated in place.
                if (level != mBatteryInfo.level || states != mBatteryInfo.states) {
                    mBatteryInfo.level = level;
                    mBatteryInfo.states = states;
                    if (mIBase != null)
                        mIBase.onNotify(1, mBatteryInfo);
                }
            }
        };

        IntentFilter battery_filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after registering.
        // The receiver is kept so the same instance can be unregistered.
        context.registerReceiver(mBatteryReceiver, battery_filter);
    }

    /**
     * Un-Register the battery changed broadcast.
     * 
     * Does nothing if not registered.
     * 
     * @param context
     *            The context in package.
     */
    public void unregisterMgr(Context context) {
        if (!mbRegistered) {
            return;
        }

        mbRegistered = false;
        // Call this with the context used in registerMgr.
        context.unregisterReceiver(mBatteryReceiver);
    }
}
