/*
 * A dialog button listener that only dismisses the dialog; onClick never uses the stored activity.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
    final SettingBindMobileActivity activity;

    DialogDismissListener(SettingBindMobileActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
