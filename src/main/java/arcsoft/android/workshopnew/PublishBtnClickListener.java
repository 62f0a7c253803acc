/*
 * Starts a publish task on click, unless the activity reports it is processing or, with async
 * optimization on, the filter core is still working.
 */
package arcsoft.android.workshopnew;

import android.view.View;

class PublishBtnClickListener implements View.OnClickListener {
	final WorkshopActivity activity;

	PublishBtnClickListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!activity.checkProcessing()) {
			if (WorkshopActivity.ASYNC_OPTIMIZE_ENABLE) {
				if (activity.mFilterCore.isWorking()) {
					return;	
				}
			}
			new PublishAsyncTask(activity).execute();	
		}
	}
};
