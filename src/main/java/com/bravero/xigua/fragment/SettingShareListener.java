/*
 * Listener for a Tencent SDK UI action started from the settings screen. A cancel, an error, a
 * null response and an empty JSON object each show the same toast resource. Only a non-empty JSON
 * response reaches handleJson.
 */
package com.bravero.xigua.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.bravero.xigua.util.CommonUtils;

import org.json.JSONObject;

class SettingShareListener implements IUiListener {

    final Setting setting;

    SettingShareListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCancel() {
        CommonUtils.showToastResId(2131231486);
    }

    @Override
    public void onError(UiError e) {
        CommonUtils.showToastResId(2131231486);
    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            CommonUtils.showToastResId(2131231486);
            return;
        }
        // The response is expected to be a JSONObject; any other type fails at this cast.
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            CommonUtils.showToastResId(2131231486);
            return;
        }
        handleJson((JSONObject) response);
    }

    /**
     * Hook for the non-empty JSON response; its body is empty here, so a successful response shows
     * nothing.
     */
    protected void handleJson(JSONObject response) {

    }
}
