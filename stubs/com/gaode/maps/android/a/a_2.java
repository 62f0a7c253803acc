package com.gaode.maps.android.a;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the AMap marker-clustering library's cluster (its names were hidden): a() its
 * position (the items' mean), b() its items, c() how many.
 */
public class a_2<T extends b_2> {
    private final List<T> items = new ArrayList<T>();

    void add(T item) {
        items.add(item);
    }

    public LatLng a() {
        double lat = 0;
        double lng = 0;
        for (T item : items) {
            lat += item.a().latitude;
            lng += item.a().longitude;
        }
        int n = Math.max(items.size(), 1);
        return new LatLng(lat / n, lng / n);
    }

    public Collection<T> b() {
        return items;
    }

    public int c() {
        return items.size();
    }
}
