/*
 * Connects the liked-subjects list fragment to the shared list-loading machinery. ListDataManager
 * calls beforeLoadData, then requestLoadData or requestLoadMore, and later loadDataDone or
 * loadMoreDone with the parsed list. Both requests page by the fragment's currentPage with 15
 * items per page. LikeSubjectsRequestCallback advances currentPage after each successful response,
 * so the fragment's page counter is the only paging state.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.LikeApis;
import com.bravero.xigua.util.ImageLoaderHelper;

import java.util.ArrayList;

public class LikeSubjectsDataCallback extends ListDataManager {
    final LikeSubjectsContentFragment fragment;

    public LikeSubjectsDataCallback(LikeSubjectsContentFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void beforeLoadData() {
        this.fragment.showProgressLoading();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> list) {
        this.fragment.dismissProgressLoading();
        if (list != null) {
            this.fragment.notifyListChanged();
            this.fragment.updateEmptyState();
        } else {
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.updateErrorState();
        }
        this.fragment.wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> list) {
        // The base class handles the list first; after that, images for the new items are
        // preloaded, at middle size while the fragment is on its first showing and as covers
        // afterwards.
        super.loadMoreDone(list);
        if (this.fragment.firstShow) {
            ImageLoaderHelper.loadMiddleSizeImages(list);
        } else {
            ImageLoaderHelper.loadCoverImages(list);
        }
        this.fragment.notifyListChanged();
    }

    @Override
    public void requestRefresh(LoadCallback callback, String afterId) {
    }

    @Override
    public void requestLoadData(LoadCallback callback) {
        // afterId plays no part; the page comes from currentPage, which the response callback
        // moves forward.
        LikeApis.requestLikeSubjects(String.valueOf(this.fragment.currentPage), String.valueOf(15), new LikeSubjectsRequestCallback(this, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestLoadMore(LoadCallback callback, String afterId) {
        LikeApis.requestLikeSubjects(String.valueOf(this.fragment.currentPage), String.valueOf(15), new LikeSubjectsRequestCallback(this, ListLoadStyle.LOAD_MORE, callback));
    }

    @Override // com.bravero.xigua.adapter.ListDataManager
    public String queryAfterId() {
        return "0";
    }
}
