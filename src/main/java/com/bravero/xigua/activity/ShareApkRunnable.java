/*
 * When run, shares the app package to WeChat Moments, using the XiGua recommend activity as
 * context.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.api.ShareWechatApis;

class ShareApkRunnable implements Runnable {
	final XiGuaRecommendActivity activity;

	ShareApkRunnable(XiGuaRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ShareWechatApis.shareAPKToWechatMoments(activity);
	}
}
