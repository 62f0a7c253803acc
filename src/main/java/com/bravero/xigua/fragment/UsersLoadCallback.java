/*
 * Drives paged loading of the discover users list for DiscoverUserContent. A refresh resets the
 * content's page and stamps a new request time. Refresh and load-more then request 15 users, using
 * this object's page and sortType, the content's page and that time, and hand the response to a
 * RecommendationDataSource. The done hooks refresh the adapter, advance the content's page on
 * non-null results and start loading middle-size images.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DiscoveryApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class UsersLoadCallback extends ListDataManager {
    final DiscoverUserContent userContent;
    private int page = 1;
    /**
     * sortType starts at -1 and has package access, so other classes in the package can set it
     * before a request.
     */
    int sortType = -1;
    private long requestTime;

    public UsersLoadCallback(DiscoverUserContent userContent, boolean isReverse) {
        super(isReverse);
        this.userContent = userContent;
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void beforeLoadData() {
        this.userContent.showLoading();
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void loadDataDone(ArrayList<? extends XGData> array) {
        this.userContent.hideLoadingView();
        this.userContent.listView.onRefreshComplete();
        if (array != null) {
            this.userContent.adapter.notifyDataSetChanged();
            // A null result leaves the page as it was, so the next request asks for the same page
            // again.
            this.userContent.page++;
            this.userContent.scrollToTop();
        }
        this.userContent.updateErrorView();
        ImageLoaderHelper.loadMiddleSizeImages(array);
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    protected void loadMoreDone(ArrayList<? extends XGData> array) {
        if (array != null) {
            this.userContent.adapter.notifyDataSetChanged();
            this.userContent.page++;
        }
        ImageLoaderHelper.loadMiddleSizeImages(array);
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestLoadMore(LoadCallback cb, String lastId) {
        DiscoveryApis.requestUsers(this.page, this.sortType, this.userContent.page, 15, this.requestTime, new RecommendationDataSource(this, ListLoadStyle.LOAD_MORE, cb));
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestRefresh(LoadCallback cb, String refreshId) {
        this.userContent.resetPage();
        // Load-more sends this same timestamp until the next refresh.
        this.requestTime = System.currentTimeMillis();
        DiscoveryApis.requestUsers(this.page, this.sortType, this.userContent.page, 15, this.requestTime, new RecommendationDataSource(this, ListLoadStyle.LOAD_DATA, cb));
    }
}
