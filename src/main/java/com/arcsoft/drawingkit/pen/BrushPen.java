/*
 * Makes the inherited ink stroke soft-edged with a NORMAL blur mask whose radius follows the pen
 * width: 4 at construction, then a quarter of each new width but at least 1, so width 2 gives 1
 * and width 20 gives 5.
 */
package com.arcsoft.drawingkit.pen;

import android.graphics.BlurMaskFilter;

/**
 * Brush: an ink stroke with soft, blurred edges.
 */
public class BrushPen extends InkPen {

    public BrushPen() {
        super();
        mPaint.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        mPaint.setMaskFilter(new BlurMaskFilter(Math.max(1f, width / 4f), BlurMaskFilter.Blur.NORMAL));
    }
}
