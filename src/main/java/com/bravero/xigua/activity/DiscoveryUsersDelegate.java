/*
 * Receives recommended users for the XiGua recommend screen. A successful reply replaces the
 * activity's user list and next-page URL and refreshes its adapter. onFinish dismisses the loading
 * indicator.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoveryUsers;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class DiscoveryUsersDelegate extends ApiBaseDelegate {
	final XiGuaRecommendActivity activity;

	DiscoveryUsersDelegate(XiGuaRecommendActivity activity) {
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

			DiscoveryUsers discoveryUsers = (DiscoveryUsers) baseDTO;
			// The list is replaced rather than appended, so the adapter shows only this reply's
			// users.
			activity.recommendedUsers = discoveryUsers.users;
			activity.nextUrl = discoveryUsers.userTarget;
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestFailure(Throwable e) {
		super.onRequestFailure(e);
	}
}
