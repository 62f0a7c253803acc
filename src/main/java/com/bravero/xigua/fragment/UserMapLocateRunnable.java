package com.bravero.xigua.fragment;

import com.amap.api.maps.model.LatLng;
import com.bravero.xigua.models.XGLocation;

class UserMapLocateRunnable implements Runnable {

    final UserMapFragment userMapFragment;

    UserMapLocateRunnable(UserMapFragment userMapFragment) {
        this.userMapFragment = userMapFragment;
    }

    @Override
    public void run() {
        // Needs at least one subject and a map view. The map centres on the first subject's
        // location before the subjects are added.
        if (userMapFragment.subjects != null && userMapFragment.subjects.size() > 0 && userMapFragment.getMapView() != null) {
            final XGLocation xgLocation = userMapFragment.subjects.get(0).lbs;
            userMapFragment.moveToLocation(new LatLng(xgLocation.latitude, xgLocation.longitude));
            userMapFragment.addSubjects(userMapFragment.subjects);
        }
    }
}
