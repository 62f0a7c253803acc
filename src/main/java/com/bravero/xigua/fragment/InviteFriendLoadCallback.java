/*
 * Copies the friends read through CacheApis into the fragment's unregisteredFriends list, then
 * redraws the list only when the read returned at least one friend.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;

class InviteFriendLoadCallback implements LoadCallback {

	/** Declaration of external variables. */
	final InviteFriend inviteFriend;
	
	InviteFriendLoadCallback(final InviteFriend inviteFriend) {
		
		this.inviteFriend = inviteFriend;
	}
	
	@Override
	public void onReadComplete(final ArrayList<? extends XGData> arrays) {
		
		// Clearing first makes the read replace the list instead of appending to it; an empty read
		// leaves the list empty and skips the redraw.
		inviteFriend.unregisteredFriends.clear();
		inviteFriend.unregisteredFriends.addAll(
				(ArrayList<XGUnregisteredFriend>)arrays);
		
		if (!inviteFriend.unregisteredFriends.isEmpty()) {
			
			// Display the loaded data.
			inviteFriend.populateList(inviteFriend.unregisteredFriends);
			inviteFriend.updateListVisibility();
			
			// Trigger the rendering of the list.
			inviteFriend.adapter.notifyDataSetChanged();
		}
	}
}
