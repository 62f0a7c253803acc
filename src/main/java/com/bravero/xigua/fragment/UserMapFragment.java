/*
 * Map screen for one user's published subjects, built on MapFragment. Arguments supply user_id,
 * and view creation wires the zoom and back buttons, the map container and the camera listener.
 * Once the view exists, the user's POI subjects are requested through LBSApis. The subjects field
 * is what requestLocation and refreshMapIfRemove read to centre the map on the first subject and
 * add the subjects. Resuming while visible re-adds them after 300 ms if the map holds none.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGLocation;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.api.LBSApis;
import com.bravero.xigua.util.StatsTracker;

import java.util.ArrayList;

/**
 * 用户发表的西瓜地图
 */
public class UserMapFragment extends MapFragment implements View.OnClickListener, AMap.OnCameraChangeListener {
    private ImageView zoomButton;
    private ImageView backButton;
    private String userId;

    ArrayList<XGSubject> subjects;
    /**
     * Runs requestLocation when executed.
     */
    Runnable refreshTask = new UserMapLocateRunnable(this);

    /**
     * initMap only reads arguments. When a Bundle exists, it must contain user_id, because trim is
     * called on the value.
     */
    private void initMap() {
        final Bundle args = getArguments();
        if (args != null) {
            this.userId = args.getString("user_id").trim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout root are not applied.
        View rootView = inflater.inflate(R.layout.f_user_map, null);

        zoomButton = (ImageView) rootView.findViewById(R.id.f_user_map_zoom_button);
        zoomButton.setOnClickListener(this);

        backButton = (ImageView) rootView.findViewById(R.id.f_user_map_back_button);
        backButton.setOnClickListener(this);

        this.setMapContainer((ViewGroup) rootView.findViewById(R.id.f_user_map_container));
        // Camera changes are reported to this fragment, which uses the finished position to enable
        // or disable the zoom button.
        this.setCameraChangeListener(this);

        this.initMap();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tab bar is shown again when this screen is destroyed.
        showTabBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面处于可见的栈顶时延迟刷新地图
        if (isStackTopFragment() && isCurrentTab() && isVisible()) {
            // The runnable re-adds subjects only when they have been loaded and the map currently
            // holds none.
            XGApplication.getHandler().postDelayed(new UserMapRefreshRunnable(this), 300L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.requestPublishedSubjects();
    }

    private void requestPublishedSubjects() {
        // The time taken just before the request is passed to UserMapPoiCallback along with this
        // fragment.
        long requestTime = System.currentTimeMillis();
        LBSApis.requestUserPublishedPOISubjects(userId, new UserMapPoiCallback(this, requestTime));
    }

    private void resetCamera() {
        AMap aMap = this.getMapView().getMap();
        // A saved camera position, if one is popped, is used first. Otherwise the camera goes to
        // the centre position at the map's minimum zoom, or only zooms out in place when there is
        // no centre.
        CameraPosition camera = this.popCameraPosition();
        if (camera == null) {
            LatLng pos = this.getCenterPosition();
            float zoom = aMap.getMinZoomLevel();

            if (pos != null) {
                CameraPosition newCamera = CameraPosition.builder().target(pos).zoom(zoom).build();
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamera));
            } else {
                aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
            }
        } else {
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_user_map_zoom_button:
                this.resetCamera();

                StatsTracker.trackEvent(this.getActivity(), "A27", "主页-地图-缩放");
                break;
            case R.id.f_user_map_back_button:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public  void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The button is enabled for any zoom other than exactly 0.
        zoomButton.setEnabled(cameraPosition.zoom != 0);
    }

    final void requestLocation() {
        // Needs at least one subject and a map view. The first subject's location becomes the
        // camera target, then all subjects are added.
        if (subjects != null && subjects.size() > 0 && getMapView() != null) {
            final XGLocation xgLocation = subjects.get(0).lbs;
            moveToLocation(new LatLng(xgLocation.latitude, xgLocation.longitude));
            addSubjects(subjects);
        }
    }

    final void refreshMapIfRemove() {
        // With subjects loaded but a subject count of 0, the map has lost them, so they are added
        // again. Null subjects do nothing.
        if (subjects != null && getSubjectCount() == 0) {
            addSubjects(subjects);
        }
    }

    private class UserMapLocateRunnable implements Runnable {
        final UserMapFragment fragment;

        UserMapLocateRunnable(UserMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.requestLocation();
        }
    }

    private class UserMapRefreshRunnable implements Runnable {
        final UserMapFragment fragment;

        UserMapRefreshRunnable(UserMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.refreshMapIfRemove();
        }
    }
}
