/*
 * Supplies and manages the session list for FriendDirectView's adapter. Initial loads read
 * DirectCache through LoadReadCallback, and pull or reload refreshes ask the server through
 * FriendLoaderDelegate. There is no paging. Completion and failure hooks choose which of the
 * view's panes is shown and end the pull-to-refresh animation.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

class FriendLoader extends ListDataManager {
    final FriendDirectView directView;

    public FriendLoader(FriendDirectView directView) {
        super(true);
        this.directView = directView;
    }

    /**
     * A refresh replaces the whole array instead of appending a page.
     */
    protected void appendDataForRefresh(ArrayList<? extends XGData> array, int pager) {
        replace(array);
    }

    public void beforeLoadData() {
    }

    public void beforeRefresh() {
    }

    /**
     * Failures are ignored while the fragment is detached. A message equal to the "return empty"
     * string shows the no-data view, and network failures show the error view, each only when
     * nothing is cached. Any other failure shows the list.
     */
    public void handleFailure(Throwable failure) {
        if (failure != null && this.directView.mFragmentBase.isAdded()) {
            if (this.directView.mContext.getString(R.string.find_friend_return_empty).equals(failure.getMessage())) {
                if (!this.directView.hasCacheDirectSession()) {
                    this.directView.showViewWithType(ShowType.NO_DATA);
                }
            } else if ((failure instanceof UnknownHostException) || (failure instanceof HttpResponseException) || (failure instanceof IOException)) {
                if (!this.directView.hasCacheDirectSession()) {
                    this.directView.showViewWithType(ShowType.NO_NETWORK);
                }
            } else {
                this.directView.showViewWithType(ShowType.OTHER);
            }
        }
    }

    public void inProgressCancel() {
        this.directView.mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * An empty or null result changes nothing here; LoadReadCallback starts a network refresh in
     * that case.
     */
    public void loadDataDone(ArrayList<? extends XGData> array) {
        if (array != null && !array.isEmpty()) {
            this.directView.showViewWithType(ShowType.OTHER);
            this.directView.mFriendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The view is chosen by whether the adapter has rows, not by the array passed in. The refresh
     * animation is always ended.
     */
    public void refreshDone(ArrayList<? extends XGData> array) {
        if (!this.directView.mFriendAdapter.isEmpty()) {
            this.directView.showViewWithType(ShowType.OTHER);
        } else {
            this.directView.showEmptyView();
        }
        this.directView.mFriendAdapter.notifyDataSetChanged();
        this.directView.mPullToRefreshListView.onRefreshComplete();
    }

    public void requestLoadData(LoadCallback listener) {
        DirectCache.getDirectSessionCache().read(new LoadReadCallback(this, listener));
    }

    /**
     * Empty, so no more pages are ever requested.
     */
    public void requestLoadMore(LoadCallback listener, String lastIndex) {
    }

    public void requestRefresh(LoadCallback listener, String lastIndex) {
        DirectApis.requestDirectsUpdate(new FriendLoaderDelegate(this, ListLoadStyle.REFRESH, listener, true));
    }
}
