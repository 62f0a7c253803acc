/*
 * When the current user changes, recounts the profile's totals. If the activity tab is selected
 * and the user has new points, it also refreshes the list adapter.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.models.api.CurrentUserApis;

class UserProfileUserObserver implements CurrentUserApis.CurrentUserObserver {

    final UserProfile userProfile;

    UserProfileUserObserver(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void notifyChange() {
        userProfile.updateCounts();
        // userProfile.user must be non-null here, since newPointCount is read directly.
        if (userProfile.currentTab == R.id.userProfileActivity && userProfile.user.newPointCount > 0) {
            userProfile.listAdapter.refresh();
        }
    }
}
