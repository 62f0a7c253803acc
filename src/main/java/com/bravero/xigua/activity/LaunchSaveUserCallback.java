/*
 * Request callback that saves the current user through CurrentUserApis.save only when the response
 * is non-null and succeeded. Failed and null responses are ignored without any message.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class LaunchSaveUserCallback extends ApiBaseDelegate {

    final LaunchActivity activity;

    LaunchSaveUserCallback(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO != null && baseDTO.isSucceeded()) {
            CurrentUserApis.save();
        }
    }

}
