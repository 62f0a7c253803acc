/*
 * Removes the SubjectBodyView's empty view, if it is showing, when the dialog this listener is
 * attached to is dismissed.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

import com.bravero.xigua.uiwidget.SubjectBodyView;

class LikeSubjectsDismissListener implements DialogInterface.OnDismissListener {

	/** Declaration of external variables. */
	final SubjectBodyView bodyView;
	final LikeSubjectsContentFragment fragment;
	
	LikeSubjectsDismissListener(
			final LikeSubjectsContentFragment fragment,
			final SubjectBodyView bodyView) {
		
		this.fragment = fragment;
		this.bodyView = bodyView;
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
		
		// The check keeps removeEmptyView from running when no empty view is shown.
		if (bodyView.isEmptyViewShow()) {
			
			// Trigger to hide the empty view.
			bodyView.removeEmptyView();
		}
	}
}
