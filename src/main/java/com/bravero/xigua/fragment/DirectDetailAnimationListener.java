/*
 * When the opening animation ends, puts the screen into its loading state. It then loads through
 * the adapter when offline or without a positive group id, and otherwise loads the directs.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.animation.Animation;

import com.bravero.xigua.util.NetworkUtil;

class DirectDetailAnimationListener implements Animation.AnimationListener {
	final DirectDetail host;

	DirectDetailAnimationListener(DirectDetail directDetail) {
		this.host = directDetail;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		host.updateViewState(DirectListLoadState.LOADING);
		if (!NetworkUtil.isNetworkConnected()
				|| TextUtils.isEmpty(host.groupId)
				|| Integer.parseInt(host.groupId) <= 0) {
			host.adapter.loadData();
		} else {
			host.loadDirectsIfNeeded();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
