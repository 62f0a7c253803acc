/*
 * Favorite record pairing a user with a subject and a creation time. Both references go through
 * EntityPool: updatePoolData interns them once per instance, while updateByPool replaces them with
 * merged pool copies on every call.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGFavorite extends XGData {
    private static final long serialVersionUID = -2713276298476073299L;

    public XGUser user;

    public XGSubject subject;

    @SerializedName("created_at")
    public long createAt;

    /**
     * Transient, so a deserialized copy starts at false and interns again.
     */
    private transient boolean hasDoneUpdateData;

    @Override
    public void updatePoolData() {
        if (hasDoneUpdateData) {
            // 已经更新过一次
            return;
        }
        hasDoneUpdateData = true;
        this.user = EntityPool.internUser(this.user);
        this.subject = EntityPool.internSubject(this.subject);
    }

    public void updateByPool() {
        this.user = EntityPool.mergeUser(this.user);
        this.subject = EntityPool.mergeSubject(this.subject);
    }
}
