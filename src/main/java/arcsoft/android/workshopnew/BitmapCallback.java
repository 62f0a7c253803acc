package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

/**
 * Implementations receive a thumbnail key together with a Bitmap.
 */
public interface BitmapCallback {
	void onReady(String key, Bitmap bm);

}
