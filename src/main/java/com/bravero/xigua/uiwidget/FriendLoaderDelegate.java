/*
 * Request delegate for the server refresh started by FriendLoader.requestRefresh. It builds the
 * result list from DirectCache rather than from the response body, passing the cached sessions
 * through createXgDirectSession.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DirectCache;

import java.util.ArrayList;

class FriendLoaderDelegate extends ListRequestDelegate {
    final FriendLoader loader;
    private DirectCache mCache;

    public FriendLoaderDelegate(FriendLoader friendLoader, ListLoadStyle style, LoadCallback listener, boolean isFromBtn) {
        super(style, listener, isFromBtn);
        this.loader = friendLoader;
    }

    /**
     * Fetches the shared session cache once per delegate and casts it to DirectCache for
     * readDirectSessions.
     */
    private DirectCache getDirectCache() {
        if (this.mCache == null) {
            this.mCache = (DirectCache) DirectCache.getDirectSessionCache();
        }
        return this.mCache;
    }

    /**
     * response is not read; the list always comes from the cache.
     */
    protected ArrayList<? extends XGData> getArray(BaseDTO response) {
        return (ArrayList) this.loader.directView.createXgDirectSession(getDirectCache().readDirectSessions());
    }

    /**
     * Follows the view's flag, which is false only while the network error view is showing.
     */
    public boolean isShowError() {
        return this.loader.directView.isShowError;
    }
}
