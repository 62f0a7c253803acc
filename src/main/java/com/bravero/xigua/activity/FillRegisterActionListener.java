/*
 * Submits the registration when the keyboard's Done action fires. Returning true marks the event
 * consumed. Other actions return false, so default editor handling still runs.
 */
package com.bravero.xigua.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FillRegisterActionListener implements TextView.OnEditorActionListener {

    final FillRegisterInfoActivity activity;

    FillRegisterActionListener(FillRegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            activity.submitRegister();
            return true;
        }
        return false;
    }
}
