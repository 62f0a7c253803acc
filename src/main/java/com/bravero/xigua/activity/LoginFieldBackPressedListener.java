/*
 * When the back key reaches the login field, this closes the phone input's dropdown and always
 * returns false.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.CommentEditText;

class LoginFieldBackPressedListener implements CommentEditText.OnBackPressedListener {
    final LoginActivity activity;
    LoginFieldBackPressedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean OnBackPressed() {
        activity.phoneInput.dismissDropDown();
        return false;
    }
}
