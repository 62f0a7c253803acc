package com.arcsoft.camera.engine;

public interface CameraEngineInterface$OnZoomChangeListener {
    /**
     * Reports each zoom change; stopped flags the last update of a zoom run.
     */
    public void onZoomChange(int zoomValue, boolean stopped);
}
