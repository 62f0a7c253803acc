/*
 * Watches the password field on PasswordReset and keeps the submit button in step with it.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the submit button only while the password field holds text.
 */
class PasswordResetTextWatcher implements TextWatcher {
    final PasswordReset fragment;

    PasswordResetTextWatcher(PasswordReset fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not trimmed, so a password of spaces alone counts as text.
        boolean hasText = !TextUtils.isEmpty(s.toString());
        fragment.submitButton.setEnabled(hasText);
        // Selected mirrors enabled, so drawables keyed on either state switch together.
        fragment.submitButton.setSelected(hasText);
    }
}
