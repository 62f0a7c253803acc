/*
 * Text watcher on the last register step that recomputes the submit button's state from both
 * fields after any edit.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextUtils;

/**
 * Submitting needs both a nickname and a password.
 */
class NicknamePasswordWatcher extends SimpleTextWatcher {
    final RegisterNicknamePasswordInput fragment;

    NicknamePasswordWatcher(RegisterNicknamePasswordInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The nickname is trimmed, so spaces alone do not count; the password is taken as typed,
        // so a lone space does.
        fragment.submitButton.setEnabled(!TextUtils.isEmpty(fragment.nicknameInput.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.passwordInput.getText().toString()));
    }
}
