/*
 * Opens a user profile when a row of the new-friend list is tapped, resolving the user from either
 * a plain user item or a following record.
 */
package com.bravero.xigua.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

class FindNewFriendItemClickListener implements AdapterView.OnItemClickListener {
    final FindNewFriend friend;

    FindNewFriendItemClickListener(final FindNewFriend friend) {
        this.friend = friend;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter is indexed one below the row position: a tap at position 3 reads adapter
        // item 2.
        Object innerItem = friend.adapter.getItem(position - 1);
        if (innerItem instanceof XGUser) {
            XGUser user = (XGUser) innerItem;
            // A user without an id is skipped, so the tap does nothing.
            if (!(user == null || user.id == null)) {
                IntentRouter.openUserProfile(friend, user.id);
            }
        } else if (innerItem instanceof XGFollowing) {
            XGFollowing following = (XGFollowing) innerItem;
            // For the "fans" list the follower's profile is opened; for any other type the
            // followed user's profile is opened.
            if (this.friend.friendsType.equals("fans")) {
                XGUser follower = following.follower;
                if (!(follower == null || follower.id == null)) {
                    IntentRouter.openUserProfile(friend, follower.id);
                }
            } else {
                XGUser followedUser = following.user;
                if (!(followedUser == null || followedUser.id == null)) {
                    IntentRouter.openUserProfile(friend, followedUser.id);
                }
            }
        }
    }
}
