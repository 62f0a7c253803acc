/*
 * Handles the verify-code login reply. A null or failed reply shows the bind error dialog with the
 * server message, or null when there is no reply. A successful reply is cast to LoginUser and
 * passed to the activity's loginToServer.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase;

class VerifyCodeCallback extends HttpApiBase.ApiBaseDelegate {
    final SettingVerifyCodeActivity activity;

    VerifyCodeCallback(SettingVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO basedto) {
        super.onRequestComplete(basedto);
        if (basedto == null || !basedto.isSucceeded()) 
        {
            activity.showBindErrorDialog(basedto != null ? basedto.msg : null);
            return;
        } else
        {
            LoginUser loginUser = (LoginUser)basedto;
            activity.loginToServer(loginUser);
            return;
        }
    }
}
