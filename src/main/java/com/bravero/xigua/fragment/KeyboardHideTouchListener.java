/*
 * Hides the soft keyboard when the search screen is touched, but only while results are listed.
 */
package com.bravero.xigua.fragment;

import android.os.IBinder;
import android.view.View;

import com.bravero.xigua.uiwidget.InterceptTouchView.OnInterceptTouchListener;
import com.bravero.xigua.util.KeyboardUtil;

class KeyboardHideTouchListener implements OnInterceptTouchListener {
	final UserSearchFragment host;

	KeyboardHideTouchListener(UserSearchFragment userSearchFragment) {
		this.host = userSearchFragment;
	}

	@Override
	public void onTouch() {
		// An empty result list leaves the keyboard as it is.
		if (host.adapter.getCount() != 0) {
			View focusView = host.getActivity().getCurrentFocus();
			// The keyboard is hidden only if a view holds focus and has a window token. The token
			// is null when that view is not attached to a window.
			if (focusView != null) {
				IBinder binder = focusView.getWindowToken();
				if (binder != null) {
					KeyboardUtil.hideKeyboard(host.getActivity(), binder);
				}
			}
		}
	}
}
