/*
 * Dialog click handler for EditUserInfoActivity. Only the positive button finishes the activity;
 * any other button leaves it open.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class EditUserInfoExitListener implements DialogInterface.OnClickListener {
    final EditUserInfoActivity activity;

    EditUserInfoExitListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
