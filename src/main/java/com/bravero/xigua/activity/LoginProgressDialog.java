/*
 * Loading dialog for LoginActivity that shows the given text and ignores the back key, so the user
 * cannot close it while waiting.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.uiwidget.XGAlertDialog;

class LoginProgressDialog extends XGAlertDialog {

    final LoginActivity activity;

    LoginProgressDialog(LoginActivity activity, Context context, String loadingText) {
        super(context, loadingText);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
