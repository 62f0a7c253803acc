/*
 * Removes a user from the friend screen's selectedUsers and then removes that user's view from the
 * layout.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGUser;

class UserRemovedListener implements UserRemovedCallback
{
    final SelectFriendActivity activity;

    UserRemovedListener(SelectFriendActivity activity) { this.activity = activity; }

    @Override
    public void onUserRemoved(XGUser user) {
        activity.selectedUsers.remove(user);
        activity.removeSelectedView(user);
    }
}
