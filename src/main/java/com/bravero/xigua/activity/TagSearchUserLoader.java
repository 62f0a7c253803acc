/*
 * Pages through an all-users keyword search for TagSearchActivity's people list. Each request
 * builds a TagSearchUserParam that reads page, pageSize and the activity's keyword from this
 * loader. TagSearchUserRequest advances page on each successful reply. After every refresh or
 * load-more, the list is either shown or replaced by the empty view.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;
import com.bravero.xigua.models.api.SearchApis.SearchUserFilter;

import java.util.ArrayList;

class TagSearchUserLoader extends ListDataManager
{

    /**
     * Page to request next: reset to 0 on refresh and raised by one per successful reply. Example:
     * after a refresh page is 0, the first success makes it 1, and the next load-more asks for
     * page 1.
     */
    int page;
    int pageSize;
    final TagSearchActivity activity;

    public TagSearchUserLoader(TagSearchActivity activity, boolean reverseType)
    {
        super(reverseType);
        this.activity = activity;
        // Each request asks for 20 rows.
        pageSize = 20;
    }

    @Override
    protected void beforeRefresh()
    {
        super.beforeRefresh();
        // Resets paging so that a refresh starts again from page 0.
        page = 0;
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> arraylist)
    {
        super.loadMoreDone(arraylist);
        if (activity.peopleAdapter.isEmpty())
        {
            activity.updateEmptyView();
            return;
        } else
        {
            activity.showListForType();
            activity.peopleAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    protected void refreshDone(ArrayList<? extends XGData> arraylist)
    {
        super.refreshDone(arraylist);
        if (activity.peopleAdapter.isEmpty())
        {
            activity.updateEmptyView();
            return;
        } else
        {
            activity.showListForType();
            activity.peopleAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void requestLoadMore(LoadCallback loadcallback, String id)
    {
        SearchApis.requestSearchUsers(new TagSearchUserParam(this), SearchUserFilter.ALL, new TagSearchUserRequest(this, ListLoadStyle.LOAD_DATA, loadcallback));
    }

    @Override
    public void requestRefresh(LoadCallback loadcallback, String id)
    {
        SearchApis.requestSearchUsers(new TagSearchUserParam(this), SearchUserFilter.ALL, new TagSearchUserRequest(this, ListLoadStyle.REFRESH, loadcallback));
    }
}
