package arcsoft.android.workshopnew;

import android.view.View;

import arcsoft.android.workshopnew.utils.ScaleUtils;

class WorkshopActivity$47
    implements Runnable
{

    final WorkshopActivity activity;
    final View val$textHint;
    final float val$imgTargetX;
    final float val$imgTargetY;

    /**
     * Reads the hint's measured width, so this must run after layout. It centers the hint under a
     * 144-unit scaled image at the target and leaves an 18-unit gap below it.
     */
    public void run()
    {
        val$textHint.setX((val$imgTargetX + ScaleUtils.scale(144) / 2) - (float)(val$textHint.getWidth() / 2));
        val$textHint.setY(val$imgTargetY + (float)ScaleUtils.scale(144) + (float)ScaleUtils.scale(18));
        val$textHint.setVisibility(0);
    }

    WorkshopActivity$47(WorkshopActivity workshopactivity, View view, float f, float f1)
    {
        activity = workshopactivity;
        val$textHint = view;
        val$imgTargetX = f;
        val$imgTargetY = f1;
    }
}
