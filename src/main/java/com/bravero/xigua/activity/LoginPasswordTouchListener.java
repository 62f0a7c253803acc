/*
 * Touch handler for the password field. A press, when the keyboard is up with a known height and
 * no animation is running, sets the content panel height to the keyboard height and scales the
 * profile panel by the ratio of the two heights. A release refocuses the password input and hides
 * the bottom panel.
 */
package com.bravero.xigua.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bravero.xigua.R;

class LoginPasswordTouchListener implements View.OnTouchListener {

    final LoginActivity activity;
    LoginPasswordTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && activity.keyboardShown && activity.keyboardHeight > 0 && !activity.keyboardAnimating) {
            final View contentPanel = activity.findViewById(R.id.mContentPanel);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
            final float oldHeight = contentPanel.getHeight();
            layoutParams.height = activity.keyboardHeight;
            // While this flag is set, later presses skip this branch; nothing shown here clears
            // it.
            activity.keyboardAnimating = true;
            // Use scaleX and scaleY to imitate heightChanging effect.
            final View userProfilePanel = activity.findViewById(R.id.user_profile_panel);
            // oldHeight is a float, so the ratio keeps its fraction; e.g. a 600 px keyboard over a
            // 900 px panel gives about 0.667.
            userProfilePanel.setScaleX(activity.keyboardHeight / oldHeight);
            userProfilePanel.setScaleY(activity.keyboardHeight / oldHeight);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            activity.passwordInput.clearFocus();
            activity.passwordInput.requestFocus();
            activity.hideBottomPanel();
            view.performClick();
        }
        return false;
    }
}
