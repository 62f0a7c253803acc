/*
 * Pairs a tag with a list of subjects. On updatePoolData, each subject is replaced by the instance
 * that EntityPool.internSubject returns.
 */
package com.bravero.xigua.models;

import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class XGHotTag extends XGData {

    private static final long serialVersionUID = 1994834600682720012L;

    public XGTag tag;
    public ArrayList<XGSubject> subjects;

    @Override
    public void updatePoolData() {
        super.updatePoolData();
        // subjects must be non-null here, since the loop calls size() on it; set keeps the list's
        // order and length.
        for (int i = 0; i < subjects.size(); i++) {
            subjects.set(i, EntityPool.internSubject(subjects.get(i)));
        }
    }
}
