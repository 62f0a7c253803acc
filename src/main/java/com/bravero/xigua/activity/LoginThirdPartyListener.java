/*
 * Receives the outcome of a third-party login through the Tencent tauth listener callbacks. A null
 * result, an empty JSON result, an error or a cancel each show a toast. A non-empty JSON object is
 * passed to onJsonComplete.
 */
package com.bravero.xigua.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginThirdPartyListener implements IUiListener {

    final LoginActivity activity;
    LoginThirdPartyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {
        if (result == null) {
            Toast.makeText(activity,"登录失败", Toast.LENGTH_LONG).show();
            return;
        }
        // The cast assumes the result is a JSONObject; any other type throws ClassCastException.
        JSONObject response = (JSONObject)result;
        if (response != null && response.length() == 0) {
            Toast.makeText(activity,"登录失败", Toast.LENGTH_LONG).show();
            return;
        }
        onJsonComplete(response);
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity,"登录取消", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity,"登录失败", Toast.LENGTH_LONG).show();
    }

    /**
     * This hook is empty here; a subclass overrides it to act on the non-empty response.
     */
    protected void onJsonComplete(JSONObject jsonObject) {

    }
}
