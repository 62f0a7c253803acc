/*
 * Supplies pages of comments in one subject to the CommentList fragment through the
 * ListDataManager load cycle. Each of the three request methods calls
 * CommentApis.requestCommentsInSubject with a count of "20" and a CommentListCallback tagged
 * LOAD_DATA, REFRESH or LOAD_MORE. The matching done hooks then update the fragment's refresh
 * layout, empty and error views, adapter and list position. Each done hook returns early while
 * fragment.isNotAdded() is true, so late replies leave a detached fragment alone.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CommentApis;
import com.bravero.xigua.models.api.HttpApiBase.ApiCountParamImpl;

import java.util.ArrayList;

class CommentListDataSource extends ListDataManager{

    final CommentList fragment;

    CommentListDataSource(CommentList fragment, boolean isReverse) {
        super(isReverse);
        this.fragment = fragment;
    }

    @Override
    protected void beforeRefresh() {
    }

    @Override
    public void beforeLoadData() {
        // The empty view is shown before loading only while the error view is hidden, so an error
        // screen is never covered by it.
        if(!fragment.errorView.isShown()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> dataArray) {
        if(fragment.isNotAdded()) return;
        fragment.refreshLayout.onRefreshComplete();
        fragment.emptyView.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.VISIBLE);
        // pendingFocus becomes true after the first completed load, so loadArguments(true) runs
        // only once while the flag stays set, not on every reload.
        if(!fragment.pendingFocus) {
            fragment.pendingFocus = true;
            fragment.loadArguments(true);
        }
        fragment.adapter.notifyDataSetChanged();
        boolean empty = fragment.adapter.isEmpty();
        if(!empty){
            // Scrolls to the last row: with 30 comments, position 29 is selected.
            fragment.listView.setSelection(fragment.adapter.getCount() - 1);
        }
        fragment.errorView.refreshDone(false);
        fragment.updateLoadMoreVisibility();
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> dataArray) {
        if(fragment.isNotAdded()) return;
        fragment.dismissProgressLoading();
        if(dataArray != null) {
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.setSelection(0);
            fragment.updateLoadMoreVisibility();
        }
    }

    @Override
    protected void refreshDone(ArrayList<? extends XGData> dataArray) {
        if(fragment.isNotAdded()) return;
        fragment.refreshLayout.onRefreshComplete();
        fragment.adapter.notifyDataSetChanged();

        boolean empty = fragment.adapter.isEmpty();
        if(!empty){
            fragment.listView.setSelection(fragment.adapter.getCount() - 1);
        }
    }

    @Override
    protected void handleFailure(Throwable e)
    {
        fragment.refreshLayout.onRefreshComplete();
        // The error view replaces the list only when there is nothing to show: no rows and no
        // subject text. Otherwise the existing content stays visible after a failed request.
        if(fragment.adapter.getCount() == 0 && (fragment.currentSubject == null || TextUtils.isEmpty(fragment.currentSubject.text)))
        {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestRefresh(LoadCallback callback, String refreshingId) {
        // Refresh puts refreshingId in the second slot, load more puts starId in the first, and
        // the first load sends "0" in the second slot, each with a count of "20".
        ApiCountParamImpl param = new ApiCountParamImpl(null, refreshingId, "20");
        CommentListCallback delegate = new CommentListCallback(fragment, ListLoadStyle.REFRESH, callback, false);
        CommentApis.requestCommentsInSubject(fragment.subjectId, param, delegate);
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String starId) {
        ApiCountParamImpl param = new ApiCountParamImpl(starId, null, "20");
        CommentListCallback delegate = new CommentListCallback(fragment, ListLoadStyle.LOAD_MORE, callback, false);
        CommentApis.requestCommentsInSubject(fragment.subjectId, param, delegate);
    }

    @Override
    public void requestLoadData(LoadCallback callback) {
        // get first page of comment.
        ApiCountParamImpl param = new ApiCountParamImpl(null, "0", "20");
        CommentListCallback delegate = new CommentListCallback(fragment, ListLoadStyle.LOAD_DATA, callback, false);
        CommentApis.requestCommentsInSubject(fragment.subjectId, param, delegate);
    }
}
