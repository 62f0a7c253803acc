/*
 * Finishes the backup activity whenever the dialog it is attached to is dismissed, whether by a
 * button, the back key or a cancel.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final InstagramBackUpActivity activity;

    FinishOnDismissListener(InstagramBackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
