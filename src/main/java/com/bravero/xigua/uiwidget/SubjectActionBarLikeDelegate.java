/*
 * Handles a like response: on success the bar is redrawn through show(), so the icon follows the
 * subject's like state, and then the listener's onLikeClicked runs.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class SubjectActionBarLikeDelegate extends HttpApiBase.ApiBaseDelegate {
	final SubjectActionBar actionBar;

	SubjectActionBarLikeDelegate(SubjectActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * A null or failed response changes nothing.
	 */
	public void onRequestComplete(BaseDTO dto) {
		if ((dto != null) && (dto.isSucceeded())) {
			actionBar.show(actionBar.mSubject);
			if (actionBar.mListener != null)
				actionBar.mListener.onLikeClicked(actionBar.mSubject);
		}
	}
}
