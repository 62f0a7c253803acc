/*
 * Runs after a successful new-event request. It passes the cached notifications to the list
 * callback as a success with load count 0, then sets the cache's unread_notification extra to "0".
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class NotificationCacheCallback implements CacheApis.LoadCallback {
    final NotificationRefreshDelegate delegate;

    NotificationCacheCallback(NotificationRefreshDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> newData) {
        delegate.listener.onSuccess(newData, 0);
        CacheApis.CacheExtra cache = (CacheApis.CacheExtra) CacheApis.getNotificationCache();
        cache.putExtra("unread_notification", "0");
    }
}
