/*
 * Receives session data read from the cache during an initial load and hands it to the list
 * loader's callback as sessions. The fragment's needsLoad flag is cleared first. An empty or null
 * read also triggers a refresh from the server.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class DirectSessionReadCallback implements CacheApis.LoadCallback {
    final DirectListDataLoader owner;
    final LoadCallback callback;
    DirectSessionReadCallback(DirectListDataLoader owner, LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onReadComplete(ArrayList<? extends XGData> directs) {
        // 读取完成后清除加载标记
        owner.directList.needsLoad = false;

        ArrayList sessions = (ArrayList) owner.directList.buildSessions(directs);
        // Results are always reported with offset 0, since a cache read returns the whole list.
        callback.onSuccess(sessions, 0);
        // When the cache held nothing, the refresh fetches data so the list does not stay empty.
        if (directs == null || directs.isEmpty()) {
            owner.directList.listAdapter.refresh();
        }
    }
}
