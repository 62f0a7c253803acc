/*
 * Receives the result of Weibo authorization on the login screen. A valid token is saved with its
 * uid and an expire time to the 'sinaweibo_token' preferences. It is then passed as
 * XGThirdPartyData to loginWithThirdParty. An invalid session, a cancel or an exception is only
 * logged.
 */
package com.bravero.xigua.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.bravero.xigua.models.XGThirdPartyData;

class LoginWeiboAuthListener implements WeiboAuthListener {

    final LoginActivity activity;

    LoginWeiboAuthListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Log.e("Login", "weibo auth cancel");
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            long expires_in = accessToken.getExpiresTime() * 1000;
            // commit writes the preferences synchronously, so the token is stored before the
            // third-party login starts and is kept even if that login fails.
            activity.getSharedPreferences("sinaweibo_token", Context.MODE_PRIVATE).edit()
                    .putString("token", accessToken.getToken())
                    .putString("uid", accessToken.getUid())
                    .putLong("expire", expires_in + System.currentTimeMillis()).commit();
            // Only token and userId are filled in; every other field of the third-party data keeps
            // its default.
            XGThirdPartyData thirdPartyData = new XGThirdPartyData();
            thirdPartyData.token = accessToken.getToken();
            thirdPartyData.userId = accessToken.getUid();
            activity.loginWithThirdParty(thirdPartyData);
        } else {
            // The empty default keeps the log line readable when the bundle has no code.
            String code = values.getString("code", "");
            Log.e("Login", "WeiboAuth object fail, code is:" + code);
        }
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        Log.e("Login", "weibo error:" + Log.getStackTraceString(exception));
    }

}
