/*
 * Tracks touch state on a seek bar: a press cancels an active compare press and disables the top
 * and bottom bars, and lifting the finger enables them again.
 */
package arcsoft.android.workshopnew;

import android.view.MotionEvent;
import android.view.View;

class SeekbarTouchListener implements View.OnTouchListener {
	final WorkshopActivity activity;

	SeekbarTouchListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.mComparePressDown) {
				activity.mComparePressDown = false;
				activity.mEditView.setEnabled(true);
			}
			activity.mSeekBarInTouch = true;
			activity.disableTopBottomBar(false);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.disableTopBottomBar(false);
			break;
		case MotionEvent.ACTION_UP:
			activity.mSeekBarInTouch = false;
			activity.disableTopBottomBar(true);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the seek bar still processes the drag
		// itself.
		return false;
	}
}
