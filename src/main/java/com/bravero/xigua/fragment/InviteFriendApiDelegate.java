/*
 * Handles the invite request response for the InviteFriend fragment. On success it reports the
 * sent invite, and on error code 3000003 it starts a Sina Weibo login and stores the returned
 * handler in the fragment. When the request finishes, the progress indicator is dismissed.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.models.api.ShareApis;

class InviteFriendApiDelegate extends ApiBaseDelegate {

	/** Declaration of external variables. */
	final InviteFriend inviteFriend;
	
	InviteFriendApiDelegate(final InviteFriend inviteFriend) {
		
		this.inviteFriend = inviteFriend;
	}
	
	@Override
	public Fragment getFragment() {
		
		return inviteFriend;
	}
	
	@Override
	public void onFinish() {
		
		super.onFinish();
		
		inviteFriend.dismissProgressLoading();
	}
	
	@Override
	public void onRequestComplete(final BaseDTO response) {
		
		// A null response, or any error code other than 3000003, does nothing here.
		if (response != null && response.isSucceeded()) {
			
			inviteFriend.onInviteSent();
			
		} else if (response != null 
				&& response.errorCode == 3000003) {
			
			// Error 3000003 starts the Sina Weibo login.
			inviteFriend.ssoHandler = ShareApis.doSinaWeiboLoginAction(
					(BaseActivity)inviteFriend.getActivity(), inviteFriend);
		}
	}
}
