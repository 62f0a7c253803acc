package com.arcsoft.camera.engine;

/**
 * Empty outer class; the callback interfaces and the MODE enum sit beside it as
 * CameraEngineInterface$ types.
 */
public class CameraEngineInterface {
}
