/*
 * An alert dialog tied to the bind-mobile screen whose onBackPressed override is empty, so
 * pressing Back leaves it open.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.uiwidget.XGAlertDialog;

class BindMobileBlockingDialog extends XGAlertDialog
{
    final SettingBindMobileActivity activity;

    BindMobileBlockingDialog(SettingBindMobileActivity activity, Context context, String msg) {
        super(context,msg);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
    }
}
