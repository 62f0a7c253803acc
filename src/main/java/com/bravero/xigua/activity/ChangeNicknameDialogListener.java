/*
 * Handles the choice made in the avatar-source dialog on the nickname screen.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

import com.bravero.xigua.util.AvatarImageHelper;

class ChangeNicknameDialogListener implements DialogInterface.OnClickListener
{
    final RegisterChangeNicknameActivity activity;

    ChangeNicknameDialogListener(RegisterChangeNicknameActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 stores a new camera output file on the activity before the helper runs, and other
        // items reuse whatever avatarFile already holds.
        if (which == 0) {
            activity.avatarFile = AvatarImageHelper.getCameraOutputFile();
        }
        AvatarImageHelper.handleSourceSelection(activity, dialog, which, activity.avatarFile);
    }
}
