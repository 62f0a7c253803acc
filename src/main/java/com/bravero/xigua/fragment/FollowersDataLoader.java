/*
 * Loads the followers list of a FindNewFriend screen in pages of 20 and maps each load phase onto
 * the screen's progress, error, empty and list states. Requests go through UserApis with a
 * FollowersResponseHandler that extracts the page, and this loader's done methods then update the
 * screen. The screen's hasError flag is set before each request and cleared when a load or
 * load-more completes; while it is set, further requests are dropped.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class FollowersDataLoader extends ListDataManager {
    final FindNewFriend friend;

    public FollowersDataLoader(final FindNewFriend friend, final boolean isReverse) {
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
        friend.adapter.notifyDataSetChanged();
        friend.hasError = false;
        // The empty state appears only when the adapter has no rows; otherwise the list is made
        // visible.
        if (friend.adapter.getCount() == 0) {
            friend.showEmptyState(false);
        } else {
            friend.refreshListVisibility();
        }
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> data) {
        super.loadMoreDone(data);
        friend.dismissProgressLoading();
        friend.hasError = false;
        friend.adapter.notifyDataSetChanged();
        // Shown as empty only when the adapter holds nothing and the page brought nothing, for
        // example a null or empty page arriving into an empty list.
        if (friend.adapter.getCount() == 0 && (data == null || data.isEmpty())) {
            friend.showEmptyState(false);
        } else {
            friend.refreshListVisibility();
        }
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String lastItemId) {
        if (!friend.hasError) {
            String strUserId;
            // With no user id on the screen, the current user's followers are loaded.
            if (TextUtils.isEmpty(friend.userId)) {
                strUserId = CurrentUserApis.getCurrentUserId();
            } else {
                strUserId = friend.userId;
            }
            friend.hasError = true;
            // The last item id is the cursor for the next page, and "20" is the page size.
            UserApis.requestFollowersForUser(strUserId, new ApiCountParamImpl(lastItemId, null, "20"), new FollowersResponseHandler(friend, ListLoadStyle.LOAD_MORE, callback));
        }
    }

    @Override
    public void requestRefresh(LoadCallback callback, String lastItemId) {
        if (!friend.hasError) {
            String strUserId;
            friend.hasError = true;
            if (TextUtils.isEmpty(friend.userId)) {
                strUserId = CurrentUserApis.getCurrentUserId();
            } else {
                strUserId = friend.userId;
            }
            // A refresh sends a null cursor, so it starts again from the first page.
            UserApis.requestFollowersForUser(strUserId, new ApiCountParamImpl(null, null, "20"), new FollowersResponseHandler(friend, ListLoadStyle.LOAD_DATA, callback));
        }
    }
}
