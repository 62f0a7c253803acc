/*
 * Timer task that only posts message 10000 to XGApplication's handler, which does the refresh on
 * its own thread.
 */
package com.bravero.xigua;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {
    final XGApplication application;

    UpdateTimerTask(XGApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        XGApplication.getHandler().sendEmptyMessage(10000);
    }
}
