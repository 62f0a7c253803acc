/*
 * A one-shot global layout listener. On the next layout after an edit, it puts the login content
 * panel back to its normal size and then unregisters itself.
 */
package com.bravero.xigua.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;

class LoginLayoutRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LinearLayout.LayoutParams layoutParams;
    final LoginInputWatcher watcher;

    LoginLayoutRestoreListener(LoginInputWatcher watcher, LinearLayout.LayoutParams params) {
        this.watcher = watcher;
        this.layoutParams = params;
    }

    @Override
    public void onGlobalLayout() {
        // Weight 0 with WRAP_CONTENT makes the panel size to its content again, undoing the
        // flexible height set by the watcher.
        layoutParams.weight = 0;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.bottomMargin = XGApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.login_bottom_height_normal);
        // Removing itself stops later layouts from resetting the panel again.
        watcher.activity.clearIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
