/*
 * Fans map camera events out to the fragment's cluster manager and then to an optional extra
 * camera listener. Each target is null-checked on every call, so either one can be absent or added
 * later.
 */
package com.bravero.xigua.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class MapCameraChangeListener implements AMap.OnCameraChangeListener {
    final MapFragment fragment;

    MapCameraChangeListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (this.fragment.clusterManager != null) {
            this.fragment.clusterManager.onCameraChange(cameraPosition);
        }
        if (this.fragment.cameraChangeListener != null) {
            this.fragment.cameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (this.fragment.clusterManager != null) {
            this.fragment.clusterManager.onCameraChangeFinish(cameraPosition);
        }
        if (this.fragment.cameraChangeListener != null) {
            this.fragment.cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }
}
