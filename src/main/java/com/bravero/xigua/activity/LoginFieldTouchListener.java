/*
 * Touch handler for the account field. A press marks the keyboard as shown; a release refocuses
 * the account input and hides the bottom panel.
 */
package com.bravero.xigua.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginFieldTouchListener implements View.OnTouchListener {

    final LoginActivity activity;
    LoginFieldTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.keyboardShown = true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Clearing focus first makes the following request take effect even when the field
            // already has focus.
            activity.accountInput.clearFocus();
            activity.accountInput.requestFocus();
            activity.hideBottomPanel();
            view.performClick();
        }
        // Returning false leaves the touch unconsumed, so the view still processes it itself.
        return false;
    }
}
