/*
 * Keeps link navigation inside the protocol screen's WebView. Each URL is loaded there, and
 * returning true marks the load as handled.
 */
package com.bravero.xigua.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient
{
    final SettingProtocolActivity activity;

    ProtocolWebViewClient(SettingProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
