/*
 * Settings button of the post retry dialog; opens the video settings screen by casting the
 * manager's context to Activity, so that context must be one.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.content.DialogInterface;

class PostSettingsClickListener implements DialogInterface.OnClickListener {
    final PostPublishManager owner;

    PostSettingsClickListener(PostPublishManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentRouter.openVideoSettings((Activity) owner.context);
    }
}
