/*
 * Reloads the detail list from the session cached for detail.groupId and refreshes the adapter. It
 * then removes sessionId from FriendPublishManager, the counterpart of AddToSessionFinishCallback
 * adding it, and resets the video player.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.util.FriendPublishManager;

class SessionLoadRunnable implements Runnable {
    final DirectDetail detail;
    final String sessionId;

    SessionLoadRunnable(DirectDetail detail, String sessionId) {
        this.detail = detail;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        XGDirectSession session = DirectCache.getDirectCacheBySessionId(this.detail.groupId).getDirectSession();
        detail.directArrayHolder.getArray().clear();
        // The array is cleared and refilled in place, so the adapter keeps pointing at the same
        // list object.
        detail.directArrayHolder.getArray().addAll(detail.filterValidDirects(session.directs));
        detail.adapter.notifyDataSetChanged();
        FriendPublishManager.getInstance().removeItem(this.sessionId);
        detail.resetVideoPlayer();
    }
}
