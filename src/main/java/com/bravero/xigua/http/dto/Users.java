/*
 * Holds a user list and, after parsing, replaces it with the list EntityPool.mergeUsers returns.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

public class Users extends BaseDTO {

	private static final long serialVersionUID = -6905230635485090506L;
	
	public ArrayList<XGUser> users;

	@Override
	public void updateData() {
		// mergeUsers is only called on a non-null list, so a missing "users" key stays null.
		if(this.users != null)
			this.users = EntityPool.mergeUsers(this.users);
	}

}
