/*
 * Handles the reply to a mobile-binding request for SettingVerifyCodeActivity. A null or
 * unsuccessful reply shows the bind error dialog with the server message, or null when there is no
 * reply. A successful reply hands the activity a null token.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Token;
import com.bravero.xigua.models.api.HttpApiBase;

class BindMobileCallback extends HttpApiBase.ApiBaseDelegate {

    final SettingVerifyCodeActivity activity;

    BindMobileCallback(SettingVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO basedto) {
        super.onRequestComplete(basedto);
        if (basedto == null || !basedto.isSucceeded()) {
            activity.showBindErrorDialog(basedto == null ? null : basedto.msg);
        } else {
            activity.onTokenReceived((Token) null);
        }
    }
}
