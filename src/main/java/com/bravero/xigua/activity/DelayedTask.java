/*
 * Runnable that first ends the activity's countdown and then turns resending back on.
 */
package com.bravero.xigua.activity;

class DelayedTask implements Runnable {
    final SettingVerifyCodeActivity activity;

    DelayedTask(SettingVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelCountDown();
        activity.enableResend();
    }
}
