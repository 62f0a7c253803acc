package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

class WorkshopActivity$45 extends AnimatorListenerAdapter
{

    final WorkshopActivity activity;
    final RelativeLayout val$layout;

    /**
     * At the end of the animation the layout is set to GONE and made clickable again.
     */
    public void onAnimationEnd(Animator animator)
    {
        val$layout.setVisibility(8);
        val$layout.setClickable(true);
        super.onAnimationEnd(animator);
    }

    WorkshopActivity$45(WorkshopActivity workshopactivity, RelativeLayout relativelayout)
    {
        activity = workshopactivity;
        val$layout = relativelayout;
    }
}
