/*
 * Refresh request for the direct-message list that turns a successful server call into session
 * rows. The rows do not come from the HTTP response. They are read back from the session cache and
 * passed through DirectList.buildSessions. Whether errors are shown follows the fragment's
 * listEnabled flag.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DirectCache;

import java.util.ArrayList;

class DirectListRefreshRequest extends ListRequestDelegate {
    final DirectListDataLoader owner;
    /**
     * Filled on first use from DirectCache.getDirectSessionCache() and cast to DirectCache.
     */
    private DirectCache cache;

    public DirectListRefreshRequest(DirectListDataLoader owner, ListLoadStyle loadStyle, LoadCallback callback, boolean isReverse) {
        super(loadStyle, callback, isReverse);
        this.owner = owner;
    }

    private DirectCache getDirectCache() {
        if (cache == null) {
            cache = (DirectCache) DirectCache.getDirectSessionCache();
        }
        return cache;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO httpResponse) {
        return (ArrayList) owner.directList.buildSessions(getDirectCache().readDirectSessions());
    }

    @Override
    public boolean isShowError() {
        return owner.directList.listEnabled;
    }
}
