/*
 * Replays a scroll-state change with state 0 on the profile's list view through the profile's own
 * onScrollStateChanged.
 */
package com.bravero.xigua.fragment;

class UserProfileScrollIdleRunnable implements Runnable {

    final UserProfile userProfile;

    UserProfileScrollIdleRunnable(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void run() {
        userProfile.onScrollStateChanged(userProfile.listView, 0);
    }

}
