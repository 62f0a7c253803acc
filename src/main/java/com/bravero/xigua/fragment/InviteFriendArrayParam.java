package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.HttpApiBase.ApiArrayParam;

import java.util.ArrayList;

/**
 * Supplies the pending invitee as the single array parameter of a request.
 * */
class InviteFriendArrayParam implements ApiArrayParam {

	/** Declaration of external variables. */
	final InviteFriend inviteFriend;
	
	InviteFriendArrayParam(final InviteFriend inviteFriend) {
		
		this.inviteFriend = inviteFriend;
	}
	
	@Override
	public ArrayList<?> getArrayParam() {
		
		// Capacity 1 fits the single element. A null pendingInvitee is still added, as a null
		// element.
		final ArrayList<String> array = new ArrayList<String>(1);
		array.add(inviteFriend.pendingInvitee);
		
		return array;
	}
}
