/*
 * Reply handler for a resend-code request from RegisterVerifyCodeInput.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

/**
 * A new code was sent: the resend link hides and the countdown starts again.
 */
class ResendCodeCallback extends HttpApiBase.ApiBaseDelegate {
    final RegisterVerifyCodeInput fragment;

    ResendCodeCallback(RegisterVerifyCodeInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog closes on every outcome.
        RegisterStep.dismissLoading(fragment);
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);
        if (data != null && data.isSucceeded()) {
            // A reply that arrives after the fragment has left the screen touches no views.
            if (fragment.isAdded()) {
                fragment.resendText.setVisibility(View.GONE);
                fragment.startCountdown();
            }
        } else if (data != null) {
            // On a refusal the resend link stays as it was, so the user can try again.
            CommonUtils.showToast(data.msg);
        }
    }
}
