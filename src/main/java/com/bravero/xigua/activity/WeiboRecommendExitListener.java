/*
 * Leaves the Weibo recommend screen from a dialog button. It opens the general recommend screen
 * with the OTHER target and finishes this activity; which button was pressed is ignored.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

import com.bravero.xigua.util.IntentRouter;

class WeiboRecommendExitListener implements DialogInterface.OnClickListener {

	final WeiboRecommendActivity activity;

	WeiboRecommendExitListener(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentRouter.openRecommend(activity, ShareTarget.OTHER);
		activity.finish();
	}
}
