/*
 * Text watcher that colours the header's right button as enabled or disabled, depending on whether
 * the trimmed feedback text is empty.
 */
package com.bravero.xigua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bravero.xigua.R;

/**
 * The header's done text shows as enabled once there is some feedback to send.
 */
class SuggestionTextWatcher implements TextWatcher {

    final SettingFeedbackActivity activity;

    SuggestionTextWatcher(SettingFeedbackActivity activity) {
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
        // Only the text colour changes here; the button's enabled state is not touched.
        activity.header.getRightButton().setTextColor(activity.getResources().getColor(
                s.toString().trim().length() > 0 ? R.color.xg_page_button_text_enable : R.color.xg_page_button_text_disable));
    }
}
