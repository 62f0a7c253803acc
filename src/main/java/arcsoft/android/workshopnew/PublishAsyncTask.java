/*
 * Publishes the edited image off the UI thread: it saves the picture to a published file name,
 * copies GPS tags from the source EXIF, registers the file with the gallery and builds an intent
 * carrying the file URI and editing info. onPreExecute shows a loading indicator and sets
 * mHasEditBtnIsRunning. doInBackground returns the intent, or null when publishing is blocked or
 * the save fails. onPostExecute starts the intent if there is one, then always hides the loading
 * indicator and clears mHasEditBtnIsRunning.
 */
package arcsoft.android.workshopnew;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

import arcsoft.android.workshopnew.utils.Log;

import java.io.IOException;

class PublishAsyncTask extends AsyncTask<Void, Void, Intent> {
	final WorkshopActivity activity;

	PublishAsyncTask(WorkshopActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null result skips the launch and its slide-in transition, but the loading indicator is
	 * still hidden and the edit-running flag is still cleared.
	 */
	protected void onPostExecute(Intent result) {
		if (result != null) {
			try {
				activity.startActivity(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.overridePendingTransition(Utils.getResId(activity,
					"push_left_in", "anim"), Utils.getResId(activity, "stand_still",
					"anim"));
		}
		activity.hidePublisLoading();
		activity.mHasEditBtnIsRunning = false;
	}

	protected void onPreExecute() {
		activity.showPublishLoading();
		activity.mHasEditBtnIsRunning = true;
	}

	protected Intent doInBackground(Void... params) {
		// Publishing is refused if the rotate compare switch is on, a publish is already pressed,
		// or mBackFromPublish is false; mPublishIsPress acts as a re-entry guard.
		if ((activity.mSwitchCompareInRotate) || (activity.mPublishIsPress) || (!activity.mBackFromPublish)
				)
			return null;
		else {
			activity.mBackFromPublish = false;
			Log.v("Workshop",
					"PublishBtnClickListener---------------(");
			activity.mPublishIsPress = true;
			// Evicts every cached entry before the full-size save.
			activity.mMemoryCache.evictAll();
			final String targetFileName = Utils
					.getPublishedFileName(activity);
			boolean bSuccess = true;
			boolean bNeedReduce = false;
			// The output needs reducing when the source is smaller than the original in either
			// dimension, e.g. a source width of 1000 against an original width of 2000.
			if (activity.mSrcImageWidth < activity.mImage.getOrgWidth()
					|| activity.mSrcImageHeight < activity.mImage.getOrgHeight()) {
				bNeedReduce = true;
			}
			// The displayed bitmap is saved on 1080P devices or when no reduction is needed; only
			// a non-1080P device with a reduced source calls save().
			if (activity.mIs1080P || (!activity.mIs1080P && !bNeedReduce)) {
				bSuccess = activity.saveDisplayBitmap(targetFileName);
			} else {
				bSuccess = activity.save(targetFileName);
			}
			Log.v("Workshop",
					"PublishBtnClickListener---------------111");
			if (bSuccess == true) {
				if (activity.mExifInfo != null) {
					try {
						ExifInterface exif = new ExifInterface(targetFileName);
						String GPSLongitude = activity.mExifInfo.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
						String GPSLatitude = activity.mExifInfo.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
						String GPSLongitudeRef = activity.mExifInfo.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
						String GPSLatitudeRef = activity.mExifInfo.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
						// GPS tags are copied only when all four of longitude, latitude and their
						// refs exist, so a partial location is never written.
						if (GPSLongitude != null && GPSLongitudeRef != null && GPSLatitude != null && GPSLatitudeRef != null) {
							exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPSLongitude);
							exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GPSLongitudeRef);
							exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPSLatitude);
							exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GPSLatitudeRef);
							exif.saveAttributes();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Log.v("Workshop",
						"PublishBtnClickListener---------------222");
				activity.updateGallery(targetFileName);
				Log.v("Workshop",
						"PublishBtnClickListener---------------333");
				Uri uri = Uri.parse("file:" + targetFileName);
				boolean bIsBeDonePEffect = false;
				// The extra records whether the photo editor reports changes; a null editor counts
				// as unedited.
				if ((activity.mPhotoEditor != null) && activity.mPhotoEditor.isModified()) {
					bIsBeDonePEffect = true;
				}
				Intent intent = new Intent("xigua.compose", uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("BeDonePEEffect", bIsBeDonePEffect);
				activity.addEditingInfo(intent);
				activity.getEditingInfo(intent);
				Log.v("Workshop",
						"intent to xigua.compose " + bSuccess);
				Log.v("Publish",
						"The image is edited before published! "
								+ bIsBeDonePEffect);
				return intent;
			} else {
				Log.v("Workshop", "bSuccess = " + bSuccess);
				Log.v("Workshop",
						"PublishBtnClickListener---------------)");
			}
			// A failed save reaches here and yields null, so onPostExecute starts no activity.
			return null;
		}
	}
};
