/*
 * Holds the notification list, with pull-from-top refresh and an adapter built from
 * NotificationLoader and NotificationViewProvider. It keeps caches of row height and styled text
 * keyed by string, and every row view holder shares them. It marks the first items as unread
 * according to the current user's unread count, then sets that count to zero. It can also copy
 * FOLLOWING notifications into the notification cache on a background thread, and mIsUpdating
 * stops a new batch from starting until the previous one finishes.
 */
package com.bravero.xigua.uiwidget;

import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGNotification;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.NotificationApis;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class NotificationHolder extends ListViewHolder{
    /**
     * These three maps are handed to each row holder and cleared by NotificationLoader before a
     * refresh.
     */
    ArrayMap<String, Long> mItemHeightCache;
    ArrayMap<String, SpannableStringBuilder> mItemContentCache;
    ArrayMap<String, SpannableStringBuilder> mItemReplyContentCache;

    /**
     * Has a single thread, so cache-update batches run one after another away from the calling
     * thread.
     */
    private ExecutorService mExecutor;
    //线程状态
    volatile boolean mIsUpdating = false;

    protected NotificationHolder(FriendMessageView host, PullToRefreshListView listview) {
        super(host, listview);
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mItemHeightCache = new ArrayMap<>();
        mItemContentCache = new ArrayMap<>();
        mItemReplyContentCache = new ArrayMap<>();
        mExecutor= Executors.newSingleThreadExecutor();
    }

    final void addNotificationTips(ArrayList<XGData> notifications) {
        XGUser user = CurrentUserApis.getCurrentUser();
        // Marks as many items as the unread count from the start of the list; for example, a count
        // of 3 with 10 items marks indexes 0 to 2, and a count of 15 with 10 items marks all 10.
        int limit = Math.min(user.unReadNotificationCount, notifications.size());
        for (int i = 0; i < limit; i++) {
            ((XGNotification) notifications.get(i)).isUnread = true;
        }

        // Clearing the count, notifying listeners and reporting the read happen only when the
        // count is nonzero, so a later call with the same list marks nothing.
        if (user.unReadNotificationCount != 0) {
            user.unReadNotificationCount = 0;
            CurrentUserApis.notifyDataChanged();
            NotificationApis.notificationsHadRead();
        }
    }

    @Override
    protected void createAdapter() {
        mAdapter = new BaseListAdapter(new NotificationLoader(this, true),
                new NotificationViewProvider(this));
    }

    @Override
    protected void showViewAccordingToData() {
        // Uses a different resource id from the news list.
        showViewAccordingToData(2131230984);
    }

    public void updateFollowingDataToCache(){
        if(!mIsUpdating){
            mIsUpdating=true;
            ArrayList arrayList=new ArrayList();
            //容量检测
            int Count = mAdapter.getCount() > 100 ? 100 : mAdapter.getCount();
            for(int i = 0; i < Count; i++){
                // Indexes from the adapter count are used on the data manager's array, so both
                // must hold the same items.
                XGNotification item=(XGNotification)mAdapter.getDataManager().getArray().get(i);
                XGNotification.NotificationType type=item.getType();
                if(XGNotification.NotificationType.FOLLOWING==type){
                    arrayList.add(item);
                }
            }

            NotificationCacheTask cacheUpdateTask = new NotificationCacheTask(this, arrayList);
            // The list is built on this thread and handed to the task, which only reads it.
            mExecutor.execute(cacheUpdateTask);
        }
    }
}
