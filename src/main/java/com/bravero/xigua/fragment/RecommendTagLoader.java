/*
 * Pages recommended tags for one tag, 15 per request, into DiscoverPopularTagContent. The tag id
 * and rule are read from the fragment arguments once, at construction. Refresh resets the page and
 * stamps a new request time, and load-more reuses that stamp with the current page. The done
 * callbacks redraw the adapter and advance currentPage only for non-null results.
 */
package com.bravero.xigua.fragment;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

class RecommendTagLoader extends ListDataManager {
    final DiscoverPopularTagContent content;
    /**
     * Stays 0 until the first refresh; every load-more after a refresh sends the same value.
     */
    private long requestTime;
    private String tagId;
    private int rule;

    public RecommendTagLoader(DiscoverPopularTagContent content, boolean isReverse) {
        super(isReverse);
        this.content = content;
        // getArguments() must be non-null here; without an "id" key tagId is null, and without a
        // "rule" key rule is 0.
        tagId = content.getArguments().getString("id");
        rule = content.getArguments().getInt("rule");
    }

    @Override
    public void beforeLoadData() {
        content.onRefreshStart();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        content.hideLoading();
        content.pullListView.onRefreshComplete();
        if (result != null) {
            content.tagAdapter.notifyDataSetChanged();
            // Only a successful refresh moves currentPage forward, so load-more continues after
            // the page just shown.
            ++content.currentPage;

            content.scrollToTop();
        }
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

        requestTime = System.currentTimeMillis();

        TagApis.requestRecommendTags(tagId, rule, content.currentPage,
                15, requestTime, new RecommendTagsLoadTask(
                this, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String params) {
        TagApis.requestRecommendTags(tagId, rule, content.currentPage,
                15, requestTime, new RecommendTagsLoadTask(
                this, ListLoadStyle.LOAD_MORE, callback));
    }
}
