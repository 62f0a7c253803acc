/*
 * Static helpers for the camera's image handling: cropping, drawing overlays into a bitmap,
 * decoding files and JPEG bytes under a pixel budget, mirroring and rotating, masking, converting
 * NV21 preview frames, grabbing a video frame and writing JPEG output. The budgeted decoders first
 * read only the image bounds, pass them to getBitmapSampleSize, then decode again with the chosen
 * inSampleSize. The mirror and rotate helpers recycle their input once a distinct result bitmap
 * has been created, so callers must switch to the returned bitmap. createBitmapFromFile and both
 * createBitmapFromJpeg overloads catch OutOfMemoryError and hand back null instead of failing.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.FloatMath;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Prefix for this class's log messages, with a trailing space as separator.
     */
    private static String TAG = "BitmapUtils ";

    /**
     * Returns a new bitmap holding only the rect region of the source, sized to the rect's width
     * and height with the source's config; returns null if either argument is null. For rect
     * (10,20)-(110,70) the result is 100x50 and its pixel (0,0) shows source pixel (10,20).
     */
    public static Bitmap bitmapCrop(Bitmap bitmap, Rect rect) {
        Bitmap bmpFixMerge = null;
        if (null != bitmap && null != rect) {
            bmpFixMerge = Bitmap.createBitmap(rect.right - rect.left, rect.bottom - rect.top,
                    bitmap.getConfig());
            Canvas nCanvas = new Canvas(bmpFixMerge);
            Rect destRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
            Paint p = new Paint();
            p.setDither(true);
            // The destination rect has the same size as the source rect, so the region is copied
            // 1:1 without scaling.
            nCanvas.drawBitmap(bitmap, rect, destRect, p);
        }

        return bmpFixMerge;
    }

    /**
     * Loads the resource drawable and draws it into bitmap inside rect.
     */
    public static void bitmapMerge(Context context, Bitmap bitmap, int resId, Rect rect) {
        bitmapMerge(bitmap, context.getResources().getDrawable(resId), rect);
    }

    /**
     * Wraps bitmapMerge in a BitmapDrawable so it can be drawn onto bitmap, scaled to rect.
     */
    public static void bitmapMerge(Context context, Bitmap bitmap, Bitmap bitmapMerge, Rect rect) {
        bitmapMerge(bitmap, new BitmapDrawable(context.getResources(), bitmapMerge), rect);
    }

    /**
     * Draws the drawable onto bitmap in place, stretched to rect; bitmap must be mutable because a
     * Canvas cannot wrap an immutable bitmap.
     */
    public static void bitmapMerge(Bitmap bitmap, Drawable drawable, Rect rect) {
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    /**
     * Frees the pixels of a bitmap shown in the view, then clears the view so it no longer refers
     * to the recycled bitmap; drawables that are not BitmapDrawables are only cleared, not
     * recycled.
     */
    public static void bitmapRecycle(ImageView imageView) {
        Bitmap bmp = null;
        Drawable d = imageView.getDrawable();
        if (null != d && (d instanceof BitmapDrawable)) {
            bmp = ((BitmapDrawable) d).getBitmap();
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        imageView.setImageBitmap(null);
    }

    /**
     * Decodes a file downsampled to roughly the aMaxPixels budget, with the sample size rounded as
     * in getBitmapSampleSize; returns null if the file cannot be decoded or memory runs out.
     */
    public static Bitmap createBitmapFromFile(String pathName, int aMaxPixels) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decode image size
            options.inJustDecodeBounds = true;
            // In bounds-only mode no pixels are allocated; only outWidth and outHeight are filled,
            // and they stay -1 when the data cannot be decoded.
            BitmapFactory.decodeFile(pathName, options);

            if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
                options.inSampleSize = getBitmapSampleSize(options, aMaxPixels);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(pathName, options);
            }
        } catch (OutOfMemoryError e) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Got oom exception " + e);
        }

        return bitmap;
    }

    /**
     * Decodes JPEG bytes at full resolution (sample size 1) without dithering; returns null on
     * undecodable data or OutOfMemoryError.
     */
    public static Bitmap createBitmapFromJpeg(byte [] mediaData) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decode image size
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(mediaData, 0, mediaData.length, options);

            if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeByteArray(mediaData, 0, mediaData.length, options);
            }
        } catch (OutOfMemoryError e) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Got oom exception " + e);
        }

        return bitmap;
    }

    /**
     * Same as the one-argument overload, but downsamples to the aMaxPixels budget and enables
     * dithering.
     */
    public static Bitmap createBitmapFromJpeg(byte[] mediaData, int aMaxPixels) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decode image size
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(mediaData, 0, mediaData.length, options);

            if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
                options.inSampleSize = getBitmapSampleSize(options, aMaxPixels);
                options.inJustDecodeBounds = false;
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeByteArray(mediaData, 0, mediaData.length, options);
            }
        } catch (OutOfMemoryError e) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "Got oom exception " + e);
        }

        return bitmap;
    }

    /**
     * Decodes a file with the largest whole sample ratio that keeps both sides at or above the
     * requested minimums. For a 4000x3000 image with minimums 1000x1000, wr is 4 and hr is 3, so
     * the smaller ratio 3 is used; if either side is already at or below its minimum, no
     * downsampling happens.
     */
    public static Bitmap decodeBitmapFromFile(String imageFile, int minWidth, int minHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This bounds-only pass returns no pixels; it only fills outWidth and outHeight for the
        // ratios below.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile, opts);

        float wr = (float) opts.outWidth / minWidth;
        float hr = (float) opts.outHeight / minHeight;
        if (wr <= 1.0f || hr <= 1.0f) {
            opts.inSampleSize = 1;
        } else if (wr > hr) {
            opts.inSampleSize = (int) hr;
        } else {
            opts.inSampleSize = (int) wr;
        }
        opts.inJustDecodeBounds = false;

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,
                "srcWidth = " + opts.outWidth + ", srcHeight = " + opts.outHeight
                        + ", inSampleSize=" + opts.inSampleSize + ", minWidth = " + minWidth
                        + ", minHeight" + minHeight);

        bitmap = BitmapFactory.decodeFile(imageFile, opts);

        return bitmap;
    }

    /**
     * Turns a pixel budget into an inSampleSize: the ceiling of sqrt(width*height/aMaxPixels),
     * rounded up to a power of two when at most 8, or up to a multiple of 8 above that; a negative
     * budget yields 1. Example: 4000x3000 with budget 1,000,000 gives sqrt(12)=3.46, ceiling 4,
     * kept as 4; with budget 51200 it gives sqrt(234.4)=15.3, ceiling 16, and (16+7)/8*8 = 16.
     */
    public static int getBitmapSampleSize(BitmapFactory.Options options, int aMaxPixels) {
        int retSampleSize = 1;

        float width = options.outWidth;
        float height = options.outHeight;

        int inSampleSize = 1;
        if (aMaxPixels < 0) {
            inSampleSize = 1;
        } else {
            inSampleSize = (int) FloatMath.ceil(FloatMath.sqrt((width * height) / aMaxPixels));
        }
        if (aMaxPixels < 0) {
            inSampleSize = 1;
        }

        // Small ratios are rounded up to the next power of two by doubling; for 7 the loop goes 1,
        // 2, 4, 8 and returns 8.
        if (inSampleSize <= 8) {
            retSampleSize = 1;
            while (retSampleSize < inSampleSize) {
                retSampleSize <<= 1;
            }
        } else {
            // Adding 7 before the integer division rounds up to the next multiple of 8, so 9
            // becomes 16 and 16 stays 16.
            retSampleSize = (inSampleSize + 7) / 8 * 8;
        }

        return retSampleSize;
    }

    /**
     * Reads only the image header and returns the full width and height, or null if the file
     * cannot be decoded.
     */
    public static Point getBitmapSizeFromFile(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decode image size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
            return new Point(options.outWidth, options.outHeight);
        }

        return null;
    }

    /**
     * Returns the size the image would have after downsampling to the aMaxPixels budget, without
     * decoding any pixels; null if undecodable.
     */
    public static Point getBitmapSizeFromFile(String pathName, int aMaxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decode image size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
            options.inSampleSize = getBitmapSampleSize(options, aMaxPixels);
            // inJustDecodeBounds is still true here, so this second pass only recomputes outWidth
            // and outHeight for the chosen sample size, e.g. 4000x3000 at sample size 4 reports
            // 1000x750.
            BitmapFactory.decodeFile(pathName, options);
            return new Point(options.outWidth, options.outHeight);
        }

        return null;
    }

    /*
     * Create a video thumbnail for a video. May return null if the video is
     * corrupt or the format is not supported.
     *
     * @param filePath the path of video file, used if not null
     * @param fd the file descriptor of the video, used if filePath is null
     */
    public static Bitmap getVideoThumbnail(String filePath, FileDescriptor fd) throws IOException {
        Bitmap bitmap = null;
        // With both sources null nothing is opened and null is returned.
        if (filePath != null || fd != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A non-null path takes precedence over the descriptor.
                if (filePath != null) {
                    retriever.setDataSource(filePath);
                } else if (fd != null) {
                    retriever.setDataSource(fd);
                }
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                // Assume this is a corrupt video file
            } catch (RuntimeException ex) {
                // Assume this is a corrupt video file.
            } finally {
                // The retriever is released on every path, including after a swallowed exception,
                // which leaves bitmap null.
                retriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Returns a transformed copy of bmp and recycles bmp when a new bitmap was produced. in_orient
     * 0 or 2 applies an identity scale; any other value scales both axes by -1, which turns the
     * image 180 degrees. On OutOfMemoryError the untouched input is returned.
     */
    public static Bitmap horizMirrorBitmap(Bitmap bmp, int in_orient) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap horizMirrorBitmap <-----");
        Bitmap bmpMirr = bmp;
        if (null == bmp) {
            bmpMirr = null;
        } else {
            int outWidth = bmp.getWidth();
            int outHeight = bmp.getHeight();

            try {
                Matrix mtx = new Matrix();
                if (0 == in_orient || 2 == in_orient) {
                    mtx.postScale(1f, 1f);
                } else {
                    mtx.postScale(-1f, -1f);
                }

                bmpMirr = Bitmap.createBitmap(bmp, 0, 0, outWidth, outHeight, mtx, true);
                // createBitmap can hand back the source object itself, for example with the
                // identity matrix, so recycling happens only when the result is a different
                // object.
                if (bmp != bmpMirr) {
                    bmp.recycle();
                    bmp = null;
                }
            } catch (OutOfMemoryError e) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap out of memory error!");
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap horizMirrorBitmap ----->");
        }
        return bmpMirr;
    }

    /**
     * Mirrors left-to-right by scaling x by -1; the input is recycled once a new bitmap exists and
     * is returned unchanged on OutOfMemoryError.
     */
    public static Bitmap horizMirrorPreviewBitmap(Bitmap aBitmap) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap horizMirrorPreviewBitmap <-----");
        Bitmap bmpMirr = aBitmap;
        if (null == aBitmap) {
            bmpMirr = null;
        } else {
            int outWidth = aBitmap.getWidth();
            int outHeight = aBitmap.getHeight();

            try {
                Matrix mtx = new Matrix();
                mtx.postScale(-1f, 1f);

                bmpMirr = Bitmap.createBitmap(aBitmap, 0, 0, outWidth, outHeight, mtx, true);
                if (aBitmap != bmpMirr) {
                    aBitmap.recycle();
                    aBitmap = null;
                }
            } catch (OutOfMemoryError e) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap out of memory error!");
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap horizMirrorPreviewBitmap ----->");
        }
        return bmpMirr;
    }

    /**
     * Makes background pixels transparent wherever the mask pixel is exactly opaque black
     * (0xFF000000), writing into aBitmapBack in place and returning that same object. The mask
     * must be at least as large as the background, and the background must be mutable.
     */
    public static Bitmap mergeBitmapWithMask(Bitmap aBitmapBack, Bitmap aBitmapMask) {
        Bitmap bitmap = aBitmapBack;
        int imageWidth = aBitmapBack.getWidth();
        int imageHeight = aBitmapBack.getHeight();
        int[] imageOneRGB = new int[imageWidth * imageHeight];
        int[] imageMaskRGB = new int[imageWidth * imageHeight];
        aBitmapBack.getPixels(imageOneRGB, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        aBitmapMask.getPixels(imageMaskRGB, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        for (int h = 0; h < imageHeight; h++) {
            for (int w = 0; w < imageWidth; w++) {
                // Any other mask value, even near-black or partly transparent, leaves the pixel
                // unchanged.
                if (imageMaskRGB[h * imageWidth + w] == 0xFF000000) {
                    imageOneRGB[h * imageWidth + w] = 0;
                }
            }
        }
        bitmap.setPixels(imageOneRGB, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return bitmap;
    }

    /**
     * Converts an NV21 frame to a bitmap by encoding it as a full-quality JPEG and decoding that
     * under a 50*1024 pixel budget. A 1920x1080 frame gives sqrt(2073600/51200)=6.36, ceiling 7,
     * rounded to sample size 8, so the result is about 240x135.
     */
    public static Bitmap rawByteArray2RGBABitmap(byte[] data, int width, int height) {
        Bitmap bitmap = null;

        try {
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            bitmap = BitmapUtils.createBitmapFromJpeg(stream.toByteArray(), 50 * 1024);
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Rotates bmp by rotation degrees around its center; createBitmap sizes the result to the
     * rotated bounds, so 90 or 270 swaps width and height. Returns the input as-is for 0 or null
     * and on OutOfMemoryError; otherwise the input is recycled.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int rotation) {

        LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap rotateBitmap <-----");
        Bitmap bmpRotated = bmp;
        if (rotation == 0 || null == bmp) {
            bmpRotated = bmp;
        } else {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Setting pre rotate
            Matrix mtx = new Matrix();
            mtx.setRotate(rotation, (float) width / 2, (float) height / 2);

            try {
                bmpRotated = Bitmap.createBitmap(bmp, 0, 0, width, height, mtx, true);
                if (bmp != bmpRotated) {
                    bmp.recycle();
                    bmp = null;
                }
            } catch (OutOfMemoryError ex) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap out of memory error!");
            }

            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap rotateBitmap ----->");
        }

        return bmpRotated;
    }

    /**
     * Encodes bmp as JPEG at the given quality (0 to 100) into a new byte array.
     */
    public static byte[] saveBitmapToData(Bitmap bmp, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * Writes bmp as JPEG to aFilePath, creating missing parent directories first; errors are
     * printed, not reported to the caller.
     */
    public static void saveBitmapToFile(Bitmap aBitmap, String aFilePath, int quality) {
        File f = new File(aFilePath);
        f.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(aFilePath);
            aBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // close runs only when opening and compressing did not throw.
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flips top-to-bottom by scaling y by -1; the input is recycled once a new bitmap exists and
     * is returned unchanged on OutOfMemoryError.
     */
    public static Bitmap vertMirrorBitmap(Bitmap aBitmap) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap vertMirrorBitmap <-----");
        Bitmap bmpMirr = aBitmap;
        if (null == aBitmap) {
            bmpMirr = null;
        } else {
            int outWidth = aBitmap.getWidth();
            int outHeight = aBitmap.getHeight();

            try {
                Matrix mtx = new Matrix();
                mtx.postScale(1f, -1f);

                bmpMirr = Bitmap.createBitmap(aBitmap, 0, 0, outWidth, outHeight, mtx, true);
                if (aBitmap != bmpMirr) {
                    aBitmap.recycle();
                    aBitmap = null;
                }
            } catch (OutOfMemoryError e) {
                LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap out of memory error!");
            }
            LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "Bitmap vertMirrorBitmap ----->");
        }
        return bmpMirr;
    }

}
