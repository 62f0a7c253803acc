/*
 * Recommended friend entry that Gson fills with a platform (sina or mobile), a registered-friend
 * wrapper and a join time. updatePoolData delegates to the wrapper, while updateByPool replaces
 * only the wrapped user with EntityPool's merged copy, and both skip a null wrapper.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

/**
 * 推荐关注对象
 */
public class XGFriendRecommendation extends XGData {
    private static final long serialVersionUID = 3449370296477221023L;

    @SerializedName("platform")
    public FriendRecommendationType platform;

    public XGRegisteredFriend user;

    @SerializedName("join_at")
    public long joinAt;

    @Override
    public void updatePoolData() {
        if (user != null) user.updatePoolData();
    }

    public void updateByPool() {
        if (user != null) user.user = EntityPool.mergeUser(user.user);
    }

    public enum FriendRecommendationType {
        @SerializedName("sina")
        SINA,  // 新浪微博好友

        @SerializedName("mobile")
        MOBILE  // 手机通讯录好友
    }
}
