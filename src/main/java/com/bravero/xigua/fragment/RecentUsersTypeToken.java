/*
 * Captures the List<XGUser> type so Gson can turn saved recent-user JSON back into XGUser objects.
 */
package com.bravero.xigua.fragment;

import com.google.gson.reflect.TypeToken;
import com.bravero.xigua.models.XGUser;

import java.util.List;

class RecentUsersTypeToken extends TypeToken<List<XGUser>> {
    final ForwardSubjectFragment owner;

    RecentUsersTypeToken(ForwardSubjectFragment owner) {
        this.owner = owner;
    }
}
