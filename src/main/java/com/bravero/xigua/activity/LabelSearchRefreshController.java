/*
 * Manages paging for label search results and keeps LabelSearchActivity's adapter in step with
 * them. A refresh resets pageIndex to 0, clears the adapter and sends a search request. Load-more
 * sends the same request with the current pageIndex, and LabelSearchRefreshCallback raises
 * pageIndex after each success. In the mode equal to LabelSearchActivity.searchSequence, each
 * finished refresh puts the activity's built label tag at the head of the list.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

class LabelSearchRefreshController extends ListDataManager {

    final LabelSearchActivity activity;

    /** 页码 */
    int pageIndex = 0;

    /** 每页显示条数 */
    int pageSize = 20;

    /** 当前请求接口的种类 */
    private int mode = 0;

    public LabelSearchRefreshController(LabelSearchActivity activity, boolean autoLoad, int mode) {
        super(autoLoad);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void beforeRefresh() {
        super.beforeRefresh();
        // The null check lets a refresh start before the activity has created its adapter.
        if (activity.adapter != null) {
            activity.adapter.clearItems();
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> serverDataArray) {
        super.loadMoreDone(serverDataArray);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshDone(ArrayList<? extends XGData> serverDataArray) {
        super.refreshDone(serverDataArray);
        // Position 0 is the row LabelTagViewHolder shows with the '添加:' prefix, so the built tag
        // appears above the search results.
        if (mode == LabelSearchActivity.searchSequence) {
            activity.adapter.addItem(0, activity.buildLabelTag());
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String beforeId) {
        SearchApis.requestSearchTagsFromDiscover(new LabelSearchParam(this), false,
                new LabelSearchRefreshCallback(this, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestRefresh(LoadCallback callback, String sinceId) {
        // Example with pageSize 20: the refresh asks for page 0, and after it succeeds the first
        // load-more asks for page 1, then page 2, and so on.
        pageIndex = 0;
        SearchApis.requestSearchTagsFromDiscover(new LabelSearchParam(this), false,
                new LabelSearchRefreshCallback(this, ListLoadStyle.REFRESH, callback));
    }

}
