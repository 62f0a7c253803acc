/*
 * Handles the confirm button of the post delete dialog: deletes the pending request, drops its
 * upload record and row, and calls the tab listener once no rows remain.
 */
package com.bravero.xigua.util;

import android.content.DialogInterface;

import com.bravero.xigua.models.api.PostApis;

class PostConfirmDeleteListener implements DialogInterface.OnClickListener {
    final PostPublishManager owner;
    final String subjectId;

    PostConfirmDeleteListener(PostPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PostApis.deletePostSubjectRequestById(subjectId);
        PreferenceUtils.removeUploadRecord(owner.context, subjectId);
        owner.removeItem(subjectId);
        // Reads itemViews after removeItem, so deleting the only row triggers the call.
        if (owner.listener != null && owner.itemViews.isEmpty()) {
            owner.listener.onTabReselect();
        }
    }
}
