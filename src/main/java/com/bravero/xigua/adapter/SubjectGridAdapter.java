/*
 * Maps list positions to subjects for SubjectAdapter2 and unwraps XGSubjectWrapper items.
 */
package com.bravero.xigua.adapter;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;

public class SubjectGridAdapter extends SubjectAdapter2 {

    public SubjectGridAdapter(FragmentBase fragment, ListDataManager dataManager) {
        super(fragment, dataManager);
    }

    /**
     * Integer division pairs positions; for example, positions 4 and 5 both read data item 2.
     * Items of other types give null.
     */
    @Override
    public XGSubject getSubject(int position) {
        // each data item spans two list positions
        XGData data = (XGData) dataManager.getArray().get(position / 2);
        if (data instanceof XGSubject) {
            return (XGSubject) data;
        } else if (data instanceof XGSubjectWrapper) {
            return ((XGSubjectWrapper) data).subject;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resolved subject rather than the raw data item.
        return getSubject(position);
    }

}
