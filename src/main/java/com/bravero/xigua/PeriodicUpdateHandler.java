/*
 * Turns message code 10000, posted by UpdateTimerTask, into a call to
 * XGApplication.refreshDynamicAndDirects(false).
 */
package com.bravero.xigua;

import android.os.Handler;
import android.os.Message;

final class PeriodicUpdateHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10000) {
            XGApplication.refreshDynamicAndDirects(false);
        }
    }
}
