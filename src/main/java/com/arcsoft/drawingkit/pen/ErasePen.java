/*
 * Sets up the inherited paint for erasing: it clears any transfer mode and fixes the colour
 * through the parent setter, because this class's own setColor ignores every later colour.
 */
package com.arcsoft.drawingkit.pen;

import android.graphics.Color;

/**
 * Eraser: draws an opaque stroke into the scratch bitmap; the drawing then takes that shape out
 * of the layer (DST_OUT), so the colour only has to be opaque.
 */
public class ErasePen extends BasePen {

    public ErasePen() {
        super();
        mPaint.setXfermode(null);
        super.setColor(Color.WHITE);
    }

    @Override
    public void setColor(int color) {
        // the eraser keeps its opaque colour whatever the chosen pen colour
    }
}
