package com.arcsoft.camera.engine;

public interface CameraEngineInterface$AutoFocusMoveCallback {
    /**
     * Reports focus motion; bStart tells the start of a move from its end.
     */
    public void onAutoFocusMoving(boolean bStart);
}
