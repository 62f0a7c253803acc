package arcsoft.android.workshopnew;

import android.view.MotionEvent;
import android.view.View;

class WorkshopActivity$CompareBtnTouchListener implements View.OnTouchListener {
    final WorkshopActivity activity;

    WorkshopActivity$CompareBtnTouchListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean flag = true;
        // The original picture shows only while the button is held. Up or cancel hides it, move is
        // consumed, and other actions return false.
        switch(motionevent.getAction())
        {
        case 0:
            activity.setCompareOriginPictureEnable(true);
            break;

        case 1:
        case 3:
            activity.setCompareOriginPictureEnable(false);
            break;

        case 2:
            break;

        default:
            flag = false;
            break;
        }
        return flag;
    }
}
