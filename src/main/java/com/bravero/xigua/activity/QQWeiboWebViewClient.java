/*
 * WebView client that logs every URL the page tries to open and passes it to the activity's
 * redirect handler instead of loading it.
 */
package com.bravero.xigua.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QQWeiboWebViewClient extends WebViewClient{

    final QQWeiboLoginActivity activity;

    QQWeiboWebViewClient(QQWeiboLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        Log.i("QQWeiboLoginActivity", url);
        activity.handleRedirect(url);
        // Returning true tells the WebView not to load the URL itself.
        return true;//表示我已经处理过了
    }
}
