package com.gaode.maps.android.a;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AMap marker-clustering library's manager (its names were hidden). Items are
 * grouped on a grid whose cells shrink as the camera zooms in (100 screen pixels a cell); the
 * renderer b.b draws each group as one marker or its items one by one, and marker taps go to the
 * cluster (h) or item (f) listener.
 */
public class c<T extends b_2> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener {

    private static final double CELL_PIXELS = 100.0;

    private final AMap map;
    private final List<T> items = new ArrayList<T>();
    private final Map<Marker, Object> markerTargets = new HashMap<Marker, Object>();
    private com.gaode.maps.android.a.b.b<T> renderer;
    private h<T> clusterClickListener;
    private f<T> itemClickListener;
    private float lastZoom = -1;

    public c(Context context, AMap map) {
        this.map = map;
    }

    public void a(com.gaode.maps.android.a.b.b<T> renderer) {
        this.renderer = renderer;
    }

    public void a(h<T> listener) {
        this.clusterClickListener = listener;
    }

    public void a(f<T> listener) {
        this.itemClickListener = listener;
    }

    public void a(T item) {
        if (item != null && item.a() != null) {
            items.add(item);
        }
    }

    public void a(Collection<T> newItems) {
        for (T item : newItems) {
            a(item);
        }
    }

    /** Removes every item. */
    public void d() {
        items.clear();
    }

    /** Removes every marker this manager drew. */
    public void b() {
        for (Marker marker : markerTargets.keySet()) {
            marker.remove();
        }
        markerTargets.clear();
    }

    /** Groups the items for the current zoom and draws them. */
    public void e() {
        b();
        float zoom = map.getCameraPosition().zoom;
        lastZoom = zoom;
        double cell = CELL_PIXELS * 360.0 / (256.0 * Math.pow(2, zoom));
        Map<Long, a_2<T>> grid = new LinkedHashMap<Long, a_2<T>>();
        for (T item : items) {
            long x = (long) Math.floor(item.a().longitude / cell);
            long y = (long) Math.floor(item.a().latitude / cell);
            long key = x * 1000003L + y;
            a_2<T> cluster = grid.get(key);
            if (cluster == null) {
                cluster = new a_2<T>();
                grid.put(key, cluster);
            }
            cluster.add(item);
        }
        Set<a_2<T>> clusters = new LinkedHashSet<a_2<T>>(grid.values());
        if (renderer == null) {
            return;
        }
        renderer.b(clusters);
        for (a_2<T> cluster : clusters) {
            for (Map.Entry<Marker, Object> drawn : renderer.draw(map, cluster).entrySet()) {
                markerTargets.put(drawn.getKey(), drawn.getValue());
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (position != null && position.zoom != lastZoom) {
            e();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object target = markerTargets.get(marker);
        if (target instanceof a_2) {
            return clusterClickListener != null && clusterClickListener.a((a_2<T>) target);
        } else if (target instanceof b_2) {
            return itemClickListener != null && itemClickListener.a((b_2) target);
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }
}
