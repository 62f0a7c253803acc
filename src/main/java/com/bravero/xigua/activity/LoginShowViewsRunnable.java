/*
 * When run, this task makes the login content panel and then the bottom panel visible.
 */
package com.bravero.xigua.activity;

import android.view.View;

class LoginShowViewsRunnable implements Runnable{

    final LoginActivity activity;

    LoginShowViewsRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.contentPanel.setVisibility(View.VISIBLE);
        activity.bottomPanel.setVisibility(View.VISIBLE);
    }
}
