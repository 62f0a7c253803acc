/*
 * Rebuilds the direct-message session list from cached directs once a cache read finishes.
 * Non-empty data replaces the sessions and shows the list. An empty result on a non-refresh read,
 * when no load is pending, starts a refresh and shows the loading state.
 */
package com.bravero.xigua.fragment;

import android.util.Log;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;

class DirectListLoadCallback implements CacheApis.LoadCallback {
    final DirectList directList;
    /**
     * True when this read follows a refresh; such reads never update the unread count and never
     * start another refresh.
     */
    final boolean fromRefresh;

    DirectListLoadCallback(DirectList directList, boolean fromRefresh) {
        this.directList = directList;
        this.fromRefresh = fromRefresh;
    }

    @Override
    public void onReadComplete(ArrayList<? extends XGData> directs) {

        // Sessions are cleared and the adapter is notified before anything is added, so the list
        // never shows old and new sessions mixed.
        directList.sessionData.getArray().clear();
        directList.listAdapter.notifyDataSetChanged();

        if (directs != null && directs.size() > 0) {
            Log.d("friend", "refresh finish");
            directList.sessionData.getArray().addAll(directList.buildSessions(directs));
            directList.listAdapter.notifyDataSetChanged();
            directList.setViewState(DirectListViewState.OTHER);

            if (!fromRefresh) {
                directList.updateUnreadCount();
            }
        } else if (!directList.needsLoad && !fromRefresh) {
            directList.listAdapter.refresh();
            if (directList.viewState == null
                    || directList.viewState != DirectListViewState.NO_DATA) {
                directList.setViewState(DirectListViewState.LOADING);
            }
        }
    }
}
