/*
 * A Gson TypeToken that captures List<XGUser>, so JSON can be parsed into a typed list of users.
 */
package com.bravero.xigua.activity;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGUser;

import java.util.List;

class UserListTypeToken extends TypeToken<List<XGUser>>
{
    final SelectFriendActivity activity;

    UserListTypeToken(SelectFriendActivity activity) { this.activity = activity; }
}
