/*
 * Client for the backup activity's web view: it shows the loading indicator when a page starts and
 * hides it when the page finishes, unless the activity is closing.
 */
package com.bravero.xigua.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InstagramWebViewClient extends WebViewClient {
    final InstagramBackUpActivity activity;

    InstagramWebViewClient(InstagramBackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.isFinishing()) {
            activity.dismissLoading();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!activity.isFinishing()) {
            activity.showLoading(null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        // URLs the activity does not handle are loaded in its web view; returning true means the
        // client handled the navigation either way.
        if (!activity.shouldOverrideUrl(view, url)) {
            activity.webView.loadUrl(url);
        }
        return true;
    }
}
