/*
 * Deletes a direct-message session after the user confirms in a dialog. A session with a positive
 * group id is deleted on the server first, and only a successful reply removes it locally. Any
 * other group id is removed from local data at once. A session without a group id shows a retry
 * toast.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.util.CommonUtils;

class DirectSessionDeleteListener implements DialogInterface.OnClickListener {
    final DirectList directList;

    final int position;
    DirectSessionDeleteListener(DirectList directList, int position) {
        this.directList = directList;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list position is one ahead of the index in sessionData, so position 1 reads element
        // 0.
        XGDirectSession session = (XGDirectSession) directList.sessionData.getArray().get(position - 1);
        if (session == null
                || session.group == null
                || TextUtils.isEmpty(session.group.id)) {
            CommonUtils.showToast("请稍后重试");
            return;
        }

        String groupId = session.group.id;
        // The id must parse as an integer. For example, "12" goes to the server, while "0" or "-3"
        // is deleted locally at once.
        if (Integer.parseInt(groupId) > 0) {
            // ID为正数时请求服务端删除
            DirectApis.removeDirectSession(groupId, new DirectSessionRemoveDelegate(DirectSessionDeleteListener.this, groupId));
        } else {
            // 否则直接删除本地会话
            directList.deleteSession(groupId);
        }
    }
}
