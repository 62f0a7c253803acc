/*
 * Text watcher that shows a length warning toast on every edit that leaves the trimmed description
 * longer than the activity's maxDescriptionLength; the text itself is not cut.
 */
package com.bravero.xigua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;

/**
 * Warns as soon as the description passes the length that saveUserInfo accepts.
 */
class DescriptionTextWatcher implements TextWatcher {

    final EditUserInfoActivity activity;

    DescriptionTextWatcher(EditUserInfoActivity activity) {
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
        // Leading and trailing spaces don't count. With a limit of 100, text of 101 visible
        // characters warns again on each further edit, not only once.
        if (s.toString().trim().length() > activity.maxDescriptionLength) {
            CommonUtils.showToast(activity.getString(R.string.tip_text_length_limit, activity.maxDescriptionLength));
        }
    }
}
