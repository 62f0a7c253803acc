/*
 * copy() returns a separate pen with the same three values.
 */
package com.arcsoft.drawingkit.data;

/**
 * The pen a line was drawn with: type (0 ink, 1 pencil, 2 brush, 3 marker, 4 eraser), colour and
 * width.
 */
public class DrawingPen {
    /**
     * -1 matches none of the listed pen types, so a new pen has no type until one is set.
     */
    public int type = -1;
    public int color = 0;
    public float width = 0f;

    public DrawingPen copy() {
        DrawingPen pen = new DrawingPen();
        pen.type = type;
        pen.color = color;
        pen.width = width;
        return pen;
    }
}
