/*
 * Handles a pick in the user info screen's avatar dialog: for index 0 it first stores a camera
 * output file on the activity, then hands the pick to AvatarImageHelper.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

import com.bravero.xigua.util.AvatarImageHelper;

class UserInfoAvatarDialogClickListener implements DialogInterface.OnClickListener {

    final FillUserInfoActivity activity;

    UserInfoAvatarDialogClickListener(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.avatarFile = AvatarImageHelper.getCameraOutputFile();
            // With no camera file the helper is not called at all.
            if (activity.avatarFile == null) {
                return;
            }
        }
        // For other indexes the activity's current avatarFile is passed unchanged, possibly null
        // or left over from an earlier pick.
        AvatarImageHelper.handleSourceSelection(activity, dialog, which, activity.avatarFile);
    }
}
