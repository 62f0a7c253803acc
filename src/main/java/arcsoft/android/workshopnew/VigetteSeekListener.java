/*
 * Maps vignette seek bar progress to a vignette value and applies it, throttled while dragging and
 * always on release. The end handling follows the activity's other seek listeners.
 */
package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class VigetteSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WorkshopActivity activity;

	VigetteSeekListener(WorkshopActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.mCurTime = System.currentTimeMillis();
		activity.mVigetteValue = progress;
		// Reaching either end (90 or 2090) ends the touch state and enables the top and bottom
		// bars.
		if (activity.mVigetteValue >= 2090 || activity.mVigetteValue <= 90) {
			activity.mSeekBarInTouch = false;
			activity.disableTopBottomBar(true);
			if (activity.mVigetteValue == 2090 || activity.mVigetteValue == 90) {
				activity.mSeekBar.showBubble();
			}
			activity.mSeekBar.hideBubble();
		} else {
			activity.mSeekBar.showBubble();
		}
		activity.mVigetteValue = activity.adjustSeekbarValue(activity.mVigetteValue);
		activity.mSeekBar.setProgress(activity.mVigetteValue);
		// Offset from the lower end, so 90 gives 0 and 2090 gives 2000.
		activity.mVigetteDefault = activity.mVigetteValue - 90;

		// Skipped if less than mSeekbarTimeThreshold ms passed since the last change;
		// onStopTrackingTouch applies the last value.
		if (activity.mCurTime - activity.mLastTime > activity.mSeekbarTimeThreshold) {
			activity.vigette();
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
		activity.vigette();
		activity.updateCompareBtn();
	}
}
