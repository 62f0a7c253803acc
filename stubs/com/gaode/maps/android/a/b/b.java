package com.gaode.maps.android.a.b;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.gaode.maps.android.a.a_2;
import com.gaode.maps.android.a.b_2;
import com.gaode.maps.android.a.c;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AMap marker-clustering library's default renderer (its names were hidden). A
 * group that b(cluster) accepts becomes one marker, styled by a(cluster, options) and reported by
 * a(cluster, marker); otherwise each item gets its own marker through a(item, options) and
 * a(item, marker). b(clusters) hears each new grouping before it is drawn.
 */
public class b<T extends b_2> {

    public b(Context context, AMap map, c<T> manager) {
    }

    protected void a(a_2<T> cluster, MarkerOptions options) {
    }

    protected void a(a_2<T> cluster, Marker marker) {
    }

    protected void a(T item, MarkerOptions options) {
    }

    protected void a(T item, Marker marker) {
    }

    /** Whether a group is drawn as one marker: when it holds more than four items. */
    protected boolean b(a_2<T> cluster) {
        return cluster.c() > 4;
    }

    public void b(Set<? extends a_2<T>> clusters) {
    }

    /** Draws a group; answers each marker with the group or item it stands for. */
    public Map<Marker, Object> draw(AMap map, a_2<T> cluster) {
        Map<Marker, Object> drawn = new HashMap<Marker, Object>();
        if (b(cluster)) {
            MarkerOptions options = new MarkerOptions().position(cluster.a());
            a(cluster, options);
            Marker marker = map.addMarker(options);
            a(cluster, marker);
            drawn.put(marker, cluster);
        } else {
            for (T item : cluster.b()) {
                MarkerOptions options = new MarkerOptions().position(item.a());
                a(item, options);
                Marker marker = map.addMarker(options);
                a(item, marker);
                drawn.put(marker, item);
            }
        }
        return drawn;
    }
}
