/*
 * Carries counts of new notifications, friends, points and unread feeds, plus a batch of
 * notifications. Gson binds each field to the JSON key named in its @SerializedName, and
 * updateData then calls updatePoolData on every notification in the batch.
 */
package com.bravero.xigua.http.dto;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.models.XGNotification;

import java.util.ArrayList;

public class NewDynamic extends BaseDTO {

    private static final long serialVersionUID = 4578228004402427117L;

    @SerializedName("new_notifications_count")
    public int notificationCount;

    public ArrayList<XGNotification> notifications;

    @SerializedName("new_friend_count")
    public int newFriendCount;

    @SerializedName("new_point_count")
    public int newPointCount;

    @SerializedName("unread_feeds_count")
    public int unreadFeedCount;

    @SerializedName("is_consecutive")
    public boolean isNotificationsConsecutive;

    @SerializedName("action_id")
    public String actionId;

    @Override
    public void updateData() {

        // A missing key leaves the list null, and the loop is skipped.
        if(notifications != null){
            for(XGNotification notification : notifications){
                notification.updatePoolData();
            }
        }
    }
}
