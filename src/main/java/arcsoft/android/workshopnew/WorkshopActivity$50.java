package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkshopActivity$50 extends AnimatorListenerAdapter
{

    final WorkshopActivity activity;
    final int val$specialCaseParam;

    public void onAnimationEnd(Animator animator)
    {
        // For special case 4103, mHasEditBtnIsRunning stays true after the animation. Every other
        // value clears it.
        if (val$specialCaseParam != 4103)
        {
            activity.mHasEditBtnIsRunning = false;
        }
    }

    WorkshopActivity$50(WorkshopActivity workshopactivity, int i)
    {
        activity = workshopactivity;
        val$specialCaseParam = i;
    }
}
