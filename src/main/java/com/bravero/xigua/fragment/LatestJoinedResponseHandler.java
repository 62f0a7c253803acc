/*
 * Extracts the recently joined users from a LatestJoinedFriends response and returns the owning
 * fragment to the base delegate.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LatestJoinedFriends;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGRegisteredFriend;

import java.util.ArrayList;

class LatestJoinedResponseHandler extends ListRequestDelegate {
    final FindNewFriend friend;

    public LatestJoinedResponseHandler(final FindNewFriend friend, ListLoadStyle loadStyle, LoadCallback callback) {
        super(loadStyle, callback, false);
        this.friend = friend;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // A null or failed result returns null.
        if (dto == null || !dto.isSucceeded()) {
            return null;
        }
        ArrayList<XGRegisteredFriend> friends = ((LatestJoinedFriends) dto).users;
        // A missing or empty list sets isLoadingMore to true, which
        // LatestJoinedDataLoader.requestRefresh clears again; the list is returned unchanged.
        if (friends == null || friends.isEmpty()) {
            friend.isLoadingMore = true;
        }
        return friends;
    }

    @Override
    public Fragment getFragment() {
        return friend;
    }
}
