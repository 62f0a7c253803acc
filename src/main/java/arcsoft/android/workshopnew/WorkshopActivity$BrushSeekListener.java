package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class WorkshopActivity$BrushSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final WorkshopActivity activity;

    /**
     * The seek bar is held to the range 90..2090, which spans 2000 steps. Progress 1090 maps to
     * MIN + (MAX-MIN)/2, rounded by the +0.5.
     */
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        int j = i;
        if (i > 2090)
        {
            seekbar.setProgress(2090);
            j = 2090;
        } else
        if (j < 90)
        {
            seekbar.setProgress(90);
            j = 90;
        }
        if (activity.mFilterParam != null)
        {
            i = (int)((float)(j - 90) * (float)(WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN) * 1.0F / 2000F + 0.5F) + WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
            // The new size goes to the temporary size before any brush edit and to the previous
            // size after a revert. Only otherwise is it written into the filter parameters.
            if (!activity.mBrushEdited)
            {
                activity.mBrushTempSize = i;
            } else
            if (activity.mReverted)
            {
                activity.mBrushPreSize = i;
            } else
            {
                activity.mFilterParam.brushsize = i;
            }
        }
        activity.mPaintBrushSeekBar.refreshBubble();
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
        activity.mSeekBarInTouch = true;
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        activity.mSeekBarInTouch = false;
    }

    WorkshopActivity$BrushSeekListener(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
