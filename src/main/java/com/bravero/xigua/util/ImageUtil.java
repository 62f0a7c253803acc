/*
 * Delivers image files and bitmaps to a FileLoadCallback, optionally stamped with a text
 * watermark. loadCachedImage serves a URL from the loader's disc cache. When the file is absent,
 * it downloads it and re-enters itself through CacheLoadListener once the file exists.
 * loadLocalImage does the same for a file path on the device. With watermarking, the stamped
 * bitmap is written as a new JPEG beside the source and that new file is reported; without it, the
 * source file and its decoded bitmap are reported.
 */
package com.bravero.xigua.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Uses a 24-pixel text size; loadLocalImage calls drawWatermark with 32 instead.
     */
    public static Bitmap addWatermark(Bitmap bitmap, String watermark) {
        return drawWatermark(bitmap, watermark, 24);
    }

    /**
     * Copies src into a new ARGB_8888 bitmap of the same size and draws "@" plus the watermark in
     * bold white. The text is right-aligned 20 px from the right edge, with its baseline 20 px
     * above the bottom; src is not modified.
     */
    public static Bitmap drawWatermark(Bitmap src, String watermark, float textSize) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap watermarked = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermarked);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        Rect rectToBitmap = new Rect(0, 0, src.getWidth(), src.getHeight());
        Rect rectAllBitmap = new Rect(0, 0, w, h);

        canvas.drawBitmap(src, rectToBitmap, rectAllBitmap, bitmapPaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        final int margin = 20;

        String text = "@" + watermark;
        // Example: w 1000 with text 150 wide puts the text at x 830, and h 800 puts the baseline
        // at y 780. Text wider than w - 20 starts left of 0 and is clipped.
        float leftMargin = w - textPaint.measureText(text) - margin;
        int bottomMargin = h - margin;
        canvas.drawText(text, leftMargin, bottomMargin, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return watermarked;
    }

    /**
     * Loads without a watermark; the empty text is never drawn because applyWatermark is false.
     */
    public static void loadCached(String uri, FileLoadCallback callback) {
        loadCachedImage(uri, "", callback, false);
    }

    public static void loadCachedImage(String uri, String watermark, FileLoadCallback callback, boolean applyWatermark) {
        // A null or empty URI fails immediately.
        if (TextUtils.isEmpty(uri)) {
            callback.onLoadingFailed();
            return;
        }

        File file = DiscCacheUtil.findInCache(uri, ImageLoader.getInstance().getDiscCache());
        if (file != null && file.exists()) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(file);
                // A null bitmap fails the call only when watermarking; otherwise it reaches the
                // callback as null.
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD());
                if (applyWatermark) {
                    if (bitmap == null) {
                        callback.onLoadingFailed();
                        return;
                    }
                    // The stamped copy goes to a new file in the cache directory, named by the
                    // current time in milliseconds, so the cached original is left intact.
                    file = new File(file.getParent(), System.currentTimeMillis() + "");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    bitmap = addWatermark(bitmap, watermark);
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // Saved as JPEG at quality 100; any alpha is lost.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }
                }
                callback.onLoadingComplete(file, bitmap);
            } catch (IOException ex) {
                callback.onLoadingFailed();
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException ex) {
                        callback.onLoadingFailed();
                    }
                }
            }
            // Returning here keeps a cache hit from also starting a download.
            return;
        }

        // not on disc yet: download it, then retry from the disc cache
        ImageLoader.getInstance().loadImage(uri, ImageLoaderHelper.failOptions,
                new CacheLoadListener(callback, uri, watermark, applyWatermark));
    }

    /**
     * Same flow as loadCachedImage for a file path on the device, with a 32-pixel watermark. A
     * missing file fails at once, and no download is attempted.
     */
    public static void loadLocalImage(String localImagePath, String watermark, FileLoadCallback callback, boolean applyWatermark) {
        FileInputStream fs = null;
        File file = new File(localImagePath);
        if (file == null || !file.exists()) {
            callback.onLoadingFailed();
            return;
        }
        try {
            fs = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD());
            if (applyWatermark) {
                if (bitmap == null) {
                    callback.onLoadingFailed();
                    return;
                }
                // Written next to the source file, so that directory must be writable.
                file = new File(file.getParent(), System.currentTimeMillis() + "");
                if (!file.exists()) {
                    file.createNewFile();
                }
                bitmap = drawWatermark(bitmap, watermark, 32);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    fos.close();
                }
            }
            callback.onLoadingComplete(file, bitmap);
        } catch (IOException ex) {
            callback.onLoadingFailed();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ex) {
                    callback.onLoadingFailed();
                }
            }
        }
    }
}
