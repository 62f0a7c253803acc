/*
 * Receives the map screenshot requested by MapScreenShotRunnable and shows it in the tag content's
 * mapLocateView, which it reaches through the runnable's tagContent field.
 */
package com.bravero.xigua.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;

class MapScreenShotListener implements AMap.OnMapScreenShotListener {
    final MapScreenShotRunnable runnable;

    MapScreenShotListener(MapScreenShotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onMapScreenShot(Bitmap bmp) {
        // Shows the captured bitmap in mapLocateView.
        this.runnable.tagContent.mapLocateView.setImageBitmap(bmp);
        // Visibility is set after the bitmap, so the view appears with the new image already in
        // place.
        this.runnable.tagContent.mapLocateView.setVisibility(View.VISIBLE);
    }
}
