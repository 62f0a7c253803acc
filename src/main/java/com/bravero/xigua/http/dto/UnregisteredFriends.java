/*
 * Splits contacts into unregistered friends and existing users. updateData replaces each existing
 * user with the result of EntityPool.internUser.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;

import java.util.ArrayList;

public class UnregisteredFriends extends BaseDTO {

    private static final long serialVersionUID = 2404901337777058108L;

    @SerializedName("unexisting_users")
    public ArrayList<XGUnregisteredFriend> unregisteredFriends;

    @SerializedName("existing_users")
    public ArrayList<XGUser> existingUsers;


    @Override
    public void updateData() {
        if(existingUsers != null){
            // A new list is built, so the parsed list is not changed in place. Size and order stay
            // the same, one internUser result per parsed user.
            ArrayList<XGUser> internedUsers = new ArrayList<XGUser>();
            for(XGUser user : existingUsers){
                internedUsers.add(EntityPool.internUser(user));
            }
            // unregisteredFriends is left untouched.
            this.existingUsers = internedUsers;
        }
    }
}
