/*
 * Gives each bitmap an int handle, kept in a static map so a handle can be turned back into its
 * object. Every pixel read and write goes through one ARGB_8888 Bitmap store, and writes pass
 * through MColorSpace.quantize, so stored values never hold more precision than the colour space
 * allows. colorConvert, resample and crop build a new bitmap with the package constructor and fill
 * it from this one. recycle drops the store and the map entry, after which ni() reports 0.
 */
package evmetia.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's bitmap: width, height, a colour space (MColorSpace) and its pixels. The pixels are kept on the Java
 * side in an ARGB_8888 android.graphics.Bitmap, as 0xAARRGGBB values already stored at the precision of the colour
 * space (see MColorSpace.quantize), so the native-engine stand-in and the conversions to and from Bitmap read and
 * write them directly, and a Bitmap can share them (MBitmapFactory.createBitmapFromMBitmap(m, true)).
 * Each bitmap has a non-zero handle (ni()) by which engine calls name it; new MBitmap(handle, ...) wraps the
 * bitmap a handle names.
 */
public class MBitmap {
    /** Formats for save(): the MImgFileInfo codes. */
    public static final int FORMAT_JPEG = MImgFileInfo.AM_JPEG;
    public static final int FORMAT_PNG = MImgFileInfo.AM_PNG;

    /**
     * Every thread that creates or recycles bitmaps uses this map, so each access locks the map
     * itself.
     */
    private static final Map<Integer, MBitmap> sHandles = new HashMap<Integer, MBitmap>();
    /**
     * Starts at 1 and only increases, so 0 is never a live handle.
     */
    private static int sNextHandle = 1;

    private int mHandle;
    private int mWidth;
    private int mHeight;
    private int mColorSpace;
    private Bitmap mPixels;
    /**
     * When false, recycle leaves the map entry in place.
     */
    private boolean mOwner;
    private boolean mRecycled;

    /** A bitmap whose pixels are those of store (ARGB_8888, shared, not copied). */
    MBitmap(Bitmap store, int colorSpace) {
        mWidth = store.getWidth();
        mHeight = store.getHeight();
        mColorSpace = colorSpace;
        mPixels = store;
        mOwner = true;
        synchronized (sHandles) {
            mHandle = sNextHandle++;
            sHandles.put(mHandle, this);
        }
    }

    /** A blank (all zero) bitmap. */
    MBitmap(int width, int height, int colorSpace) {
        mWidth = width;
        mHeight = height;
        mColorSpace = colorSpace;
        // Bitmap.createBitmap rejects a zero size, so the store is at least 1x1 while mWidth and
        // mHeight keep the size asked for; a 0x5 bitmap therefore reads back no pixels.
        mPixels = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        mOwner = true;
        synchronized (sHandles) {
            mHandle = sNextHandle++;
            sHandles.put(mHandle, this);
        }
    }

    /**
     * Wraps the bitmap the engine handle names. owner: recycle() releases it; a handle that names no bitmap
     * gives an empty 0x0 one.
     */
    public MBitmap(int handle, boolean owner, boolean reserved) {
        // No new handle is registered. The wrapper reuses the caller's handle and the found
        // bitmap's store, so drawing through either object shows in both.
        MBitmap src;
        synchronized (sHandles) {
            src = sHandles.get(handle);
        }
        mHandle = handle;
        mOwner = owner;
        if (src != null) {
            mWidth = src.mWidth;
            mHeight = src.mHeight;
            mColorSpace = src.mColorSpace;
            mPixels = src.mPixels;
        } else {
            // An unknown handle leaves width and height at 0 and no store; only the size and
            // colour-space getters and the empty getPixels work on it.
            mColorSpace = MColorSpace.MPAF_RGB32_B8G8R8A8;
            mPixels = null;
        }
    }

