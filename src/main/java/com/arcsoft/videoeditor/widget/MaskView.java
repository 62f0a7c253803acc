/*
 * Draws one bitmap at a movable spot over whatever lies beneath this view. setBitmap sets the
 * picture and its corner, moveTo shifts the corner and asks for a redraw, and onDraw paints the
 * bitmap only while one is set.
 */
package com.arcsoft.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that draws a picture of the item being dragged in a HorizontalListView, at the place
 * the finger moves it to. Nothing is drawn while no picture is set.
 */
public class MaskView extends View {
    /**
     * Null means nothing is drawn, and isShowing then reports false.
     */
    private Bitmap mBitmap = null;
    private float mLeft = 0f;
    private float mTop = 0f;

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows bitmap with its top-left corner at (left, top) in this view; null hides it. */
    public void setBitmap(Bitmap bitmap, float left, float top) {
        mBitmap = bitmap;
        moveTo(left, top);
    }

    /**
     * Each move calls invalidate, so onDraw runs again with the new corner.
     */
    public void moveTo(float left, float top) {
        mLeft = left;
        mTop = top;
        invalidate();
    }

    public boolean isShowing() {
        return mBitmap != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap is skipped, because drawing one throws.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, mLeft, mTop, null);
        }
    }
}
