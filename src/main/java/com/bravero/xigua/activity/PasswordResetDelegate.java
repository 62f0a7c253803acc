/*
 * Callback for the password reset request. Loading is dismissed when the request finishes, a
 * successful result opens the tip dialog, and a failed result shows the result's msg.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class PasswordResetDelegate extends ApiBaseDelegate {
    final PasswordResetActivity activity;
    PasswordResetDelegate(PasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);
        if (null != data && data.isSucceeded()) {
            // 重置成功 提示跳转登录页面
            activity.showTipDialog();
        } else if (null != data) {
            activity.showError(data.msg);
        }
    }
}
