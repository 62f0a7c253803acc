/*
 * Refreshes the profile's adapter, then reloads the profile user by the id and nickname it already
 * holds, so user must be non-null.
 */
package com.bravero.xigua.fragment;

class UserProfileReloadRunnable implements Runnable {

    final UserProfile userProfile;

    UserProfileReloadRunnable(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void run() {
        userProfile.refreshAdapter();
        userProfile.loadUser(userProfile.user.id, userProfile.user.nickname);
    }
}
