/*
 * Dismisses the XiGua screen's loading indicator once its request completes or fails. It refreshes
 * the follow state only when the reply succeeded.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class XiGuaRecommendLoadDelegate extends ApiBaseDelegate {
	final XiGuaRecommendActivity activity;

	XiGuaRecommendLoadDelegate(XiGuaRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseDTO baseDTO) {
		super.onRequestComplete(baseDTO);
		activity.dismissLoading();
		if (baseDTO != null && baseDTO.isSucceeded()) {
			activity.refreshFollowState();
		}
	}

	@Override
	public void onRequestFailure(Throwable e) {
		super.onRequestFailure(e);
		activity.dismissLoading();
	}
}
