/*
 * Bridges an ImageLoader download back to ImageUtil's file-based loading. It keeps the caller's
 * URI, watermark text, watermark flag and callback. When the download completes, it re-runs
 * ImageUtil.loadCachedImage, which now finds the file in the disc cache. Failure and cancellation
 * both report onLoadingFailed.
 */
package com.bravero.xigua.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class CacheLoadListener implements ImageLoadingListener {
    final String uri;
    final String watermark;
    final boolean applyWatermark;
    final FileLoadCallback callback;

    CacheLoadListener(FileLoadCallback callback, String uri, String watermark, boolean applyWatermark) {
        this.callback = callback;
        this.uri = uri;
        this.watermark = watermark;
        this.applyWatermark = applyWatermark;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        callback.onLoadingFailed();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap the loader delivers is ignored; the result is rebuilt from the disc-cache
        // file.
        ImageUtil.loadCachedImage(uri, watermark, callback, applyWatermark);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        callback.onLoadingFailed();
    }
}
