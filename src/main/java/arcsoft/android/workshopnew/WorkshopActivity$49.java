package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkshopActivity$49 extends AnimatorListenerAdapter
{

    final WorkshopActivity activity;

    /**
     * Only hides the animated placeholder image. The real color layout is left untouched.
     */
    public void onAnimationEnd(Animator animator)
    {
        activity.mColorVerSeekBarAnimImage.setVisibility(4);
    }

    WorkshopActivity$49(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
