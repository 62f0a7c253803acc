/*
 * Keeps the share editor's remaining-character counter and its send button in step with the
 * trimmed text length, against a 140-character limit.
 */
package com.bravero.xigua.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ShareTextWatcher implements TextWatcher {
    final ShareEdit shareEdit;

    ShareTextWatcher(ShareEdit shareEdit) {
        this.shareEdit = shareEdit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the editor's own content rather than s and trims it, so leading and trailing
        // spaces do not count toward the limit.
        String text = shareEdit.contentEdit.getText().toString().trim();
        int length = text.length();
        int lessAmount = 140 - length;
        // The counter shows only in the last 10 characters. For example, 135 characters show 5 in
        // black, 145 show -5 in red, and 120 hide the counter.
        if (lessAmount <= 10) {
            shareEdit.countView.setVisibility(View.VISIBLE);
            shareEdit.countView.setText(String.valueOf(lessAmount));
            shareEdit.countView.setTextColor(lessAmount < 0 ? 0xFFFC3E39 : 0xFF000000);
        } else {
            shareEdit.countView.setVisibility(View.GONE);
        }
        // The right header button stays enabled up to exactly 140 characters and is disabled from
        // 141.
        shareEdit.header.getRightButton().setEnabled(length <= 140);
    }
}
