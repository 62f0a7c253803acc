/*
 * Loads and refreshes the direct-message session list for DirectList. An initial load reads
 * sessions from the local session cache. A refresh asks the server for direct updates and then
 * rebuilds sessions from the cache. Each outcome sets the fragment's view state, notifies its
 * adapter and ends the pull-to-refresh animation. Load-more is not used.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.api.DirectApis;
import com.bravero.xigua.models.api.DirectCache;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

class DirectListDataLoader extends ListDataManager {

    final DirectList directList;

    public DirectListDataLoader(DirectList directList) {
        super(true);
        this.directList = directList;
    }

    @Override
    public void beforeLoadData() {

    }

    @Override
    protected void appendDataForRefresh(
            ArrayList<? extends XGData> subjects, int refreshStyle) {
        replace(subjects);
    }

    @Override
    public void beforeRefresh() {
    }

    /**
     * Failures only change the view state while the fragment is attached. The "no more data"
     * message and I/O errors show the empty or no-network state only when no sessions are already
     * listed, so existing sessions stay visible. Any other error switches to the normal OTHER
     * state.
     */
    @Override
    public void handleFailure(Throwable error) {
        if (error != null && directList.isAdded()) {
            String message = error.getMessage();
            // "No more data" is recognised by comparing the error message with the localized
            // resource string.
            if (directList.context.getString(R.string.xg_data_loader_no_more_data).equals(message)) {
                if (!directList.hasSessions()) {
                    directList.setViewState(DirectListViewState.NO_DATA);
                }
            } else if (error instanceof UnknownHostException
                    || error instanceof HttpResponseException
                    || error instanceof IOException) {
                if (!directList.hasSessions()) {
                    directList.setViewState(DirectListViewState.NO_NETWORK);
                }
            } else {
                directList.setViewState(DirectListViewState.OTHER);
            }
        }
    }

    @Override
    public void inProgressCancel() {
        directList.pullToRefreshList.onRefreshComplete();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> subjects) {
        // An empty or null result leaves the current view state unchanged.
        if (subjects != null && !subjects.isEmpty()) {
            directList.setViewState(DirectListViewState.OTHER);
            directList.listAdapter.notifyDataSetChanged();
        }

        // A session passed in the fragment arguments under "direct_session" is merged after every
        // initial load; the value read may be null.
        if (directList.getArguments() != null) {
            XGDirectSession newDirects = (XGDirectSession) directList.getArguments()
                    .getSerializable("direct_session");
            directList.mergeSession(newDirects);
        }

    }

    @Override
    public void refreshDone(ArrayList<? extends XGData> newSubjects) {
        // The state is chosen from the adapter's contents after the refresh, not from newSubjects.
        if (!directList.listAdapter.isEmpty()) {
            directList.setViewState(DirectListViewState.OTHER);
        } else {
            directList.showNoData();
        }
        directList.listAdapter.notifyDataSetChanged();
        directList.pullToRefreshList.onRefreshComplete();

    }


    @Override
    public void requestRefresh(LoadCallback callback, String offset) {
        // The refresh request is built with the REFRESH style and isReverse set to true; the
        // offset argument is not used.
        DirectApis.requestDirectsUpdate(new DirectListRefreshRequest(this, ListLoadStyle.REFRESH, callback, true));
    }


    @Override
    public void requestLoadData(LoadCallback callback) {
        DirectCache.getDirectSessionCache().read(
                new DirectSessionReadCallback(this, callback));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String offset) {

    }
}
