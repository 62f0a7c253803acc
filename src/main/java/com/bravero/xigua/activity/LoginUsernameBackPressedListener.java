/*
 * On a back press, this closes the account input's dropdown and always returns false, the same
 * pattern the phone-input listener follows.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.uiwidget.CommentEditText;

class LoginUsernameBackPressedListener implements CommentEditText.OnBackPressedListener {
    final LoginActivity activity;
    LoginUsernameBackPressedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean OnBackPressed() {
        activity.accountInput.dismissDropDown();
        return false;
    }
}
