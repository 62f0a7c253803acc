package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

/**
 * Implementations receive a path together with a Bitmap.
 */
public interface BitmapCallback {
	void onReady(String path, Bitmap bm);

}
