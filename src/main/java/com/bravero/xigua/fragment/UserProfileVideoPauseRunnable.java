/*
 * Pauses video playback through the profile's scroll helper, and does nothing when the helper has
 * not been set.
 */
package com.bravero.xigua.fragment;

class UserProfileVideoPauseRunnable implements Runnable {

    final UserProfile userProfile;

    UserProfileVideoPauseRunnable(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void run() {
        if (userProfile.scrollHelper != null) {
            userProfile.scrollHelper.pauseVideo();
        }
    }

}
