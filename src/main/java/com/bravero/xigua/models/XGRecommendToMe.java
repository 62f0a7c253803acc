/*
 * Records a subject recommended to the user, with its time and recommender; the JSON key user maps
 * to recommendOwner. updateByPool reassigns both fields from EntityPool.mergeUser and
 * mergeSubject, and updatePoolData from internUser and internSubject.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGRecommendToMe extends XGData {

    private static final long serialVersionUID = 7471352055443307133L;

    @SerializedName("created_at")
    public long createAt;

    public XGSubject subject;

    @SerializedName("user")
    public XGUser recommendOwner;

    public void updateByPool() {
        recommendOwner = EntityPool.mergeUser(recommendOwner);
        subject = EntityPool.mergeSubject(subject);
    }

    @Override
    public void updatePoolData() {
        recommendOwner = EntityPool.internUser(recommendOwner);
        subject = EntityPool.internSubject(subject);
    }

}
