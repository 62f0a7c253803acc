package com.arcsoft.camera.engine;

/**
 * --------------------------------------------------------------------------------
 * PreviewCallback
 * --------------------------------------------------------------------------------
 */
public interface CameraEngineInterface$PreviewCallback {

    /**
     * Invoked when a new preview frame is available.
     *
     * @param data   Buffer that holds the preview image data.
     * @param width  width of the preview video
     * @param height height of the preview video
     */
    public void onPreviewFrame(byte[] data, int width, int height);
}
