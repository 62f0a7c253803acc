/*
 * Bitmap processor that hands the input bitmap back unchanged, with no transform.
 */
package com.bravero.xigua.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class IdentityBitmapProcessor implements BitmapProcessor {
    @Override
    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }
}
