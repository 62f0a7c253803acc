/*
 * Drives the refresh cycle of the people list in DiscoverPeopleContent. A refresh shows the
 * loading view and requests users with the current pendingLoads value. DiscoverPeopleUsersLoadTask
 * turns the response into the list that loadDataDone receives, and a failure undoes the loading UI
 * and tells the parent the load ended.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DiscoveryApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class DiscoverPeopleLoader  extends ListDataManager {
    final DiscoverPeopleContent content;

    public DiscoverPeopleLoader(DiscoverPeopleContent content, boolean isReverse) {
        super(isReverse);
        this.content = content;
    }

    @Override
    public void beforeLoadData() {
        content.showLoading();
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String params) {

    }

    @Override
    protected void handleFailure(Throwable error) {
        // The base handler runs first; then the loading view, the parent notice and the
        // pull-to-refresh spinner are all cleared so the screen does not stay busy.
        super.handleFailure(error);
        content.hideLoading();
        content.notifyParentLoaded();
        content.pullListView.onRefreshComplete();
    }

    @Override
    public void requestRefresh(LoadCallback callback, String params) {
        DiscoveryApis.requestUsers(content.pendingLoads, new DiscoverPeopleUsersLoadTask(
                content, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        if (result != null) {
            content.userAdapter.notifyDataSetChanged();
            // Each successful refresh raises pendingLoads by one, so the next requestUsers call
            // passes a value one higher.
            content.pendingLoads += 1;

            content.scrollToTop();
        }
        // Runs for null results too, so the error view also reflects failed loads.
        content.updateErrorView();
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }
}
