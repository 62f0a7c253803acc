package com.bravero.xigua.fragment;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

class MapScreenShotListener implements AMap.OnMapScreenShotListener {
    final MapScreenShotRunnable runnable;

    MapScreenShotListener(MapScreenShotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onMapScreenShot(Bitmap bmp) {
        // Shows the captured bitmap in mapLocateView. The value 0 is View.VISIBLE.
        this.runnable.tagContent.mapLocateView.setImageBitmap(bmp);
        this.runnable.tagContent.mapLocateView.setVisibility(0);
    }
}
