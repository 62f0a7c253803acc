/*
 * Computes a size that fits a source into a window while keeping the source's aspect ratio. The
 * setters store sizes and mark the result stale, and the getters compute it lazily and cache it
 * until a setter is called again. Both sizes must be nonzero before a getter runs, since integer
 * division by srcW or srcH would throw.
 */
package arcsoft.android.workshopnew.utils;

public class FitInCalculator {
	private int winW = 0;
	private int winH = 0;
	private int srcW = 0;
	private int srcH = 0;

	private int outW = 0;
	private int outH = 0;
	private boolean isCalculated = false;

	private void calculate() {
		if (isCalculated)
			return;

		double rateW = (double) srcW / winW;
		double rateH = (double) srcH / winH;

		// window larger than source in both dimensions
		if (winW > srcW && winH > srcH) {
			if (rateW > rateH) {
				this.outW = winW;
				// Adding half the divisor rounds to the nearest integer instead of truncating.
				this.outH = (outW * srcH + srcW / 2) / srcW;
			} else {
				this.outH = winH;
				this.outW = (outH * srcW + srcH / 2) / srcH;
			}
		}
		// window larger than source in only one dimension
		else if ((winW > srcW && winH < srcH) || (winW < srcW && winH > srcH)) {
			// When the window is smaller along one side only, the result scales by that side's
			// ratio, capped at 1 so it never enlarges.
			if (winW < srcW && winH > srcH) {
				// use scaleW to scale
				this.outW = (int) (srcW * Math.min(1.0, (double) winW / srcW) + 0.5);
				this.outH = (outW * srcH + srcW / 2) / srcW;
			} else {
				// use scaleH to scale
				this.outH = (int) (srcH * Math.min(1.0, (double) winH / srcH) + 0.5);
				this.outW = (outH * srcW + srcH / 2) / srcH;
			}

		}
		// all other cases
		else {
			// The side with the larger ratio binds; the side with the smaller ratio fills the
			// window.
			if (rateW < rateH) {
				this.outH = winH;
				this.outW = (outH * srcW + srcH / 2) / srcH;
			} else {
				this.outW = winW;
				this.outH = (outW * srcH + srcW / 2) / srcW;
			}
		}

		isCalculated = true;
	}

	public int getFitInH() {
		if (!isCalculated)
			calculate();

		return outH;
	}

	public int getFitInW() {
		if (!isCalculated)
			calculate();
		
		return outW;
	}
	

	

	public void setSourceSize(int w, int h) {
		srcW = w;
		srcH = h;

		isCalculated = false;

	}

	public void setWindowSize(int w, int h) {
		winW = w;
		winH = h;

		isCalculated = false;
	}

}
