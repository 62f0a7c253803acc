/*
 * Network change broadcasts call onReceive, which checks connectivity and then tells RequestQueue
 * either to start sending now or to allow processing to start later.
 */
package com.bravero.xigua.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravero.xigua.callbacks.RequestQueue;

/**
 * Follows the network: when it comes back the queued requests (publish, like, comment...) start
 * going out again; when it is lost the queue is marked to be started anew on the next connection.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkConnected()) {
            RequestQueue.startProcessing();
        } else {
            RequestQueue.allowProcessing();
        }
    }
}
