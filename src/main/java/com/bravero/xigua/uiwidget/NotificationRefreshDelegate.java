/*
 * Handles the new-event request made on refresh. A succeeded response triggers a read of the
 * notification cache, and NotificationCacheCallback passes the result to the list callback. A null
 * or failed response returns without calling the callback. The pull-to-refresh indicator is ended
 * both on finish and on failure.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.HttpApiBase;

class NotificationRefreshDelegate extends HttpApiBase.ApiBaseDelegate {
    final NotificationLoader loader;
    final LoadCallback listener;

    NotificationRefreshDelegate(NotificationLoader loader, LoadCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        loader.holder.mListview.onRefreshComplete();
    }

    @Override
    public void onRequestFailure(Throwable error) {
        loader.holder.mListview.onRefreshComplete();
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        if (dto == null || !dto.isSucceeded()) {
            return;
        }
        // The response body is not used, and only its success decides whether the cache is read
        // again.
        CacheApis.getNotificationCache().read(new NotificationCacheCallback(this));
    }
}
