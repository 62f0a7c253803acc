/*
 * Runs when a direct has been added to a session in the cache. It replaces the detail list's
 * contents with the filtered new data and refreshes the adapter and list. It then marks the
 * session as uploading in FriendPublishManager, posts the subject for that session and resets the
 * video player.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.util.FriendPublishManager;

import java.util.ArrayList;

class AddToSessionFinishCallback implements DirectCache.AddDirectToSessionFinish {
    final DirectDetail detail;
    final String sessionId;

    AddToSessionFinishCallback(DirectDetail detail, String sessionId) {
        this.detail = detail;
        this.sessionId = sessionId;
    }

    @Override
    public void addDirectToSessionFinish(ArrayList<? extends XGData> newDatas) {
        detail.directArrayHolder.getArray().clear();
        detail.directArrayHolder.getArray().addAll(detail.filterValidDirects(newDatas));
        detail.adapter.notifyDataSetChanged();
        // Changing stack-from-bottom makes the ListView request a new layout. Setting it to true
        // and then back to false forces that re-layout even when it was already false, and the
        // list always ends with the setting off.
        if (!detail.listView.isStackFromBottom()) {
            detail.listView.setStackFromBottom(true);
        }
        detail.listView.setStackFromBottom(false);
        if (DirectListHolder.getInstance().getDirectList() != null) {
            DirectListHolder.getInstance().getDirectList().scrollToTop();
        }
        // The session id added here is removed again by SessionLoadRunnable once the session is
        // reloaded from the cache.
        FriendPublishManager.getInstance().addUploadingItem(this.sessionId);
        DirectApis.postSubject(this.sessionId);
        detail.resetVideoPlayer();
    }
}
