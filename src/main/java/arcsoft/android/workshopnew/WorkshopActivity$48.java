package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkshopActivity$48 extends AnimatorListenerAdapter
{

    final WorkshopActivity activity;

    /**
     * After the animation, the animated placeholder image is hidden and the real color seek bar
     * layout is shown.
     */
    public void onAnimationEnd(Animator animator)
    {
        activity.mColorVerSeekBarAnimImage.setVisibility(4);
        activity.mColorRelativeLayoutEx.setVisibility(0);
    }

    WorkshopActivity$48(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
