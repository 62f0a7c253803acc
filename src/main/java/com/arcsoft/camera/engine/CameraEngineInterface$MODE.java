package com.arcsoft.camera.engine;

/**
 * Engine operating mode; UNKNOWN is declared first, so its ordinal is 0.
 */
public enum CameraEngineInterface$MODE {
    UNKNOWN,
    CAMERA,
    CAMCORDER,
    ARCCAMCORDER
}
