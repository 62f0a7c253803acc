/*
 * Dialog button listener that just dismisses the dialog; it does nothing with the LoginActivity it
 * holds.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
