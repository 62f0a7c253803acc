/*
 * Forwards handler messages whose what is 1 to the backup activity's onMoreClicked; the activity
 * is held only weakly, so queued messages do not keep it alive.
 */
package com.bravero.xigua.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {
    WeakReference<InstagramBackUpActivity> activityRef;

    public ActivityHandler(InstagramBackUpActivity activity) {
        activityRef = new WeakReference<InstagramBackUpActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Once the activity is collected the reference is cleared and the call is skipped;
                // other what values are ignored.
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().onMoreClicked();
                }
                break;
            default:
                break;
        }
    }
}
