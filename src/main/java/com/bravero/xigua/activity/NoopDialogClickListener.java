/*
 * Dialog click listener for the user info screen whose onClick does nothing for any button.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {

    final FillUserInfoActivity activity;

    NoopDialogClickListener(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
