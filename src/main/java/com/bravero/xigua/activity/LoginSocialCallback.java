/*
 * Third-party login listener whose JSON result is handed to the activity's onQqLoginResult.
 */
package com.bravero.xigua.activity;

import org.json.JSONObject;

class LoginSocialCallback extends LoginThirdPartyListener {

    final LoginActivity activity;

    LoginSocialCallback(LoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onJsonComplete(JSONObject result) {
        activity.onQqLoginResult(result);
    }

}
