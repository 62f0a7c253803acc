/*
 * Handles the registered-friends reply on the Weibo recommend screen. A successful reply is stored
 * on the activity. With no friends, it opens the general recommend screen for Weibo and closes
 * this one. Otherwise it fills the tip text with the count and refreshes the list. onFinish
 * dismisses the loading indicator.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.R;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RegisteredFriends;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.util.IntentRouter;

class RegisteredFriendsDelegate extends ApiBaseDelegate {
	final WeiboRecommendActivity activity;

	RegisteredFriendsDelegate(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoading();
	}

	@Override
	public void onRequestComplete(BaseDTO baseDTO) {
		super.onRequestComplete(baseDTO);
		if (baseDTO != null && baseDTO.isSucceeded()) {

			RegisteredFriends registeredFriends = (RegisteredFriends) baseDTO;

			activity.registeredFriends = registeredFriends.registeredFriends;

			// A null list and an empty list are treated alike; for example, zero friends goes
			// straight to recommendations.
			if (activity.registeredFriends == null || activity.registeredFriends.size() < 1) {
				IntentRouter.openRecommend(activity, ShareTarget.WEIBO);
				activity.finish();
			} else {
				// The friend count fills the tip string's format placeholder; for example, 3
				// friends formats the number 3 into it.
				activity.tipTextView.setText(String.format(activity.getString(R.string.registered_friends_tip), activity.registeredFriends.size()));
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
