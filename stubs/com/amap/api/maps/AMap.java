package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map (a renderer that can't be had here): keeps the camera, the markers and
 * the listeners, moves the camera at once and reports each move as finished; the visible region is
 * computed from the camera as a web-mercator view of the MapView's size. Nothing is drawn but a
 * plain background in the screenshot.
 */
public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * There is no animation here: the camera jumps just as in moveCamera, whereas AMap moves it
     * gradually.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.position != null) {
            camera = update.position;
        } else if (update.zoom != null) {
            camera = new CameraPosition(camera.target, clampZoom(update.zoom), camera.tilt, camera.bearing);
        } else if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            double span = Math.max(b.northeast.longitude - b.southwest.longitude,
                    b.northeast.latitude - b.southwest.latitude);
            // The zoom is log2(360 / larger span) whatever the view size, so a 1.40625° span gives
            // log2(256) = 8. AMap instead fits the bounds to the view.
            float zoom = span <= 0 ? MAX_ZOOM : (float) (Math.log(360.0 / span) / Math.log(2));
            camera = new CameraPosition(centre, clampZoom(zoom), camera.tilt, camera.bearing);
        }
        // Both callbacks fire at once, inside the move call, with the same final position, whereas
        // AMap reports changes during the motion and the finish when it settles.
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The region a view of the MapView's size shows around the camera at its zoom. */
    LatLngBounds visibleBounds() {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, camera.zoom));
        double halfLng = width / 2.0 * degreesPerPixel;
        double halfLat = height / 2.0 * degreesPerPixel;
        LatLng c = camera.target;
        return new LatLngBounds(new LatLng(Math.max(-90, c.latitude - halfLat), c.longitude - halfLng),
                new LatLng(Math.min(90, c.latitude + halfLat), c.longitude + halfLng));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }

    /** A tap on a marker, as the map view reports it. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        // The screenshot is only a plain fill of the view's size, handed over synchronously,
        // whereas AMap captures the drawn map.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        listener.onMapScreenShot(bitmap);
    }
}
