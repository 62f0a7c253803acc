/*
 * Alert dialog that keeps a reference to SettingVerifyCodeActivity; its empty back-press handler
 * means the back key leaves the dialog open.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.uiwidget.XGAlertDialog;

class BindResultDialog extends XGAlertDialog {
    final SettingVerifyCodeActivity activity;

    BindResultDialog(SettingVerifyCodeActivity activity, Context context, String string) {
        super(context, string);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
    }
}
