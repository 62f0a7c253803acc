/*
 * Converts between MBitmap and android.graphics.Bitmap, and decodes image bytes. Decoding goes
 * from Bitmap to a copied MBitmap, then through resample and colorConvert as needed. Each step
 * recycles the object before it, so only the final MBitmap is left for the caller.
 */
package evmetia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes MBitmaps: blank, from an android.graphics.Bitmap, from an encoded image stream or file; and Bitmaps from
 * MBitmaps. ARGB_8888 maps to MPAF_RGB32_A8R8G8B8 and RGB_565 to MPAF_RGB16_R5G6B5; other configs are read as
 * ARGB_8888. The flag "shared" asks for one set of pixels behind both objects (what is drawn on one shows in the
 * other), where it can be had: an ARGB_8888 Bitmap; otherwise, and without it, the pixels are copied.
 */
public final class MBitmapFactory {
    private MBitmapFactory() {
    }

    /** An all-zero bitmap, or null for a size under 1. */
    public static MBitmap createMBitmapBlank(int width, int height, int colorSpace) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new MBitmap(width, height, colorSpace);
    }

    /** An MBitmap with the Bitmap's pixels, or null for a null or recycled Bitmap. */
    public static MBitmap createMBitmapFromBitmap(Bitmap bitmap, boolean shared) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Sharing also needs a mutable Bitmap, because MBitmap writes into its store with setPixel
        // and setPixels, which an immutable Bitmap rejects.
        if (shared && bitmap.getConfig() == Bitmap.Config.ARGB_8888 && bitmap.isMutable()) {
            return new MBitmap(bitmap, MColorSpace.MPAF_RGB32_A8R8G8B8);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cs = bitmap.getConfig() == Bitmap.Config.RGB_565 ? MColorSpace.MPAF_RGB16_R5G6B5
                : MColorSpace.MPAF_RGB32_A8R8G8B8;
        MBitmap m = new MBitmap(w, h, cs);
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        m.setPixels(px);
        return m;
    }

    /**
     * A Bitmap with the MBitmap's pixels: RGB_565 for MPAF_RGB16_R5G6B5, else ARGB_8888; shared: the MBitmap's own
     * ARGB_8888 store. Null for a null, recycled or empty MBitmap.
     */
    public static Bitmap createBitmapFromMBitmap(MBitmap mbitmap, boolean shared) {
        if (mbitmap == null || mbitmap.isRecycled() || mbitmap.getWidth() <= 0 || mbitmap.getHeight() <= 0) {
            return null;
        }
        if (shared) {
            // The store is ARGB_8888 whatever the colour space. The caller must not recycle it
            // while the MBitmap is still used, because both objects rely on the same store.
            return mbitmap.store();
        }
        int w = mbitmap.getWidth(), h = mbitmap.getHeight();
        Bitmap.Config config = mbitmap.getColorSpace() == MColorSpace.MPAF_RGB16_R5G6B5 ? Bitmap.Config.RGB_565
                : Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(w, h, config);
        // The result is a separate copy: drawing on it does not change the MBitmap.
        bmp.setPixels(mbitmap.getPixels(), 0, w, 0, 0, w, h);
        return bmp;
    }

    /**
     * Decodes the encoded image in the stream, scaled to width x height when both are above 0, in the given
     * colour space (an RGB one; others are decoded as MPAF_RGB32_B8G8R8A8). Null when it can't be decoded.
     */
    public static MBitmap createMBitmapFromMStream(MStream stream, int width, int height, int colorSpace) {
        if (stream == null || !stream.isOpened()) {
            return null;
        }
        byte[] data = stream.toByteArray();
        // toByteArray takes the stream's whole content. decodeByteArray returns null for bytes it
        // can't decode, and decode passes that null on.
        return decode(BitmapFactory.decodeByteArray(data, 0, data.length), width, height, colorSpace);
    }

    private static MBitmap decode(Bitmap bmp, int width, int height, int colorSpace) {
        if (bmp == null) {
            return null;
        }
        // Copying with shared false lets the decoded Bitmap be recycled at once.
        MBitmap m = createMBitmapFromBitmap(bmp, false);
        bmp.recycle();
        if (m == null) {
            return null;
        }
        // Resizing happens only when both sizes are positive and differ from the decoded size;
        // asking for 0x0 keeps the decoded size.
        if (width > 0 && height > 0 && (width != m.getWidth() || height != m.getHeight())) {
            MBitmap r = m.resample(width, height, 0);
            m.recycle();
            m = r;
        }
        // The top four bits pick the family. MPAF_I420 (0x50000601) is not RGB, so it falls back
        // to MPAF_RGB32_B8G8R8A8, while MPAF_RGB16_R5G6B5 is kept.
        int cs = (colorSpace & 0xF0000000) == MColorSpace.MPAF_RGB_BASE ? colorSpace : MColorSpace.MPAF_RGB32_B8G8R8A8;
        // Decoded bitmaps start as MPAF_RGB32_A8R8G8B8 or MPAF_RGB16_R5G6B5, so asking for
        // B8G8R8A8 always converts. That conversion is a plain copy, since quantize keeps 32-bit
        // values unchanged.
        if (m.getColorSpace() != cs) {
            MBitmap c = m.colorConvert(cs);
            m.recycle();
            m = c;
        }
        return m;
    }
}
