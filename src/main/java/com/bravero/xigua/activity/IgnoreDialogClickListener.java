/*
 * A dialog button listener for the nickname screen whose onClick is empty, so choosing this button
 * runs no extra action.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements DialogInterface.OnClickListener
{
    final RegisterChangeNicknameActivity activity;

    IgnoreDialogClickListener(RegisterChangeNicknameActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
