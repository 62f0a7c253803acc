/*
 * Broadcast receiver that reads the code in the 'weixin_login_success_code' extra and passes it to
 * onWeixinCode. If the extra is absent, getStringExtra returns null and null is passed on.
 */
package com.bravero.xigua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginThirdPartyReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginThirdPartyReceiver(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("LoginActivity", "receive thirdPlatForm login broadcast");
        String code = intent.getStringExtra("weixin_login_success_code");
        activity.onWeixinCode(code);
    }

}
