/*
 * Handles responses to notification list requests. A succeeded response yields its notifications
 * array, and getCache names the notification cache for the base class. The progress indicator is
 * hidden only when the request was a data load.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Notifications;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class NotificationDelegate extends ListRequestDelegate {
    final NotificationHolder holder;

    public NotificationDelegate(NotificationHolder holder, ListLoadStyle what,
                                LoadCallback listener, boolean checkAfterId) {
        super(what, listener, checkAfterId);
        this.holder = holder;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // Entries are returned unfiltered, and a failed response yields null.
        return dto.isSucceeded() ? ((Notifications) dto).notifications : null;
    }

    @Override
    protected CacheApis.DataCache getCache() {
        return CacheApis.getNotificationCache();
    }

    @Override
    public void onFinish() {
        // Other load styles, such as the LOAD_MORE requests from NotificationLoader, leave the
        // progress indicator alone.
        if (isLoadData()) {
            holder.mHost.mFragmentBase.dismissProgressLoading();
        }
    }
}
