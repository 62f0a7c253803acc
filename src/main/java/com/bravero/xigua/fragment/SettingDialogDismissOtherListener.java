/*
 * Button listener that closes the clicked dialog; the Setting reference passed in at construction
 * plays no part in onClick.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

class SettingDialogDismissOtherListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingDialogDismissOtherListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
