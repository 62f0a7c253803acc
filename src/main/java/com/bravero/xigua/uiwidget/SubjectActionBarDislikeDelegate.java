/*
 * Handles an unlike response by redrawing the action bar from its subject and then telling the
 * bar's listener.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class SubjectActionBarDislikeDelegate extends HttpApiBase.ApiBaseDelegate {
	final SubjectActionBar actionBar;

	SubjectActionBarDislikeDelegate(SubjectActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * A null or failed response leaves the bar untouched, and success reports through
	 * onLikeClicked, just as a like does.
	 */
	public void onRequestComplete(BaseDTO dto) {
		if ((dto != null) && (dto.isSucceeded())) {
			actionBar.show(actionBar.mSubject);
			if (actionBar.mListener != null)
				actionBar.mListener.onLikeClicked(actionBar.mSubject);
		}
	}
}
