package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.HttpApiBase.ApiCountParam;

/**
 * Supplies the count parameters for a XiGua recommend screen request, returning null for the after
 * id, the before id and the count.
 */
class XiGuaEmptyCountParam implements ApiCountParam {

	final XiGuaRecommendActivity activity;

	XiGuaEmptyCountParam(XiGuaRecommendActivity activity) {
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
