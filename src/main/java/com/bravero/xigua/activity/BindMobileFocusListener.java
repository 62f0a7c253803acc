/*
 * Drives the main bind-mobile input field on focus changes. Gaining focus shows the soft keyboard
 * and clears the hint. Losing focus with an empty field puts back a hint chosen by where the
 * screen was opened from.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;
import android.view.View;

import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.util.KeyboardUtil;

class BindMobileFocusListener implements View.OnFocusChangeListener
{
    final SettingBindMobileActivity activity;

    BindMobileFocusListener(SettingBindMobileActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtil.showKeyboard(activity, activity.inputEdit);
            activity.inputEdit.setHint("");
        } else if (TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
            // Phone registration and password recovery share one hint resource, and every other
            // origin gets the other one.
            if (activity.fromType == XGEnumFrom.FROM_PHONE_REGISTER || activity.fromType == XGEnumFrom.FROM_FIND_PASSWORD) {
                activity.inputEdit.setHint(2131231080);
            } else {
                activity.inputEdit.setHint(2131231580);
            }
        }
    }
}
