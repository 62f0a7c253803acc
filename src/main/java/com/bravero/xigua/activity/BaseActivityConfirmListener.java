/*
 * Dialog button listener that logs the user out through the held BaseActivity whenever any button
 * it is attached to is pressed.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class BaseActivityConfirmListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    BaseActivityConfirmListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }

}
