/*
 * Handles the keyboard action key on a login field.
 */
package com.bravero.xigua.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener2 implements TextView.OnEditorActionListener {

    final LoginActivity activity;
    LoginEditorActionListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 账号和密码都已填写时直接登录并消费该事件
        boolean isLoginSucced = false;
        // Every action id and key event is treated the same way; only the two field lengths
        // decide.
        if (activity.accountInput.length() > 0 && activity.passwordInput.length() > 0) {
            activity.loginWithAccount();
            isLoginSucced = true;
        }
        // If either field is empty, this returns false, and the framework then handles the action
        // itself.
        return isLoginSucced;
    }
}
