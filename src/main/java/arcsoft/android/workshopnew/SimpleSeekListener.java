/*
 * Gives the tool bars one base type for both SeekBar callbacks and BSeekBarLayout's neutral-value
 * notice, so a subclass overrides only the events it uses.
 */
package arcsoft.android.workshopnew;

import android.view.HapticFeedbackConstants;
import android.widget.SeekBar;

import arcsoft.android.workshopnew.ui.BSeekBarLayout;

/**
 * Base listener of the tool bars: takes the bar's events with nothing to do by default, and gives
 * a light haptic tick when the bar passes its neutral value (BSeekBarLayout.Listener).
 */
class SimpleSeekListener implements SeekBar.OnSeekBarChangeListener, BSeekBarLayout.Listener {

	final WorkshopActivity activity;

	SimpleSeekListener(WorkshopActivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The window can be null, and then no tick is given rather than failing.
	 */
	public void setDefaultValue() {
		if (activity.getWindow() != null) {
			activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
	}
}
