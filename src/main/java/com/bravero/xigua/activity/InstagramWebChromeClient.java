/*
 * Chrome client for the backup activity's web view; onReceivedTitle only calls the default, so
 * page titles are neither shown nor stored.
 */
package com.bravero.xigua.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InstagramWebChromeClient extends WebChromeClient {
    final InstagramBackUpActivity activity;

    InstagramWebChromeClient(InstagramBackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
