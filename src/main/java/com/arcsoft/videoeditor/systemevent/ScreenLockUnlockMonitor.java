/*
 * While open, registers a receiver on the Activity for screen off, screen on and user present
 * broadcasts, and turns each one into a Handler message. openMonitor and closeMonitor must be
 * called in pairs; mOpened stops either one from registering twice or from unregistering a
 * receiver that is not registered, which would throw. The Handler can be set or swapped at any
 * time, and broadcasts that arrive with no Handler are dropped.
 */
package com.arcsoft.videoeditor.systemevent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Reports screen off, screen on and unlock to a Handler as message 1001, with the Bundle key
 * "screen_locked" (true on screen off, false on unlock or screen on).
 */
public class ScreenLockUnlockMonitor {

    public static final int MSG_SCREEN_LOCK = 1001;

    private final Activity mActivity;
    private Handler mObserver = null;
    /**
     * True between openMonitor and closeMonitor.
     */
    private boolean mOpened = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mObserver == null || intent == null) {
                return;
            }
            Bundle data = new Bundle();
            // Only screen off counts as locked; screen on and user present both send false.
            data.putBoolean("screen_locked", Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
            Message msg = mObserver.obtainMessage(MSG_SCREEN_LOCK);
            msg.setData(data);
            mObserver.sendMessage(msg);
        }
    };

    public ScreenLockUnlockMonitor(Activity activity) {
        mActivity = activity;
    }

    public void setObserver(Handler handler) {
        mObserver = handler;
    }

    public void openMonitor() {
        if (!mOpened && mActivity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mActivity.registerReceiver(mReceiver, filter);
            mOpened = true;
        }
    }

    public void closeMonitor() {
        if (mOpened && mActivity != null) {
            mActivity.unregisterReceiver(mReceiver);
            mOpened = false;
        }
    }
}
