package com.amap.api.maps;

import com.amap.api.maps.model.VisibleRegion;

/** Stand-in for AMap's screen/map projection: only the visible region. */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(map.visibleBounds());
    }
}
