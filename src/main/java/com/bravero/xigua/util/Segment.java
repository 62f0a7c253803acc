/*
 * Holds two points as start and end, for GeometryUtil.
 */
package com.bravero.xigua.util;

import android.graphics.PointF;

/**
 * A line segment from start to end, for GeometryUtil's polygon tests.
 */
class Segment {
    PointF start;
    PointF end;
}
