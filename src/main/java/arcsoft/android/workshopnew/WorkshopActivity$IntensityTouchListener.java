package arcsoft.android.workshopnew;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

class WorkshopActivity$IntensityTouchListener
  implements View.OnTouchListener
{
  final WorkshopActivity activity;

  WorkshopActivity$IntensityTouchListener(WorkshopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    boolean bRet = true;
    // while an animator is being created the touch is consumed
    if (activity.bCreateAnimator)
    {
      return bRet;
    }
    int aciton = event.getAction();
    switch (aciton)
    {
    // Android action codes: 0 is down, 2 is move, 1 is up and 3 is cancel.
    case 0:
      activity.sendHideColorMsg(false);
      event.getX(0);
      activity.adjustFilterIntensityStart();
      break;
    case 2:
      if ((int)Math.abs(event.getX(0) - 0.0F) > activity.mfilterAdjustUnit)
      {
        // Each 20 units of progress is one step: progress 90 gives 0 and 2090 gives 100.
        int selectedIndex = (((SeekBar)view).getProgress() - 90) / 20;
        int move_Proress = selectedIndex;
        activity.adjustFilterIntensityMove(move_Proress, true);
        event.getX(0);
      }
      break;
    case 1:
    case 3:
      // The busy flag is raised only while the final intensity is applied.
      activity.mHasEditBtnIsRunning = true;
      activity.mComparePressDown = false;
      int end_Proress = (((SeekBar)view).getProgress() - 90) / 20;
      activity.adjustFilterIntensityMove(end_Proress);
      view.invalidate();
      activity.mHasEditBtnIsRunning = false;
      break;
    default:
      break;
    }
    // Returning false leaves the event unconsumed, so the seek bar still handles it.
    bRet = false;
    return bRet;
  }
}
