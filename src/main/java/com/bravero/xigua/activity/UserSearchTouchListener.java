/*
 * Hides the soft keyboard when the search screen reports a touch. It does so only while the list
 * has rows and there is a focused view with a window token.
 */
package com.bravero.xigua.activity;

import android.os.IBinder;
import android.view.View;

import com.bravero.xigua.uiwidget.InterceptTouchView.OnInterceptTouchListener;
import com.bravero.xigua.util.KeyboardUtil;

/**
 * 好友搜索Touch事件
 * 
 */
class UserSearchTouchListener implements OnInterceptTouchListener {
	final UserSearchActivity activity;

	UserSearchTouchListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouch() {
		if (activity.adapter.getCount() != 0) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				IBinder token = view.getWindowToken();
				// The keyboard call needs the focused view's window token, so both the view and
				// the token are checked first.
				if (token != null) {
					KeyboardUtil.hideKeyboard(activity, token);
				}
			}
		}
	}
}
