package com.amap.api.maps.model;

import android.content.res.Resources;

/** Part of the AMap stand-in: lets the map view hand resources to BitmapDescriptorFactory. */
public final class ResourcesBridge {
    private ResourcesBridge() {
    }

    public static void set(Resources resources) {
        BitmapDescriptorFactory.setResources(resources);
    }
}
