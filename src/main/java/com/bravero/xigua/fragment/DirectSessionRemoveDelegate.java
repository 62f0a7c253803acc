/*
 * Handles the server's reply to a session delete request. Only a reply that reports success and
 * has error code 0 removes the session from local data; any other reply shows a network-error
 * toast.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class DirectSessionRemoveDelegate extends HttpApiBase.ApiBaseDelegate {
    final DirectSessionDeleteListener parent;
    final String sessionId;
    DirectSessionRemoveDelegate(DirectSessionDeleteListener parent, String sessionId) {
        this.parent = parent;
        // The id the request was made for, passed to DirectList.deleteSession on success.
        this.sessionId = sessionId;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onRequestComplete(BaseDTO response) {
        // Both checks must pass; a reply that reports success but carries a non-zero error code is
        // still treated as a failure.
        if (response.isSucceeded() && response.errorCode == 0) {
            // 服务端删除成功后删除本地的对应会话
            parent.directList.deleteSession(sessionId);
        } else {
            CommonUtils.showToast("网络不给力，请稍后重试");
        }
    }
}
