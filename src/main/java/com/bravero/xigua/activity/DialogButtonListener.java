/*
 * Dialog click listener that forwards every button press to the activity's onDialogConfirmed,
 * whichever button was pressed.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class DialogButtonListener implements DialogInterface.OnClickListener {
    final SettingVerifyCodeActivity activity;

    DialogButtonListener(SettingVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.onDialogConfirmed();
    }
}
