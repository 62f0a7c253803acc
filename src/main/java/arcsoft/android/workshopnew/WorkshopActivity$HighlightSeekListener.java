package arcsoft.android.workshopnew;

import android.widget.SeekBar;

class WorkshopActivity$HighlightSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final WorkshopActivity activity;

    WorkshopActivity$HighlightSeekListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        activity.mCurTime = System.currentTimeMillis();
        activity.mHighlightValue = i;
        // At or beyond 90 or 2090 the touch is treated as ended and the bars are disabled. Inside
        // that range the bubble is shown.
        if(activity.mHighlightValue >= 2090 || activity.mHighlightValue <= 90)
        {
            activity.mSeekBarInTouch = false;
            activity.disableTopBottomBar(true);
            if(activity.mHighlightValue == 2090 || activity.mHighlightValue == 90)
                activity.mHighlightSeekBar.showBubble();
            activity.mHighlightSeekBar.hideBubble();
        } else
        {
            activity.mHighlightSeekBar.showBubble();
        }
        activity.mHighlightValue = activity.adjustSeekbarValue(activity.mHighlightValue);
        activity.mHighlightSeekBar.setProgress(activity.mHighlightValue);
        // Stored relative to 1090. For example, 1590 gives 500, and the ends 90 and 2090 give
        // -1000 and 1000.
        activity.mHighLightDefault = activity.mHighlightValue - 1090;
        // mLastTime is reset on every change, so highlight runs only after a gap longer than the
        // threshold. onStopTrackingTouch always applies the final value.
        if(activity.mCurTime - activity.mLastTime > activity.mSeekbarTimeThreshold)
            activity.highlight();
        activity.updateCompareBtn();
        activity.mLastTime = System.currentTimeMillis();
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
        activity.mLastTime = System.currentTimeMillis();
        activity.mSeekBarInTouch = true;
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        activity.mSeekBarInTouch = false;
        activity.highlight();
        activity.updateCompareBtn();
    }
}
