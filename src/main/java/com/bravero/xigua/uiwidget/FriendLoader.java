package com.bravero.xigua.uiwidget;

import com.bravero.xigua.R;
import com.bravero.xigua.a.bd;
import com.bravero.xigua.a.be;
import com.bravero.xigua.a.bi;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

class FriendLoader extends be {
    final FriendDirectView directView;

    public FriendLoader(FriendDirectView directView) {
        super(true);
        this.directView = directView;
    }

    protected void appendDataForRefresh(ArrayList<? extends XGData> array, int pager) {
        replace(array);
    }

    public void beforeLoadData() {
    }

    public void beforeRefresh() {
    }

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

    public void loadDataDone(ArrayList<? extends XGData> array) {
        if (array != null && !array.isEmpty()) {
            this.directView.showViewWithType(ShowType.OTHER);
            this.directView.mFriendAdapter.notifyDataSetChanged();
        }
    }

    public void refreshDone(ArrayList<? extends XGData> array) {
        if (!this.directView.mFriendAdapter.isEmpty()) {
            this.directView.showViewWithType(ShowType.OTHER);
        } else {
            this.directView.showEmptyView();
        }
        this.directView.mFriendAdapter.notifyDataSetChanged();
        this.directView.mPullToRefreshListView.onRefreshComplete();
    }

    public void requestLoadData(bi listener) {
        DirectCache.getDirectSessionCache().read(new LoadReadCallback(this, listener));
    }

    public void requestLoadMore(bi listener, String lastIndex) {
    }

    public void requestRefresh(bi listener, String lastIndex) {
        DirectApis.requestDirectsUpdate(new FriendLoaderDelegate(this, bd.REFRESH, listener, true));
    }
}
