/*
 * Callback for the user info request: success calls the activity's onRegisterSuccess, while a
 * failed reply shows its message and, with error code 1, also puts the server's recommended
 * nickname into the nickname input. Loading is dismissed in onFinish.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase;

class UserInfoDelegate extends HttpApiBase.ApiBaseDelegate {

    final FillUserInfoActivity activity;

    UserInfoDelegate(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        if (dto != null) {
            if (dto.isSucceeded()) {
                activity.onRegisterSuccess();
            } else {
                activity.showError(dto.msg);
                if (dto.errorCode == 1) {
                    // The cast assumes that code 1 replies are LoginUser; the caret is not moved
                    // after filling.
                    LoginUser user = (LoginUser) dto;
                    if (!TextUtils.isEmpty(user.recommendNickName)) {
                        activity.nicknameInput.setText(user.recommendNickName);
                    }
                }
            }
        }
    }

}
