/*
 * Runs on NotificationHolder's single-thread executor and writes each given item into the
 * notification cache through update. It holds the cache's lock for the whole batch. When it
 * finishes, it clears the holder's mIsUpdating flag so another batch can be scheduled.
 */
package com.bravero.xigua.uiwidget;

import android.util.Log;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class NotificationCacheTask implements Runnable {
    final NotificationHolder holder;
    final ArrayList data;

    NotificationCacheTask(NotificationHolder holder, ArrayList data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void run() {
        CacheApis.NotificationCache cache = (CacheApis.NotificationCache) CacheApis.getNotificationCache();
        // Locking the cache object keeps out other code that synchronizes on the same cache for
        // the length of the batch.
        synchronized (cache){
            for(Object object:data){
                XGData item=(XGData)object;
                Log.d("friend", "updateFollowingDataToCache");
                cache.update(item);

            }
        }
        // Without this reset, updateFollowingDataToCache would never schedule another batch.
        holder.mIsUpdating=false;
    }
}
