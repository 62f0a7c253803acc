/*
 * Handles the reply to the phone step's request for an SMS code and moves the register flow to the
 * code-entry step through RegisterStep.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

/**
 * The server has sent the SMS code for the phone: the code step follows, for the same phone and
 * flow. A refusal shows the server's message.
 */
class ApplyRegistryCallback extends HttpApiBase.ApiBaseDelegate {
    final RegisterPhoneInput fragment;
    final String phone;

    ApplyRegistryCallback(RegisterPhoneInput fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The loading dialog closes whatever the result, before or after onRequestComplete as the
        // base delegate orders them.
        RegisterStep.dismissLoading(fragment);
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);
        if (data != null && data.isSucceeded()) {
            // The fragment's findPassword flag is handed on with the phone, so the next step runs
            // the same flow.
            RegisterStep.next(fragment, RegisterVerifyCodeInput.newInstance(phone, fragment.findPassword));
        } else if (data != null) {
            // A null reply shows nothing and leaves the user on this step.
            CommonUtils.showToast(data.msg);
        }
    }
}
