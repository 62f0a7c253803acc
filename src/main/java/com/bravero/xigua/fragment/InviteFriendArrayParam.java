package com.bravero.xigua.fragment;

import com.bravero.xigua.models.api.HttpApiBase.ApiArrayParam;
import com.bravero.xigua.models.XGUnregisteredFriend;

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
		final ArrayList<XGUnregisteredFriend> array = new ArrayList<XGUnregisteredFriend>(1);
		array.add(inviteFriend.pendingInvitee);
		
		return array;
	}
}
