/*
 * Request delegate for feed lists. It extracts the feed array from a successful Feeds response and
 * routes caching to the shared feed cache, while the base ListRequestDelegate handles the load
 * style and callback.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Feeds;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class FeedRequestLoader extends ListRequestDelegate {
    final Feed feed;

    public FeedRequestLoader(final Feed owner, final ListLoadStyle loadStyle, final LoadCallback callback, boolean isReverse) {
        super(loadStyle, callback, isReverse);
        feed = owner;
    }

    /**
     * getCache delegates here, so overriding this method changes which cache receives the written
     * data.
     */
    protected CacheApis.DataCache getFeedCache() {
        return CacheApis.getFeedCache();
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO result) {
        Feeds feeds;
        if (result.isSucceeded()) {
            feeds = (Feeds) result;
            return feeds.feeds;
        }
        // A failed response yields null rather than an empty list.
        return null;
    }

    @Override
    protected CacheApis.AsyncCacheWriter getCache() {
        return getFeedCache();
    }
}
