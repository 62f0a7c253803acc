/*
 * Alert dialog tied to a BaseActivity whose back key does nothing, so the user cannot close it
 * with the back button.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.uiwidget.XGAlertDialog;

class BaseActivityDialog extends XGAlertDialog {

    final BaseActivity activity;

    BaseActivityDialog(BaseActivity activity, final Context context, final int defStyle) {
        super(context, defStyle);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
