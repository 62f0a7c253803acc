/*
 * Login request callback that passes every response it completes with, including failed ones, to
 * handleLoginResult. It hides the loading indicator when the request finishes.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class LoginAccountCallback extends ApiBaseDelegate {

    final LoginActivity activity;

    LoginAccountCallback(LoginActivity activity) {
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
