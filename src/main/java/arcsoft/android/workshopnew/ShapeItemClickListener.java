/*
 * Applies a shape overlay when an item is clicked: it derives the overlay type from the view id,
 * updates the mask and runs the filter, with mHasEditBtnIsRunning set around the work.
 */
package arcsoft.android.workshopnew;

import android.view.View;

class ShapeItemClickListener implements View.OnClickListener {
	final WorkshopActivity activity;

	ShapeItemClickListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (!activity.checkProcessing()) {
			activity.mHasEditBtnIsRunning = true;
			activity.sendHideColorMsg(false);
			int viewID = v.getId();
			// A view id of 0 skips the overlay change, but the colour-hide message has already
			// been sent.
			if (viewID != 0) {
				// shape item view ids are the overlay type offset by a fixed base
				viewID = viewID - 24576;
				activity.mFilterParam.overlayType = viewID;
				activity.updateOverlayMask(activity.mFilterParam);
				activity.doFilterOperation();
			}
			activity.mHasEditBtnIsRunning = false;	
		}
	}
}
