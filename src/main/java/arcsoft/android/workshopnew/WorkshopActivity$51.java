package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkshopActivity$51 extends AnimatorListenerAdapter
{

    final WorkshopActivity activity;
    boolean canceled;

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so this flag is read there.
     */
    public void onAnimationCancel(Animator animator)
    {
        canceled = true;
    }

    public void onAnimationEnd(Animator animator)
    {
        // A cancelled fade leaves the menu visible. The dummy layout and tool box are hidden in
        // both cases, and the fade flag is cleared.
        if (!canceled)
        {
            activity.mMenuLayout.setVisibility(8);
        }
        activity.findViewById(Utils.getResId(activity, "menu_layout_anim_dummy", "id")).setVisibility(8);
        activity.mToolBoxLayout.setVisibility(8);
        activity.mMenuLayoutIsFadeOut = false;
    }

    WorkshopActivity$51(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
        canceled = false;
    }
}
