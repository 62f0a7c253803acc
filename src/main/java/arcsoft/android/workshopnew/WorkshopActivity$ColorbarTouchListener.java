package arcsoft.android.workshopnew;

import android.view.MotionEvent;
import android.view.View;

class WorkshopActivity$ColorbarTouchListener implements View.OnTouchListener {
    final WorkshopActivity activity;

    WorkshopActivity$ColorbarTouchListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    /**
     * While an animator is being created the touch is consumed and ignored; otherwise the listener
     * returns false so the view still gets it.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean flag = true;
        if(!activity.bCreateAnimator)
        {
            switch(motionevent.getAction())
            {
            // On press, any pending message 158 is cancelled.
            case 0:
                activity.mHandler.removeMessages(158);
                break;

            // On up or cancel, apply the chosen color, redraw, then ask for the bar to be hidden.
            case 1:
            case 3:
                activity.changeFilterColor(activity.mFilterParam);
                view.invalidate();
                activity.sendHideColorMsg(true);
                break;

            default:
                break;
            }
            flag = false;
        }
        return flag;
    }
}
