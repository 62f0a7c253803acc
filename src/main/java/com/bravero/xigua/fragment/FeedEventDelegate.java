/*
 * Silent API delegate for a Xigua event request. When a response arrives, it shows the feed's
 * event view, fills it with the event, registers the feed as its close listener, and calls
 * showRecommendFlip with false.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.XiguaEvent;
import com.bravero.xigua.models.api.HttpApiBase;

class FeedEventDelegate extends HttpApiBase.ApiSilentDelegate {
    final Feed feed;

    FeedEventDelegate(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        XiguaEvent event = (XiguaEvent) dto;
        // A null response leaves the feed unchanged.
        if (event != null) {
            feed.eventView.setVisibility(View.VISIBLE);
            feed.eventView.setXiguaEvent(feed, event);
            feed.eventView.setCloseListener(feed);
            Feed.showRecommendFlip(feed, false);
        }
    }
}
