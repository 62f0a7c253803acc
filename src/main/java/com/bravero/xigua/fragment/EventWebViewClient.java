/*
 * Steers navigation inside the Event's WebView. The Event gets the first chance to handle each
 * link, and any link it leaves is loaded in the same view. The JavaScript bridge named "xigua" is
 * exposed only on pages whose host matches the Event's own URL. Page start is reported back to the
 * Event.
 */
package com.bravero.xigua.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EventWebViewClient extends WebViewClient {
    final Event event;

    EventWebViewClient(Event event) {
        this.event = event;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge is attached and user info pushed only when the finished page is exactly the
        // Event's URL.
        if (url.equals(event.url)) {
            event.webView.addJavascriptInterface(event.jsInterface, "xigua");
            event.setUserInfo();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        event.onPageStart();
        if (url.contains(event.url)) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;

        if (url == null) {
            result = false;
        } else {
            // Whether or not handleUrl takes the link, a non-null url always returns true, so the
            // WebView never loads it by itself.
            if (!event.handleUrl(view, url)) {
                // A same-host link gets the bridge re-added and a token appended before loading. A
                // link to any other host has the bridge removed first.
                if (isEventHost(url)) {
                    event.webView.addJavascriptInterface(event.jsInterface, "xigua");
                    event.webView.loadUrl(event.appendToken(url));
                } else {
                    event.webView.removeJavascriptInterface("xigua");
                    event.webView.loadUrl(url);
                }
            }
            result = true;
        }
        return result;
    }

    private boolean isEventHost(String url) {
        String host = Uri.parse(url).getHost();
        // Hosts are compared ignoring case. A null event URL, or a url without a host, yields
        // false.
        String eventHost = event.url == null ? null : Uri.parse(event.url).getHost();
        return host != null && host.equalsIgnoreCase(eventHost);
    }

}
