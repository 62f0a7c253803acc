/*
 * Builds one exposure filter thumbnail in the background and places it in an ImageView. The task's
 * parameter is a view-style id that is converted to a 0-based filter index. On success it caches
 * the bitmap in mExposureThumb at that index; a null bitmap, a recycled bitmap or a missing
 * ImageView cancels the task instead.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import arcsoft.android.workshopnew.utils.Log;

class ThumbnailGenerateTask extends AsyncTask<Integer, Integer, Bitmap> {
	final WorkshopActivity activity;
	/**
	 * Set in doInBackground and read in onPostExecute to store the thumbnail.
	 */
	private int id = 0; //0 based index
	private ImageView imageView;

	public ThumbnailGenerateTask(WorkshopActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {			
		Bitmap result = null;
		try {
			// Subtracts the base 6912 and one more, e.g. 6913 gives index 0; an out-of-range id
			// throws and is logged, yielding null.
			id = params[0] - 6912 - 1;
			result = activity.mExposureBmpCreator.getFilteredBitmap(activity.mExposureFilter[id], 100);
			if (result == null) {
				Log.e("Workshop","Filter thumbnail is null-------------------------");
			}
		} catch(Exception e) {
			Log.e("Workshop","Filter thumbnail loading failure-------------------------");
		}
		return result;
	}
	
	protected void onProgressUpdate(Integer... progress) {	
		super.onProgressUpdate(progress);
	}
	
	protected void onPostExecute(Bitmap result) {
		// Any unusable result or a missing view leaves mExposureThumb unchanged.
		if (result == null || result.isRecycled() || imageView == null) {
			if (result == null) {
				Log.e("ThumbnailGenerateTask processing", "result bitmap is null!");
			}
			if (imageView == null) {
				Log.e("ThumbnailGenerateTask processing", "imageview is null!");
			}
			this.cancel(true);
		} else {		
			imageView.setImageBitmap(result);	
			activity.mExposureThumb[id] = result;
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {			
		super.onPreExecute();
	}
}
