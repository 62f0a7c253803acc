/*
 * Receives the verify-code request reply. A successful reply is stored as the activity's
 * bindResult, and a failed one shows the bind error dialog with the server message.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.api.HttpApiBase;

class GetVerifyCodeCallback extends HttpApiBase.ApiBaseDelegate {
    final SettingVerifyCodeActivity activity;

    GetVerifyCodeCallback(SettingVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO basedto) {
        super.onRequestComplete(basedto);
        // A null reply skips both branches and changes nothing.
        if (basedto != null) 
        {
            if (basedto.isSucceeded())
            {
                activity.bindResult = (BindMobileResult)basedto;
                return;
            } else
            {
                activity.showBindErrorDialog(basedto.msg);
                return;
            }
        }
    }

    /**
     * Empty override, so a transport failure shows no dialog and leaves bindResult unchanged.
     */
    @Override
    public void onRequestFailure(Throwable throwable1)
    {
    }
}
