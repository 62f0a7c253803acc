/*
 * Drives paged loading of recommended users for DiscoverUserContent. A refresh resets the
 * content's page and stamps a new request time. Both refresh and load-more then request 15 users
 * for the current page, using the user id and rule read from the fragment arguments. Each response
 * comes back through a RecommendUsersRequestCallback. The done hooks refresh the adapter, advance
 * the page on non-null results and start loading middle-size images.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DiscoveryApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class RecommendUsersLoadCallback extends ListDataManager {
    final DiscoverUserContent userContent;
    private String userId;
    private int ruleType;
    private long requestTime;

    public RecommendUsersLoadCallback(DiscoverUserContent userContent, boolean isReverse) {
        super(isReverse);
        this.userContent = userContent;
        // The arguments are expected to carry "id" and "rule". A missing id reads as null and a
        // missing rule as 0.
        this.userId = userContent.getArguments().getString("id");
        this.ruleType = userContent.getArguments().getInt("rule");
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
            // The page advances only when a result arrived, so after a null result the next
            // request asks for the same page again.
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
        DiscoveryApis.requestRecommendUsers(this.userId, this.ruleType, this.userContent.page, 15, this.requestTime, new RecommendUsersRequestCallback(this, ListLoadStyle.LOAD_MORE, cb));
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestRefresh(LoadCallback cb, String refreshId) {
        this.userContent.resetPage();
        // Load-more reuses this timestamp, so every page fetched after a refresh shares one
        // request time.
        this.requestTime = System.currentTimeMillis();
        DiscoveryApis.requestRecommendUsers(this.userId, this.ruleType, this.userContent.page, 15, this.requestTime, new RecommendUsersRequestCallback(this, ListLoadStyle.LOAD_DATA, cb));
    }
}
