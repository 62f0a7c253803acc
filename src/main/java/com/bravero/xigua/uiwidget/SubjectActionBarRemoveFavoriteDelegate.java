/*
 * Handles the remove-favorite response: the base delegate processes it first, then a successful
 * result shows the unfavorited toast.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.R;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class SubjectActionBarRemoveFavoriteDelegate extends HttpApiBase.ApiBaseDelegate {
	final SubjectActionBar actionBar;

	SubjectActionBarRemoveFavoriteDelegate(SubjectActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/**
	 * Only the toast follows success; the bar and its listener are left as they are.
	 */
	public void onRequestComplete(BaseDTO dto) {
		super.onRequestComplete(dto);
		if ((dto != null) && (dto.isSucceeded()))
			CommonUtils.showToastResId(R.string.toast_unfavorited);
	}
}
