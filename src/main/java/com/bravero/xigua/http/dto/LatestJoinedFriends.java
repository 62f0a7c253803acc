/*
 * Maps a users list of XGRegisteredFriend and new_friend_count. updateData calls updatePoolData on
 * each friend and skips a missing list.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGRegisteredFriend;

import java.util.ArrayList;

public class LatestJoinedFriends extends BaseDTO {

    private static final long serialVersionUID = -8639948999777310541L;

    public ArrayList<XGRegisteredFriend> users;

    /** new_friend_count: 新加入的朋友的总数 **/
    @SerializedName(value = "new_friend_count")
    public int newFriendCount;

    @Override
    public void updateData() {
        if (users != null) {
            for (XGRegisteredFriend registeredFriend : users) {
                registeredFriend.updatePoolData();
            }
        }
    }
}
