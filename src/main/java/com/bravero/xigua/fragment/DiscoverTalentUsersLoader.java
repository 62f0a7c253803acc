/*
 * Loads users of the selected talent type for DiscoverPeopleContent. Refresh and load-more both
 * request pageNumber and pageSize for the talentType's id. TalentTypeClickListener resets
 * pageNumber to 1 when a tab is picked, and DiscoverTalentUsersLoadTask raises it after each
 * non-empty page. The done callbacks stop the spinner and redraw the talent adapter.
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

class DiscoverTalentUsersLoader extends ListDataManager {
    final DiscoverPeopleContent content;

    public DiscoverTalentUsersLoader(DiscoverPeopleContent content, boolean isReverse) {
        super(isReverse);
        this.content = content;
    }

    @Override
    public void beforeLoadData() {
        content.showLoading();
    }

    @Override
    public void requestRefresh(LoadCallback callback, String params) {
        // talentType must be a non-null XGUser.XGTalentType before any request, or reading its id
        // fails.
        DiscoveryApis.requestTalentUsersByType(content.pageNumber, content.pageSize,
                ((XGUser.XGTalentType)content.talentType).id, new DiscoverTalentUsersLoadTask(
                content, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String params) {
        DiscoveryApis.requestTalentUsersByType(content.pageNumber, content.pageSize,
                ((XGUser.XGTalentType)content.talentType).id, new DiscoverTalentUsersLoadTask(
                content, ListLoadStyle.LOAD_MORE, callback));
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        content.hideLoading();
        // The parent is notified even for a null result, so it learns that the load ended either
        // way.
        content.notifyParentLoaded();
        content.pullListView.onRefreshComplete();
        content.talentUserAdapter.notifyDataSetChanged();
        if (result != null) {
            // The footer is updated only when a result arrived.
            content.updateEmptyFooter();
        }
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> result) {
        // Unlike loadDataDone, the adapter is redrawn without touching the loading view or
        // notifying the parent.
        content.pullListView.onRefreshComplete();
        content.talentUserAdapter.notifyDataSetChanged();
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }
}
