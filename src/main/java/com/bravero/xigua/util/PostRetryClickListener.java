/*
 * Retry button handler for a post row: nothing happens offline; when isSpecialUser is true the
 * retry runs at once, otherwise the retry dialog opens first.
 */
package com.bravero.xigua.util;

import android.view.View;

class PostRetryClickListener implements View.OnClickListener {
    final PostPublishManager owner;
    final String subjectId;

    PostRetryClickListener(PostPublishManager owner, String subjectId) {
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
