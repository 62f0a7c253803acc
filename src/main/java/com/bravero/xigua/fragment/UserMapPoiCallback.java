/*
 * Stores the point-of-interest subjects returned for the user map on the fragment, then runs the
 * fragment's refreshTask. If there are none, it toasts a no-pictures notice while attached and
 * moves the map with a null location. startTime is when the request began, and it decides whether
 * the refresh runs at once or is posted.
 */
package com.bravero.xigua.fragment;

import android.widget.Toast;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.http.dto.POIUserSubjects;
import com.bravero.xigua.models.api.HttpApiBase;

class UserMapPoiCallback extends HttpApiBase.ApiBaseDelegate {

    final UserMapFragment userMapFragment;

    final long startTime;

    UserMapPoiCallback(UserMapFragment userMapFragment, long startTime) {
        this.userMapFragment = userMapFragment;
        this.startTime = startTime;
    }

    @Override
    public void onRequestComplete(BaseDTO obj) {
        super.onRequestComplete(obj);

        // The cast assumes the reply is a POIUserSubjects. The list is stored before the empty
        // check, so an empty result still replaces the old subjects.
        final POIUserSubjects userSubjects = (POIUserSubjects)obj;
        userMapFragment.subjects = userSubjects.publishedWithPoiSubjects;
        if (userMapFragment.subjects == null || userMapFragment.subjects.isEmpty()) {
            if (userMapFragment.getActivity() != null) {
                Toast.makeText(userMapFragment.getActivity(), R.string.this_place_has_no_pictures, Toast.LENGTH_SHORT).show();
            }
            userMapFragment.moveToLocation(null);
            return;
        }

        long currentTime = System.currentTimeMillis();

        // A reply within 300 ms of startTime delays the refresh by 200 ms. For a request started
        // at 1000, a reply at 1250 gets posted, while a reply at 1400 runs the refresh at once.
        if (currentTime < startTime + 300) {
            XGApplication.getHandler().postDelayed(userMapFragment.refreshTask, 200);
        } else {
            userMapFragment.refreshTask.run();
        }
    }
}
