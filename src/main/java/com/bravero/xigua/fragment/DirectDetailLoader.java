/*
 * Data manager behind the direct detail list. The first load is served straight from the session
 * held in DirectCache, while pull refresh and load more request pages of directs for
 * detail.groupId through DirectApis. Network pages come back through RefreshRequestCallback or
 * LoadMoreCallback. The done and failure hooks then update the shared DirectDetail state: its
 * adapter, pull-to-refresh spinner, view state, directSession and groupType. On refresh the list
 * content is replaced by the cached session's directs rather than by the returned page.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

class DirectDetailLoader extends ListDataManager {
    final DirectDetail detail;

    DirectDetailLoader(DirectDetail detail, boolean isReverse) {
        super(isReverse);
        this.detail = detail;
    }

    @Override
    protected void appendDataForRefresh(ArrayList<? extends XGData> source, int size) {
        // Ignores source and size. The whole list becomes the cache's current directs for the
        // group, so refreshed data is always read back from DirectCache.
        XGDirectSession session = DirectCache.getDirectCacheBySessionId(detail.groupId).getDirectSession();
        replace(session.directs);
    }

    @Override
    public void beforeLoadData() {

    }

    @Override
    protected void handleFailure(Throwable throwable) {
        // The spinner is stopped first, whether or not the fragment is still added.
        detail.pullRefreshListView.onRefreshComplete();
        if (detail.isAdded()) {
            // A failure whose message equals the request_error text gets that toast, and this
            // check runs before the exception type is looked at.
            if (this.detail.getString(R.string.request_error).equals(throwable.getMessage())) {
                CommonUtils.showToastResId(R.string.request_error);
            } else if ((throwable instanceof UnknownHostException)
                    || (throwable instanceof HttpResponseException)
                    || (throwable instanceof IOException)) {
                // UnknownHostException and HttpResponseException are both IOException subclasses,
                // so any IOException reaches here. The no-network state is set only when the list
                // has nothing to show; otherwise the view state is left unchanged.
                if ((detail.adapter != null) && (detail.isDirectListEmpty())) {
                    this.detail.updateViewState(DirectListLoadState.NO_NETWORK);
                }
            } else {
                // Any other failure falls back to the OTHER state.
                this.detail.updateViewState(DirectListLoadState.OTHER);
            }
        }
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> source) {
        this.detail.adapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> source) {
        this.detail.adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> source) {
        // firstLoad makes the group be marked read once, on the first completed refresh.
        if (detail.firstLoad) {
            detail.markGroupRead();
        }
        detail.firstLoad = false;

        // When no session is held yet, the cached one is adopted only if it has both users and
        // group. Otherwise an error toast may be shown and directSession stays null, so a later
        // refresh tries again.
        if (detail.directSession == null) {
            XGDirectSession session = DirectCache.getDirectCacheBySessionId(detail.groupId).getDirectSession();
            if (session.users == null || session.group == null) {
                String error = detail.getStringIfAdded(2131231162);
                if (!TextUtils.isEmpty(error)) {
                    CommonUtils.showToast(error);
                }
            } else {
                detail.directSession = session;
                detail.groupType = detail.directSession.group.type;
                detail.refreshUi();
            }
        }
        detail.updateViewState(DirectListLoadState.OTHER);
        detail.adapter.notifyDataSetChanged();
        detail.pullRefreshListView.onRefreshComplete();
        // An empty list after refresh shows an error dialog with the no_data text. An empty string
        // from getStringIfAdded skips the dialog.
        if (detail.isDirectListEmpty()) {
            String error = detail.getStringIfAdded(R.string.no_data);
            if (!TextUtils.isEmpty(error)) {
                detail.showErrorDialog(error, true, false);
            }
        }
        detail.resetVideoPlayer();
    }

    @Override
    public void requestLoadData(LoadCallback callback) {
        // Every branch hands the cached directs to the callback at once, with 0 as the second
        // argument. The two branches without a held session then call loadDirectsIfNeeded.
        XGDirectSession session = DirectCache.getDirectCacheBySessionId(detail.groupId).getDirectSession();
        // Without a held session, one is adopted from the cache only when it has users and group,
        // and the UI is refreshed before the cached directs are delivered.
        if (detail.directSession == null) {
            if (session.users == null || session.group == null) {
                callback.onSuccess(detail.filterValidDirects(session.directs), 0);
                detail.loadDirectsIfNeeded();
            } else {
                detail.directSession = session;
                detail.groupType = detail.directSession.group.type;
                detail.refreshUi();
                callback.onSuccess(detail.filterValidDirects(session.directs), 0);
                detail.loadDirectsIfNeeded();
            }
        } else {
            // With a session already held, loadDirectsIfNeeded is not called. An idle scroll-state
            // change (0 is SCROLL_STATE_IDLE) is sent to the detail instead.
            callback.onSuccess(detail.filterValidDirects(session.directs), 0);
            detail.onScrollStateChanged(detail.listView, 0);
        }
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String nextPageKey) {
        // Video playback is paused before the next page is requested.
        if (detail.scrollHelper != null) {
            detail.scrollHelper.pauseVideo();
        }
        // Passes nextPageKey and the string "10"; results go through LoadMoreCallback in LOAD_MORE
        // style.
        HttpApiBase.ApiCountParamImpl impl = new HttpApiBase.ApiCountParamImpl(nextPageKey, null, 10 + "");
        DirectApis.requestDirectsInSession(detail.groupId, impl, new LoadMoreCallback(this, ListLoadStyle.LOAD_MORE, callback, true));
    }

    @Override
    public void requestRefresh(LoadCallback callback, String nextPageKey) {
        // Refresh ignores nextPageKey and always passes null, "0" and "10", so its request does
        // not depend on paging state.
        HttpApiBase.ApiCountParamImpl impl = new HttpApiBase.ApiCountParamImpl(null, 0 + "", 10 + "");
        DirectApis.requestDirectsInSession(detail.groupId, impl, new RefreshRequestCallback(this, ListLoadStyle.REFRESH, callback, true));
    }

    @Override
    protected boolean shouldCallDoneOnFailure() {
        return false;
    }
}
