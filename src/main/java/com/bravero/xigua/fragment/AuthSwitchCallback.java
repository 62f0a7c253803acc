/*
 * Receives a JSON result from the QQ SDK through SettingShareListener. It logs the elapsed real
 * time and passes the JSON unchanged to Setting.onQqLoginResult.
 */
package com.bravero.xigua.fragment;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

/**
 * @description : SDK的回调
 */
class AuthSwitchCallback extends SettingShareListener {
    final Setting setting2;

    AuthSwitchCallback(Setting setting) {
        super(setting);
        this.setting2 = setting;
    }

    @Override
    protected void handleJson(JSONObject json) {
        Log.d ( "SDKQQAgentPref" , "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime() );
        setting2.onQqLoginResult(json);
    }
}
