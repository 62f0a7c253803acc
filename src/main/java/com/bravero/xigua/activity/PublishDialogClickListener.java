/*
 * Dialog button handler on the publish screen. When the screen was entered from an outside share,
 * it applies the activity's transition and marks the activity to finish on back. Otherwise, if the
 * intent carries a data URI, it opens that URI as a deep link.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bravero.xigua.util.IntentRouter;

class PublishDialogClickListener implements DialogInterface.OnClickListener{

    final Intent intent;
    final PublishActivity activity;
    PublishDialogClickListener(PublishActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.entrySource == PublishSource.fromOutShare){
            activity.applyTransition(intent);
            activity.finishOnBack = true;
        }
        else if(intent.getData() != null){
            Intent deepLinkIntent = IntentRouter.parseDeepLink(intent.getData());
            // NEW_TASK together with CLEAR_TOP starts the target in a task and closes any
            // activities above an existing instance of it.
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            deepLinkIntent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(deepLinkIntent);

            if (activity.sourceType == 0) {
                // This removes the temporary image only when sourceType is 0.
                activity.deleteTempImage();
            }
        }

    }
}
