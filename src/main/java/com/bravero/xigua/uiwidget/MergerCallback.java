/*
 * Runs after a session from onNewIntent has been merged into DirectCache. It rebuilds the
 * displayed list from the merged cache contents, shows the list, and posts the subject id of the
 * merged session's first direct, so that session must have at least one direct.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache.MergerFinish;

import java.util.ArrayList;

class MergerCallback implements MergerFinish {
    final FriendDirectView directView;
    final XGDirectSession session;

    MergerCallback(FriendDirectView directView, XGDirectSession session) {
        this.directView = directView;
        this.session = session;
    }

    public void mergerFinish(ArrayList<? extends XGData> array) {
        // The list is cleared and announced before it is refilled, so the adapter never sees the
        // old rows mixed with the new ones.
        this.directView.mFriendLoader.getArray().clear();
        this.directView.mFriendAdapter.notifyDataSetChanged();
        this.directView.mFriendLoader.getArray().addAll(this.directView.createXgDirectSession(array));
        this.directView.mFriendAdapter.notifyDataSetChanged();
        this.directView.showViewWithType(ShowType.OTHER);
        // Forces the flag to true if needed and then to false, so it always ends false after
        // changing value at least once.
        if (!this.directView.mListView.isStackFromBottom()) {
            this.directView.mListView.setStackFromBottom(true);
        }
        this.directView.mListView.setStackFromBottom(false);
        // With exactly one merged session, the list is read from the cache once more.
        if (array != null && array.size() == 1) {
            this.directView.refreshLoaderArray(false);
        }
        DirectApis.postSubject(this.session.directs.get(0).subject.id);
    }
}
