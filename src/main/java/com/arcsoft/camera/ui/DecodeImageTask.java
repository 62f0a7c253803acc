/*
 * Finds the first non-video entry in the bar's media list, decodes a square thumbnail of it off
 * the UI thread, and hands the result to PreviewRightBar.setGalleryBtnImage on the UI thread. It
 * reads and writes the bar's shared fields mFileCount, mCurrImageFilePath, mBackUpPath, mRefreshed
 * and bContinousGetMMCount. In continuous mode, when the first image path is unchanged since the
 * last run, it posts CAMAPP_GET_MEDIA_MANAGER_IMAGE_COUNT to the bar's handler. That handler
 * starts a new DecodeImageTask, so the cover is polled every 30 ms until a new path appears.
 */
package com.arcsoft.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ThumbUtils;

class DecodeImageTask extends AsyncTask<Void, Void, Bitmap> {
    final PreviewRightBar bar;

    DecodeImageTask(PreviewRightBar rightBar) {
        super();
        bar = rightBar;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask doInBackground<----");
        // Refreshes the shared count; a zero or negative count ends the task with a null bitmap,
        // which makes the bar show its placeholder cover.
        bar.mFileCount = bar.mMediaManager.getMediaFilesCount();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask mFileCount=" + bar.mFileCount);
        Bitmap result;
        if (bar.mFileCount < 0) {
            result = null;
        } else if (bar.mFileCount == 0) {
            result = null;
        } else {
            int i;
            // Skips leading video entries; afterwards i is the first non-video index, or equals
            // mFileCount when every entry is a video.
            for (i = 0; i < bar.mFileCount && bar.mMediaManager.isVideoType(i); i++);
            if (i == bar.mFileCount) {
                result = null;
            } else {
                MediaManager.MediaFileInfo fileInfo = bar.mMediaManager.getMediaFileInfo(i);
                bar.mCurrImageFilePath = fileInfo.fullpath;

                // Both paths known and different means a new first image has appeared since the
                // last run, so the refresh is marked done.
                if (!(bar.mBackUpPath == null || bar.mCurrImageFilePath == null ||
                        bar.mBackUpPath.equals(bar.mCurrImageFilePath))) {
                    bar.mRefreshed = true;
                } else if (bar.bContinousGetMMCount && !bar.mRefreshed) {
                    if (bar.mBackUpPath != null && bar.mCurrImageFilePath != null &&
                            bar.mBackUpPath.equals(bar.mCurrImageFilePath)) {
                        // Same path as last time while polling: the handler runs another count
                        // check and decode in 30 ms.
                        bar.mHandler.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_GET_MEDIA_MANAGER_IMAGE_COUNT, 30);
                    } else {
                        // Reached when one path is null, e.g. on the first run while mBackUpPath
                        // is still null; polling stops.
                        bar.bContinousGetMMCount = false;
                    }
                }
                bar.mBackUpPath = bar.mCurrImageFilePath;

                Point point = new Point();
                // With a null path point stays at (0, 0), which fails the size check below.
                if (fileInfo.fullpath != null)
                    point = BitmapUtils.getBitmapSizeFromFile(fileInfo.fullpath);

                Bitmap thumbnail;
                // Images under 320 pixels on either side are not used; e.g. 640x240 is rejected
                // because 240 < 320. The thumbnail is requested as an mImageWidth square.
                if (point == null || point.x < 320 || point.y < 320)
                    thumbnail = null;
                else
                    thumbnail = ThumbUtils
                            .getThumbnail(bar.mContext.getContentResolver(), fileInfo,
                                    bar.mImageWidth, bar.mImageWidth);
                result = thumbnail;
                // Falls back to later non-video entries that pass the same size check, stopping at
                // the first that yields a thumbnail; if none does, the result stays null.
                if (thumbnail == null) {
                    result = thumbnail;
                    i++;
                    while (i < bar.mFileCount) {
                        int index = i;
                        Bitmap candidate = thumbnail;
                        if (!bar.mMediaManager.isVideoType(i)) {
                            Point nextSize = BitmapUtils.getBitmapSizeFromFile(bar.mMediaManager
                                    .getMediaFileInfo(i).fullpath);
                            index = i;
                            candidate = thumbnail;
                            if (nextSize != null) {
                                index = i;
                                candidate = thumbnail;
                                if (nextSize.x >= 320) {
                                    index = i;
                                    candidate = thumbnail;
                                    if (nextSize.y >= 320) {
                                        candidate = ThumbUtils.getThumbnail(bar.mContext
                                                .getContentResolver(),
                                                bar.mMediaManager.getMediaFileInfo(i),
                                                bar.mImageWidth, bar.mImageWidth);
                                        index = i;
                                    }
                                }
                            }
                        }
                        i = index + 1;
                        thumbnail = candidate;
                        if (candidate != null) {
                            result = candidate;
                            break;
                        }
                    }
                }
                LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask doInBackground---->");
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask onPostExecute<----");
        // Runs on the UI thread, so the bar's views may be changed here.
        bar.setGalleryBtnImage(bitmap);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask onPostExecute---->");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
