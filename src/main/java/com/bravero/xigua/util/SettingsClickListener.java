/*
 * Settings button of the friend retry dialog; opens the video settings screen by casting the
 * manager's context to Activity.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.content.DialogInterface;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final FriendPublishManager owner;

    SettingsClickListener(FriendPublishManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentRouter.openVideoSettings((Activity) owner.context);
    }
}
