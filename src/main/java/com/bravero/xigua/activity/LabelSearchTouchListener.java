/*
 * Hides the soft keyboard when the result area is touched, but only while the search adapter has
 * items and the focused view has a window token. With no focused view or an empty list, the
 * keyboard stays as it is.
 */
package com.bravero.xigua.activity;

import android.os.IBinder;
import android.view.View;

import com.bravero.xigua.uiwidget.InterceptTouchView.OnInterceptTouchListener;
import com.bravero.xigua.util.KeyboardUtil;

class LabelSearchTouchListener implements OnInterceptTouchListener {

    final LabelSearchActivity activity;

    LabelSearchTouchListener(LabelSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTouch() {
        if (activity.adapter.getCount() != 0) {
            View curForce = activity.getCurrentFocus();
            IBinder token = curForce != null ? curForce.getWindowToken() : null;
            if (token != null) {
                KeyboardUtil.hideKeyboard(activity, token);
            }
        }
    }

}
