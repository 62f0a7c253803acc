/*
 * Keeps the nickname confirm button in step with the input. While text is present, the button is
 * enabled with the clicked background and green text. When the field is empty, it is disabled with
 * the unclicked background and grey text.
 */
package com.bravero.xigua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bravero.xigua.R;

class NicknameTextWatcher implements TextWatcher {

    final RegisterChangeNicknameActivity activity;

    NicknameTextWatcher(RegisterChangeNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, so deleting the last character disables the button again;
        // text made only of spaces still counts as present.
        if (s.length() > 0) {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setBackgroundResource(R.color.register_clicked_button);
            activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.register_confirm_button_green));
        } else {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(R.color.register_unclick_button);
            activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.register_confirm_button_grey));
        }
    }
}
