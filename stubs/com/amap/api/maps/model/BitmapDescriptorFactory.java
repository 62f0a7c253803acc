package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for AMap's marker image factory. */
public final class BitmapDescriptorFactory {
    private static Resources resources;

    private BitmapDescriptorFactory() {
    }

    /** Set by the stand-in MapView so fromResource can decode the app's drawables. */
    static void setResources(Resources res) {
        resources = res;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = resources != null ? BitmapFactory.decodeResource(resources, resId) : null;
        return new BitmapDescriptor(bitmap);
    }
}
