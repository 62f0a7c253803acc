package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.api.InviteApis.InvitationPlatform;
import com.bravero.xigua.util.ContactsHelper;

import java.util.ArrayList;

/**
 * Handles the outcome of loading the unregistered friends for the invite list.
 */
class InviteFriendLoadListener implements LoadCallback {

	/** Declaration of external variables. */
	final InviteFriend inviteFriend;
	
	InviteFriendLoadListener(final InviteFriend inviteFriend) {
		
		this.inviteFriend = inviteFriend;
	}
	
	@Override
	public void onFailure(final Throwable t) {
		
		inviteFriend.dismissProgressLoading();
		
		// A failure is only reported while no friends are held. Friends that are already loaded
		// stay on screen and the failure is dropped.
		if (inviteFriend.unregisteredFriends == null 
				|| inviteFriend.unregisteredFriends.isEmpty()) {
			
			// Only the mobile platform has a local fallback. Other platforms report the error
			// straight away.
			if (inviteFriend.platform.equals(
					InvitationPlatform.MOBILE)) {
				
				// Fall back to the unregistered friends read from the contacts.
				inviteFriend.unregisteredFriends.clear();
				inviteFriend.unregisteredFriends.addAll(
						ContactsHelper.getUnregisteredFriends());
				
				// The error is only shown when the contacts also yield no unregistered friends.
				if (inviteFriend.unregisteredFriends.size() == 0) {
					
					inviteFriend.handleLoadError(t);
					
				} else {
					
					// Display the loaded data.
					inviteFriend.populateList(inviteFriend.unregisteredFriends);
					
					inviteFriend.updateListVisibility();
					
					// Trigger the rendering of the list.
					inviteFriend.adapter.notifyDataSetChanged();
				}
				
			} else {
				
				inviteFriend.handleLoadError(t);
			}
		}
	}
	
	@Override
	public void onSuccess(
			final ArrayList<? extends XGData> arrays, 
			final int total) {
		
		// Destroy the progress indicator via the call to function.
		inviteFriend.dismissProgressLoading();
		
		// The empty state needs both an empty response and no registered users.
		if ((arrays == null || arrays.size() == 0) 
				&& inviteFriend.registeredUsers.isEmpty()) {
			
			inviteFriend.showEmptyState(false);
			
		} else {
			
			// The response replaces the current friends rather than being appended to them.
			inviteFriend.unregisteredFriends.clear();
			if (arrays != null) {
				inviteFriend.unregisteredFriends.addAll(
						(ArrayList<XGUnregisteredFriend>)arrays);
			}
			
			// Display the loaded data.
			inviteFriend.populateList(inviteFriend.unregisteredFriends);
			
			inviteFriend.updateListVisibility();
			
			// Trigger the rendering of the list.
			inviteFriend.adapter.notifyDataSetChanged();
		}
	}
}
