/*
 * Draws one stored layer whose bitmaps are sized to the layer's own bounds rather than the whole
 * view: the constructor computes the rects from the layer's points and sets up bitmaps of
 * TotalRectWidth × TotalRectHeight. renderLinesRect renders the lines up to a timestamp and builds
 * the changed area in mRect4. renderBitmap copies the cached bitmaps onto a canvas at their
 * converted positions and returns that area.
 */
package com.arcsoft.drawingkit.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingLayer;
import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.listener.IMultiLayerInfoProvider;
import com.arcsoft.drawingkit.pen.ErasePen;
import com.arcsoft.drawingkit.utils.Utils;

public class SingleLayerPenDrawing extends SingleLayerBasePenDrawing {

    public final String TAG = "SingleLayerPenDrawing";

    public SingleLayerPenDrawing(DrawingLayer layer, int targetWidth, int targetHeight, IMultiLayerInfoProvider provider) {
        super(provider);

        mIsTouchPenDrawing = false;

        mCurLayer = layer;
        //init rect
        calcLayerRectByPoint(targetWidth, targetHeight);
        calc3RectCoordinate();
        //init Bitmap
        init(mDrawingRects.TotalRectWidth, mDrawingRects.TotalRectHeight);
    }

    @Override
    public void clearAll() {
        super.clearAll();
        // A cleared drawing holds no layer, and its changed area is reset to match.
        mCurLayer = null;
        resetRect(mRect4);
    }

    @Override
    public void init(int viewWidth, int viewHeight) {
        super.init(viewWidth, viewHeight);
        resetRect(mRect4);
    }

    @Override
    public void release() {
        super.release();
    }

    public Rect renderBitmap(Canvas canvas, int timeStamp) {
        if (isRectValide(mRect)) {
            Rect newRect = mDrawingRects.newTotalRectIn00(mRect);
            // The bitmap covers only the layer's bounds, so each source rect is converted by
            // newTotalRectIn00 before it is drawn.
            canvas.drawBitmap(mBitmap, mRect, newRect, null);
        }

        if (isRectValide(mRect2)) {
            // The second bitmap is drawn only while a line exists at mLastProgress, and with the
            // eraser paint when the current pen is an ErasePen.
            DrawingLine curLine = Utils.getLine(mCurLayer, mLastProgress);
            if (curLine != null) {
                Rect newRect = mDrawingRects.newTotalRectIn00(mRect2);
                canvas.drawBitmap(mBitmap2, mRect2, newRect, mCurPen instanceof ErasePen ? mEraserPaint : null);
            }
        }

        return mRect4;
    }

    /**
     * mRect4 is set only when the lines really rendered. It is then combined by calcRect with
     * mRect5 and mRect6, and the result is whether the final mRect4 is valid.
     */
    public boolean renderLinesRect(int timeStamp) {
        Rect rect = null;
        boolean result = false;
        boolean isRender = needDrawing(timeStamp);
        if (isRender) {
            isRender = renderLines(timeStamp, false);
        }
        if (isRender) {
            resetRect(mRect4);
            rect = mRect4;
        }
        if (rect != null) {
            calcRect(mRect4, mRect5);
            calcRect(mRect4, mRect6);
            result = isRectValide(mRect4);
        }
        return result;
    }
}
