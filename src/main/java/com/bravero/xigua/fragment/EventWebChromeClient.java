/*
 * Copies each page title the WebView reports into the Event's shareTitleUrl and then tells the
 * Event to send its share result.
 */
package com.bravero.xigua.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class EventWebChromeClient extends WebChromeClient {
    final Event event;

    EventWebChromeClient(Event event) {
        this.event = event;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null title keeps the previous shareTitleUrl, but sendShareResult still runs.
        if (title != null) {
            event.shareTitleUrl = title;
        }
        event.sendShareResult();
    }
}
