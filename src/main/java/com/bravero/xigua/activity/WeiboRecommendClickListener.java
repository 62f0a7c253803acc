/*
 * On a click of the attached view, starts following the recommended friends on the Weibo recommend
 * screen.
 */
package com.bravero.xigua.activity;

import android.view.View;

class WeiboRecommendClickListener implements View.OnClickListener {

	final WeiboRecommendActivity activity;

	WeiboRecommendClickListener(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.followRecommendedFriends();
	}
}
