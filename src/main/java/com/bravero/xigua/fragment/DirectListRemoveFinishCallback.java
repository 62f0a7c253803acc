/*
 * Rebuilds the direct-message session list after sessions have been removed from the cache. It
 * records the current time as the user's friend-list update time and shows the no-data view when
 * nothing remains. The unread count is updated on every call.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectCache;

import java.util.ArrayList;

class DirectListRemoveFinishCallback implements DirectCache.RemoveFinish {

    final DirectList directList;
    DirectListRemoveFinishCallback(DirectList directList) {
        this.directList = directList;
    }

    @Override
    public void removeFinish(ArrayList<? extends XGData> subjects) {
        directList.sessionData.getArray().clear();
        directList.listAdapter.notifyDataSetChanged();

        // 记录好友列表的最后更新时间
        CurrentUserApis.getCurrentUser().friendLastUpdateTime = System.currentTimeMillis();

        if (subjects != null && !subjects.isEmpty()) {
            directList.sessionData.getArray().addAll(directList.buildSessions(subjects));
            directList.listAdapter.notifyDataSetChanged();
        } else {
            directList.showNoData();
        }
        directList.updateUnreadCount();
    }
}
