package arcsoft.android.workshopnew;

import arcsoft.android.workshopnew.ui.MotionBlurView$MBlurListener;

class WorkshopActivity$6
    implements MotionBlurView$MBlurListener
{

    final WorkshopActivity activity;

    /**
     * The top and bottom bars are disabled before the work starts. mDoTimeCostTask is true only
     * during these calls.
     */
    public void MotionBlurEnd(MoitonBlur moitonblur)
    {
        activity.disableTopBottomBar(true);
        activity.mDoTimeCostTask = true;
        (new WorkshopActivity$UtilityFilterTask(activity)).execute(new Void[0]);
        activity.motionBlurImage((int)moitonblur.getBlurRadius());
        activity.prepareFilterIntensity(false);
        activity.mDoTimeCostTask = false;
    }

    /**
     * When the gesture starts, tips and the effect layout are hidden, the bars are locked, and the
     * filter bar and menu are shown.
     */
    public void MotionBlurStart(MoitonBlur moitonblur)
    {
        activity.hideTips();
        activity.disableTopBottomBar(false);
        activity.displayEffectLayout(false);
        activity.showFilterBarUI(activity.mEditingRecords.getFilterID(), activity.mEditingRecords.getFilterIntensity(), false);
        activity.displayMenu(true);
    }

    WorkshopActivity$6(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
