/*
 * Turns a liked-subjects response into the item list for ListRequestDelegate, tagged with the load
 * style and the LoadCallback that LikeSubjectsDataCallback passed in. On success it also moves the
 * fragment's page counter forward.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Subjects;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class LikeSubjectsRequestCallback extends ListRequestDelegate {
    final LikeSubjectsDataCallback owner;

    public LikeSubjectsRequestCallback(LikeSubjectsDataCallback owner, ListLoadStyle listLoadStyle, LoadCallback callback) {
        super(listLoadStyle, callback, true);
        this.owner = owner;
    }

    @Override
    public boolean isShowError() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return this.owner.fragment;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        Subjects result = null;
        if (dto.isSucceeded()) {
            result = (Subjects) dto;
            if (result.subjects == null) {
                result.subjects = new ArrayList<>();
            }
            this.owner.fragment.currentPage = this.owner.fragment.currentPage + 1;
        }
        return result == null ? null : result.subjects;
    }
}
