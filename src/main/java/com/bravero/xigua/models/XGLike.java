/*
 * Records who liked which subject and when. updateByPool reassigns subject and user from
 * EntityPool.mergeSubject and mergeUser, while updatePoolData uses internSubject and internUser.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGLike extends XGData {

    private static final long serialVersionUID = -4328176960893157187L;

    @SerializedName("like_time")
    public long likeTime;
    public XGUser user;
    public XGSubject subject;

    public void updateByPool() {
        subject = EntityPool.mergeSubject(subject);
        user = EntityPool.mergeUser(user);
    }

    @Override
    public void updatePoolData() {
        subject = EntityPool.internSubject(subject);
        user = EntityPool.internUser(user);
    }

}
