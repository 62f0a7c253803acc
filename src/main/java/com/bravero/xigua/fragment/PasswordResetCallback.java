/*
 * Reply handler for the new password submitted on the PasswordReset screen.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;

/**
 * Result of submitting the new password: the loading dialog closes whatever the result; on
 * success the login screen opens, otherwise the server's message is shown.
 */
class PasswordResetCallback extends HttpApiBase.ApiBaseDelegate {
    final PasswordReset fragment;

    PasswordResetCallback(PasswordReset fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Nothing is dismissed once the fragment is detached. The host must be a BaseActivity, or
        // the cast throws.
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).dismissLoading();
        }
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);
        if (data != null && data.isSucceeded()) {
            if (fragment.getActivity() != null) {
                // Only the login screen is opened; the current activity is not finished here.
                IntentRouter.openLogin(fragment.getActivity());
            }
        } else if (data != null) {
            // A null reply shows no message.
            CommonUtils.showToast(data.msg);
        }
    }
}
