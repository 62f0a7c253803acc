/*
 * Extracts the followings page from a Followings response for the FindNewFriend loaders and
 * returns the owning fragment from getFragment.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Followings;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;

import java.util.ArrayList;

class FollowingsResponseHandler extends ListRequestDelegate {
    final FindNewFriend friend;

    public FollowingsResponseHandler(final FindNewFriend friend, ListLoadStyle loadStyle, LoadCallback callback) {
        super(loadStyle, callback, false);
        this.friend = friend;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO result) {
        // A null or failed result yields null.
        if (result == null || !result.isSucceeded()) {
            return null;
        }
        ArrayList<XGFollowing> cRst = ((Followings) result).follows;
        // A missing or empty page sets isLoadingMore to true, which FollowingsDataLoader clears
        // again on each refresh; the page is still returned unchanged.
        if (cRst == null || cRst.isEmpty()) {
            friend.isLoadingMore = true;
        }
        return cRst;
    }

    @Override
    public Fragment getFragment() {
        return friend;
    }
}
