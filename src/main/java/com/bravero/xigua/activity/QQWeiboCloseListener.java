/*
 * Click handler for a close control that tells the login activity the login was aborted.
 */
package com.bravero.xigua.activity;

import android.view.View;

class QQWeiboCloseListener implements View.OnClickListener{
    final QQWeiboLoginActivity activity;
    QQWeiboCloseListener(QQWeiboLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onLoginAborted();
    }
}
