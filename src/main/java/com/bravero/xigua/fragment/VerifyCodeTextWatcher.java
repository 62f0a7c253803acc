/*
 * Watches RegisterVerifyCodeInput's code field and sets its verifyButton's enabled state after
 * every edit.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextUtils;

/**
 * The verify button is enabled only while a code is typed.
 */
class VerifyCodeTextWatcher extends SimpleTextWatcher {
    final RegisterVerifyCodeInput fragment;

    VerifyCodeTextWatcher(RegisterVerifyCodeInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text of only spaces counts as empty, so typing "  " keeps the button disabled.
        fragment.verifyButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
