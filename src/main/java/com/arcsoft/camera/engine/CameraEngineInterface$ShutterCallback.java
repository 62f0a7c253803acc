package com.arcsoft.camera.engine;

public interface CameraEngineInterface$ShutterCallback {
    /**
     * Carries no data; it only signals the shutter moment of a capture.
     */
    public void onShutter();
}
