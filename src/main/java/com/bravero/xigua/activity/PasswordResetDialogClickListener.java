/*
 * Dialog button handler that returns to the login page; the button index is ignored, so every
 * button does the same thing.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class PasswordResetDialogClickListener implements DialogInterface.OnClickListener {
    final PasswordResetActivity activity;
    PasswordResetDialogClickListener(PasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 回到了登录的页面
        activity.goToLogin();
    }
}
