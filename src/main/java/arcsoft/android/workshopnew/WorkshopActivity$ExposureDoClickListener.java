package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$ExposureDoClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopActivity$ExposureDoClickListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    /**
     * Tick passes false. Cross cancels the edit first, then passes true. Any other view passes
     * false.
     */
    public void onClick(View view)
    {
        boolean flag = false;
        if(view == activity.mExposureTick)
            flag = false;
        else
        if(view == activity.mExposureCross)
        {
            activity.cancelExposureEdit();
            flag = true;
        }
        activity.updateExposureEdit(flag);
    }
}
