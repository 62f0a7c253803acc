/*
 * Holds a camera's facing, main or front sensor, and its orientation.
 */
package com.arcsoft.camera.engine.def;

public class MCameraInfo
{
    public static final int CAMERA_MAIN_SENSOR       = 0;
    public static final int CAMERA_FRONT_SENSOR      = 1;
    public int mFacing = CAMERA_MAIN_SENSOR;
    public int mOrientation = 0;
}
