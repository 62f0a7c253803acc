/*
 * A plain value holder. copy() makes a new point with all five fields, so editing one point
 * doesn't change the other.
 */
package com.arcsoft.drawingkit.data;

/**
 * One touch point of a stroke: position, pressure, the width the pen draws it with, and the
 * playback time (ms) at which it was drawn.
 */
public class DrawingPoint {
    public float x;
    public float y;
    public float pressure;
    public float width;
    /**
     * Whole milliseconds, matching the int that getProgress returns.
     */
    public int timeStamp;

    public DrawingPoint() {
    }

    public DrawingPoint(float x, float y, float pressure, float width, int timeStamp) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.width = width;
        this.timeStamp = timeStamp;
    }

    public DrawingPoint copy() {
        return new DrawingPoint(x, y, pressure, width, timeStamp);
    }
}
