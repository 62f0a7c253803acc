package arcsoft.android.workshopnew;

import android.view.View;

import arcsoft.android.workshopnew.utils.Utility;

class RevertClickListener implements View.OnClickListener {
	final WorkshopActivity activity;

	RevertClickListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (!activity.checkProcessing()) {
			// Revert runs only once, until something else clears mReverted.
			if (!activity.mReverted) {	
				activity.mHasEditBtnIsRunning = true;			
				// Sets overlay type 3, stores the current brush size in mBrushPreSize and zeroes
				// it, reapplies the current filter at the newest intensity and then refreshes the
				// intensity controls.
				activity.mFilterParam.overlayType = 3;
				activity.mReverted = true;
				activity.mBrushPreSize = activity.mFilterParam.brushsize;
				activity.mFilterParam.brushsize = 0;
				Utility.filter(activity.mPhotoEditor, activity.mCurrentFilterID, activity.mNewestFilterIntensity, 
						activity.mFilterParam, activity.mEditingRecords);
				activity.prepareFilterIntensity(false);
				activity.mHasEditBtnIsRunning = false;
			}
		}
	}
};
