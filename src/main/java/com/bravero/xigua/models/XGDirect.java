/*
 * A single message in a session, holding its subject, a serial string and a failure description;
 * sorting puts the newest subject first, and updatePoolData swaps the subject for its pooled
 * instance.
 */
package com.bravero.xigua.models;

import com.bravero.xigua.pool.EntityPool;

/**
 * 指Direct对象：session中由意义的传递单位
 * 
 */
public class XGDirect extends XGData implements Comparable<XGDirect> {

    private static final long serialVersionUID = -2108764324166219050L;
    public XGSubject subject;
    public String serialStr;
    public String failDesc;

    @Override
    public void updatePoolData() {
        subject = EntityPool.internSubject(subject);
    }

    /**
     * 按创建时间降序，createAt大的排在前面
     */
    @Override
    public int compareTo(XGDirect another) {
        int result = 0;
        long diff = another.subject.createAt - subject.createAt;
        if (diff < 0) {
            result = -1;
        } else if (diff > 0) {
            result = 1;
        }
        return result;
    }
}
