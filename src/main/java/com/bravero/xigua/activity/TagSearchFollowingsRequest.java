/*
 * Turns a followings reply into the rows for TagSearchFollowingLoader. On success it refills the
 * activity's followingData with the returned follows, adds the recent-users section and returns
 * that list. A null or failed reply yields null and leaves followingData untouched.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Followings;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class TagSearchFollowingsRequest extends ListRequestDelegate {

    final TagSearchFollowingLoader loader;

    public TagSearchFollowingsRequest(TagSearchFollowingLoader loader, ListLoadStyle listloadstyle, LoadCallback loadcallback) {
        super(listloadstyle, loadcallback, false);
        this.loader = loader;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO basedto) {
        ArrayList arraylist = null;
        if (basedto != null && basedto.isSucceeded()) {
            Followings followings = (Followings)basedto;
            loader.activity.followingData.clear();
            loader.activity.followingData.addAll(followings.follows);
            loader.insertSpecialItems();
            // The returned list is followingData itself, as rebuilt by insertSpecialItems, not a
            // copy.
            arraylist = loader.activity.followingData;
        }
        return arraylist;
    }
}
