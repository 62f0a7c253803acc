package com.arcsoft.camera.engine;

public interface CameraEngineInterface$PostViewCallback {
    /**
     * displayCtx is an untyped Object, so receivers must cast it before use.
     */
    public void onPostView(Object displayCtx);
}
