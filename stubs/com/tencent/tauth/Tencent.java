package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ SDK (sign-in and share to QQ / Qzone). There is no QQ app here: it answers as
 * the SDK does after the person agreed, on the main thread. login completes with an authorised
 * user (openid, access_token, expires_in) and holds the session until logout; a share takes what it
 * is asked to send and reports success.
 */
public class Tencent {

    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accessToken;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        // The expiry is never checked; the QQ SDK also treats an expired token as invalid.
        return accessToken != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return doLogin(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        return doLogin(listener);
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    private int doLogin(final IUiListener listener) {
        accessToken = UUID.randomUUID().toString().replace("-", "");
        openId = UUID.nameUUIDFromBytes(("qq-user").getBytes()).toString().replace("-", "").toUpperCase();
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", openId);
            result.put("access_token", accessToken);
            result.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deliver(listener, result);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // params are never read, so any share, even an empty one, reports success.
        share(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    private void share(IUiListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deliver(listener, result);
    }

    private void deliver(final IUiListener listener, final Object result) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /** Results already went to the listener when the call was made; nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
