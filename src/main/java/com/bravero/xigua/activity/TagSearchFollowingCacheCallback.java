/*
 * Fills the people list from the cached followings. It replaces followingData with the cached
 * entries, adds the recent-users header and divider, and appends the result to the adapter's
 * array. It then either refreshes the search or shows the empty view.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFollowing;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;
import java.util.Iterator;

class TagSearchFollowingCacheCallback implements LoadCallback {

    final TagSearchFollowingLoader loader;

    TagSearchFollowingCacheCallback(TagSearchFollowingLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> arraylist) {
        loader.activity.followingData.clear();
        // Every cached entry is cast to XGFollowing, so the cache must hold only that type.
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); loader.activity.followingData.add((XGFollowing)iterator.next())) { }
        loader.insertSpecialItems();
        loader.activity.peopleAdapter.getDataManager().getArray().addAll(loader.activity.followingData);
        if (!loader.activity.peopleAdapter.isEmpty()) {
            loader.activity.peopleAdapter.notifyDataSetChanged();
            loader.activity.refreshSearch();
            return;
        } else {
            loader.activity.updateEmptyView();
            return;
        }
    }
}
