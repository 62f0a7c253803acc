/*
 * Retry button handler for a friend row: nothing happens offline; when isSpecialUser is true the
 * retry runs at once, otherwise the retry dialog opens first.
 */
package com.bravero.xigua.util;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FriendPublishManager owner;
    final String subjectId;

    RetryClickListener(FriendPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isNetworkConnected()) {
            if (CommonUtils.isSpecialUser()) {
                owner.retryPublish(subjectId);
            } else {
                owner.showRetryDialog(subjectId);
            }
        }
    }
}
