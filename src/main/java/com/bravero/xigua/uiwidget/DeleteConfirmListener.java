/*
 * Handles the OK button of the delete-session dialog. It finds the session at the clicked row and,
 * depending on its group id, either asks the server to remove it or removes it only from local
 * state through FriendDirectView.removeSessionByGroupId.
 */
package com.bravero.xigua.uiwidget;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectApis;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FriendDirectView directView;
    final int position;

    DeleteConfirmListener(FriendDirectView directView, int position) {
        this.directView = directView;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        // List row positions are one more than the loader array index, as in onItemClick, so row 3
        // reads array element 2.
        XGDirectSession session = (XGDirectSession) this.directView.mFriendLoader.getArray().get(this.position - 1);
        if (session != null && session.group != null && !TextUtils.isEmpty(session.group.id)) {
            String groupId = session.group.id;
            // A positive id such as "42" goes through the server delete; zero or a negative id
            // such as "-5" is dropped from the local cache at once, with no request.
            if (Integer.parseInt(groupId) > 0) {
                DirectApis.removeDirectSession(groupId, new DeleteRequestDelegate(this, groupId));
            } else {
                this.directView.removeSessionByGroupId(groupId);
            }
        } else {
            CommonUtils.showToast("请稍后重试");
        }
    }
}
