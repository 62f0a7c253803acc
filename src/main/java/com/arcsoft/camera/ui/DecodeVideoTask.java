/*
 * Picks the first video entry whose size is above zero, decodes an mImageWidth-square thumbnail
 * off the UI thread and passes it to PreviewRightBar.setVideoGalleryBtnImage. If that decode
 * fails, later non-empty videos are tried in order until one yields a bitmap. It also refreshes
 * the bar's mFileCount and sets bNoVideo when no non-empty video exists.
 */
package com.arcsoft.camera.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ThumbUtils;

class DecodeVideoTask extends AsyncTask<Void, Void, Bitmap> {
	final PreviewRightBar bar;

	DecodeVideoTask(PreviewRightBar rightBar) {
		super();
		bar = rightBar;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask doInBackground<----");
		bar.mFileCount = bar.mMediaManager.getMediaFilesCount();
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask mFileCount=" + bar.mFileCount);
		Bitmap result;
		if (bar.mFileCount < 0) {
			result = null;
		} else if (bar.mFileCount == 0) {
			result = null;
		} else {
			// Cleared before the scan so only the no-video branch sets it again; with a zero or
			// negative count it is left untouched.
			bar.bNoVideo = false;
			int i;
			// Skips entries that are not videos or are videos of size 0; i equals mFileCount if
			// nothing qualifies.
			for (i = 0; i < bar.mFileCount && (!bar.mMediaManager.isVideoType(i) || bar.mMediaManager.getMediaFileInfo(i).size <= 0L); i++)
				;
			if (i == bar.mFileCount) {
				bar.bNoVideo = true;
				result = null;
			} else {
				MediaManager.MediaFileInfo fileInfo;

				fileInfo = bar.mMediaManager.getMediaFileInfo(i);
				result = null;
				if (fileInfo != null) {
					result = ThumbUtils.getThumbnail(bar.mContext.getContentResolver(),
							fileInfo, bar.mImageWidth, bar.mImageWidth);
				}

				if (result == null) {
					// fall back to the next non-empty video that yields a thumbnail
					for (int next = i + 1; next < bar.mFileCount; next++) {
						if (bar.mMediaManager.isVideoType(next) && bar.mMediaManager.getMediaFileInfo(next).size > 0L) {
							result = ThumbUtils.getThumbnail(bar.mContext.getContentResolver(),
									bar.mMediaManager.getMediaFileInfo(next), bar.mImageWidth,
									bar.mImageWidth);
							if (result != null)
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
		bar.setVideoGalleryBtnImage(bitmap);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarDecodeImageTask onPostExecute---->");
	}
}
