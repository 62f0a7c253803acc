package com.bravero.xigua.fragment;

import android.os.IBinder;
import android.view.View;

import com.bravero.xigua.uiwidget.InterceptTouchView.OnInterceptTouchListener;
import com.bravero.xigua.util.KeyboardUtil;

/**
 * Hides the soft keyboard when a touch is intercepted while the tag list has items.
 */
class LabelSearchTouchListener implements OnInterceptTouchListener {

	/** Declaration of external variables. */
	final LabelSearchFragment labelSearchFragment;
	
	LabelSearchTouchListener(final LabelSearchFragment labelSearchFragment) {
		
		this.labelSearchFragment = labelSearchFragment;
	}
	
	@Override
	public void onTouch() {
		
		// Only act when there is at least one tag in the list.
		if (labelSearchFragment.tagAdapter.getCount() != 0) {
			
			// getActivity() is dereferenced, so the fragment must be attached when touches arrive.
			final View focus = labelSearchFragment
					.getActivity()
					.getCurrentFocus();
			
			// Without a focused view there is no window token to hide the keyboard from.
			if (focus != null) {
				
				final IBinder binder = focus.getWindowToken();
				
				if (binder != null) {
					
					// Hide the soft input panel.
					KeyboardUtil.hideKeyboard(
							labelSearchFragment.getActivity(), binder);
				}
			}
		}
	}
}
