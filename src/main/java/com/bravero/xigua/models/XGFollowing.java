/*
 * Follow relation between two users, with its source read from the platform key. updatePoolData
 * and updateByPool swap both users for the instances EntityPool returns.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGFollowing extends XGData {
    public XGUser user;

    public XGUser follower;

    @SerializedName("created_at")
    public long createAt;

    @SerializedName("platform")
    private FollowingSource source;

    private static final long serialVersionUID = 3666789789260754832L;

    @Override
    public boolean equals(Object o) {
        // Two followings count as equal when both carry a non-null user and those users are equal;
        // every other case defers to the inherited equals.
        if (o instanceof XGFollowing
                && ((XGFollowing) o) != null
                && ((XGFollowing) o).user != null
                && user != null
                && user.equals(((XGFollowing) o).user)) {
            return true;
        }
        return super.equals(o);
    }

    public FollowingSource getSource() {
        // A missing platform value reads as XIGUA and is stored, so later calls return the same
        // value.
        if (source == null) {
            source = FollowingSource.XIGUA;
        }
        return source;
    }

    public void setSource(FollowingSource s) {
        source = s;
    }

    @Override
    public void updatePoolData() {
        this.user = EntityPool.internUser(this.user);
        this.follower = EntityPool.internUser(this.follower);
    }

    public void updateByPool() {
        this.user = EntityPool.mergeUser(this.user);
        this.follower = EntityPool.mergeUser(this.follower);
    }

    public enum FollowingSource {
        /**
         * 下面的值要跟服务器定义的一致，否则会转化失败
         */

        @SerializedName("xigua")
        XIGUA,

        @SerializedName("mobile")
        MOBILE,

        @SerializedName("sina")
        SINA,
    }
}
