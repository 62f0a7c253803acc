/*
 * On click, shows the XiGua recommend screen's loading indicator, then calls the activity's
 * collectAndFollow.
 */
package com.bravero.xigua.activity;

import android.view.View;

class XiGuaRecommendActionListener implements View.OnClickListener {

	final XiGuaRecommendActivity activity;

	XiGuaRecommendActionListener(XiGuaRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shown first so it is up during the request; XiGuaRecommendLoadDelegate dismisses it.
		activity.showLoading(null);

		activity.collectAndFollow();
	}
}
