package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MFaceResult;

public interface CameraEngineInterface$FaceDetectionCallback {
    /**
     * Receives each face detection result from the engine as one MFaceResult.
     */
    public void onFaceDetection(MFaceResult result);
}
