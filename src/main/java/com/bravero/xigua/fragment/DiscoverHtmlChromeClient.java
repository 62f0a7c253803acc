/*
 * Keeps the Discover HTML page's header title in step with the WebView while a page loads. The
 * title is read from the WebView on every progress update instead of in onReceivedTitle, which
 * only calls super.
 */
package com.bravero.xigua.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DiscoverHtmlChromeClient extends WebChromeClient {
    final DiscoverHtmlContent content;

    DiscoverHtmlChromeClient(DiscoverHtmlContent content) {
        this.content = content;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // view.getTitle() may still be the previous page's title or empty early in a load; each
        // later progress update sets it again.
        content.showTitle(view.getTitle());
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
