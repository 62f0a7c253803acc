/*
 * Completes the initial notification load from the cache. Cached items go to the list callback as
 * a success with load count 0, and then the cache's unread_notification extra is set to "0".
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class NotificationLoadCallback implements CacheApis.LoadCallback{
    final NotificationLoader loader;
    final LoadCallback listener;

    NotificationLoadCallback(NotificationLoader loader, LoadCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> newData) {
        listener.onSuccess(newData, 0);
        // The notification cache must also be a CacheExtra for this cast to succeed.
        CacheApis.CacheExtra cache = (CacheApis.CacheExtra) CacheApis.getNotificationCache();
        cache.putExtra("unread_notification", "0");
    }
}
