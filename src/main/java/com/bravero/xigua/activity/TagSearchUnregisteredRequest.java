/*
 * Extracts the unregistered-friends list from a search reply for the list-loading code. A reply
 * that is null, unsuccessful or of another DTO class yields null instead of a cast failure.
 * onFinish only defers to the superclass.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.UnregisteredFriends;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class TagSearchUnregisteredRequest extends ListRequestDelegate {

    final TagSearchActivity activity;

    public TagSearchUnregisteredRequest(TagSearchActivity activity, ListLoadStyle listloadstyle, LoadCallback loadcallback) {
        super(listloadstyle, loadcallback, false);
        this.activity = activity;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO basedto) {
        ArrayList<? extends XGData> arraylist;
        if (basedto == null || !basedto.isSucceeded() || (basedto instanceof UnregisteredFriends) == false) {
            arraylist = null;
        } else {
            // The returned list is the DTO's own field, not a copy.
            arraylist = ((UnregisteredFriends)basedto).unregisteredFriends;
        }
        return arraylist;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
