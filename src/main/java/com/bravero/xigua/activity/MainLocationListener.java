/*
 * Location callback for the main screen. A found location is stored application-wide as the last
 * location. A failed lookup does nothing, so any location stored earlier stays in place.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.util.LocationCallback2;

class MainLocationListener implements LocationCallback2 {
    final MainActivity activity;
    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationFound(XGLocation xgLocation) {
        XGApplication.getInstance().setLastLocation(xgLocation);
    }

    @Override
    public void onLocationFailed() {

    }
}
