/*
 * Watches the share text on the activity-tag share screen and enables the header's right button by
 * length.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Sharing stays enabled up to 140 characters after trimming, as on the subject share screen.
 */
class ShareContentWatcher implements TextWatcher {
    final ShareActivityTagEdit edit;

    ShareContentWatcher(ShareActivityTagEdit edit) {
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed first, so 142 characters with a space at each end still pass; empty text also
        // keeps the button enabled.
        int length = s.toString().trim().length();
        edit.headerView.getRightButton().setEnabled(length <= 140);
    }
}
