/*
 * Loads recommended users for the find-friend list. Refresh and load-more both call
 * UserApis.getRecommandUserList with the list's rule type, the page counter lastScrollPosition and
 * a request timestamp, and RecommendationResponseHandler updates the rule type and counter from
 * each response. The completion methods end the pull-to-refresh, update the adapter and preload
 * middle-size images for the new items.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class RecommendationDataLoader extends ListDataManager {
    /**
     * Set on each refresh and reused by every load-more until the next refresh, so all pages after
     * one refresh carry the same timestamp.
     */
    private long lastRequestTime;
    final FindFriendList list;

    public RecommendationDataLoader(final FindFriendList list, final boolean isReverse) {
        super(isReverse);
        this.list = list;
    }

    /**
     * Empty body with no super call, so the base beforeLoadData step is skipped.
     */
    @Override
    public void beforeLoadData() {
    }

    @Override
    public void loadDataDone(final ArrayList<? extends XGData> data) {
        list.listView.onRefreshComplete();
        if (list.contentView != null) {
            // Hides the content view shown during refresh.
            list.contentView.setVisibility(View.GONE);
        }
        list.friendAdapter.notifyDataSetChanged();
        ImageLoaderHelper.loadMiddleSizeImages(data);
        list.hideEmptyViews();
    }

    @Override
    public void loadMoreDone(final ArrayList<? extends XGData> data) {
        list.listView.onRefreshComplete();
        list.friendAdapter.notifyDataSetChanged();
        ImageLoaderHelper.loadMiddleSizeImages(data);
    }

    @Override
    public void requestLoadMore(final LoadCallback callback, final String lastItemId) {
        // Reuses the refresh timestamp; before any refresh has run, it is still 0.
        UserApis.getRecommandUserList(true, list.ruleType, list.lastScrollPosition, lastRequestTime, new RecommendationResponseHandler(this.list, ListLoadStyle.LOAD_MORE, callback));
    }

    @Override
    public void requestRefresh(final LoadCallback callback, final String lastItemId) {
        if (list.contentView != null) {
            // The view is shown while the refresh runs.
            list.contentView.setVisibility(View.VISIBLE);
        }
        this.lastRequestTime = System.currentTimeMillis();
        UserApis.getRecommandUserList(true, list.ruleType, list.lastScrollPosition, this.lastRequestTime, new RecommendationResponseHandler(this.list, ListLoadStyle.LOAD_DATA, callback));
    }
}
