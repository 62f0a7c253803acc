/*
 * Handles the reply to the Weibo recommend screen's request. A successful reply sets the
 * activity's followed flag and redraws its list so rows can reflect it. onFinish dismisses the
 * loading indicator.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class WeiboRecommendLoadDelegate extends ApiBaseDelegate {
	final WeiboRecommendActivity activity;

	WeiboRecommendLoadDelegate(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoading();
	}

	@Override
	public void onRequestComplete(BaseDTO base) {
		super.onRequestComplete(base);
		if (base != null && base.isSucceeded()) {
			activity.followed = true;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
