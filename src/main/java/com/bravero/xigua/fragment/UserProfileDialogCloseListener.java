/*
 * Click handler that dismisses the profile's backup tips popup; the popup must exist when the
 * click arrives.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class UserProfileDialogCloseListener implements View.OnClickListener {

    final UserProfile userProfile;

    UserProfileDialogCloseListener(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public void onClick(View v) {
        userProfile.backupTipsPopup.dismiss();
    }
}
