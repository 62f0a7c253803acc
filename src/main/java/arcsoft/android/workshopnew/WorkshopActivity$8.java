package arcsoft.android.workshopnew;

import arcsoft.android.workshopnew.ui.ArcEditLayout$TxtEditListener;

class WorkshopActivity$8
    implements ArcEditLayout$TxtEditListener
{

    final WorkshopActivity activity;

    public void onEditEnded()
    {
        // Runs only when the poster is not editing. The flag is held true while the poster is
        // redisplayed.
        if (!activity.mPoster.getIsEditing())
        {
            activity.mHasEditBtnIsRunning = true;
            activity.mPoster.hideInput();
            activity.showPoster();
            activity.mHasEditBtnIsRunning = false;
        }
    }

    WorkshopActivity$8(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
