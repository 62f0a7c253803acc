/*
 * Handles a followings response without any UI. When the response succeeds, the follow list is
 * sorted with the shared utility and stored in the following dictionary cache, and the cache is
 * then marked as sorted. A failed response leaves the cache unchanged.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Followings;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CacheApis.FollowingDictCache;
import com.bravero.xigua.models.api.HttpApiBase.ApiSilentDelegate;
import com.bravero.xigua.util.CommonUtils;

import java.util.ArrayList;

class FollowingsSilentDelegate extends ApiSilentDelegate {
    final MainActivity activity;
    FollowingsSilentDelegate(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataParsed(BaseDTO dto) {
        if (dto.isSucceeded()) {
            Followings data = (Followings) dto;
            // A null list is replaced with an empty one, so the sort and the cache always receive
            // a list.
            if (data.follows == null) {
                data.follows = new ArrayList<>();
            }
            CommonUtils.sortFollowingList(data.follows);
            ((FollowingDictCache)CacheApis.getFollowingDirectCache()).setSortData(data.follows);
            ((FollowingDictCache)CacheApis.getFollowingDirectCache()).setSort(true);
        }
    }
}
