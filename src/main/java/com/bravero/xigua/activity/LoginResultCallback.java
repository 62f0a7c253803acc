/*
 * Handles a login response. A successful response with a user that has a non-empty id completes
 * the login through onLoginSuccess. Every other outcome calls toggleOtherLogin(false): a failed or
 * null response, a missing user or id, or a request failure. The missing-user case also shows a
 * long toast. The loading indicator is hidden when the request finishes.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class LoginResultCallback extends ApiBaseDelegate {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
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
        if (baseDTO != null && baseDTO.isSucceeded()) {
            LoginUser result = (LoginUser) baseDTO;
            if (result.user != null && !TextUtils.isEmpty(result.user.id)) {
                activity.onLoginSuccess();
            } else {
                Toast.makeText(activity, 2131230955, Toast.LENGTH_LONG).show();
                activity.toggleOtherLogin(false);
            }
        } else {
            activity.toggleOtherLogin(false);
        }
    }

    @Override
    public void onRequestFailure(Throwable throwable) {
        super.onRequestFailure(throwable);
        activity.toggleOtherLogin(false);
    }

}
