package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$46
    implements android.view.View.OnClickListener
{

    final WorkshopActivity activity;

    /**
     * Any click on the hint view dismisses the filter first-use hint.
     */
    public void onClick(View view)
    {
        activity.hideFilterFirstUseHint();
    }

    WorkshopActivity$46(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
