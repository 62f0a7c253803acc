package arcsoft.android.workshopnew;

import android.view.View;

import arcsoft.android.workshopnew.utils.Log;

class WorkshopActivity$BackLayoutClickListener
    implements android.view.View.OnClickListener
{

    final WorkshopActivity activity;

    /**
     * The on-screen back control behaves exactly like the system back key.
     */
    public void onClick(View view)
    {
        Log.v("Workshop", "--------BACK IS CLICK!");
        activity.onBackPressed();
    }

    WorkshopActivity$BackLayoutClickListener(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
