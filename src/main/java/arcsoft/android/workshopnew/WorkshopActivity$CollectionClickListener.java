package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$CollectionClickListener
    implements android.view.View.OnClickListener
{

    final WorkshopActivity activity;

    /**
     * Clicks are ignored while the button is not visible. Selecting only sets the flag, while
     * deselecting also removes the current filter from the collection.
     */
    public void onClick(View view)
    {
        if (activity.mCollectionBtn.getVisibility() == 0)
        {
            activity.mHasEditBtnIsRunning = true;
            if (!activity.mIsCollected)
            {
                activity.mCollectionBtn.setBackgroundResource(Utils.getResId(activity, "icon_select", "drawable"));
                activity.mIsCollected = true;
            } else
            {
                activity.removeCollectionItem(activity.mCurrentFilterID);
                activity.mCollectionBtn.setBackgroundResource(Utils.getResId(activity, "icon_unselect", "drawable"));
                activity.mIsCollected = false;
            }
            activity.mHasEditBtnIsRunning = false;
        }
    }

    WorkshopActivity$CollectionClickListener(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
