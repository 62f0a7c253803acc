package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK's single sign-on. There is no Weibo app here: authorize answers
 * as the SDK does after the person agreed, on the main thread, with an authorised user (uid,
 * access_token, expires_in).
 */
public class SsoHandler {
    private static final String EXPIRES_IN_SECONDS = String.valueOf(30L * 24 * 3600);
    private final Activity activity;
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Bundle values = new Bundle();
        // Derived from a fixed name, so every sign-in gives the same uid, whoever signs in; only
        // the token is new on each call.
        values.putString("uid", String.valueOf(Math.abs(UUID.nameUUIDFromBytes("weibo-user".getBytes())
                .getMostSignificantBits() % 10000000000L)));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", EXPIRES_IN_SECONDS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The reply already went to the listener; nothing is pending here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
