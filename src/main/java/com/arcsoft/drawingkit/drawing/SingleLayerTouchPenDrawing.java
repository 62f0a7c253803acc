/*
 * Holds one touch-input layer: a DrawingLayer that is created empty when none is given, new lines
 * appended to it, trimming of lines and points after a given time, content checks, and drawing of
 * the cached bitmaps onto a canvas. When the eraser pen is active on the top layer, an outline
 * circle marks the last eraser point.
 */
package com.arcsoft.drawingkit.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingLayer;
import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.listener.IMultiLayerInfoProvider;
import com.arcsoft.drawingkit.pen.ErasePen;
import com.arcsoft.drawingkit.utils.Utils;

public class SingleLayerTouchPenDrawing extends SingleLayerBasePenDrawing {
    public final String TAG = "TouchPenDrawing";
    //Eraser circle
    private Paint mCircelPaint = new Paint();

    public SingleLayerTouchPenDrawing(DrawingLayer layer, IMultiLayerInfoProvider provider) {
        super(provider);
        mIsTouchPenDrawing = true;
        if (layer == null) {
            mCurLayer = new DrawingLayer();
        } else {
            mCurLayer = layer;
        }
    }

    /**
     * The circle is centred on the last point of the last line, and its radius is half that
     * point's width.
     */
    private void drawEraserCircle(Canvas canvas) {
        DrawingLine line = getLastLine();
        if (line != null) {
            if (canvas != null) {
                DrawingPoint point = line.getLastPoint();
                if (point != null) {
                    canvas.drawCircle(point.x, point.y, point.width / 2.0f, mCircelPaint);
                }
            }
        }
    }

    public void addLine(DrawingLine line) {
        if (mCurLayer != null) {
            mCurLayer.addLine(line);
        }
    }


    /* Clear useless eraser lines, at the front */
    public void clearUselessEraser() {
        if (mCurLayer == null || mCurLayer.getLineCount() < 1) {
            return;
        }
        boolean isRemoved = false;
        do {
            if (mCurLayer.getLine(0).isEraser()) {
                mCurLayer.removeLine(0);
                isRemoved = true;
            } else {
                isRemoved = false;
            }
        } while (isRemoved && mCurLayer.getLineCount() > 0);
    }

    /**
     * Lines with zero points do not count, so a layer that holds only empty lines reports no
     * content.
     */
    public boolean hasContent() {
        if (mCurLayer != null && mCurLayer.getLineCount() > 0) {
            for (int i = 0, count = mCurLayer.getLineCount(); i < count; i++) {
                if (mCurLayer.getLine(i).getPointCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This changes the layer: leading eraser lines are removed first, so a layer made only of
     * eraser strokes ends up empty and reports false.
     */
    public boolean hasContentClearEraser() {
        clearUselessEraser();
        return hasContent();
    }

    public boolean hasContentExceptEraser() {
        if (mCurLayer != null && mCurLayer.getLineCount() > 0) {
            for (int i = 0, count = mCurLayer.getLineCount(); i < count; i++) {
                DrawingLine line = mCurLayer.getLine(i);
                if (line.getPointCount() > 0) {
                    if (!line.isEraser()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void init(int viewWidth, int viewHeight) {
        super.init(viewWidth, viewHeight);
        // The eraser circle is drawn as a thin anti-aliased outline rather than a filled disc.
        mCircelPaint.setStrokeWidth(1f);
        mCircelPaint.setAntiAlias(true);
        mCircelPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Reports only whether mBitmap is non-null.
     */
    public boolean isInited() {
        return mBitmap != null;
    }

    @Override
    public void release() {
        super.release();
        mCircelPaint = null;
    }

    /**
     * Drops everything drawn after startTime. Whole lines that start after it are removed, and the
     * line in progress at startTime is trimmed from its end index onward. Nothing changes when the
     * last line ends before startTime.
     */
    public void removePoints(int startTime) {
        if (mCurLayer == null || mCurLayer.getLineCount() < 1) {
            return;
        }
        DrawingLine line = mCurLayer.getLine(mCurLayer.getLineCount() - 1);

        int lineEndTime = line.getLineEndTime();
        if (lineEndTime < startTime) {
            return;
        }

        int index = 0;
        int lineCount = mCurLayer.getLineCount();
        // Stops at the first line that starts after startTime; e.g. with lines starting at 0, 100
        // and 200 and a startTime of 150, index becomes 2.
        while (index < lineCount && mCurLayer.getLine(index).getLineStartTime() <= startTime) {
            index++;
        }

        if (index < mCurLayer.getLineCount()) {
            // Removes lineCount − index lines from the end, which is every line from index onward.
            for (int i = mCurLayer.getLineCount() - index; i > 0; i--) {
                mCurLayer.removeLine(mCurLayer.getLineCount() - 1);
            }
        }

        // The line before the first removed one may extend past startTime, so its points are cut
        // from getEndIndex(startTime). When every line was removed, index becomes -1 and no line
        // is trimmed.
        index--;
        if (index >= 0) {
            line = mCurLayer.getLine(index);
            if (line != null) {
                line.removePoints(line.getEndIndex(startTime), line.getPointCount());
            }
        }
    }

    public void renderBitmap(Canvas canvas, boolean isShowEraserCircle, boolean isLastLayer) {
        if (canvas == null || mCurLayer == null || mCurLayer.getLineCount() < 1) {
            return;
        }
        boolean isEraser = (mCurPen instanceof ErasePen);
        if (isRectValide(mRect)) {
            // A growing layer's bitmap matches the canvas, so the same rect is used as source and
            // destination. A non-growing layer's bitmap covers only its own bounds, so the
            // destination is converted by newTotalRectIn00.
            if (mIsRectGrow) {
                canvas.drawBitmap(mBitmap, mRect, mRect, null);
            } else {
                Rect newRect = mDrawingRects.newTotalRectIn00(mRect);
                canvas.drawBitmap(mBitmap, mRect, newRect, null);
            }
        }

        // The second bitmap uses the eraser paint while the current pen is an ErasePen. For a
        // non-growing layer it is drawn only when a line exists at mLastProgress.
        if (isRectValide(mRect2)) {
            if (mIsRectGrow) {
                canvas.drawBitmap(mBitmap2, mRect2, mRect2, isEraser ? mEraserPaint : null);
            } else {
                DrawingLine curLine = Utils.getLine(mCurLayer, mLastProgress);
                if (curLine != null) {
                    Rect newRect = mDrawingRects.newTotalRectIn00(mRect2);
                    canvas.drawBitmap(mBitmap2, mRect2, newRect, isEraser ? mEraserPaint : null);
                }
            }
        }

        // The circle needs all three conditions: the eraser pen is active, the caller asked for
        // the circle, and this is the top layer.
        if (isEraser && isShowEraserCircle && isLastLayer) {
            drawEraserCircle(canvas);
        }
    }
}
