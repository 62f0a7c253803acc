/*
 * Runnable that ends the app's own process by killing it through its pid.
 */
package com.bravero.xigua.activity;

import android.os.Process;

/**
 * Ends the app's process once MainActivity has started closing.
 */
class ExitAppRunnable implements Runnable {

    final MainActivity activity;

    ExitAppRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
