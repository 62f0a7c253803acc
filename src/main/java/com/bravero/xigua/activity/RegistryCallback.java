/*
 * Checks the reply to a registry request. When the reply is missing or unsuccessful it shows the
 * bind error dialog with the server message, or null. A successful reply triggers no further
 * action here.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;

class RegistryCallback extends HttpApiBase.ApiBaseDelegate {
    final SettingVerifyCodeActivity activity;

    RegistryCallback(SettingVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO basedto) {
        super.onRequestComplete(basedto);
        if (basedto == null || !basedto.isSucceeded()) 
        {
            activity.showBindErrorDialog(basedto == null ? null : basedto.msg);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Transport failures are ignored.
     */
    @Override
    public void onRequestFailure(Throwable throwable1)
    {
    }
}
