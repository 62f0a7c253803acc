/*
 * Second step of the contact fallback: after TagSearchContactCallback's request fails, this
 * receives the cached contact list and shows it through the owning activity's showSearchResults.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;

class TagSearchCacheCallback implements LoadCallback {
    final TagSearchContactCallback contactCallback;

    TagSearchCacheCallback(TagSearchContactCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> arraylist) {
        contactCallback.activity.showSearchResults(arraylist);
    }
}
