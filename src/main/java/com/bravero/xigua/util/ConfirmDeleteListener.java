/*
 * Handles the confirm button of the friend delete dialog: it deletes the pending request by
 * subject id, drops its upload record, removes the row from the manager, then tells the removal
 * listener if one is set.
 */
package com.bravero.xigua.util;

import android.content.DialogInterface;

import com.bravero.xigua.models.api.DirectApis;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final FriendPublishManager owner;
    final String subjectId;

    ConfirmDeleteListener(FriendPublishManager owner, String subjectId) {
        this.owner = owner;
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DirectApis.deletePostSubjectRequestById(subjectId);
        PreferenceUtils.removeUploadRecord(owner.context, subjectId);
        owner.removeItem(subjectId);
        if (owner.listener != null) {
            owner.listener.onPublishRemoved(subjectId);
        }
    }
}
