/*
 * Three callbacks, one per rectangle kind, each taking the area just drawn.
 */
package com.arcsoft.drawingkit.listener;

import android.graphics.Rect;

/**
 * Grows a layer's dirty rectangles (eraser, pencil, total) by a drawn area.
 */
public interface ICalcRectInterface {
    void calcLayerEraserRect(Rect aRect);

    void calcLayerPencilRect(Rect aRect);

    void calcLayerTotalRect(Rect aRect);
}
