/*
 * Pages the popular-tag list for DiscoverPopularTagContent, 15 tags per request. Refresh resets
 * the page first. Both refresh and load-more send whether selectedIndex is 0, along with
 * currentPage. PopularTagsLoadTask stores the server's randIndex in selectedIndex, so each
 * response sets that flag for the next request.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class DiscoverPopularTagLoader extends ListDataManager {
    final DiscoverPopularTagContent content;

    public DiscoverPopularTagLoader(DiscoverPopularTagContent content, boolean isReverse) {
        super(isReverse);
        this.content = content;
    }

    @Override
    public void beforeLoadData() {
        content.onRefreshStart();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        content.hideLoading();
        // The loading view and the spinner are cleared before the null check, so a failed refresh
        // does not leave them showing.
        content.pullListView.onRefreshComplete();
        if (result != null) {
            content.tagAdapter.notifyDataSetChanged();
            // Only a non-null result moves currentPage on; a failure leaves load-more on the same
            // page.
            ++content.currentPage;

            content.scrollToTop();
        }
        // Runs for failed loads too, so the empty state is updated either way.
        content.updateEmptyState();
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }

    @Override
    protected void loadMoreDone(ArrayList<? extends XGData> result) {
        if (result != null) {
            content.tagAdapter.notifyDataSetChanged();
            ++content.currentPage;
        }
        ImageLoaderHelper.loadMiddleSizeImages(result);
    }

    @Override
    public void requestRefresh(LoadCallback callback, String params) {
        content.resetPage();

        TagApis.requestTagsFromDiscover(content.selectedIndex == 0, content.currentPage,
                15, new PopularTagsLoadTask(
                this, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String params) {
        TagApis.requestTagsFromDiscover(content.selectedIndex == 0, content.currentPage,
                15, new PopularTagsLoadTask(
                this, ListLoadStyle.LOAD_MORE, callback));
    }
}
