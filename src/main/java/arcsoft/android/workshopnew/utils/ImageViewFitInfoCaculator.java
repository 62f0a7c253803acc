/*
 * Helpers for center-fitting a source inside a destination box. Each helper compares the
 * source-to-destination ratios for width and height, and the larger ratio marks the binding side.
 */
package arcsoft.android.workshopnew.utils;

public class ImageViewFitInfoCaculator {
	public static float getMinRatioDisplay(int sourceW, int soureH,
			int desW, int desH) {
		// The larger ratio is the shrink factor that makes both sides fit: 400x200 into 100x100
		// gives 4.
		float ratio1 = (float) sourceW / desW;
		float ratio2 = (float) soureH / desH;
		// fitCenter
		return ratio1 > ratio2 ? ratio1 : ratio2;
	}
	
	public static int getMinWidthDisplay(int sourceW, int soureH,
			int desW, int desH) {
		float ratio1 = (float) sourceW / desW;
		float ratio2 = (float) soureH / desH;
		// Returns the fitted length of the non-binding side: the width when the height binds,
		// otherwise the height.
		return ratio1 < ratio2 ? (sourceW*desH)/soureH : (desW*soureH)/sourceW;
	}

	public static float[] getXYOffset(int sourceW, int soureH, int desW, int desH) {
		float[] ret = new float[2];

		float ratio1 = (float) sourceW / desW;
		float ratio2 = (float) soureH / desH;

		// When the width binds, the image spans the full width and is centered vertically: 200x100
		// into 100x100 gives a height of 50 and a y offset of 25.
		if (ratio1 > ratio2) {
			ret[0] = 0;

			float h = (float) (desW * soureH) / sourceW;
			ret[1] = (desH - h) / 2;
		} else {
			float w = (float) (sourceW * desH) / soureH;

			ret[0] = (desW - w) / 2;
			ret[1] = 0;
		}

		return ret;
	}
}
