/*
 * Shows a progress dialog and polls mDoTimeCostTask every 100 ms on a background thread until it
 * becomes false, then hides the dialog.
 */
package arcsoft.android.workshopnew;

import android.os.AsyncTask;

public class UtilityFilterTask extends AsyncTask<Void, Void, Void> {
	final WorkshopActivity activity;

	public UtilityFilterTask(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {	
		try {
			// If the flag never clears, the dialog stays up; an interrupt ends the wait early.
			while(activity.mDoTimeCostTask){
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onPostExecute(Void result) {
		activity.hideProgressDialog();
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog();
	}
}
