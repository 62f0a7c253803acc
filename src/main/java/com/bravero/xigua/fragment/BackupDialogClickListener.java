/*
 * Click handler for the buttons of an InstagramBackupDialog shown from Setting. A click on the
 * view with the one matching id starts Setting's Instagram backup, and every click dismisses the
 * dialog.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.uiwidget.InstagramBackupDialog;

class BackupDialogClickListener implements View.OnClickListener {

    final Setting setting;
    final InstagramBackupDialog dialog;

    BackupDialogClickListener(Setting setting, InstagramBackupDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == 2131362150) {
            setting.backupInstagram();
        }
        dialog.dismiss();
    }
}
