/*
 * Loads the subject list for DiscoverTagContent and updates its views as pages arrive.
 * requestLoadMore picks the source: a tag search, an activity or post-activity list, or the tag's
 * photo list. It asks for 15 items and passes the response to a TagContentRequestCallback. A
 * refresh is the same call with no last id. loadDataDone shows the list or the empty state when
 * data arrives and the error view on null, and the refresh and load-more hooks add adapter and
 * footer updates.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.api.SearchApis;
import com.bravero.xigua.models.api.TagApis;

import java.util.ArrayList;

class TagContentLoadCallback extends ListDataManager {
    final DiscoverTagContent tagContent;

    public TagContentLoadCallback(DiscoverTagContent tagContent, boolean isReverse) {
        super(isReverse);
        this.tagContent = tagContent;
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void beforeLoadData() {
        // While hasLoadError is set, the progress view is not shown. loadDataDone clears the flag
        // once data arrives.
        if (!this.tagContent.hasLoadError) {
            this.tagContent.showProgress();
        }
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void beforeLoadMore() {
        super.beforeLoadMore();
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void loadDataDone(ArrayList<? extends XGData> array) {
        // A detached fragment gets no view updates here, not even hiding the progress view.
        if (this.tagContent.isDetached()) {
            return;
        }
        this.tagContent.hideProgress();
        if (array != null) {
            // The list is shown when no tag info has loaded yet or the tag is an activity. Other
            // tags, and tag info without a tag, go through updateEmptyState.
            if (this.tagContent.tagInfo == null || (this.tagContent.tagInfo.tag != null && this.tagContent.tagInfo.tag.type == XGTag.TagType.ACTIVITY)) {
                this.tagContent.listView.setVisibility(View.VISIBLE);
                if (this.tagContent.footerView != null) {
                    this.tagContent.footerView.setVisibility(View.GONE);
                }
            } else {
                this.tagContent.updateEmptyState();
            }
            this.tagContent.notifyAdapterChanged();
            // Only a non-null result clears hasLoadError. A null result leaves the flag as it was
            // and shows the error view.
            this.tagContent.hasLoadError = false;
            return;
        }
        this.tagContent.listView.setVisibility(View.GONE);
        if (this.tagContent.footerView != null) {
            this.tagContent.footerView.setVisibility(View.GONE);
        }
        this.tagContent.updateErrorView();
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void loadMoreDone(ArrayList<? extends XGData> array) {
        super.loadMoreDone(array);
        this.tagContent.listView.onRefreshComplete();
        this.tagContent.notifyAdapterChanged();
        this.tagContent.updateFooter();
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestLoadMore(LoadCallback cb, String lastId) {
        // Two-column activity tags load only their first page. When a lastId is given, no request
        // is sent and feedData is marked as no longer in progress.
        if (this.tagContent.isTwoColumn && this.tagContent.tagType == XGTag.TagType.ACTIVITY && lastId != null) {
            this.tagContent.feedData.setInProgress(false);
            return;
        }
        // Tag search pages through searchHelper rather than through lastId.
        if (this.tagContent.isTagSearch) {
            SearchApis.requestSearchSubjects(this.tagContent.searchHelper, new TagContentRequestCallback(this.tagContent, ListLoadStyle.LOAD_MORE, cb));
            return;
        }
        // Outside of search, tagInfo and its tag must already be loaded, since both are read here
        // without a null check.
        XGTag tag = this.tagContent.tagInfo.tag;
        // Activity tags use an activity list unless the fragment's own type is COMMON_TAG. If
        // tagType is neither ACTIVITY nor POST_ACITIVITY, no request is sent.
        if (tag.type == XGTag.TagType.ACTIVITY && this.tagContent.tagType != XGTag.TagType.COMMON_TAG) {
            TagContentRequestCallback callback = new TagContentRequestCallback(this.tagContent, ListLoadStyle.LOAD_DATA, cb);
            TagApis.TagAcitivityListParam param = new TagApis.TagAcitivityListParam();
            param.activityId = tag.activity.id;
            param.beforeId = lastId;
            param.count = 15;
            param.isTop = this.tagContent.isTwoColumn;
            if (this.tagContent.tagType == XGTag.TagType.ACTIVITY) {
                TagApis.getActivityList(param, callback);
                return;
            } else if (this.tagContent.tagType == XGTag.TagType.POST_ACITIVITY) {
                TagApis.getPostActivityList(param, callback);
                return;
            } else {
                return;
            }
        }
        TagContentRequestCallback callback = new TagContentRequestCallback(this.tagContent, ListLoadStyle.LOAD_DATA, cb);
        TagApis.GetTagPhotoParam param = new TagApis.GetTagPhotoParam();
        param.tagId = tag.id;
        param.type = tag.type;
        param.tagName = tag.title;
        param.before_id = lastId;
        param.topSubjectIds = this.tagContent.getArguments().getString("popularImgs");
        param.count = 15;
        TagApis.getTagSubject(param, callback);
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public void requestRefresh(LoadCallback cb, String refreshId) {
        // A refresh is a load with no lastId, so it starts from the first page of whichever source
        // applies.
        requestLoadMore(cb, null);
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    protected void refreshDone(ArrayList<? extends XGData> array) {
        super.refreshDone(array);
        // After the base class's bookkeeping, refresh results go through the same visibility and
        // error handling as a first load.
        loadDataDone(array);
        this.tagContent.maybeShowLbsMap();
        this.tagContent.updateFooter();
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public String queryAfterId() {
        // Two-column mode always returns null here; the other modes use the base class's after id.
        return this.tagContent.isTwoColumn ? null : super.queryAfterId();
    }
}
