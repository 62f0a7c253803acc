/*
 * Receiver that finishes the given activity on any broadcast it gets; the intent's action and
 * extras are not checked.
 */
package com.bravero.xigua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class FinishBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    FinishBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The log tag is fixed, whichever activity is registered.
        Log.e("SettingActivity", "receive finish broadcast");
        activity.finish();
    }
}
