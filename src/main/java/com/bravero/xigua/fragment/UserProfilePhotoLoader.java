/*
 * Loads a user's tagged photos for the profile screen through TagApis, page by page, and reports
 * progress back to the profile's footer, counts and adapter. userProfile.tagLoadEnd acts as an
 * in-flight guard. Each request method sets it to true before calling the API and ignores calls
 * while it is true, and the completion, failure and cancel paths set it back to false. All three
 * request kinds use a PointSubjectsCallback with LOAD_DATA style and differ only in before_id.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.TagApis;

import java.util.ArrayList;

class UserProfilePhotoLoader extends ListDataManager {

    final UserProfile userProfile;

    public UserProfilePhotoLoader(UserProfile userProfile) {
        super(true);
        this.userProfile = userProfile;
    }

    @Override
    protected void appendDataForRefresh(ArrayList<? extends XGData> tagSubjects, int oldArraySize) {
        // This only forwards to ListDataManager.
        super.appendDataForRefresh(tagSubjects, oldArraySize);
    }

    @Override
    public String queryAfterId() {
        // Always returns "0", whatever data has been loaded.
        return "0";
    }

    @Override
    public void beforeLoadData() {
        userProfile.showLoadingFooter();
    }

    @Override
    protected void beforeRefresh() {
        // After the base steps, the loading footer goes up and the held items are dropped, so a
        // refresh rebuilds the list from empty.
        super.beforeRefresh();
        userProfile.showLoadingFooter();
        getArray().clear();
    }

    @Override
    public void handleFailure(Throwable e) {
        // Resetting the guard lets the next request go out; the profile then handles the error.
        userProfile.tagLoadEnd = false;
        userProfile.handleLoadError(e);
    }

    @Override
    public void inProgressCancel() {
        super.inProgressCancel();
        userProfile.tagLoadEnd = false;
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> tagSubjects) {
        userProfile.hideFooter();
        userProfile.removeLoadingFooter();
        userProfile.tagLoadEnd = false;
        userProfile.updateCounts();
        // A null or empty page passes false to needsRefresh; the adapter is notified in either
        // case.
        if (tagSubjects == null || tagSubjects.isEmpty()) {
            userProfile.needsRefresh(false);
        }
        userProfile.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> tagSubjects) {
        userProfile.removeLoadingFooter();
        userProfile.listAdapter.notifyDataSetChanged();
        userProfile.tagLoadEnd = false;
    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> tagSubjects) {
        super.refreshDone(tagSubjects);
        // A finished refresh goes through the same footer, guard, count and adapter steps as a
        // first load.
        loadDataDone(tagSubjects);
    }

    @Override
    public void requestLoadData(LoadCallback loadCallback) {
        // Nothing happens while tagLoadEnd is true: an overlapping call sends no request and does
        // not use loadCallback.
        if (!userProfile.tagLoadEnd) {
            userProfile.tagLoadEnd = true;
            TagApis.GetTagPhotoParam params = new TagApis.GetTagPhotoParam();
            params.friend_id = userProfile.user.id;
            // getPageSize must return a decimal integer string, or parseInt throws
            // NumberFormatException.
            params.count = Integer.parseInt(userProfile.getPageSize());
            // The first load pages from queryBeforeId. Load-more sends the afterId it was given as
            // before_id, and refresh sends null.
            params.before_id = queryBeforeId();
            TagApis.getTagPhotobyUserID(params, new PointSubjectsCallback(this, ListLoadStyle.LOAD_DATA, loadCallback));
        }
    }

    @Override
    public void requestLoadMore(LoadCallback loadCallback, String afterId) {
        if (!userProfile.tagLoadEnd) {
            userProfile.tagLoadEnd = true;
            TagApis.GetTagPhotoParam params = new TagApis.GetTagPhotoParam();
            params.friend_id = userProfile.user.id;
            params.count = Integer.parseInt(userProfile.getPageSize());
            params.before_id = afterId;
            TagApis.getTagPhotobyUserID(params, new PointSubjectsCallback(this, ListLoadStyle.LOAD_DATA, loadCallback));
        }
    }

    @Override
    public void requestRefresh(LoadCallback loadCallback, String beforeId) {
        if (!userProfile.tagLoadEnd) {
            userProfile.tagLoadEnd = true;
            TagApis.GetTagPhotoParam params = new TagApis.GetTagPhotoParam();
            params.friend_id = userProfile.user.id;
            params.count = Integer.parseInt(userProfile.getPageSize());
            params.before_id = null;
            TagApis.getTagPhotobyUserID(params, new PointSubjectsCallback(this, ListLoadStyle.LOAD_DATA, loadCallback));
        }
    }

    @Override
    protected boolean shouldCallDoneOnFailure() {
        return false;
    }

}
