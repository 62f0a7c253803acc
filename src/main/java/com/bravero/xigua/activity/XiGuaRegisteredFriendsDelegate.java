/*
 * Handles registered friends for the XiGua recommend screen. A successful reply is stored and
 * shown in the header view. On completion or failure alike, loading of recommended users follows,
 * so that list always loads after the friends step.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.RegisteredFriends;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class XiGuaRegisteredFriendsDelegate extends ApiBaseDelegate {
	final XiGuaRecommendActivity activity;

	XiGuaRegisteredFriendsDelegate(XiGuaRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onRequestComplete(BaseDTO baseDTO) {
		super.onRequestComplete(baseDTO);
		if (baseDTO != null && baseDTO.isSucceeded()) {
			RegisteredFriends registeredFriends = (RegisteredFriends) baseDTO;
			activity.registeredFriends = registeredFriends.registeredFriends;

			// headView 显示朋友信息
			activity.headView.setRecommendFriend(activity.registeredFriends);
		}
		// This call sits outside the success check, so a failed or null reply still moves on to
		// recommended users.
		activity.loadRecommendedUsers();
	}

	@Override
	public void onRequestFailure(Throwable e) {
		super.onRequestFailure(e);
		activity.loadRecommendedUsers();
	}
}
