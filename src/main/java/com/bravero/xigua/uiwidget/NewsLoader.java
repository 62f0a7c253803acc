/*
 * Feeds the news list through ListDataManager. A refresh requests news over the network with a
 * NewsDelegate, loading more sends no request, and a failed request falls back to the news cache
 * through NewsLoadCallback. Each completion path ends the pull-to-refresh or progress indicator,
 * notifies the adapter and updates the view chosen by the data.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.NewsApis;

import java.util.ArrayList;

class NewsLoader extends ListDataManager {
    final NewsHolder holder;

    public NewsLoader(NewsHolder holder, boolean hasMoreData) {
        super(hasMoreData);
        this.holder = holder;
    }

    @Override
    public void beforeLoadData() {
        holder.mHost.mFragmentBase.showProgressLoading();
    }

    @Override
    public String queryAfterId() {
        // No after-id is ever supplied, so there is no paging cursor.
        return null;
    }

    @Override
    public void requestLoadMore(LoadCallback listener, String afterId) {
        // nothing is requested when loading more
        setInProgress(false);
    }

    @Override
    public void requestRefresh(LoadCallback listener, String afterId) {
        // The afterId argument is ignored, and the request uses the LOAD_DATA style even for a
        // refresh.
        NewsApis.requestNews(new NewsDelegate(holder, ListLoadStyle.LOAD_DATA, listener, true));
    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> result) {
        holder.mListview.onRefreshComplete();
        holder.mAdapter.notifyDataSetChanged();
        holder.showViewAccordingToData(2131230983);
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        holder.mHost.mFragmentBase.dismissProgressLoading();
        holder.mAdapter.notifyDataSetChanged();
        holder.showViewAccordingToData(2131230983);
    }

    @Override
    protected boolean shouldCallDoneOnFailure() {
        // False here, together with handleFailure below, lets a failed request fall back to the
        // cache.
        return false;
    }

    @Override
    protected void handleFailure(Throwable e) {
        NewsLoadCallback callback = new NewsLoadCallback(this);
        // Cached results arrive in NewsLoadCallback.onReadComplete, which also finishes the
        // refresh UI.
        CacheApis.getNewsCache().read(callback);
    }
}
