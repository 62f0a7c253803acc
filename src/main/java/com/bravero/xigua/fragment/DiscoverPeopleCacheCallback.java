/*
 * Applies cached discovery users to a DiscoverPeopleContent by appending them to the user
 * adapter's data, redrawing the adapter and rendering the talent section from the same users.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class DiscoverPeopleCacheCallback implements CacheApis.LoadCallback {
    final DiscoverPeopleContent content;

    DiscoverPeopleCacheCallback(DiscoverPeopleContent content) {
        this.content = content;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> result) {
        // Cached users are added only while isLoading is false; DiscoverPeopleUsersLoadTask sets
        // it when network data arrives, so a late cache read adds nothing.
        synchronized (content.isLoading) {
            if (!content.isLoading) {
                content.userAdapter.getDataManager().getArray().addAll(result);
                content.userAdapter.notifyDataSetChanged();
                content.renderTalents(result);
            }
        }
    }
}
