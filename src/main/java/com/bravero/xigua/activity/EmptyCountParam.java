/*
 * Supplies the count parameters for a Weibo recommend screen request, returning null for the after
 * id, the before id and the count.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.HttpApiBase.ApiCountParam;

class EmptyCountParam implements ApiCountParam {

	final WeiboRecommendActivity activity;

	EmptyCountParam(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getAfterId() {
		return null;
	}

	@Override
	public String getBeforeId() {
		return null;
	}

	@Override
	public String getCount() {
		return null;
	}
}
