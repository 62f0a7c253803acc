/*
 * Replaces the session list with merged directs once the cache merge finishes, then posts the
 * merged session's first subject. The list view's stack-from-bottom flag is switched on and then
 * off, so it always ends up false. When the merge leaves exactly one direct, sessions are loaded
 * again with false passed to loadSessions.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;

import java.util.ArrayList;

class DirectListMergeCallback implements DirectCache.MergerFinish {
    final DirectList directList;
    final XGDirectSession session;
    DirectListMergeCallback(DirectList directList, XGDirectSession session) {
        this.directList = directList;
        this.session = session;
    }

    @Override
    public void mergerFinish(ArrayList<? extends XGData> directs) {
        directList.sessionData.getArray().clear();
        directList.listAdapter.notifyDataSetChanged();

        directList.sessionData.getArray().addAll(directList.buildSessions(directs));
        directList.listAdapter.notifyDataSetChanged();
        directList.setViewState(DirectListViewState.OTHER);
        if (!directList.listView.isStackFromBottom()) {
            directList.listView.setStackFromBottom(true);
        }
        directList.listView.setStackFromBottom(false);

        if (directs != null && directs.size() == 1) {
            directList.loadSessions(false);
        }

        // session must hold at least one direct whose subject is not null; its id is what gets
        // posted.
        DirectApis.postSubject(session.directs.get(0).subject.id);
    }
}
