/*
 * Turns a talent users response into the list handed back to the loader. For an attached fragment
 * and a non-null, successful response, it sets the content's loading flag and returns the users;
 * otherwise it returns null.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.DiscoveryUsers;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUserWithSubjects;

import java.util.ArrayList;

class TalentUsersRequestCallback extends ListRequestDelegate {
    final DiscoverTalentPeopleContent peopleContent;

    public TalentUsersRequestCallback(DiscoverTalentPeopleContent peopleContent, ListLoadStyle style, LoadCallback cb) {
        super(style, cb, false);
        this.peopleContent = peopleContent;
    }

    @Override // com.bravero.xigua.adapter.ListRequestDelegate
    protected ArrayList<? extends XGData> getArray(BaseDTO object) {
        DiscoveryUsers users;
        ArrayList<XGUserWithSubjects> array = null;
        if (!this.peopleContent.isDetached() && object != null && object.isSucceeded()) {
            synchronized (this.peopleContent.loading) {
                users = (DiscoveryUsers) object;
                // Setting loading to true makes PeopleCacheLoadCallback ignore any cache result
                // that arrives later.
                this.peopleContent.loading = true;
                // The page advances only for a non-empty list, so an empty page is requested again
                // next time.
                if (users != null && users.users != null && users.users.size() > 0) {
                    this.peopleContent.page++;
                }
                array = users.users;
            }
        }
        return array;
    }
}
