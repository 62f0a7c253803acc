/*
 * Parses a talent-users response for the people screen. Detached screens, null responses and
 * failures yield null. Otherwise it marks talent loading and returns the users, advancing
 * pageNumber only when the page held at least one user.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoveryUsers;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class DiscoverTalentUsersLoadTask extends ListRequestDelegate {
    final DiscoverPeopleContent content;

    public DiscoverTalentUsersLoadTask(DiscoverPeopleContent content,
            ListLoadStyle listLoadType, LoadCallback callback) {
        super(listLoadType, callback, false);
        this.content = content;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // detach后的 content不能进行任何读写和UI操作
        if (content.isDetached() || dto == null || !dto.isSucceeded()) {
            return null;
        }

        synchronized (content.isTalentLoading) {
            DiscoveryUsers discoverPeoples = (DiscoveryUsers) dto;

            content.isTalentLoading = true;
            // An empty page leaves pageNumber as it was, so the next request asks for the same
            // page; with pageNumber 1 and 20 users returned it becomes 2.
            if ((discoverPeoples != null) && (discoverPeoples.users != null)
                    && (discoverPeoples.users.size() > 0)) {
                content.pageNumber += 1;
            }

            return discoverPeoples.users;
        }
    }
}
