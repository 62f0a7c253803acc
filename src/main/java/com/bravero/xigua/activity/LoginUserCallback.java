/*
 * Handles the user response after a third-party login. A successful response whose user has a
 * non-empty id makes that user the current user. Then resultCode 3000009 leads to third-party
 * registration, 0 leads to onLoginSuccess, and any other code does nothing more. A user without an
 * id shows a long toast, and a failed or null response is ignored.
 */
package com.bravero.xigua.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.LoginUser;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiBaseDelegate;

class LoginUserCallback extends ApiBaseDelegate {

    final LoginActivity activity;

    final int resultCode;

    LoginUserCallback(LoginActivity activity, int resultCode) {
        super();
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
    }

    @Override
    public void onRequestComplete(BaseDTO baseDTO) {
        if (baseDTO != null && baseDTO.isSucceeded()) {
            XGUser user = ((LoginUser) baseDTO).user;
            if (user != null && !TextUtils.isEmpty(user.id)) {
                // The user is stored before branching, so it is set for every resultCode.
                CurrentUserApis.setCurrentUser(user);
                if (resultCode == 3000009) {
                    activity.gotoThirdPartyRegister();
                } else if (resultCode == 0) {
                    activity.onLoginSuccess();
                }
            } else {
                Toast.makeText(activity, 2131230955, Toast.LENGTH_LONG).show();
            }
        }
    }

}
