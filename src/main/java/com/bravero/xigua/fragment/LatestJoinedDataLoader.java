/*
 * Loads the recently joined friends for a FindNewFriend screen in a single request with no paging.
 * Load-more does nothing, and each refresh issues a fresh request through
 * LatestJoinedResponseHandler. The completion methods switch the screen between the empty state
 * and the list and dismiss the progress indicator.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class LatestJoinedDataLoader extends ListDataManager {
    final FindNewFriend friend;

    public LatestJoinedDataLoader(final FindNewFriend friend, final boolean isReverse) {
        super(isReverse);
        this.friend = friend;
    }

    @Override
    public void beforeLoadData() {
        super.beforeLoadData();
        friend.showProgressLoading();
    }

    @Override
    public void handleFailure(final Throwable e) {
        friend.dismissProgressLoading();
        friend.showErrorState(e);
    }

    @Override
    public void loadDataDone(final ArrayList<? extends XGData> data) {
        friend.dismissProgressLoading();
        if (friend.adapter.getCount() == 0) {
            friend.showEmptyState(false);
        } else {
            friend.refreshListVisibility();
        }
        // A completed load resets the stored new-friend count to zero.
        CurrentUserApis.setNewFriendCount(0);
        friend.adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> data) {
        super.loadMoreDone(data);
        friend.adapter.notifyDataSetChanged();
        friend.dismissProgressLoading();
    }

    @Override
    protected void refreshDone(final ArrayList<? extends XGData> data) {
        super.refreshDone(data);
        friend.dismissProgressLoading();
    }

    /**
     * Empty body, so scrolling to the end never requests more.
     */
    @Override
    public void requestLoadMore(LoadCallback callback, String lastItemId) {
    }

    @Override
    public void requestRefresh(LoadCallback callback, String lastItemId) {
        // Reset before each request, and set again by the response handler when the list comes
        // back empty. There is no hasError guard here, unlike the followers and followings
        // loaders, so every call sends a request.
        friend.isLoadingMore = false;
        UserApis.requestRecentlyJoinedFriends(new LatestJoinedResponseHandler(friend, ListLoadStyle.LOAD_DATA, callback));
    }
}
