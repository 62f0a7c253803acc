/*
 * Static helpers that each return a new bitmap, or null when the input is null or gives an empty
 * result.
 */
package arcsoft.android.workshopnew.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers of the photo editor: crops, resource reads and alpha copies.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** Copies the part of bitmap inside rect (clipped to the bitmap); null when nothing is left. */
	public static Bitmap bitmapCrop(Bitmap bitmap, Rect rect) {
		if (bitmap == null || rect == null) {
			return null;
		}
		// Works on a copy because Rect.intersect changes the rect it is called on. For example,
		// rect (-10,-10,50,50) on a 100x100 bitmap becomes (0,0,50,50).
		Rect r = new Rect(rect);
		if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.width() <= 0 || r.height() <= 0) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	/**
	 * Copies a centred square of side size (at most the shorter side) out of bitmap; recycles the
	 * source when recycle is set and a new bitmap was made.
	 */
	public static Bitmap bitmapCrop(Bitmap bitmap, int size, boolean recycle) {
		if (bitmap == null || size <= 0) {
			return null;
		}
		int side = Math.min(size, Math.min(bitmap.getWidth(), bitmap.getHeight()));
		// Example: a 400x300 bitmap with size 500 gives side 300, left 50 and top 0.
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		Bitmap out = Bitmap.createBitmap(bitmap, left, top, side, side);
		// Bitmap.createBitmap can hand back the source itself when the crop covers all of it, so
		// recycling then would destroy the result.
		if (recycle && out != bitmap) {
			bitmap.recycle();
		}
		return out;
	}

	/** Decodes a drawable resource into a bitmap. */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	/** A copy of bitmap drawn with the given alpha (0 clear .. 255 opaque). */
	public static Bitmap getAlphaBitmap(Bitmap bitmap, int alpha) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		// Paint alpha multiplies each pixel's own alpha, so partly clear pixels become clearer
		// still.
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}
}
