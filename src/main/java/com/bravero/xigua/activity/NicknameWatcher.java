/*
 * Text watcher that enables the submit button only while the trimmed nickname is non-empty, and
 * hides the error view on every change.
 */
package com.bravero.xigua.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Submit is possible only with a nickname; editing hides the last error.
 */
class NicknameWatcher implements TextWatcher {

    final FillUserInfoActivity activity;

    NicknameWatcher(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of spaces leaves the button disabled.
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
        // The error view is looked up on each edit through the activity, so the current layout
        // must contain it or findViewById returns null here.
        activity.findViewById(com.bravero.xigua.R.id.error).setVisibility(View.GONE);
    }
}
