/*
 * Loads the followings list of a FindNewFriend screen in pages of 200 and maps each load phase
 * onto the screen's progress, empty, error and list states. For the current user, the first load
 * shows the followings cache through FollowingCacheLoadCallback, which then calls requestRefresh;
 * otherwise the loader refreshes directly. Requests go through UserApis with a
 * FollowingsResponseHandler. The screen's hasError flag is set before a request and cleared by
 * loadDataDone and loadMoreDone, and any request made while it is set is dropped.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class FollowingsDataLoader extends ListDataManager {
    final FindNewFriend friend;

    public FollowingsDataLoader(final FindNewFriend friend, final boolean isReverse) {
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
        // Chooses between the list and the empty state from the adapter's current count.
        if (friend.adapter.getCount() > 0) {
            friend.refreshListVisibility();
        } else {
            friend.showEmptyState(false);
        }
        friend.adapter.notifyDataSetChanged();
        friend.hasError = false;
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> data) {
        super.loadMoreDone(data);
        friend.dismissProgressLoading();
        friend.adapter.notifyDataSetChanged();
        friend.hasError = false;
        if (friend.adapter.getCount() == 0) {
            friend.showEmptyState(false);
        } else {
            friend.refreshListVisibility();
        }
    }

    /**
     * Adds dismissal of the progress indicator after the base class's refresh handling.
     */
    @Override
    public void refreshDone(final ArrayList<? extends XGData> data) {
        super.refreshDone(data);
        friend.dismissProgressLoading();
    }

    @Override
    public void requestLoadData(final LoadCallback callback) {
        // For the current user, show cached followings first, then refresh from the server
        if (friend.isCurrentUser()) {
            CacheApis.DataCache cache = CacheApis.getFollowingCache();
            // Without a cache, control falls through to the direct refresh below.
            if (cache.hasCache()) {
                cache.read(new FollowingCacheLoadCallback(this, callback));
                // Returning here leaves the refresh to the cache callback, so only one refresh is
                // issued.
                return;
            }
        }
        requestRefresh(callback, "0");
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String lastItemId) {
        if (!friend.hasError) {
            String strUserId;
            if (TextUtils.isEmpty(friend.userId)) {
                strUserId = CurrentUserApis.getCurrentUserId();
            } else {
                strUserId = friend.userId;
            }
            // Set before sending, so a second load-more that arrives before this one completes is
            // ignored.
            friend.hasError = true;
            UserApis.requestFollowingsForUser(strUserId, new ApiCountParamImpl(lastItemId, null, "200"), new FollowingsResponseHandler(friend, ListLoadStyle.LOAD_MORE, callback));
        }
    }

    @Override
    public void requestRefresh(LoadCallback callback, String lastItemId) {
        if (!friend.hasError) {
            // Clears the flag the response handler sets on an empty page, so each new refresh
            // starts with it false.
            friend.isLoadingMore = false;
            String strUserId;
            friend.hasError = true;
            if (TextUtils.isEmpty(friend.userId)) {
                strUserId = CurrentUserApis.getCurrentUserId();
            } else {
                strUserId = friend.userId;
            }
            // A refresh always starts from cursor "0" and ignores lastItemId.
            UserApis.requestFollowingsForUser(strUserId, new ApiCountParamImpl("0", null, "200"), new FollowingsResponseHandler(friend, ListLoadStyle.LOAD_DATA, callback));
        }
    }
}
