/*
 * An alert dialog whose back-key handler is empty and does not call the parent, so the back key
 * triggers none of the parent's handling.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.uiwidget.XGAlertDialog;

class PasswordResetDialog extends XGAlertDialog {

    final PasswordResetActivity activity;
    PasswordResetDialog(PasswordResetActivity activity, Context context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {

    }
}
