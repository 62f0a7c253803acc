/*
 * Maps shadow seek bar progress to a shadow value and applies it, throttled while dragging and
 * always when the drag ends. It shares mCurTime, mLastTime and mSeekBarInTouch with the activity's
 * other seek listeners.
 */
package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class ShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
	final WorkshopActivity activity;

	ShadowSeekListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.mCurTime = System.currentTimeMillis();
		activity.mShadowValue = progress;
		// Progress at or beyond either end (90 or 2090) counts as leaving the touch, so the bars
		// are enabled again.
		if (activity.mShadowValue >= 2090 || activity.mShadowValue <= 90) {
			activity.mSeekBarInTouch = false;
			activity.disableTopBottomBar(true);
			if (activity.mShadowValue == 2090 || activity.mShadowValue == 90) {
				activity.mSeekBar.showBubble();
			}
			activity.mSeekBar.hideBubble();
		} else {
			activity.mSeekBar.showBubble();
		}
		activity.mShadowValue = activity.adjustSeekbarValue(activity.mShadowValue);
		activity.mSeekBar.setProgress(activity.mShadowValue);
		// The default is centred on 1090, e.g. progress 1590 gives 500 and 590 gives -500.
		activity.mShadowDefault = activity.mShadowValue - 1090;
		// Shadow is only applied when more than mSeekbarTimeThreshold ms have passed since the
		// last change; onStopTrackingTouch applies the final value regardless.
		if (activity.mCurTime - activity.mLastTime > activity.mSeekbarTimeThreshold) {
			activity.shadow();
		}
		activity.updateCompareBtn();
		activity.mLastTime = System.currentTimeMillis();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.mLastTime = System.currentTimeMillis();
		activity.mSeekBarInTouch = true;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.mSeekBarInTouch = false;
		// Applies the final value even if the last progress change was throttled.
		activity.shadow();
		activity.updateCompareBtn();
	}
}
