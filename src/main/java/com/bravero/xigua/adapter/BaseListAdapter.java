/*
 * Backs an Android list with the ArrayList owned by a ListDataManager and starts its three kinds
 * of loads. Row views come from an optional ItemViewProvider, while data, paging ids and the busy
 * flag all go through the manager. Each load method sets the manager's in-progress flag before it
 * sends a request, and the result listeners the manager creates clear that flag again. While one
 * load runs, a second call therefore only triggers a cancel. None of the list mutators here notify
 * observers, so calling notifyDataSetChanged is left to callers.
 */
package com.bravero.xigua.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.util.InsertPosition;
import com.bravero.xigua.util.NetworkUtil;

import java.util.ArrayList;

public class BaseListAdapter extends BaseAdapter {
    protected ListDataManager dataManager;
    protected ItemViewProvider itemDelegate;

    private BaseListAdapter() {
    }

    public BaseListAdapter(ListDataManager dataManager, ItemViewProvider delegate) {
        this.dataManager = dataManager;
        this.itemDelegate = delegate;
    }

    public void addItem(int position, XGData item) {
        dataManager.getArray().add(position, item);
    }

    public void setDataManager(ListDataManager newManager) {
        this.dataManager = newManager;
    }

    public void setItemDelegate(ItemViewProvider itemRenderer) {
        this.itemDelegate = itemRenderer;
    }

    /**
     * TAIL appends the item, and any other value, null included, inserts it at index 0.
     */
    public void addItem(XGData item, InsertPosition type) {
        if (type == InsertPosition.TAIL) {
            dataManager.getArray().add(item);
        } else {
            dataManager.getArray().add(0, item);
        }
    }

    /**
     * Unlike ListDataManager.replace, this does not accept null, because ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void replaceItems(ArrayList<? extends XGData> items) {
        dataManager.getArray().clear();
        dataManager.getArray().addAll(items);
    }

    /**
     * While a load is running, this posts a cancel task to the application handler 300 ms later
     * instead of queuing the call. A back-intent prefetch runs only if the manager still wants
     * prefetching and the network is up, while a plain load-more skips both checks. The page is
     * requested with queryBeforeId, which reads the key at the end opposite to the one refresh
     * uses.
     */
    public final void loadMore(boolean fromBackIntent) {
        if (dataManager.isInProgress()) {
            XGApplication.getHandler().postDelayed(new LoadMoreCancelTask(this), 300);
        } else {
            if (!fromBackIntent || (dataManager.needPreFetching() && NetworkUtil.isNetworkConnected())) {
                dataManager.setInProgress(true);
                dataManager.beforeLoadMore();
                LoadCallback listener = dataManager.createListenerForLoadMore(fromBackIntent);
                dataManager.requestLoadMore(listener, dataManager.queryBeforeId());
            }
        }
    }

    public ListDataManager getDataManager() {
        return this.dataManager;
    }

    public void clearItems() {
        dataManager.getArray().clear();
    }

    public final void loadMore() {
        loadMore(false);
    }

    public final void refresh() {
        if (dataManager.isInProgress()) {
            XGApplication.getHandler().postDelayed(new RefreshCancelTask(this), 300);
        } else {
            dataManager.setInProgress(true);
            dataManager.beforeRefresh();

            String afterId = dataManager.queryAfterId();
            // queryId returns "0" for an empty list, so the first refresh on an empty list counts
            // as an initial load. Its listener then replaces the data and resets prefetching
            // instead of merging.
            boolean isInitialLoad = afterId == null || "0".equals(afterId);

            LoadCallback listener = dataManager.createListenerForRefresh(isInitialLoad);
            dataManager.requestRefresh(listener, dataManager.queryAfterId());
        }
    }

    public int getCount() {
        return dataManager.getArray().size();
    }

    @Override
    public Object getItem(int i) {
        return i >= 0 && i < dataManager.getArray().size() ? dataManager.getArray().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return itemDelegate == null ? super.getItemViewType(position) : itemDelegate.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return itemDelegate == null ? null : itemDelegate.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return itemDelegate == null ? super.getViewTypeCount() : itemDelegate.getViewTypeCount();
    }

    /**
     * Unlike refresh and load-more, a busy manager is cancelled at once rather than after a delay.
     */
    public final void loadData() {
        if (dataManager.isInProgress()) {
            dataManager.inProgressCancel();
        } else {
            dataManager.setInProgress(true);
            dataManager.beforeLoadData();

            LoadCallback listener = dataManager.createListenerForLoadData();
            dataManager.requestLoadData(listener);
        }
    }
}
