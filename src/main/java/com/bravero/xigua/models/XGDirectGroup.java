/*
 * Session metadata read from JSON by Gson, whose SerializedName annotations map snake_case keys
 * such as group_type onto the fields and enum constants.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 项目中所用的消息组织形式的单位，等同于消息的会话单位session
 * 
 */
public class XGDirectGroup extends XGData {

    private static final long serialVersionUID = 539248051718505806L;

    @SerializedName("group_name")
    public String groupName;
    @SerializedName("member_uids")
    public ArrayList<String> memberIds;
    @SerializedName("group_owner_uid")
    public String ownerId;
    @SerializedName("group_type")
    public GroupType type;
    @SerializedName("unread_count")
    public int unreadCount;

    public enum GroupType {
        @SerializedName("group_send")
        GROUP_SEND("group_send"),
        @SerializedName("group_share")
        GROUP_SHARE("group_share"),
        @SerializedName("one_to_one")
        GROUP_PEER_TO_PEER("one_to_one");

        private String mText;

        GroupType(String text) {
            mText = text;
        }

        /**
         * Returns the same wire text that the constant's SerializedName annotation uses.
         */
        public String toString() {
            return mText;
        }


        /**
         * Case-insensitive reverse of toString: "ONE_TO_ONE" gives GROUP_PEER_TO_PEER, and null or
         * unknown text gives null.
         */
        public static GroupType fromString(String text) {
            if (text != null) {
                for (GroupType type : GroupType.values()) {
                    if (text.equalsIgnoreCase(type.mText)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

}
