/*
 * Every method is static synchronized on the class, so callers on several threads see one list of
 * spare bitmaps. Callers must stop using a bitmap once they give it back, because a later
 * getBitmap may hand it out again or it may be recycled.
 */
package com.arcsoft.drawingkit.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared pool of ARGB_8888 bitmaps for the drawing layers. getBitmap hands out a pooled bitmap of
 * the asked size, cleared, or a new one; addBitmap and releaseBitmap give one back. Only bitmaps
 * of the frame size (Width x Height) are kept by releaseBitmap, others are recycled; addBitmap
 * keeps any size. release empties the pool and recycles what it held.
 */
public class BitmapMemPool {
    /** Frame size the drawings work at; set by the multi-layer drawing on init. */
    public static int Width = 0;
    public static int Height = 0;

    /**
     * A bitmap is never listed twice: the add methods refuse recycled or already-held bitmaps, and
     * getBitmap drops any recycled entry it passes.
     */
    private static final List<Bitmap> sPool = new ArrayList<Bitmap>();

    public static synchronized Bitmap getBitmap(int width, int height) {
        // Sizes of zero or less return null instead of reaching createBitmap, which rejects them.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The first live bitmap of exactly the asked size is taken, so a 100x200 request does not
        // take a 200x100 bitmap.
        for (Iterator<Bitmap> it = sPool.iterator(); it.hasNext();) {
            Bitmap bmp = it.next();
            if (bmp.isRecycled()) {
                it.remove();
            } else if (bmp.getWidth() == width && bmp.getHeight() == height) {
                it.remove();
                // The bitmap is cleared because it still holds its previous owner's pixels.
                bmp.eraseColor(Color.TRANSPARENT);
                return bmp;
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Puts a bitmap back for reuse, whatever its size. */
    public static synchronized void addBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled() && !sPool.contains(bmp)) {
            sPool.add(bmp);
        }
    }

    /** Gives a bitmap back: kept when it has the frame size, recycled otherwise. */
    public static synchronized void releaseBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled() || sPool.contains(bmp)) {
            return;
        }
        // While Width and Height are still 0, no real bitmap matches, so every released bitmap is
        // recycled.
        if (bmp.getWidth() == Width && bmp.getHeight() == Height) {
            sPool.add(bmp);
        } else {
            bmp.recycle();
        }
    }

    public static synchronized void release() {
        for (Bitmap bmp : sPool) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        sPool.clear();
    }
}
