package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$9
    implements android.view.View.OnClickListener
{

    final WorkshopActivity activity;

    /**
     * Ignores the click.
     */
    public void onClick(View view)
    {
    }

    WorkshopActivity$9(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
