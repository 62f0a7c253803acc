/*
 * Handles a response whose body is itself a BindMobileResult. On success it passes that result to
 * SettingBindMobileActivity, otherwise it passes the server message to showError; loading is
 * hidden in onFinish.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class BindMobileResultApiDelegate extends ApiBaseDelegate
{
    final SettingBindMobileActivity activity;

    BindMobileResultApiDelegate(SettingBindMobileActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        // A null dto is ignored, so neither a result nor an error is shown.
        if (dto != null) {
            if (dto.isSucceeded()) {
                final BindMobileResult result = (BindMobileResult) dto;
                activity.onBindMobileResult(result);
            } else {
                activity.showError(dto.msg);
            }
        }

    }

    /**
     * This override does not call super, so the base class failure handling is skipped for this
     * request.
     */
    @Override
    public void onRequestFailure(final Throwable error) {
    }
}
