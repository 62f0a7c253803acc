/*
 * Plain holder for the user id, channel id and app id of push initialization. Unlike the other
 * models, it does not extend XGData.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;

public class XGBaiduPushInit {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("channel_id")
    public String channelId;

    public String appid;
}
