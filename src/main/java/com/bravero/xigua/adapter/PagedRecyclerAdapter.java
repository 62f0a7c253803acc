/*
 * RecyclerView adapter whose rows come from a PagedDataManager and whose views come from a
 * ViewHolderFactory. Each of loadMore, refreshData and loadData refuses to start while the manager
 * is in progress. Otherwise it sets the flag, calls the matching before-hook, and passes a new
 * listener and boundary key to the manager's request method.
 */
package com.bravero.xigua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.NetworkUtil;

/**
 * Base class for recyclerview adapter.
 */
public class PagedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected PagedDataManager dataHolder;
    protected ViewHolderFactory factory;

    public PagedRecyclerAdapter(PagedDataManager dataHolder, ViewHolderFactory factory) {
        this.dataHolder = dataHolder;
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        return dataHolder.getArray().size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The cast to VH is unchecked; without a factory this returns null.
        return (factory == null) ? null : (VH)factory.createViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        if ( factory != null )
            factory.bindViewHolder(vh, i);
    }

    public void setDataHolder(PagedDataManager dataHolder) {
        this.dataHolder = dataHolder;
    }

    public PagedDataManager getDataHolder() {
        return dataHolder;
    }

    public Object getItem(int position) {
        if (position >= 0 && position < dataHolder.getArray().size()) {
            return dataHolder.getArray().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items shift.
        return position;
    }

    public void clearData() {
        // Clears the manager's list directly and does not call any notify method.
        dataHolder.getArray().clear();
    }

    public final void loadMore(final boolean checkPreFetch) {
        // When the manager is busy, its inProgressCancel hook runs after 300 ms and this call is
        // dropped rather than queued.
        if (this.dataHolder.isInProgress()) {
            XGApplication.getHandler().postDelayed(new CancelLoadMoreTask(this), 300);
            return;
        }
        // Prefetch-driven calls also stop when prefetching was turned off or there is no network;
        // loadMoreUnconditionally skips this check.
        if (checkPreFetch && (!dataHolder.needPreFetching() || !NetworkUtil.isNetworkConnected())) {
            return;
        }
        // The flag is set before the request so an overlapping call takes the busy branch; the
        // listener clears it.
        this.dataHolder.setInProgress(true);
        this.dataHolder.beforeLoadMore();
        RequestListener listener = this.dataHolder.createListenerForLoadMore(checkPreFetch);
        String beforeId = this.dataHolder.queryBeforeId();
        this.dataHolder.requestLoadMore(listener, beforeId);
    }

    public final void loadMoreUnconditionally() {
        loadMore(false);
    }

    public final void refreshData() {
        if (dataHolder.isInProgress()) {
            XGApplication.getHandler().postDelayed(new CancelRefreshTask(this), 300);
            return;
        }
        dataHolder.setInProgress(true);
        dataHolder.beforeRefresh();
        String afterId = dataHolder.queryAfterId();
        // An empty list yields "0", so reverse becomes true and the refresh result replaces the
        // list instead of being merged.
        boolean reverse = afterId == null || "0".equals(afterId);
        RequestListener listener = dataHolder.createListenerForRefresh(reverse);
        String postId = dataHolder.queryAfterId();
        dataHolder.requestRefresh(listener, postId);
    }

    public final void loadData(){
        if (dataHolder.isInProgress()) {
            // Unlike the other two loads, the cancel hook runs immediately here, with no delay.
            dataHolder.inProgressCancel();
            return;
        }
        dataHolder.setInProgress(true);
        dataHolder.beforeLoadData();
        RequestListener listener = dataHolder.createListenerForLoadData();
        dataHolder.requestLoadData(listener);
    }

    public boolean isDataEmpty() {
        return dataHolder.getArray().isEmpty();
    }
}
