/*
 * Handles the response to a news list request by supplying hooks to ListRequestDelegate. getArray
 * filters the returned entries, getCache names the news cache, and onFinish hides the host
 * fragment's progress indicator. The load style, callback and after-id flag are passed straight to
 * the base class.
 */
package com.bravero.xigua.uiwidget;

import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.News;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGFriendNews;
import com.bravero.xigua.models.api.CacheApis;

import java.util.ArrayList;
import java.util.Iterator;

class NewsDelegate extends ListRequestDelegate {
    final NewsHolder holder;

    public NewsDelegate(NewsHolder holder, ListLoadStyle what, LoadCallback listener,
                        boolean checkAfterId) {
        super(what, listener, checkAfterId);
        this.holder = holder;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // A null or failed response yields null rather than an empty list.
        if (dto != null && dto.isSucceeded()) {
            // The cast relies on a succeeded response for this request being a News object.
            News news = (News) dto;
            if (news.news != null) {
                // keep only non-null entries for which isNewsValid() is true
                for (Iterator<XGFriendNews> iterator = news.news.iterator(); iterator.hasNext(); ) {
                    XGFriendNews xgFriendNews = iterator.next();
                    if (xgFriendNews == null || !xgFriendNews.isNewsValid()) {
                        // Removing through the iterator edits the response list in place without a
                        // ConcurrentModificationException; for example, [a, null, b] with b
                        // invalid leaves [a].
                        iterator.remove();
                    }
                }
            }
            // This can still be null when a succeeded response carried no news list.
            return news.news;
        }
        return null;
    }

    @Override
    protected CacheApis.DataCache getCache() {
        return CacheApis.getNewsCache();
    }

    @Override
    public void onFinish() {
        holder.mHost.mFragmentBase.dismissProgressLoading();
    }
}
