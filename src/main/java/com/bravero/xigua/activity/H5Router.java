/*
 * Turns a deep link callback into navigation. create accepts only five known hosts, and open
 * chooses the target by login state: a logged-in user gets the intent that
 * IntentRouter.parseDeepLink builds, sent to MainActivity, or plain MainActivity when parsing
 * gives nothing. Anyone else gets the login screen.
 */
package com.bravero.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bravero.xigua.models.XGH5CallBack;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.util.IntentRouter;

/**
 * Routes a link that opened the app from a web page (xigua://user?id=.., detail, tag, message,
 * direct_session) to the page it names, through MainActivity as a push does.
 */
class H5Router {

    final XGH5CallBack callBack;

    private H5Router(XGH5CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A router only for the hosts the deep link parser knows; null for any other.
     */
    static H5Router create(XGH5CallBack callBack) {
        if ("user".equals(callBack.host) || "detail".equals(callBack.host) || "tag".equals(callBack.host)
                || "message".equals(callBack.host) || "direct_session".equals(callBack.host)) {
            return new H5Router(callBack);
        }
        // Callers must check for null before calling open.
        return null;
    }

    /**
     * Logged in: MainActivity with the parsed target; otherwise the login page. The launch page
     * closes either way.
     */
    void open(Activity activity, Uri uri) {
        if (CurrentUserApis.isLoggedIn()) {
            Intent intent = IntentRouter.parseDeepLink(uri);
            if (intent == null) {
                IntentRouter.openMain(activity);
            } else {
                // setClass replaces the component of the parsed intent, so MainActivity always
                // receives it and handles the target itself.
                intent.setClass(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        } else {
            IntentRouter.openLogin(activity);
        }
        // The calling activity finishes on every path, so it does not stay behind the screen just
        // opened.
        activity.finish();
    }
}
