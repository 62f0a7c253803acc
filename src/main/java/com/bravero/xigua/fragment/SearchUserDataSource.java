/*
 * Runs user searches for ForwardSubjectFragment through SearchApis and shows the results in the
 * fragment's adapter. requestRefresh starts a new search at page 0 and puts the fragment in Search
 * mode. requestLoadMore asks for the page held in fragment.memberLimit, which each non-empty reply
 * advances by one. setKeyword has to be called before any request, because both requests send the
 * stored keyword.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.SearchApis;

import java.util.ArrayList;

class SearchUserDataSource extends ListDataManager{

    final ForwardSubjectFragment fragment;
    private String keyword;
    /**
     * Compared with ForwardSubjectFragment.searchSequence to tell whether this source still
     * belongs to the latest search.
     */
    private int requestType;

    public SearchUserDataSource(ForwardSubjectFragment fragment, int requestType) {
        super(true);
        this.fragment = fragment;
        this.requestType = requestType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void beforeLoadData() {
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> dataArray) {
        // Applies only if no newer search has changed ForwardSubjectFragment.searchSequence and the adapter still
        // uses this source. Otherwise a late response is dropped.
        if(requestType == ForwardSubjectFragment.searchSequence && fragment.adapter.getDataManager() == this) {
            if(dataArray != null && dataArray.size() > 0) {
                // memberLimit also serves as the next page number. After page 0 returns results it
                // becomes 1, so load more asks for page 1; an empty reply leaves it unchanged.
                fragment.memberLimit++;
            }
            fragment.notifyDataSetChangedInner(this);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> dataArray) {
        // Like the other callbacks, this one checks searchSequence and the adapter's data
        // manager, and drops a late response.
        if(requestType != ForwardSubjectFragment.searchSequence || fragment.adapter.getDataManager() != this) {
            return;
        }
        if(dataArray != null && dataArray.size() > 0) {
            fragment.memberLimit++;
        }
        fragment.notifyDataSetChangedInner(this);
        fragment.removeCurrentUserFromSearch();
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshDone(ArrayList<? extends XGData> dataArray) {
        if(requestType == ForwardSubjectFragment.searchSequence && fragment.adapter.getDataManager() == this) {
            if(dataArray != null && dataArray.size() > 0) {
                fragment.memberLimit++;
            }
            fragment.notifyDataSetChangedInner(this);
            fragment.removeCurrentUserFromSearch();
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String starId) {
        SearchParamImpl param = new SearchParamImpl(keyword, fragment.memberLimit);
        UserListCallback userListCallback = new UserListCallback(fragment, ListLoadStyle.LOAD_MORE, callback, false);
        SearchApis.requestSearchUsers(param, SearchApis.SearchUserFilter.ALL,  userListCallback);
    }

    @Override
    public void requestRefresh(LoadCallback callback, String beforeId) {
        // Resetting memberLimit restarts paging for the new keyword. Refresh passes showError true
        // while load more passes false, so a failed load more shows no error.
        fragment.memberLimit = 0;
        fragment.mode = SearchMode.Search;

        SearchParamImpl param = new SearchParamImpl(keyword, fragment.memberLimit);
        UserListCallback userListCallback = new UserListCallback(fragment, ListLoadStyle.LOAD_DATA, callback, true);
        SearchApis.requestSearchUsers(param, SearchApis.SearchUserFilter.ALL,  userListCallback);
    }
}
