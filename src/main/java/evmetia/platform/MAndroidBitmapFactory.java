/*
 * Gives the platform layer its own entry points for Bitmap/MBitmap conversion. Two of them pass
 * straight to MBitmapFactory. transformBitmapToMBitmap copies a rectangle pixel by pixel through
 * MBitmap.setPixel, so each copied pixel is quantized to dst's colour space.
 */
package evmetia.platform;

import android.graphics.Bitmap;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MRect;

/**
 * The platform layer's Bitmap/MBitmap conversions: the same as MBitmapFactory, plus copying a part of a Bitmap into
 * an MBitmap.
 */
public final class MAndroidBitmapFactory {
    private MAndroidBitmapFactory() {
    }

    /** See MBitmapFactory.createBitmapFromMBitmap: shared gives the MBitmap's own pixels, to draw on. */
    public static Bitmap createBitmapFromMBitmap(MBitmap mbitmap, boolean shared) {
        return MBitmapFactory.createBitmapFromMBitmap(mbitmap, shared);
    }

    public static MBitmap createMBitmapFromBitmap(Bitmap bitmap, boolean shared) {
        return MBitmapFactory.createMBitmapFromBitmap(bitmap, shared);
    }

    /**
     * Copies the part of src inside rect to the same place in dst (clipped to both); 0, or 1 when an argument is
     * missing or recycled.
     */
    public static int transformBitmapToMBitmap(MBitmap dst, Bitmap src, MRect rect, int mode) {
        if (dst == null || dst.isRecycled() || src == null || src.isRecycled() || rect == null) {
            return 1;
        }
        // Clamping at zero and at the smaller of the two widths and heights keeps every getPixel
        // and setPixel in range. Rect (-5, 0, 100, 50) with an 80x60 src and a 64x64 dst copies x
        // 0..63 and y 0..49. If right or bottom ends at or before left or top, nothing is copied
        // and the result is still 0.
        int left = Math.max(0, rect.left), top = Math.max(0, rect.top);
        int right = Math.min(rect.right, Math.min(src.getWidth(), dst.getWidth()));
        int bottom = Math.min(rect.bottom, Math.min(src.getHeight(), dst.getHeight()));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                dst.setPixel(x, y, src.getPixel(x, y));
            }
        }
        return 0;
    }
}
