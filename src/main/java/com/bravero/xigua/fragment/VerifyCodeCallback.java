/*
 * Handles the reply to RegisterVerifyCodeInput's SMS-code check. The loading state ends in
 * onFinish whatever the outcome. A successful reply moves to the next step, chosen by the
 * fragment's findPassword flag. A refusal shows the server's message.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

/**
 * The SMS code was accepted: a password reset goes on to the new password, a registration to the
 * nickname and password, both with the token the server answered. A refusal shows its message.
 */
class VerifyCodeCallback extends HttpApiBase.ApiBaseDelegate {
    final RegisterVerifyCodeInput fragment;

    VerifyCodeCallback(RegisterVerifyCodeInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        RegisterStep.dismissLoading(fragment);
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);
        if (data != null && data.isSucceeded()) {
            // Only a LoginUser reply carries a token; any other successful DTO passes null on to
            // the next page.
            String token = data instanceof LoginUser ? ((LoginUser) data).token : null;
            if (fragment.findPassword) {
                RegisterStep.next(fragment, PasswordReset.newInstance(fragment.phone, token));
            } else {
                RegisterStep.next(fragment, RegisterNicknamePasswordInput.newInstance(fragment.phone, token));
            }
        } else if (data != null) {
            CommonUtils.showToast(data.msg);
        }
    }
}
