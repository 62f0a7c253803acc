/*
 * Applies a cached list of talent users to the Discover people list after a cache read. The list
 * is changed only while no talent load is running. The check and the update happen inside one
 * synchronized block.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class DiscoverPeopleLoadCallback implements CacheApis.LoadCallback  {
    final DiscoverPeopleContent content;
    DiscoverPeopleLoadCallback(DiscoverPeopleContent content) {
        this.content = content;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> users) {
        synchronized (content.isTalentLoading) {
            // While a talent load is running, the cached users are dropped so they do not replace
            // that load's data.
            if (!content.isTalentLoading) {
                content.talentUserAdapter.getDataManager().setData(users);
                content.talentUserAdapter.notifyDataSetChanged();
            }
        }
    }
}
