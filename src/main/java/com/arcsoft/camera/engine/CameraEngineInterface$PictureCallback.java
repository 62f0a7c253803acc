package com.arcsoft.camera.engine;

/**
 * --------------------------------------------------------------------------------
 * PictureCallback
 * --------------------------------------------------------------------------------
 */
public interface CameraEngineInterface$PictureCallback {
    /**
     * Invoked when image data is available after a picture is taken.
     *
     * @param data   the captured image data
     */
    public void onPictureTaken(byte[] data);
}
