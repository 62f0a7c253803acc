/*
 * Handles the reply to the nickname-and-password step, the last one in the register flow.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.IntentRouter;

/**
 * The account is complete and signed in (RegisterApis wraps this in its login delegate): the main
 * screen opens and the register screen closes. A refusal shows its message.
 */
class ConfirmRegistryCallback extends HttpApiBase.ApiBaseDelegate {
    final RegisterNicknamePasswordInput fragment;

    ConfirmRegistryCallback(RegisterNicknamePasswordInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The loading dialog closes on every outcome, success or not.
        RegisterStep.dismissLoading(fragment);
    }

    @Override
    public void onRequestComplete(BaseDTO data) {
        super.onRequestComplete(data);
        if (data != null && data.isSucceeded()) {
            // If the fragment is detached by the time the reply arrives, a success changes nothing
            // on screen.
            if (fragment.getActivity() != null) {
                IntentRouter.openMain(fragment.getActivity());
                // Finishing the register activity takes it off the back stack, so Back from the
                // main screen does not return to it.
                fragment.getActivity().finish();
            }
        } else if (data != null) {
            // A null reply is silent.
            CommonUtils.showToast(data.msg);
        }
    }
}
