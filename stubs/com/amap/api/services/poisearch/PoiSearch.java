package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement for AMap's place search service. The places are read from the JSON file that the
 * system property {@value #PLACES_FILE_PROPERTY} names: an array of objects with id, latitude,
 * longitude, title, snippet, type, cityCode, cityName, provinceCode, provinceName, adCode and
 * adName. A search keeps the places whose title or snippet holds the keyword and that match the
 * city (name, city code or ad code) and one of the types ("a|b") where given; with a bound, those
 * within its radius, nearest first when it asks for distance sorting. It answers the asked page on
 * the main thread. Without the property there are no places; an unreadable file answers error 27
 * (the service can't be reached).
 */
public class PoiSearch {

    public static final String PLACES_FILE_PROPERTY = "amap.places.file";

    private static final double EARTH_RADIUS_METERS = 6371000.0;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean limitDiscount;
        private boolean limitGroupbuy;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        /**
         * This is stored only: the search never reads it or the group-buy limit, whereas AMap
         * restricts results by them.
         */
        public void setLimitDiscount(boolean limit) {
            this.limitDiscount = limit;
        }

        public void setLimitGroupbuy(boolean limit) {
            this.limitGroupbuy = limit;
        }

        public String getQueryString() {
            return keyword;
        }
    }

    /** One row of the places file. */
    private static class Place {
        String id;
        double latitude;
        double longitude;
        String title;
        String snippet;
        String type;
        String cityCode;
        String cityName;
        String provinceCode;
        String provinceName;
        String adCode;
        String adName;
        double distance;
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The whole search, including reading and parsing the places file each time, runs
     * synchronously on the calling thread. Only the callback is posted to the main thread, and
     * nothing runs if no listener is set. AMap performs the search in the background against its
     * online service.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        PoiResult page = null;
        int code = 0;
        try {
            page = search();
        } catch (IOException | JsonParseException e) {
            code = 27;
        }
        final PoiResult result = page;
        final int errorCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPoiSearched(result, errorCode);
            }
        });
    }

    private PoiResult search() throws IOException {
        List<Place> found = new ArrayList<Place>();
        for (Place place : readPlaces()) {
            if (matches(place)) {
                found.add(place);
            }
        }
        if (bound != null && bound.isDistanceSort) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(a.distance, b.distance);
                }
            });
        }
        int size = Math.max(query.pageSize, 1);
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        for (int i = query.pageNum * size; i < found.size() && pois.size() < size; i++) {
            pois.add(toPoiItem(found.get(i)));
        }
        return new PoiResult(query, pois, (found.size() + size - 1) / size);
    }

    private static List<Place> readPlaces() throws IOException {
        String file = System.getProperty(PLACES_FILE_PROPERTY);
        if (file == null || file.isEmpty()) {
            return Collections.emptyList();
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Place[] places = new Gson().fromJson(in, Place[].class);
            List<Place> list = new ArrayList<Place>();
            if (places != null) {
                Collections.addAll(list, places);
            }
            return list;
        }
    }

    private boolean matches(Place place) {
        String keyword = query.keyword;
        if (!isEmpty(keyword) && !(contains(place.title, keyword) || contains(place.snippet, keyword))) {
            return false;
        }
        String city = query.city;
        if (!isEmpty(city) && !(city.equals(place.cityCode) || city.equals(place.adCode)
                || contains(place.cityName, city))) {
            return false;
        }
        if (!isEmpty(query.category) && !ofType(place, query.category)) {
            return false;
        }
        if (bound != null) {
            place.distance = distance(bound.center, place.latitude, place.longitude);
            return place.distance <= bound.radiusInMeters;
        }
        return true;
    }

    private static boolean ofType(Place place, String types) {
        for (String type : types.split("\\|")) {
            if (!type.isEmpty() && contains(place.type, type)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLonPoint from, double latitude, double longitude) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static PoiItem toPoiItem(Place place) {
        PoiItem item = new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude),
                place.title, place.snippet);
        item.setCityCode(place.cityCode);
        item.setCityName(place.cityName);
        item.setProvinceCode(place.provinceCode);
        item.setProvinceName(place.provinceName);
        item.setAdCode(place.adCode);
        item.setAdName(place.adName);
        return item;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
