/*
 * Shows the description's "more" view when the description text spans more than three lines, and
 * hides it otherwise.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class UserProfileDescriptionRunnable implements Runnable {

    final UserProfile userProfile;

    UserProfileDescriptionRunnable(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void run() {
        // TextView.getLineCount returns 0 until the text has been laid out, so this check needs to
        // run after layout.
        if (userProfile.descriptionText.getLineCount() > 3) {
            userProfile.descriptionMoreView.setVisibility(View.VISIBLE);
        } else {
            userProfile.descriptionMoreView.setVisibility(View.GONE);

        }
    }
}
