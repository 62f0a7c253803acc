/*
 * Reads the media count in the background, then on the UI thread either starts both cover decoders
 * through setCoverBmp or, with no media, clears the image thumbnail. In continuous mode with no
 * media, it schedules one handler retry 50 ms later and leaves continuous mode.
 */
package com.arcsoft.camera.ui;

import android.os.AsyncTask;

class RefreshGalleryTask extends AsyncTask<Void, Integer, Integer> {
    final PreviewRightBar bar;

    RefreshGalleryTask(PreviewRightBar rightBar) {
        super();
        bar = rightBar;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return Integer.valueOf(bar.mMediaManager.getMediaFilesCount());
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer.intValue() <= 0) {
            bar.mBtnImageGalleryThumb.setImageBitmap(null);
            if (bar.bContinousGetMMCount) {
                bar.mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_GET_MEDIA_MANAGER_IMAGE_COUNT, 50);
                bar.bContinousGetMMCount = false;
            }
        } else {
            bar.setCoverBmp(false);
        }
    }
}
