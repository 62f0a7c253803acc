/*
 * Editor action handler on the login screen: any keyboard action requests an SMS code once
 * phoneInput holds text. Returning false when the input is empty leaves the action to default
 * handling.
 */
package com.bravero.xigua.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.phoneInput.length() > 0) {
            activity.requestSmsCode();
            return true;
        }
        return false;
    }

}
