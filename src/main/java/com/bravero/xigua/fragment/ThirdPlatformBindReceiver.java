/*
 * Receives the broadcast sent after a WeChat login, reads the weixin_login_success_code extra and
 * passes it to Setting.onWeixinAuthCode. The code is null when the extra is absent.
 */
package com.bravero.xigua.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ThirdPlatformBindReceiver extends BroadcastReceiver {

    final Setting setting;

    ThirdPlatformBindReceiver(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Setting", "receive thirdPlatForm bind broadcast");
        String code=intent.getStringExtra("weixin_login_success_code");
        setting.onWeixinAuthCode(code);
    }
}
