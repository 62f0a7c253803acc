/*
 * Finishes a session removal in DirectCache by rebuilding FriendDirectView's list from the
 * remaining cached sessions. It switches to the no-data view when none remain.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectCache.RemoveFinish;

import java.util.ArrayList;

class RemoveFinishCallback implements RemoveFinish {
    final FriendDirectView directView;

    RemoveFinishCallback(FriendDirectView directView) {
        this.directView = directView;
    }

    public void removeFinish(ArrayList<? extends XGData> array) {
        this.directView.mFriendLoader.getArray().clear();
        this.directView.mFriendAdapter.notifyDataSetChanged();
        // Records the current time in milliseconds as the friend data update time on every
        // removal, including one that empties the list.
        CurrentUserApis.getCurrentUser().friendLastUpdateTime = System.currentTimeMillis();
        // With sessions left, the list is refilled without changing which view is shown.
        if (array == null || array.isEmpty()) {
            this.directView.showEmptyView();
            return;
        }
        this.directView.mFriendLoader.getArray().addAll(this.directView.createXgDirectSession(array));
        this.directView.mFriendAdapter.notifyDataSetChanged();
    }
}
