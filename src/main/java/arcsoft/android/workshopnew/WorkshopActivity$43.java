package arcsoft.android.workshopnew;

import android.content.DialogInterface;

class WorkshopActivity$43
    implements android.content.DialogInterface.OnClickListener
{

    final WorkshopActivity activity;

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    WorkshopActivity$43(WorkshopActivity workshopactivity)
    {
        // Restores the saved horizontal offset of the filter strip; the vertical offset is always
        // 0.
        activity = workshopactivity;
    }
}
