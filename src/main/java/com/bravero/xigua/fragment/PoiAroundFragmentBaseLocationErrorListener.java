/*
 * Location callback for PoiAroundFragmentBase. A found location goes to onLocationResolved. On
 * failure it clears the progress indicator and shows a long toast with a fixed message.
 */
package com.bravero.xigua.fragment;

import android.widget.Toast;

import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.util.LocationCallback2;

class PoiAroundFragmentBaseLocationErrorListener implements LocationCallback2 {
    final PoiAroundFragmentBase fragment;

    PoiAroundFragmentBaseLocationErrorListener(PoiAroundFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationFound(XGLocation location) {
        this.fragment.onLocationResolved(location);
    }

    @Override
    public void onLocationFailed() {
        this.fragment.dismissProgressLoading();
        // The toast needs the fragment's activity as its context.
        Toast.makeText(this.fragment.getActivity(), "获取地理位置信息失败", Toast.LENGTH_LONG).show();
    }
}
