/*
 * Receives the server's answer to a session delete started by DeleteConfirmListener. On success it
 * removes the session locally by the same group id; on failure it shows a network retry toast and
 * leaves the list unchanged.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class DeleteRequestDelegate extends ApiBaseDelegate {
    final DeleteConfirmListener listener;
    final String groupId;

    DeleteRequestDelegate(DeleteConfirmListener deleteConfirmListener, String groupId) {
        this.listener = deleteConfirmListener;
        this.groupId = groupId;
    }

    public void onFinish() {
        super.onFinish();
    }

    public void onRequestComplete(BaseDTO response) {
        // Local state changes only when both the DTO success flag is set and errorCode is 0.
        if (response.isSucceeded() && response.errorCode == 0) {
            this.listener.directView.removeSessionByGroupId(this.groupId);
        } else {
            CommonUtils.showToast("网络不给力，请稍后重试");
        }
    }
}
