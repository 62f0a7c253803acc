/*
 * Converts a discovery-users response into the list that the people loader shows. Responses that
 * arrive after the content detaches, or that report failure, yield null. Otherwise the task marks
 * the content as loading, so cached users are no longer appended, and renders the talent section
 * from the same users.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoveryUsers;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class DiscoverPeopleUsersLoadTask extends ListRequestDelegate {
    final DiscoverPeopleContent content;

    public DiscoverPeopleUsersLoadTask(DiscoverPeopleContent content, ListLoadStyle listLoadType,
            LoadCallback callback) {
        super(listLoadType, callback, false);
        this.content = content;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // detach后的 content不能进行任何读写和UI操作
        if (content.isDetached() || !dto.isSucceeded()) {
            return null;
        }

        synchronized (content.isLoading) {
            // Setting isLoading here is what makes DiscoverPeopleCacheCallback skip its cached
            // append.
            content.isLoading = true;
            DiscoveryUsers discoverPeoples = (DiscoveryUsers)dto;

            content.renderTalents(discoverPeoples.users);
            return discoverPeoples.users;
        }
    }

    @Override
    public boolean isShowError() {
        // Errors are shown when the adapter already has users or a users cache exists; with an
        // empty adapter and no cache it returns false.
        return !content.userAdapter.isEmpty() || CacheApis.getDiscoveryUsersCache().hasCache();
    }
}
