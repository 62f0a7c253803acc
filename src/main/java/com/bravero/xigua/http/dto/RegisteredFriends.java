/*
 * Holds registered friends read from "registered_friend". updateData calls updatePoolData on each
 * friend when the list exists.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGRegisteredFriend;

import java.util.ArrayList;

public class RegisteredFriends extends BaseDTO {

	private static final long serialVersionUID = -7989194821698740892L;
	
	@SerializedName("registered_friend")
	public ArrayList<XGRegisteredFriend> registeredFriends;

	@Override
	public void updateData() {
		
		// Guards against a missing key, which leaves the field null.
		if(this.registeredFriends != null){
			for(XGRegisteredFriend registeredFriend : this.registeredFriends){
				registeredFriend.updatePoolData();
			}
		}
	}

}
