/*
 * Feeds the notification list through ListDataManager from three sources. The initial load reads
 * the notification cache. A refresh first calls the new-event API and, only if that succeeds,
 * reads the cache again. Loading more pages the notification API 20 items at a time after a given
 * id. A refresh also clears the holder's row caches. Every done callback first drops notifications
 * that turn invalid after updateByPool, then redraws the adapter, and the load and refresh
 * callbacks also mark unread items.
 */
package com.bravero.xigua.uiwidget;

import android.util.Log;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGNotification;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.NewDynamicApis;
import com.bravero.xigua.models.api.NotificationApis;

import java.util.ArrayList;
import java.util.Iterator;

class NotificationLoader extends ListDataManager {
    /**
     * Page size sent with each load-more request.
     */
    private final String COUNT = "20";
    final NotificationHolder holder;

    public NotificationLoader(NotificationHolder holder, boolean hasMoreData) {
        super(hasMoreData);
        this.holder = holder;
    }

    @Override
    public void beforeLoadData() {
    }

    @Override
    protected void appendDataForRefresh(ArrayList<? extends XGData> newData, int loadCount) {
        // A refresh result replaces the whole list instead of merging with it, after the
        // pre-fetching state is reset.
        resetPreFetching();
        replace(newData);

    }

    @Override
    public void requestLoadData(LoadCallback listener) {
        NotificationLoadCallback callback = new NotificationLoadCallback(this, listener);
        // NotificationLoadCallback passes the cached items to listener.onSuccess.
        CacheApis.getNotificationCache().read(callback);
    }

    @Override
    public void requestLoadMore(LoadCallback listener, String afterId) {
        // afterId marks where the next page starts, and the second parameter is left null.
        HttpApiBase.ApiCountParamImpl param = new HttpApiBase.ApiCountParamImpl(afterId, null, COUNT);
        NotificationApis.requestNotifications(param,
                new NotificationDelegate(holder, ListLoadStyle.LOAD_MORE, listener, true));
    }

    @Override
    public void requestRefresh(LoadCallback listener, String afterId) {
        // The row caches are cleared before the request, so refreshed rows are rebuilt from the
        // new data.
        clearMemoryCache();
        // The refresh data comes from the notification cache, which NotificationRefreshDelegate
        // reads after a successful request.
        NewDynamicApis.requestNewEvent(new NotificationRefreshDelegate(this, listener));
    }

    private void clearMemoryCache() {
        holder.mItemHeightCache.clear();
        holder.mItemContentCache.clear();
        holder.mItemReplyContentCache.clear();
    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> results) {
        deleteInvalidData();
        handleUnread(results);
        holder.mListview.onRefreshComplete();
        holder.mAdapter.notifyDataSetChanged();
        holder.showViewAccordingToData();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> results) {
        deleteInvalidData();
        handleUnread(results);
        holder.mAdapter.notifyDataSetChanged();
        holder.showViewAccordingToData();
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> results) {
        deleteInvalidData();
        holder.mListview.onRefreshComplete();
        holder.mAdapter.notifyDataSetChanged();
    }

    private void handleUnread(ArrayList<? extends XGData> results) {
        if (results != null) {
            // This is an unchecked cast, and addNotificationTips later casts each item to
            // XGNotification.
            ArrayList<XGData> notifications = (ArrayList<XGData>) results;
            holder.addNotificationTips(notifications);
        }
    }

    private void deleteInvalidData() {
        if (mData != null) {
            Iterator<XGData> iterator = mData.iterator();
            while (iterator.hasNext()) {
                XGNotification notification = (XGNotification) iterator.next();
                // Updating comes before the validity check so the check sees the item's updated
                // state.
                notification.updateByPool();
                if (!notification.isValidData()) {
                    Log.e("Notification", "delete invalid data when load more:" + notification.id);
                    // Removing through the iterator keeps the loop valid while mData shrinks.
                    iterator.remove();
                }
            }
        }
    }
}
