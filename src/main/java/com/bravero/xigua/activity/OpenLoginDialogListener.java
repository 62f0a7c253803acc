/*
 * A dialog button listener that calls finishOtherActivities with LoginActivity on the nickname
 * screen, ignoring the dialog and the button pressed.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class OpenLoginDialogListener implements DialogInterface.OnClickListener
{
    final RegisterChangeNicknameActivity activity;

    OpenLoginDialogListener(RegisterChangeNicknameActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishOtherActivities(LoginActivity.class);
    }
}
