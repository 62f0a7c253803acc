/*
 * Handles the current-user reply for the Weibo recommend screen. On success it stores the user
 * globally, records the user's id on the activity and then starts loading registered friends, so
 * that load runs only after the id is set.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class CurrentUserDelegate extends ApiBaseDelegate {
	final WeiboRecommendActivity activity;

	CurrentUserDelegate(WeiboRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseDTO baseDto) {
		super.onRequestComplete(baseDto);
		if (baseDto != null && baseDto.isSucceeded()) {
			// The cast assumes a successful reply to this request is a LoginUser; a failed or null
			// reply changes nothing.
			LoginUser loginUser = (LoginUser) baseDto;
			XGUser user = loginUser.user;
			CurrentUserApis.setCurrentUser(user);

			activity.userId = user.id;

			activity.loadRegisteredFriends();
		}
	}
}
