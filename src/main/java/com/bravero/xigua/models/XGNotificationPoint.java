/*
 * Links a user, a subject and a point. updateByPool and updatePoolData reassign user and subject
 * from EntityPool's merge and intern methods, and leave point as it is.
 */
package com.bravero.xigua.models;

import com.bravero.xigua.pool.EntityPool;

public class XGNotificationPoint extends XGData {
    private static final long serialVersionUID = 3955842856503882743L;

    public XGUser user;
    public XGSubject subject;
    public XGPoint point;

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
