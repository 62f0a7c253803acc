package arcsoft.android.workshopnew;

import android.content.DialogInterface;

class WorkshopActivity$44
    implements android.content.DialogInterface.OnClickListener
{

    final WorkshopActivity activity;

    /**
     * Finishes the activity first, then starts the back-to-clip transition animation.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
        activity.showBackToClipAnimation();
    }

    WorkshopActivity$44(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
