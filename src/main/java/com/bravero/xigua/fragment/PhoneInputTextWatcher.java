/*
 * Text watcher on RegisterPhoneInput's phone field.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextUtils;

/**
 * The next button is enabled only while a phone number is typed.
 */
class PhoneInputTextWatcher extends SimpleTextWatcher {
    final RegisterPhoneInput fragment;

    PhoneInputTextWatcher(RegisterPhoneInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so spaces alone keep the button disabled; the number's format is not checked
        // here.
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
