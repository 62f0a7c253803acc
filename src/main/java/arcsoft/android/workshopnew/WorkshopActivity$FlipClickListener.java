package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$FlipClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopActivity$FlipClickListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public void onClick(View view)
    {
        // Ignored while processing runs. Direction toggles between 0 and 1, and the filter is
        // reapplied.
        if(activity.checkProcessing())
            return;
        activity.mHasEditBtnIsRunning = true;
        if(activity.mFilterParam.Flip_Direction == 0)
            activity.mFilterParam.Flip_Direction = 1;
        else
        if(activity.mFilterParam.Flip_Direction == 1)
            activity.mFilterParam.Flip_Direction = 0;
        activity.doFilterOperation();
        activity.mHasEditBtnIsRunning = false;
    }
}
