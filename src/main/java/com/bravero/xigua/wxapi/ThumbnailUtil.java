/*
 * Encodes a bitmap as full-quality JPEG bytes for a WeChat share thumbnail; toByteArray and
 * toThumbData only call compress, so all three behave the same.
 */
package com.bravero.xigua.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps into the JPEG bytes WeChat takes as a share's thumbnail.
 */
public class ThumbnailUtil {

    private ThumbnailUtil() {
    }

    /** JPEG bytes of the bitmap; recycles it afterwards when asked. Null for a null bitmap. */
    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail. Recycling afterwards is fine because compress has
        // already written every byte into out.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        return compress(bitmap, recycle);
    }

    public static byte[] toThumbData(Bitmap bitmap, boolean recycle) {
        return compress(bitmap, recycle);
    }
}
