/*
 * Maps a direct session: its directs, the group and the group's users. updateData refreshes each
 * direct's pool data and leaves the group as parsed. It replaces users with whatever
 * EntityPool.mergeUsers returns, a call made even when the list is null.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGDirect;
import com.bravero.xigua.models.XGDirectGroup;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class DirectsInSession extends BaseDTO {

    private static final long serialVersionUID = -7487806073434985227L;

    @SerializedName("direct_session")
    public ArrayList<XGDirect> directs;

    @SerializedName("direct_group")
    public XGDirectGroup group;

    @SerializedName("group_users")
    public ArrayList<XGUser> users;

    @Override
    public void updateData() {
        if (directs != null) {
            for(XGDirect direct: directs) {
                direct.updatePoolData();
            }
        }
        users = EntityPool.mergeUsers(users);
    }
}
