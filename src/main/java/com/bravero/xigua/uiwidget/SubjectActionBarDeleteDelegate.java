/*
 * Handles the delete response. On success it shows a deleted toast and passes the subject id to
 * the action bar's listener, which it reaches through the click listener's actionBar field.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase;

class SubjectActionBarDeleteDelegate extends HttpApiBase.ApiBaseDelegate {
	final SubjectActionBarDeleteClickListener listener;

	SubjectActionBarDeleteDelegate(
			SubjectActionBarDeleteClickListener listener) {
		this.listener = listener;
	}

	public void onFinish() {
		super.onFinish();
	}

	/**
	 * Nothing happens unless the request succeeded, and the id sent to onSubjectDeleted is read
	 * from mSubject when the response arrives.
	 */
	public void onRequestComplete(BaseDTO dto) {
		if (dto.isSucceeded()) {
			if (CurrentUserApis.isLoggedIn())
				;
			CommonUtils.showToast(this.listener.actionBar.mContext.getString(R.string.toast_deleted));
			if (listener.actionBar.mListener != null)
				listener.actionBar.mListener.onSubjectDeleted(
						((XGSubject) listener.actionBar.mSubject).id);
		}
	}
}
