/*
 * Copies each cached followings entry into the find-friend list's followings collection, casting
 * each one to XGFollowing; a cached item of another type throws ClassCastException.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class FollowingLoadCallback implements CacheApis.LoadCallback {
    final FindFriendList list;

    FollowingLoadCallback(final FindFriendList list) {
        this.list = list;
    }

    @Override
    public void onReadComplete(final ArrayList<? extends XGData> data) {
        for (XGData item : data) {
            list.followings.add((XGFollowing) item);
        }
    }
}
