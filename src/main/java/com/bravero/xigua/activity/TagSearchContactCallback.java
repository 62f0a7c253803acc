/*
 * List callback for a contact search. Results go straight to the activity's showSearchResults. On
 * failure the cached contact list is read through TagSearchCacheCallback and shown the same way.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class TagSearchContactCallback implements LoadCallback {
    final TagSearchActivity activity;

    TagSearchContactCallback(TagSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable throwable) {
        CacheApis.getSinaContactCache().read(new TagSearchCacheCallback(this));
    }

    @Override
    public void onSuccess(ArrayList<? extends XGData> arraylist, int total) {
        activity.showSearchResults(arraylist);
    }
}
