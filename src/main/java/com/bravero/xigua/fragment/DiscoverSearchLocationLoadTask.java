/*
 * Parses a POI search response for DiscoverSearchLocation. Detached screens, null responses and
 * failures yield null. Otherwise the page counter advances and the list of places is returned.
 * While loading is set, the footer view is added as a list header and labelled with the total
 * count.
 */
package com.bravero.xigua.fragment;

import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.adapter.ListLoadStyle;
import com.bravero.xigua.adapter.ListRequestDelegate;
import com.bravero.xigua.adapter.LoadCallback;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.Location;
import com.bravero.xigua.models.XGData;

import java.util.ArrayList;

class DiscoverSearchLocationLoadTask extends ListRequestDelegate {
    final DiscoverSearchLocation location;

    public DiscoverSearchLocationLoadTask(DiscoverSearchLocation location,
            ListLoadStyle listLoadType, LoadCallback callback) {
        super(listLoadType, callback, false);
        this.location = location;
    }

    @Override
    protected ArrayList<? extends XGData> getArray(BaseDTO dto) {
        // detach后的 content不能进行任何读写和UI操作
        if (location.isDetached() || dto == null || !dto.isSucceeded()) {
            return null;
        }
        // Page advances by one for each successful response, so after a refresh sets it to 0 the
        // next load-more asks for page 1.
        location.page = ++location.page;
        Location dbo = (Location) dto;

        if (location.loading) {
            final ListView lv = (ListView) location.listView.getRefreshableView();
            // The footer is added only when exactly one header exists, so it is not added twice.
            if (lv.getHeaderViewsCount() == 1) {
                lv.addHeaderView(location.footerView);
            }
            location.footerText.setText(location.footerText.getContext().getString(
                    R.string.location_count, dbo.total_count));
        }
        return dbo.lbs;
    }

    @Override
    public boolean isShowError() {
        return !location.locationAdapter.isEmpty();
    }
}
