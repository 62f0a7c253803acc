package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class WorkshopActivity$ColorbarSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final WorkshopActivity activity;

    /**
     * The progress value is not used. The preview color is read from the color bar itself and then
     * redrawn.
     */
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        activity.mColorRect.setColor(activity.mColorVerSeekBarEx.getColor());
        activity.mColorRect.invalidate();
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
        activity.mSeekBarInTouch = true;
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        activity.mSeekBarInTouch = false;
    }

    WorkshopActivity$ColorbarSeekListener(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
