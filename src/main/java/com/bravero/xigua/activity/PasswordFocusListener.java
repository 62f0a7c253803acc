/*
 * Drives the second bind-mobile input on focus changes. Gaining focus shows the keyboard and
 * clears the hint, and losing focus while empty restores a hint.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;
import android.view.View;

import com.bravero.xigua.util.KeyboardUtil;

class PasswordFocusListener implements View.OnFocusChangeListener
{
    final SettingBindMobileActivity activity;

    PasswordFocusListener(SettingBindMobileActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtil.showKeyboard(activity, activity.secondInputEdit);
            activity.secondInputEdit.setHint("");
        } else if (TextUtils.isEmpty(activity.secondInputEdit.getText().toString())) {
            // The hint is entry 1 of the origin's text ID array, so that array needs at least two
            // entries.
            activity.secondInputEdit.setHint(activity.fromType.getTextID()[1].intValue());
        }
    }
}
