/*
 * Maps warmth seek bar progress to a warmth value and applies it, throttled while dragging and
 * always on release. Unlike sharpen and vignette, it passes the adjusted value to warmth()
 * directly.
 */
package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class WarmthSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WorkshopActivity activity;

	WarmthSeekListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.mCurTime = System.currentTimeMillis();
		activity.mWarmthValue = progress;
		// Either end (90 or 2090) ends the touch state and enables the top and bottom bars.
		if (activity.mWarmthValue >= 2090 || activity.mWarmthValue <= 90) {
			activity.mSeekBarInTouch = false;	
			activity.disableTopBottomBar(true);
			if (activity.mWarmthValue == 2090 || activity.mWarmthValue == 90) {
				activity.mSeekBar.showBubble();
			}
			activity.mSeekBar.hideBubble();
		} else {
			activity.mSeekBar.showBubble();
		}
		activity.mWarmthValue = activity.adjustSeekbarValue(activity.mWarmthValue);
		activity.mSeekBar.setProgress(activity.mWarmthValue);
		// Centred on 1090, e.g. progress 2090 gives 1000 and 90 gives -1000.
		activity.mWarmthDefault = activity.mWarmthValue - 1090;

		// Throttled by mSeekbarTimeThreshold; the final value is applied in onStopTrackingTouch.
		if (activity.mCurTime - activity.mLastTime > activity.mSeekbarTimeThreshold) {
			activity.warmth(activity.mWarmthValue);
		}
		activity.updateCompareBtn();
		activity.mLastTime = System.currentTimeMillis();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.mLastTime = System.currentTimeMillis();
		activity.mSeekBarInTouch = true;
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.mSeekBarInTouch = false;
		activity.warmth(activity.mWarmthValue);
		activity.updateCompareBtn();
	}
}
