/*
 * Receives the cached following list for SelectFriendActivity and shows it when one exists. It
 * then always requests a fresh list, so cached entries appear first and the network result
 * follows.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class FollowingListLoadCallback implements CacheApis.LoadCallback
{
    final SelectFriendActivity activity;

    FollowingListLoadCallback(SelectFriendActivity activity) { this.activity = activity; }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> objects) {
        if (objects != null) {
            ArrayList<XGFollowing> followings = new ArrayList<XGFollowing>();
            for (XGData obj : objects) {
                // Every cached item is cast to XGFollowing.
                followings.add((XGFollowing) obj);
            }
            activity.showFollowings(followings);
        }
        activity.requestFollowings();
    }
}
