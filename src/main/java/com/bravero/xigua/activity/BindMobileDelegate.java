/*
 * Callback for the bind-mobile request sent from the register info screen. It keeps the entered
 * mobile, password, nickname and avatar path so that, on success, they can be carried to the
 * verify-code screen. On a failed reply with error code 1 it fills the name field with the
 * server's recommended nickname. The loading indicator is dismissed in onFinish.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.http.dto.RegistrationResults;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.IntentRouter;

class BindMobileDelegate extends HttpApiBase.ApiBaseDelegate {

    final String mobile;
    final String password;
    final String avatarPath;
    final String nickname;
    final FillRegisterInfoActivity activity;

    BindMobileDelegate(FillRegisterInfoActivity activity, String mobile,
                       String password, String nickname, String avatarPath) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
        this.nickname = nickname;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        super.onRequestComplete(dto);
        // A null reply, or a failure with any other error code, changes nothing here.
        if (dto != null) {
            if (dto.isSucceeded()) {
                BindMobileResult result = new BindMobileResult();
                result.mobile = mobile;
                result.password = password;
                // The mobile and password travel in a new BindMobileResult, and the source tag
                // marks the flow as phone registration.
                IntentRouter.openVerifyCodeWithProfile(activity, result, nickname, avatarPath, XGEnumFrom.FROM_PHONE_REGISTER);
            } else {
                if (dto.errorCode == 1) {
                    // The cast assumes that replies with error code 1 are RegistrationResults.
                    RegistrationResults registerResult = (RegistrationResults)dto;
                    if (!TextUtils.isEmpty(registerResult.recommendNickName)) {
                        activity.nameEdit.setText(registerResult.recommendNickName);
                        // Moves the caret to the end of the suggested nickname.
                        activity.nameEdit.setSelection(registerResult.recommendNickName.length());
                    }
                }
            }
        }
    }

}
