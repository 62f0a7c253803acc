/*
 * Loads the current user's followings into TagSearchActivity's people list. A refresh sends a
 * single request with fixed count parameters through TagSearchFollowingsRequest, which rebuilds
 * followingData. An empty result makes refreshDone fall back to the following cache, and with no
 * cache the list is cleared and the empty view shown. Loading more does nothing.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.CacheApis.DataCache;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;
import com.bravero.xigua.models.api.UserApis;

import java.util.ArrayList;

class TagSearchFollowingLoader extends ListDataManager {

    final TagSearchActivity activity;

    public TagSearchFollowingLoader(TagSearchActivity activity, boolean reverseType) {
        super(reverseType);
        this.activity = activity;
    }

    /**
     * Reads the following cache when one exists. Otherwise it empties the adapter's array so no
     * stale rows remain, then shows the empty view.
     */
    private void loadFollowingsFromCache() {
        DataCache datacache = CacheApis.getFollowingCache();
        if (datacache.hasCache()) {
            datacache.read(new TagSearchFollowingCacheCallback(this));
            return;
        } else {
            activity.peopleAdapter.getDataManager().getArray().clear();
            activity.peopleAdapter.notifyDataSetChanged();
            activity.updateEmptyView();
            return;
        }
    }

    // Puts the recent users under a header in front of the followings, with a divider between them.
    final void insertSpecialItems() {
        // Example: recent users A and B with following C give header, A, B, divider, C. With no
        // followings the divider is left out and the list ends after B.
        if (activity.recentUsers != null && !activity.recentUsers.isEmpty()) {
            activity.removeFollowingDuplicates();
            ArrayList arraylist = new ArrayList();
            arraylist.add(new TagSearchHeaderItem());
            arraylist.addAll(activity.recentUsers);
            if (activity.followingData != null && activity.followingData.size() > 0)
            {
                arraylist.add(new TagSearchDividerItem());
            }
            arraylist.addAll(activity.followingData);
            // followingData is replaced by a new list, so any holder of the old reference keeps
            // the list without the section items.
            activity.followingData = arraylist;
        }
    }

    @Override
    public void handleFailure(Throwable throwable)
    {
    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> arraylist)
    {
        // A null or empty network result triggers the cache fallback; super.refreshDone still runs
        // afterwards in both cases.
        if (arraylist == null || arraylist.isEmpty())
        {
            loadFollowingsFromCache();
        } else
        {
            activity.peopleAdapter.notifyDataSetChanged();
            activity.refreshSearch();
        }
        super.refreshDone(arraylist);
    }

    @Override
    public void requestLoadMore(LoadCallback loadcallback, String id)
    {
    }

    @Override
    public void requestRefresh(LoadCallback loadcallback, String id)
    {
        UserApis.requestFollowingsForUser(CurrentUserApis.getCurrentUserId(), new ApiCountParamImpl("0", null, "2000"), new TagSearchFollowingsRequest(this, ListLoadStyle.REFRESH, loadcallback));
    }
}
