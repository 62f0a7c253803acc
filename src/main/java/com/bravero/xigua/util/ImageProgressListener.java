/*
 * Turns the loader's byte-count progress into a fraction and passes it to XGProgressImageView
 * instances; other views are ignored.
 */
package com.bravero.xigua.util;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.bravero.xigua.uiwidget.XGProgressImageView;

final class ImageProgressListener implements ImageLoadingProgressListener {
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (view instanceof XGProgressImageView) {
            XGProgressImageView xiv = (XGProgressImageView) view;
            // Example: 512 of 2048 gives 0.25.
            float percent = (float) current / (float) total;
            xiv.setProgress(percent);
        }
    }
}
