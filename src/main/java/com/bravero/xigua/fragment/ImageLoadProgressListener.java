/*
 * Image loader listener for an Event's share image. On completion it dismisses the progress
 * indicator, stores the bitmap in shareData, and posts its stored message code to the Event's
 * handler so the next step runs there. A failure only dismisses the progress indicator, and start
 * and cancel events are ignored.
 */
package com.bravero.xigua.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageLoadProgressListener implements ImageLoadingListener {
    final Event event;
    final int messageWhat;

    ImageLoadProgressListener(Event event, int messageWhat) {
        this.event = event;
        this.messageWhat = messageWhat;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        event.dismissProgressLoading();
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap mBitmap) {
        event.dismissProgressLoading();
        event.shareData.mBitmap = mBitmap;
        event.handler.sendEmptyMessage(messageWhat);
    }
}
