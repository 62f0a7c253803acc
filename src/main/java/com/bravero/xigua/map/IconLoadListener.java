/*
 * Connects one image load to a SubjectClusterItem: it stores the loaded bitmap and runs the
 * optional callback when the load finishes, fails or is cancelled.
 */
package com.bravero.xigua.map;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class IconLoadListener implements ImageLoadingListener {
    final SubjectClusterItem owner;
    final Runnable callback;

    IconLoadListener(SubjectClusterItem owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A completed load with a null bitmap neither stores anything nor runs the callback.
        if (bitmap != null) {
            owner.setIcon(bitmap);
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        if (callback != null) {
            callback.run();
        }
    }
}
