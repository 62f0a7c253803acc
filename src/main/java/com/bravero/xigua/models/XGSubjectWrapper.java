/*
 * Pairs a subject with its creation time. updatePoolData replaces the subject with the instance
 * EntityPool.internSubject returns.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

public class XGSubjectWrapper extends XGData{
    private static final long serialVersionUID = 5808306451728078790L;

    @SerializedName("created_at")
    public long createdAt;

    public XGSubject subject;

    @Override
    public void updatePoolData() {
        subject = EntityPool.internSubject(subject);
    }

}
