package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

/**
 * 推荐
 */
public class XGRecommendation extends XGData {

    private static final long serialVersionUID = -5679208645437614998L;

    /**
     * 推荐送上的附带作品
     */
    @SerializedName("subject")
    public ArrayList<XGSubject> subjects;

    public XGUser user;

    /**
     * 好友关系
     */
    @SerializedName("rel")
    public String friendRelation;

    @Override
    public void updatePoolData() {

        // A null list or user is skipped. Each subject and the user are replaced by the pooled
        // instances.
        if (null != subjects) {
            for (int i = 0; i < subjects.size(); i++) {
                subjects.set(i, EntityPool.internSubject(subjects.get(i)));
            }
        }
        if (null != user) {
            user = EntityPool.internUser(user);
        }
    }

}
