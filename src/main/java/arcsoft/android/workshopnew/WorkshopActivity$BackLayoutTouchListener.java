package arcsoft.android.workshopnew;

import android.view.MotionEvent;
import android.view.View;

import arcsoft.android.workshopnew.utils.Utility;

class WorkshopActivity$BackLayoutTouchListener
    implements android.view.View.OnTouchListener
{

    final WorkshopActivity activity;

    /**
     * While the back button is held down, the filter/tool switch group is disabled and re-enabled
     * on release. Other actions change nothing. Returning false lets the click listener still
     * fire.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        case 0:
            Utility.enableViewGroup(activity.mFilterToolSwitchLayout, false);
            activity.mBackEditBtn.setPressed(true);
            break;

        case 1:
            Utility.enableViewGroup(activity.mFilterToolSwitchLayout, true);
            activity.mBackEditBtn.setPressed(false);
            break;

        default:
            break;
        }
        return false;
    }

    WorkshopActivity$BackLayoutTouchListener(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
