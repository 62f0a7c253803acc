/*
 * Loads POI search results for DiscoverSearchLocation. Each request searches by the poi name when
 * one is set, else by latitude and longitude when both are present, and otherwise sends nothing.
 * Refresh restarts at page 0, while load-more sends the current page, which
 * DiscoverSearchLocationLoadTask advances after each successful response. Both kinds of request
 * use pageSize as the count.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.view.View;

import com.bravero.xigua.adapter.ListDataManager;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.api.LBSApis;

import java.util.ArrayList;

class DiscoverSearchLocationLoader extends ListDataManager {
    final DiscoverSearchLocation location;

    public DiscoverSearchLocationLoader(DiscoverSearchLocation location, boolean isReverse) {
        super(isReverse);
        this.location = location;
    }

    @Override
    public void beforeLoadData() {
        // The base preparation runs before the loading view is shown.
        super.beforeLoadData();

        location.showLoading();
    }

    @Override
    public void loadDataDone(ArrayList<? extends XGData> result) {
        location.hideLoading();

        // A non-null result, even an empty one, redraws the adapter and lets updateEmptyState
        // decide what shows; a null result hides the list and shows the error state.
        if (result != null) {
            location.locationAdapter.notifyDataSetChanged();
            location.updateEmptyState();
        } else {
            location.listView.setVisibility(View.GONE);
            location.updateErrorState();
        }
    }

    @Override
    public void loadMoreDone(ArrayList<? extends XGData> result) {
        super.loadMoreDone(result);
        // After the base handling, the spinner is stopped and the adapter is redrawn whatever the
        // result.
        location.listView.onRefreshComplete();
        location.locationAdapter.notifyDataSetChanged();

    }

    @Override
    public void requestLoadMore(LoadCallback callback, String params) {
        LBSApis.RequestPOIParam requestPOIParam = new LBSApis.RequestPOIParam();
        // A name search takes precedence: when poi is set, latitude and longitude are ignored.
        if (!TextUtils.isEmpty(location.poi)) {
            requestPOIParam.searchName = location.poi;
        } else if (!TextUtils.isEmpty(location.latitude)
                && !TextUtils.isEmpty(location.longitude)) {
            requestPOIParam.latitude = location.latitude;
            requestPOIParam.longitude = location.longitude;
        } else {
            // With no name and incomplete coordinates, no load task is created and no request is
            // sent.
            return;
        }
        requestPOIParam.count = location.pageSize;
        requestPOIParam.page_Num = location.page;

        LBSApis.searchPOIInfo(requestPOIParam,
                new DiscoverSearchLocationLoadTask(location, ListLoadStyle.LOAD_DATA, callback));
    }

    @Override
    public void requestRefresh(LoadCallback callback, String params) {
        LBSApis.RequestPOIParam requestPOIParam = new LBSApis.RequestPOIParam();
        if (!TextUtils.isEmpty(location.poi)) {
            requestPOIParam.searchName = location.poi;
        } else if (!TextUtils.isEmpty(location.latitude)
                && !TextUtils.isEmpty(location.longitude)) {
            requestPOIParam.latitude = location.latitude;
            requestPOIParam.longitude = location.longitude;
        } else {
            return;
        }
        // Refresh starts again from the first page.
        location.page = 0;
        requestPOIParam.count = location.pageSize;
        requestPOIParam.page_Num = location.page;

        LBSApis.searchPOIInfo(requestPOIParam,
                new DiscoverSearchLocationLoadTask(location, ListLoadStyle.LOAD_DATA, callback));
    }
}