    /** The native handle. */
    public int ni() {
        // Reporting 0 after recycle stops a dead bitmap from being passed to the engine under its
        // old handle.
        return mRecycled ? 0 : mHandle;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getColorSpace() {
        return mColorSpace;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void recycle() {
        if (mRecycled) {
            return;
        }
        mRecycled = true;
        if (mOwner) {
            synchronized (sHandles) {
                // The identity check removes the entry only when this object is the one
                // registered, so it never unregisters a different object under the same handle.
                if (sHandles.get(mHandle) == this) {
                    sHandles.remove(mHandle);
                }
            }
        }
        // Only the reference is dropped; the Bitmap itself is not recycled, since a shared Bitmap
        // may still be used elsewhere.
        mPixels = null;
    }

    /** The pixel at (x, y) as 0xAARRGGBB. */
    public int getPixel(int x, int y) {
        return mPixels.getPixel(x, y);
    }

    /** Sets the pixel at (x, y), stored at the colour space's precision. */
    public void setPixel(int x, int y, int argb) {
        // Because values are quantized, getPixel can differ from what was set: in
        // MPAF_RGB16_R5G6B5, 0xFF123456 reads back as 0xFF103452.
        mPixels.setPixel(x, y, MColorSpace.quantize(mColorSpace, argb));
    }

    /** All pixels, row after row, as 0xAARRGGBB. */
    public int[] getPixels() {
        int[] px = new int[mWidth * mHeight];
        // A 0-sized bitmap skips the read from its 1x1 store and returns an empty array.
        if (px.length > 0) {
            mPixels.getPixels(px, 0, mWidth, 0, 0, mWidth, mHeight);
        }
        return px;
    }

    /** Sets all pixels from px (row after row, 0xAARRGGBB), stored at the colour space's precision. */
    public void setPixels(int[] px) {
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        int[] q = new int[mWidth * mHeight];
        // The copy stops at the shorter length: a short px leaves the remaining pixels 0, and
        // extra values are ignored.
        for (int i = 0; i < q.length && i < px.length; i++) {
            q[i] = MColorSpace.quantize(mColorSpace, px[i]);
        }
        mPixels.setPixels(q, 0, mWidth, 0, 0, mWidth, mHeight);
    }

    /** The ARGB_8888 Bitmap that holds the pixels (shared, not a copy); null once recycled. */
    Bitmap store() {
        return mPixels;
    }

    /** Copies src's pixels into this bitmap: the part both cover, at the top left. */
    public void copyFrom(MBitmap src) {
        // The overlap is taken from the top left, so a 4x4 target and a 2x6 source copy a 2x4
        // block. Quantizing into this bitmap's colour space is how colorConvert changes format.
        int w = Math.min(mWidth, src.mWidth), h = Math.min(mHeight, src.mHeight);
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] px = new int[w * h];
        src.mPixels.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = MColorSpace.quantize(mColorSpace, px[i]);
        }
        mPixels.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** A new bitmap of the same size in another colour space, or null if this one is recycled. */
    public MBitmap colorConvert(int colorSpace) {
        if (mRecycled) {
            return null;
        }
        // The result has its own handle and store, and the caller recycles it.
        MBitmap dst = new MBitmap(mWidth, mHeight, colorSpace);
        dst.copyFrom(this);
        return dst;
    }

    /** A new bitmap of the given size, resampled by nearest neighbour; null for a size under 1 or if recycled. */
    public MBitmap resample(int width, int height, int mode) {
        if (mRecycled || width <= 0 || height <= 0 || mWidth <= 0 || mHeight <= 0) {
            return null;
        }
        MBitmap dst = new MBitmap(width, height, mColorSpace);
        int[] src = getPixels();
        int[] px = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each target row and column maps to source index floor(index * source size / target
            // size); widening to long keeps the product from overflowing. Shrinking 5 columns to 2
            // takes source columns 0 and 2.
            int sy = (int) ((long) y * mHeight / height);
            for (int x = 0; x < width; x++) {
                px[y * width + x] = src[sy * mWidth + (int) ((long) x * mWidth / width)];
            }
        }
        // Writes go to the store directly, without quantize, because the values come from a bitmap
        // in the same colour space.
        dst.mPixels.setPixels(px, 0, width, 0, 0, width, height);
        return dst;
    }

    /** The part inside rect as a new bitmap, or null when the rect is empty or leaves the bitmap. */
    public MBitmap crop(MRect rect) {
        // The rect must lie fully inside the bitmap; unlike transformBitmapToMBitmap, nothing is
        // clipped.
        if (mRecycled || rect == null || rect.isEmpty() || rect.left < 0 || rect.top < 0 || rect.right > mWidth
                || rect.bottom > mHeight) {
            return null;
        }
        MBitmap dst = new MBitmap(rect.width(), rect.height(), mColorSpace);
        int[] px = new int[dst.mWidth * dst.mHeight];
        // Reads from rect's top-left with the crop width as stride, so px is packed row after row
        // for the new bitmap.
        mPixels.getPixels(px, 0, dst.mWidth, rect.left, rect.top, dst.mWidth, dst.mHeight);
        dst.mPixels.setPixels(px, 0, dst.mWidth, 0, 0, dst.mWidth, dst.mHeight);
        return dst;
    }

    /**
     * Encodes the bitmap (FORMAT_JPEG or FORMAT_PNG) into the stream at its position; answers 0, or non-zero
     * when the bitmap, the stream or the format can't be used.
     */
    public int save(int format, MStream stream, int quality) {
        if (mRecycled || stream == null || !stream.isOpened() || (format != FORMAT_JPEG && format != FORMAT_PNG)) {
            return 1;
        }
        // A separate copy is encoded, not the shared store, because the copy is recycled right
        // after compress and recycling the store would destroy this bitmap's pixels.
        Bitmap bmp = MBitmapFactory.createBitmapFromMBitmap(this, false);
        if (bmp == null) {
            return 2;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality applies to JPEG; Android ignores it for PNG, which is lossless.
        boolean ok = bmp.compress(format == FORMAT_PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                quality, out);
        bmp.recycle();
        if (!ok) {
            return 3;
        }
        byte[] data = out.toByteArray();
        // The stream is written only after encoding succeeds, so codes 1 to 3 leave it untouched.
        stream.write(data, data.length);
        return 0;
    }
}
