/*
 * Receives the cached followings read by FollowingsDataLoader, delivers them to the list callback
 * at once, and then asks the loader for a server refresh starting from cursor "0".
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class FollowingCacheLoadCallback implements CacheApis.LoadCallback {
    final LoadCallback callback;
    final FollowingsDataLoader parent;

    FollowingCacheLoadCallback(FollowingsDataLoader parent, LoadCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> data) {
        this.callback.onSuccess(data, 0);
        this.parent.requestRefresh(this.callback, "0");
    }
}
