package com.arcsoft.camera.engine;

public interface CameraEngineInterface$NotifyCallback {
    /**
     * Generic engine event hook; the NotifyType message ids all sit above base 0x07060000.
     */
    public void onNotify(int msg, Object caller, int ext);
}
