/*
 * Loads pages of talent users for DiscoverTalentPeopleContent. Refresh and load-more send the same
 * request, using the content's page, pageSize and talent type id. They differ only in the load
 * style passed to TalentUsersRequestCallback, which advances the page on non-empty results. The
 * done hooks refresh the adapter and start loading middle-size images; a first load also hides the
 * loading view and updates the empty state.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.DiscoveryApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class TalentPeopleLoadCallback extends ListDataManager {
    final DiscoverTalentPeopleContent peopleContent;

    public TalentPeopleLoadCallback(DiscoverTalentPeopleContent peopleContent, boolean isReverse) {
        super(isReverse);
        this.peopleContent = peopleContent;
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void beforeLoadData() {
        this.peopleContent.showLoading();
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void loadDataDone(ArrayList<? extends XGData> array) {
        this.peopleContent.hideLoading();
        // The adapter is notified even when the result is null.
        this.peopleContent.adapter.notifyDataSetChanged();
        if (array != null) {
            this.peopleContent.updateEmptyState();
        }
        ImageLoaderHelper.loadMiddleSizeImages(array);
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void loadMoreDone(ArrayList<? extends XGData> array) {
        this.peopleContent.listView.onRefreshComplete();
        this.peopleContent.adapter.notifyDataSetChanged();
        ImageLoaderHelper.loadMiddleSizeImages(array);
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestLoadMore(LoadCallback cb, String lastId) {
        // talentType must be an XGUser.XGTalentType, or the cast throws ClassCastException.
        DiscoveryApis.requestTalentUsersByType(this.peopleContent.page, this.peopleContent.pageSize, ((XGUser.XGTalentType) this.peopleContent.talentType).id, new TalentUsersRequestCallback(this.peopleContent, ListLoadStyle.LOAD_MORE, cb));
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestRefresh(LoadCallback cb, String refreshId) {
        // Refresh does not reset the page, so it requests whatever page the content is currently
        // on.
        DiscoveryApis.requestTalentUsersByType(this.peopleContent.page, this.peopleContent.pageSize, ((XGUser.XGTalentType) this.peopleContent.talentType).id, new TalentUsersRequestCallback(this.peopleContent, ListLoadStyle.LOAD_DATA, cb));
    }
}
