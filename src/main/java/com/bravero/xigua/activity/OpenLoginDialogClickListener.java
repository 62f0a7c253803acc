/*
 * On a click of any button, calls the user info activity's finishOtherActivities with
 * LoginActivity.class; the which index is not checked.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class OpenLoginDialogClickListener implements DialogInterface.OnClickListener {

    final FillUserInfoActivity activity;

    OpenLoginDialogClickListener(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishOtherActivities(LoginActivity.class);
    }
}
