/*
 * Handles the response to a mobile-binding request for SettingBindMobileActivity. It keeps the
 * mobile and password that were sent so that a success can report them back. onFinish hides the
 * activity's loading indicator, and onRequestComplete picks one of three outcomes from the
 * returned DTO.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class BindMobileApiDelegate extends ApiBaseDelegate
{
    final SettingBindMobileActivity activity;
    final String mobile;
    final String password;

    BindMobileApiDelegate(SettingBindMobileActivity activity, String mobile, String password) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if (dto != null && dto.isSucceeded()) {
            // On success the result is built from the captured mobile and password, not read from
            // the response body.
            BindMobileResult result = new BindMobileResult();
            result.mobile = mobile;
            result.password = password;
            activity.onBindMobileResult(result);
        } else if (dto != null && dto.errorCode == 5000002 && activity.fromType == XGEnumFrom.FROM_PHONE_REGISTER) {
            activity.showNotReceivedDialog(mobile);
        } else {
            // Every other failure goes here, including a null dto, which passes null as the
            // message.
            activity.showError(dto != null ? dto.msg : null);
        }
    }
}
