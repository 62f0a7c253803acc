/*
 * Singleton that turns a coordinate into nearby places. Inside China it runs an asynchronous AMap
 * POI search of the configured type within 2000 m of the point. Outside China it passes the same
 * context and callback to GoogleLocationFinder. AMap results arrive through a
 * LocationSearchListener given this searcher, which reads its callback.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.PoiTypeConfig;
import com.bravero.xigua.models.XGLocation;

public class PoiSearcher {
    LocationCallback2 callback;
    private Context context;
    private PoiSearch poiSearch;
    private LatLonPoint searchCenter = null;
    private String defaultPoiType = "";

    PoiSearcher() {
    }

    public static PoiSearcher getInstance() {
        return LocationHolder.instance;
    }

    final XGLocation toLocation(PoiItem p) {
        return XGLocation.parsePoiItemToLocation(p);
    }

    private void setupSearch() {
        // With no keyword and only a category, the search is driven by POI type; page 0 with size
        // 2 asks for at most two places.
        PoiSearch.Query query = new PoiSearch.Query("", getPoiType(), "");
        query.setPageSize(2);
        query.setPageNum(0);
        query.setLimitDiscount(false);
        query.setLimitGroupbuy(false);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new LocationSearchListener(this));
        // searchByLocation always sets the center before building the query, so a bound is applied
        // on that path.
        if (searchCenter != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, 2000, true));
        }
    }

    /**
     * Each call builds a new query and PoiSearch, so the type is reread from the config every
     * time.
     */
    public void searchByLocation(double lat, double lng) {
        searchCenter = new LatLonPoint(lat, lng);
        setupSearch();
        poiSearch.searchPOIAsyn();
    }

    public void start(Context context, LocationCallback2 callback, double lat, double lng) {
        this.context = context;
        this.callback = callback;
        if (XGApplication.getInstance().isChina())
            searchByLocation(lat, lng);
        else
             GoogleLocationFinder.getInstance().search(this.context,this.callback,lat,lng);
    }

    /**
     * Prefers a non-empty poiType from the application's PoiTypeConfig and falls back to
     * defaultPoiType when the config is missing or its type is empty.
     */
    public String getPoiType() {
        PoiTypeConfig config = XGApplication.getInstance().getPoiTypeConfig();
        if (config != null && !TextUtils.isEmpty(config.poiType)) {
            return config.poiType;
        }
        return defaultPoiType;
    }
}
