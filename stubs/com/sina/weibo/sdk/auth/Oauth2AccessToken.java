package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for the Sina Weibo SDK's access token, read from the sign-in reply. */
public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.uid = values.getString("uid");
            t.token = values.getString("access_token");
            String expires = values.getString("expires_in");
            if (!TextUtils.isEmpty(expires)) {
                t.expiresTime = Long.parseLong(expires);
            }
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /** The token's lifetime in seconds. */
    public long getExpiresTime() {
        // Holds expires_in as given, in seconds; the Weibo SDK instead keeps the moment the token
        // expires, in milliseconds.
        return expiresTime;
    }
}
