/*
 * Rebuilds FriendDirectView's list after a cache read started by refreshLoaderArray. It shows the
 * list when data exists, and for an empty cache may start a server refresh depending on the
 * first-load flag and whether the reload came from a notification.
 */
package com.bravero.xigua.uiwidget;

import android.util.Log;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CacheApis.LoadCallback;

import java.util.ArrayList;

class RefreshReadCallback implements LoadCallback {
    final FriendDirectView directView;
    final boolean isFromNotify;

    RefreshReadCallback(FriendDirectView directView, boolean isFromNotify) {
        this.directView = directView;
        this.isFromNotify = isFromNotify;
    }

    public void onReadComplete(ArrayList<? extends XGData> array) {
        // The old rows are always cleared first, so an empty cache leaves an empty list.
        this.directView.mFriendLoader.getArray().clear();
        this.directView.mFriendAdapter.notifyDataSetChanged();
        if (array == null || array.size() <= 0) {
            // An empty read starts a network refresh only after the first load and not for
            // notifications. For example, an empty cache on resume refreshes, while an empty cache
            // during notifyChange does not.
            if (!this.directView.mFirstLoadData && !this.isFromNotify) {
                this.directView.mFriendAdapter.refresh();
                // An existing no-data view is kept instead of being replaced by the spinner.
                if (this.directView.mCurrentShowType == null || this.directView.mCurrentShowType != ShowType.NO_DATA) {
                    this.directView.showViewWithType(ShowType.LOADING);
                }
            }
            return;
        }
        Log.d("friend", "refresh finish");
        this.directView.mFriendLoader.getArray().addAll(this.directView.createXgDirectSession(array));
        this.directView.mFriendAdapter.notifyDataSetChanged();
        this.directView.showViewWithType(ShowType.OTHER);
        // notifyChange skips this because the fragment updates the badge itself.
        if (!this.isFromNotify) {
            this.directView.updateUnReadStatus();
        }
    }
}
