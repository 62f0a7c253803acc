package com.gaode.maps.android.a;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap marker-clustering library's item (its names were hidden): a() is its position. */
public interface b_2 {
    LatLng a();
}
