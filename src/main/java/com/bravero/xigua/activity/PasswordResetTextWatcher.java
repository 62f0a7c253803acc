/*
 * Enables the password reset submit button only while the password field holds text. On each
 * change it reads the password field directly rather than the text it is passed, and it switches
 * the enabled flag, the selected state and the text colour together.
 */
package com.bravero.xigua.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bravero.xigua.R;

class PasswordResetTextWatcher implements TextWatcher {
    final PasswordResetActivity activity;
    PasswordResetTextWatcher(PasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable newText) {
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                  int after) {
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
                              int count) {
        // One typed character enables the button and clearing the field disables it again; spaces
        // count as text.
        if (!TextUtils.isEmpty(activity.passwordEditText.getText().toString())) {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setSelected(true);
            activity.submitButton
                    .setTextColor(activity.getResources()
                            .getColor(R.color.register_confirm_button_green));
        }
        else {
            activity.submitButton.setEnabled(false);
            activity.submitButton.setSelected(false);
            activity.submitButton
                    .setTextColor(activity.getResources().getColor(R.color.register_confirm_button_grey));
        }
    }
}
