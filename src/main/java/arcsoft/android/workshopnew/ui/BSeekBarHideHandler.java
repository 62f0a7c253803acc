/*
 * Runs on the thread that created the seek bar and dismisses its bubble when the delayed hide
 * message arrives, unless setActivityFinish has flagged the activity as finished.
 */
package arcsoft.android.workshopnew.ui;

import android.os.Handler;
import android.os.Message;

class BSeekBarHideHandler extends Handler {
    final BSeekBar seekBar;
    
    BSeekBarHideHandler(BSeekBar sb) {
        super();
        this.seekBar = sb;
    }
    
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000: // hide message sent by BSeekBar
			if (seekBar.mPopupWindow != null && seekBar.mPopupWindow.isShowing()&& !seekBar.isActivityFinish) {
				seekBar.mPopupWindow.dismiss();
			}
			break;
		}
    }
}
