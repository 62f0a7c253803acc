/*
 * Index i of face, orientation and featureType describes the same face, for i below facenumber.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

/**
 * One face detection result: facenumber faces, each with its rect, orientation and feature type.
 */
public class MFaceResult {
    public int facenumber = 0;
    public Rect[] face = null;
    public int[] orientation = null;
    public int[] featureType = null;
}
