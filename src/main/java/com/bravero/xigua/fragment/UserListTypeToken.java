/*
 * Gson type token that lets a JSON array be deserialized as a List of user objects.
 */
package com.bravero.xigua.fragment;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGUser;

import java.util.List;

class UserListTypeToken extends TypeToken<List<XGUser>> {
	final UserSearchFragment host;

	UserListTypeToken(UserSearchFragment userSearchFragment) {
		this.host = userSearchFragment;
	}
}
