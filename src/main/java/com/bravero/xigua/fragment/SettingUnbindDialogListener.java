/*
 * Confirm button for unbinding a third-party account: it dismisses the dialog first, then asks the
 * setting screen to unbind the account type fixed at construction.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.models.XGUser;

class SettingUnbindDialogListener implements DialogInterface.OnClickListener {
    final Setting setting;
    final XGUser.RegisterFromType registerType;

    SettingUnbindDialogListener(Setting setting, XGUser.RegisterFromType registerType) {
        this.setting = setting;
        this.registerType = registerType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        setting.unbindThirdAccount(registerType);
    }
}
