package com.arcsoft.camera.engine;

/**************************************************************************************************************
 * AutoFocus
 **************************************************************************************************************/
public interface CameraEngineInterface$AutoFocusCallback {
    /**
     * Receives the outcome of an auto focus pass as a single boolean flag.
     */
    public void onAutoFocus(boolean available);
}
