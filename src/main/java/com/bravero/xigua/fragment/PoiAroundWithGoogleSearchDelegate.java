/*
 * Handles one nearby-places search response for PoiAroundWithGoogleFragment. It branches on the
 * response's status string and updates the fragment's location list, next-page token, loading-more
 * flag and progress indicator. clearExisting marks a fresh search, whose results replace the list,
 * as opposed to a later page, which appends. keyword and clearExisting are kept so the same
 * request can be sent again.
 */
package com.bravero.xigua.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.GoogleLocationResults;
import com.bravero.xigua.models.api.HttpApiBase;

class PoiAroundWithGoogleSearchDelegate extends HttpApiBase.ApiBaseDelegate {
    final boolean clearExisting;
    final PoiAroundWithGoogleFragment fragment;
    final String keyword;

    PoiAroundWithGoogleSearchDelegate(PoiAroundWithGoogleFragment fragment, boolean clearExisting, String keyword) {
        this.fragment = fragment;
        this.clearExisting = clearExisting;
        this.keyword = keyword;
    }

    @Override
    public void onRequestComplete(BaseDTO dto) {
        // The loading-more flag is cleared before the status is checked; only the retry branch
        // sets it again.
        this.fragment.setLoadingMore(false);
        GoogleLocationResults results = (GoogleLocationResults) dto;
        Log.e(PoiAroundWithGoogleFragment.class.getSimpleName(), "status=" + results.status);
        if (results.status.equals("OK")) {
            // The token is stored on each successful page; the fragment uses it to ask for the
            // next page.
            this.fragment.nextPageToken = results.nextPageToken;
            if (this.clearExisting) {
                // A fresh search replaces earlier results, so the list and header items are reset
                // before appending.
                this.fragment.locations.clear();
                this.fragment.refreshHeaderItems();
            }
            this.fragment.appendResults(results);
            this.fragment.listAdapter.notifyDataSetChanged();
            this.fragment.dismissProgressLoading();
        } else if (results.status.equals("ZERO_RESULTS")) {
            // A null token stops further page requests. The toast appears only for a fresh search,
            // so running out of pages while loading more stays silent.
            this.fragment.nextPageToken = null;
            this.fragment.dismissProgressLoading();
            if (this.clearExisting) {
                Toast.makeText(this.fragment.getActivity(), "没有搜索到附近的地理位置信息", Toast.LENGTH_LONG).show();
            }
        } else if (results.status.equals("OVER_QUERY_LIMIT")) {
            Toast.makeText(this.fragment.getActivity(), "超出请求限额", Toast.LENGTH_LONG).show();
            this.fragment.dismissProgressLoading();
        } else if (results.status.equals("INVALID_REQUEST") && !TextUtils.isEmpty(this.fragment.nextPageToken)) {
            // the page token becomes valid a short time after it is issued, so the same request
            // is sent again after a pause
            this.fragment.setLoadingMore(true);
            // The retry runs on the application handler 2000 ms later with the original keyword
            // and clearExisting, so a fresh search still clears the list when it finally succeeds.
            XGApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.requestNearby(keyword, clearExisting);
                }
            }, 2000);
        } else {
            // Any other status just ends the progress indicator and leaves the list and token as
            // they were.
            this.fragment.dismissProgressLoading();
        }
    }

    @Override
    public void onRequestFailure(Throwable error) {
        // The base class handles the error first; the loading-more flag and progress indicator are
        // then reset, so the UI does not stay in a loading state.
        super.onRequestFailure(error);
        this.fragment.setLoadingMore(false);
        this.fragment.dismissProgressLoading();
    }
}
