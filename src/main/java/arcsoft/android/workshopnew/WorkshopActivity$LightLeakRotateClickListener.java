package arcsoft.android.workshopnew;

import android.view.View;

import arcsoft.android.workshopnew.utils.Utility;

class WorkshopActivity$LightLeakRotateClickListener
  implements View.OnClickListener
{
  final WorkshopActivity activity;

  WorkshopActivity$LightLeakRotateClickListener(WorkshopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Ignored while processing. The busy flag is set only after this check.
    if (activity.checkProcessing())
      return;
    activity.mHasEditBtnIsRunning = true;
    int progress = activity.mNewestFilterIntensity;
    // cycle through the four angles
    activity.mFilterParam.angleType++;
    // angleType runs 0, 1, 2, 3 and then wraps back to 0.
    if (activity.mFilterParam.angleType >= 4)
      activity.mFilterParam.angleType = 0;
    // Reapplies filter 2308 at the newest intensity so the updated angle takes effect.
    Utility.filter(activity.mPhotoEditor, 2308, progress, activity.mFilterParam, activity.mEditingRecords);
    activity.prepareFilterIntensity(false);
    activity.mHasEditBtnIsRunning = false;
  }
}
