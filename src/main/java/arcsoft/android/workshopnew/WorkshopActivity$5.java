package arcsoft.android.workshopnew;

import android.widget.RelativeLayout;

import arcsoft.android.workshopnew.utils.ScaleUtils;

class WorkshopActivity$5
    implements Runnable
{

    final WorkshopActivity activity;

    /**
     * Centers the tip on the flip button, which sits 16 scaled units from the top and 24 from the
     * right. For example, a 48-high button and a 20-high tip give topMargin = scale(16) + 24 - 10.
     */
    public void run()
    {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)activity.mFlipTip.getLayoutParams();
        layoutparams.topMargin = (ScaleUtils.scale(16) + activity.mFlipBtn.getHeight() / 2) - activity.mFlipTip.getHeight() / 2;
        layoutparams.rightMargin = (ScaleUtils.scale(24) + activity.mFlipBtn.getWidth() / 2) - activity.mFlipTip.getWidth() / 2;
        activity.mFlipTip.setLayoutParams(layoutparams);
        activity.mFlipTip.setVisibility(0);
    }

    WorkshopActivity$5(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
