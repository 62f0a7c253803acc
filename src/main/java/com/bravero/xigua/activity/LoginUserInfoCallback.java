/*
 * Callback for a user info request made during login that forwards each completed response to
 * handleLoginResult. It hides the loading indicator once the request finishes.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class LoginUserInfoCallback extends ApiBaseDelegate {

    final LoginActivity activity;

    LoginUserInfoCallback(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        super.onRequestComplete(baseDTO);
        activity.handleLoginResult(baseDTO);
    }

}
