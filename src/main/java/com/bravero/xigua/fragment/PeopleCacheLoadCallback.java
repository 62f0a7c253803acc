/*
 * Fills the talent people adapter with items read from the cache, but only while the content's
 * loading flag is false. Once TalentUsersRequestCallback has set that flag for a network result,
 * later cache results are dropped.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class PeopleCacheLoadCallback implements CacheApis.LoadCallback {
    final DiscoverTalentPeopleContent peopleContent;

    PeopleCacheLoadCallback(DiscoverTalentPeopleContent peopleContent) {
        this.peopleContent = peopleContent;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> datas) {
        synchronized (this.peopleContent.loading) {
            if (!this.peopleContent.loading) {
                this.peopleContent.adapter.replaceItems(datas);
                this.peopleContent.adapter.notifyDataSetChanged();
            }
        }
    }
}
