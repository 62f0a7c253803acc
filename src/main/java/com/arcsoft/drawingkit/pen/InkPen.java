/*
 * Draws a stroke from a list of DrawingPoints onto a canvas, one line per pair of neighbouring
 * points, and returns the rectangle it touched so the caller can refresh only that area. The
 * constructor gives the paint a slight solid blur at its edges.
 */
package com.arcsoft.drawingkit.pen;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.utils.RenderInterrupt;

import java.util.List;

/**
 * Ink pen: each segment is drawn with the width of its points, so pressure shows in the stroke,
 * and a stroke can be drawn piece by piece as its points arrive.
 */
public class InkPen extends BasePen {

    public InkPen() {
        super();
        mPaint.setMaskFilter(new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.SOLID));
    }

    /**
     * Draws the segments between consecutive points; one point gives a dot. Returns the area drawn
     * (the shared mLineRect), or null for no points or while rendering is interrupted.
     */
    public Rect drawPartialLine(Canvas canvas, List<DrawingPoint> points, boolean isFinish) {
        // The interrupt flag is read once on entry, so a stroke already inside its loop still
        // finishes.
        if (points == null || points.isEmpty() || RenderInterrupt.Interrupt) {
            return null;
        }
        DrawingPoint first = points.get(0);
        if (points.size() == 1) {
            drawPenPoint(canvas, first);
            expandRect(Math.max(mWidth, first.width));
            return mLineRect;
        }
        // Style and stroke width are saved here and restored at the end, because every segment
        // overwrites the width and the paint must leave this method as it came in.
        Paint.Style oldStyle = mPaint.getStyle();
        float oldWidth = mPaint.getStrokeWidth();
        mPaint.setStyle(Paint.Style.STROKE);
        resetRect(first);
        float maxWidth = 0f;
        for (int i = 1; i < points.size(); i++) {
            DrawingPoint p0 = points.get(i - 1);
            DrawingPoint p1 = points.get(i);
            // With mDrawSample set, every segment uses the pen width; otherwise it uses the mean
            // of its two point widths, so widths 3 and 6 give 4.5. Anything under 1 becomes 1, so
            // no segment vanishes.
            float w = mDrawSample ? mWidth : (p0.width + p1.width) / 2;
            if (w < 1f) {
                w = 1f;
            }
            maxWidth = Math.max(maxWidth, w);
            mPaint.setStrokeWidth(w);
            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, mPaint);
            calcRect(p1);
        }
        mPaint.setStrokeWidth(oldWidth);
        mPaint.setStyle(oldStyle);
        // The widest segment drawn is passed on, not the pen width.
        expandRect(maxWidth);
        return mLineRect;
    }
}
