/*
 * Button handler that resets the publish entry source to inner, unless the activity has been
 * marked to finish on back by the outside-share branch.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class PublishDialogDismissListener implements DialogInterface.OnClickListener {

    final PublishActivity activity;

    PublishDialogDismissListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.finishOnBack){
            activity.entrySource = PublishSource.fromInner;
        }
    }
}
