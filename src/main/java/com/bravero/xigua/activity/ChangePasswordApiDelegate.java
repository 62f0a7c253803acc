/*
 * Handles the change-password response. Success shows a confirmation toast and closes
 * SettingChangePwdActivity. Failure toasts the server message and leaves the form open, and
 * onFinish only dismisses loading, without the base onFinish.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;
import com.bravero.xigua.util.CommonUtils;

class ChangePasswordApiDelegate extends ApiBaseDelegate
{
    final SettingChangePwdActivity activity;

    ChangePasswordApiDelegate(SettingChangePwdActivity activity) { this.activity = activity; }

    @Override
    public void onFinish() { activity.dismissLoading(); }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto.isSucceeded()) {
            CommonUtils.showToast("密码修改成功");
            activity.finish();
        } else {
            CommonUtils.showToast(dto.msg);
        }
    }
}
