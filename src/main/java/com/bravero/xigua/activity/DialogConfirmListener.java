/*
 * A dialog button listener that closes the dialog and then calls submit on the bind-mobile screen.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
    final SettingBindMobileActivity activity;

    DialogConfirmListener(SettingBindMobileActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.submit();
    }
}
