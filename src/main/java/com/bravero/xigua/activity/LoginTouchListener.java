/*
 * On the first finger lift in Register mode, lets the content panel fill the remaining space by
 * weight and moves focus back to the phone input. Clearing layoutDefault makes this happen only
 * once.
 */
package com.bravero.xigua.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class LoginTouchListener implements View.OnTouchListener {

    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 注册模式下首次抬起手指时，内容区域改为按权重占满剩余空间
        if (activity.layoutDefault && event.getAction() == MotionEvent.ACTION_UP
                && activity.mode == LoginMode.Register) {
            activity.phoneInput.clearFocus();
            activity.phoneInput.requestFocus();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.contentPanel.getLayoutParams();
            // In a LinearLayout, weight 1 with height 0 makes the panel take all leftover space;
            // the bottom margin is dropped so nothing is kept below it.
            layoutParams.weight = 1.0F;
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            activity.layoutDefault = false;
            v.performClick();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
