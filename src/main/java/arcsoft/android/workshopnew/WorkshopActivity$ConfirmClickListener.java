package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$ConfirmClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopActivity$ConfirmClickListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public void onClick(View view)
    {
        // Does nothing while the poster is still being edited.
        if(activity.mPoster.getIsEditing())
            return;
        activity.mHasEditBtnIsRunning = true;
        // The text bitmap is recycled and its reference cleared, so no later code can draw a
        // recycled bitmap.
        if(activity.mFilterParam.txtMbmp != null)
        {
            activity.mFilterParam.txtMbmp.recycle();
            activity.mFilterParam.txtMbmp = null;
        }
        activity.mPoster.hideInput();
        activity.showPoster();
        activity.mHasEditBtnIsRunning = false;
    }
}
