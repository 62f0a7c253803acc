package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.UnregisteredFriends;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CacheApis.AsyncCacheWriter;
import com.bravero.xigua.models.api.InviteApis.InvitationPlatform;

import java.util.ArrayList;

/**
 * Request delegate that reads the unregistered friends from the response and
 * caches them when the platform is the mobile contacts.
 * */
class InviteFriendUnregisteredLoader extends ListRequestDelegate {

	/** Declaration of external variables. */
	final InviteFriend inviteFriend;
	
	public InviteFriendUnregisteredLoader(
			final InviteFriend inviteFriend,
			final ListLoadStyle loadStyle,
			final LoadCallback callback) {
		
		// The third argument is the flag that LikeListRequest forwards as cache. Here it is false.
		super(loadStyle, callback, false);
		
		this.inviteFriend = inviteFriend;
	}
	
	@Override
	protected ArrayList<? extends XGData> getArray(
			final BaseDTO response) {
		
		// Null is returned for a null, failed or non-UnregisteredFriends response.
		ArrayList<XGUnregisteredFriend> friends = null;
		
		if (response != null && response.isSucceeded() 
				&& response instanceof UnregisteredFriends) {
			
			final UnregisteredFriends data = (UnregisteredFriends)response;
			
			// Keep the friends that are already registered.
			inviteFriend.registeredUsers = data.existingUsers;
			
			// Update the count of the registered friends.
			if (inviteFriend.registeredUsers != null) {
				
				// A null existingUsers skips this, so the previous count stays on screen.
				inviteFriend.updateFriendsCount(inviteFriend.registeredUsers.size());
			}
			
			friends = data.unregisteredFriends;
		}
		
		return friends;
	}
	
	@Override
	public void onFinish() {
		
		super.onFinish();
		
		// Dismiss the progress indicator.
		inviteFriend.dismissProgressLoading();
	}
	
	@Override
	protected AsyncCacheWriter getCache() {
		
		final AsyncCacheWriter cacher;
		
		// Only the mobile contacts result gets a cache writer. platform must be non-null here.
		if (inviteFriend.platform.equals(InvitationPlatform.MOBILE)) {
			
			cacher = CacheApis.getContactCache();
			
		} else {
			
			// No cache is required.
			cacher = null;
		}
		
		return cacher;
	}
}
