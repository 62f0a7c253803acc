package arcsoft.android.workshopnew;

import android.widget.SeekBar;

import arcsoft.android.workshopnew.ui.BSeekBar;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;

/**
 * Seek listener for the intensity bar: clamps progress to 90..2090, shows the bubble and tracks
 * whether the bar is being dragged.
 */
class WorkshopActivity$IntensitySeekListener implements SeekBar.OnSeekBarChangeListener
  {
    final WorkshopActivity activity;

    WorkshopActivity$IntensitySeekListener(WorkshopActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      activity.sendHideColorMsg(false);
      // keep the progress inside the usable range
      if (progress > 2090)
        seekBar.setProgress(2090);
      else if (progress < 90)
        seekBar.setProgress(90);
      if ((seekBar instanceof BSeekBar))
        ((BSeekBar)seekBar).showBubble();
      activity.updateCompareBtn();
      ((BSeekBarLayout)seekBar.getParent()).refreshBubble();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
      // Stays true from touch start to touch stop, so the activity can tell a drag is in progress.
      activity.mSeekBarInTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
      activity.mSeekBarInTouch = false;
    }
  }
