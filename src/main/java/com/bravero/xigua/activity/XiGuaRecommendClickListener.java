/*
 * Hands a click on the attached view to the XiGua recommend activity's exit handling.
 */
package com.bravero.xigua.activity;

import android.view.View;

class XiGuaRecommendClickListener implements View.OnClickListener {

	final XiGuaRecommendActivity activity;

	XiGuaRecommendClickListener(XiGuaRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleExit();
	}
}
