package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MFaceResult;

/**
 * Holds the engine's callback interfaces and the MODE enum as nested types.
 */
public class CameraEngineInterface {

    /**************************************************************************************************************
     * AutoFocus
     **************************************************************************************************************/
    public interface AutoFocusCallback {
        /**
         * Receives the outcome of an auto focus pass as a single boolean flag.
         */
        public void onAutoFocus(boolean available);
    }

    public interface AutoFocusMoveCallback {
        /**
         * Reports focus motion; bStart tells the start of a move from its end.
         */
        public void onAutoFocusMoving(boolean bStart);
    }

    public interface FaceDetectionCallback {
        /**
         * Receives each face detection result from the engine as one MFaceResult.
         */
        public void onFaceDetection(MFaceResult result);
    }

    /**
     * Engine operating mode; UNKNOWN is declared first, so its ordinal is 0.
     */
    public enum MODE {
        UNKNOWN,
        CAMERA,
        CAMCORDER,
        ARCCAMCORDER
    }

    public interface NotifyCallback {
        /**
         * Generic engine event hook; the NotifyType message ids all sit above base 0x07060000.
         */
        public void onNotify(int msg, Object caller, int ext);
    }

    public interface OnZoomChangeListener {
        /**
         * Reports each zoom change; stopped flags the last update of a zoom run.
         */
        public void onZoomChange(int zoomValue, boolean stopped);
    }

    /**
     * --------------------------------------------------------------------------------
     * PictureCallback
     * --------------------------------------------------------------------------------
     */
    public interface PictureCallback {
        /**
         * Invoked when image data is available after a picture is taken.
         *
         * @param data   the captured image data
         */
        public void onPictureTaken(byte[] data);
    }

    public interface PostViewCallback {
        /**
         * displayCtx is an untyped Object, so receivers must cast it before use.
         */
        public void onPostView(Object displayCtx);
    }

    /**
     * --------------------------------------------------------------------------------
     * PreviewCallback
     * --------------------------------------------------------------------------------
     */
    public interface PreviewCallback {

        /**
         * Invoked when a new preview frame is available.
         *
         * @param data   Buffer that holds the preview image data.
         * @param width  width of the preview video
         * @param height height of the preview video
         */
        public void onPreviewFrame(byte[] data, int width, int height);
    }

    public interface ShutterCallback {
        /**
         * Carries no data; it only signals the shutter moment of a capture.
         */
        public void onShutter();
    }
}
