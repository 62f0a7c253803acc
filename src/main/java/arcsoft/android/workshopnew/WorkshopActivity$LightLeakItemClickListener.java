package arcsoft.android.workshopnew;

import android.view.View;

class WorkshopActivity$LightLeakItemClickListener
  implements View.OnClickListener
{
  final WorkshopActivity activity;

  WorkshopActivity$LightLeakItemClickListener(WorkshopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (activity.checkProcessing())
      return;
    // The busy flag is raised only after the processing check and is cleared on every later path.
    activity.mHasEditBtnIsRunning = true;
    int id = view.getId();
    // An id of 0 is ignored. View id 20483 gives colorType 3.
    if (id != 0)
    {
      // item view ids are offset by 20480
      id -= 20480;
      activity.mFilterParam.colorType = id;
      activity.updateLightLeak(activity.mFilterParam);
      activity.doFilterOperation();
    }
    activity.mHasEditBtnIsRunning = false;
  }
}
