/*
 * Registers the given receiver on the application context for connectivity-change broadcasts when
 * it runs. NetworkUtil posts it with a 3000 ms delay, so registration happens later from the
 * handler rather than at call time.
 */
package com.bravero.xigua.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bravero.xigua.XGApplication;

final class ReceiverRegistrar implements Runnable {
    final BroadcastReceiver receiver;

    ReceiverRegistrar(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        XGApplication.getInstance().registerReceiver(receiver, filter);
    }
}
