/*
 * Task that passes the activity's current intent back into onNewIntent when run.
 */
package com.bravero.xigua.activity;

class MainNewIntentRunnable implements Runnable{
    final MainActivity activity;
    MainNewIntentRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onNewIntent(activity.getIntent());
    }
}
