/*
 * Maps sharpen seek bar progress to a sharpen value and applies it, throttled while dragging and
 * always on release. The end handling follows the activity's other seek listeners.
 */
package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class SharpenSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WorkshopActivity activity;

	SharpenSeekListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.mCurTime = System.currentTimeMillis();
		activity.mSharpenValue = progress;
		// Reaching either end (90 or 2090) ends the touch state and enables the top and bottom
		// bars.
		if (activity.mSharpenValue >= 2090 || activity.mSharpenValue <= 90) {
			activity.mSeekBarInTouch = false;
			activity.disableTopBottomBar(true);
			if (activity.mSharpenValue == 2090 || activity.mSharpenValue == 90) {
				activity.mSeekBar.showBubble();
			}
			activity.mSeekBar.hideBubble();
		}
		else {
			activity.mSeekBar.showBubble();
		}
		activity.mSharpenValue = activity.adjustSeekbarValue(activity.mSharpenValue);
		activity.mSeekBar.setProgress(activity.mSharpenValue);
		// Offset from the lower end, so 90 gives 0 and 2090 gives 2000.
		activity.mSharpenDefault = activity.mSharpenValue - 90;
		
		// Throttled by mSeekbarTimeThreshold; onStopTrackingTouch applies the last value.
		if (activity.mCurTime - activity.mLastTime > activity.mSeekbarTimeThreshold) {
			activity.sharpen();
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
		activity.sharpen();
		activity.updateCompareBtn();
	}
}
