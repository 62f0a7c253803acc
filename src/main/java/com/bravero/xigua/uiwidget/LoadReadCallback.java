/*
 * Finishes FriendLoader's initial cache read. It converts the cached sessions for the adapter and
 * falls back to a server refresh when the cache is empty.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;

class LoadReadCallback implements LoadCallback {
    final FriendLoader loader;
    final com.bravero.xigua.adapter.LoadCallback listener;

    LoadReadCallback(FriendLoader friendLoader, com.bravero.xigua.adapter.LoadCallback listener) {
        this.loader = friendLoader;
        this.listener = listener;
    }

    public void onReadComplete(ArrayList<? extends XGData> array) {
        // Clears the first-load flag so later resumes and empty cache reads trigger reloads.
        this.loader.directView.mFirstLoadData = false;
        this.listener.onSuccess((ArrayList) this.loader.directView.createXgDirectSession(array), 0);
        // Runs after the empty list has been handed on, so a user with nothing cached still gets a
        // network request.
        if (array == null || array.isEmpty()) {
            this.loader.directView.mFriendAdapter.refresh();
        }
    }
}
