/*
 * Retry button of the friend retry dialog; passes its subject id to retryPublish, which resets the
 * row only if the retry is accepted.
 */
package com.bravero.xigua.util;

import android.content.DialogInterface;

class RetryConfirmListener implements DialogInterface.OnClickListener {
    final FriendPublishManager owner;
    final String subjectId;

    RetryConfirmListener(FriendPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.retryPublish(subjectId);
    }
}
