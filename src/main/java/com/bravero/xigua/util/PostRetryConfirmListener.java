/*
 * Dialog button listener that asks the manager to publish again the post with this subjectId.
 */
package com.bravero.xigua.util;

import android.content.DialogInterface;

/**
 * Retries the post through the manager when the dialog's positive button is pressed.
 */
class PostRetryConfirmListener implements DialogInterface.OnClickListener {
    final PostPublishManager owner;
    final String subjectId;

    PostRetryConfirmListener(PostPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button value is not checked, so any button given this listener starts a retry.
        owner.retryPublish(subjectId);
    }
}
