/*
 * Records one share: the platform, the share_time stored in createAt, the sharing user and the
 * shared subject. updateByPool reassigns user and subject from EntityPool.mergeUser and
 * mergeSubject, while updatePoolData uses internUser and internSubject, so both fields may point
 * at other instances afterwards.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

/**
 * 分享
 */
public class XGNoticeShare extends XGData {

    private static final long serialVersionUID = -4468347745156140350L;

    /**
     * 分享平台
     */
    public String platform;
    /**
     * 分享时间
     */
    @SerializedName("share_time")
    public long createAt;

    /**
     * 分享人
     */
    public XGUser user;
    /**
     * 分享的作品
     */
    public XGSubject subject;

    public void updateByPool() {
        user = EntityPool.mergeUser(user);
        subject = EntityPool.mergeSubject(subject);
    }

    @Override
    public void updatePoolData() {
        user = EntityPool.internUser(user);
        subject = EntityPool.internSubject(subject);
    }

}
