package arcsoft.android.workshopnew;

import android.view.View;

import arcsoft.android.workshopnew.utils.Utility;

class WorkshopActivity$MenuLayoutClickListener
  implements View.OnClickListener
{
  final WorkshopActivity activity;

  WorkshopActivity$MenuLayoutClickListener(WorkshopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Clicks are dropped while processing, while the menu animation runs, or while the async
    // filter core is busy.
    if (activity.checkProcessing())
      return;
    if ((activity.mMenuLayoutAnim != null) && (activity.mMenuLayoutAnim.isRunning()))
      return;
    if ((WorkshopActivity.ASYNC_INTENSITY_MOVE_OPTIMIZE_ENABLE) && (activity.mFilterCore.isWorking()))
      return;
    activity.mHasEditBtnIsRunning = true;
    activity.hideBubble();
    if (view == activity.mCross)
    {
      if (activity.mFilterToolSwitchType == 1)
      {
        activity.toolUndo();
      }
      else if (Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_INTENSITY)
      {
        activity.adjustFilterIntensityMove(activity.mOrignalFilterIntensity);
      }
      else
      {
        activity.mEditingRecords.filter(activity.mCurrentFilterID, 100);
        activity.checkFilterReset(activity.mCurrentFilterID, true);
        if (Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_PAINT)
        {
          // Paint filters first apply filter 0 at the recorded intensity, then the current filter
          // is redone.
          Utility.filter(activity.mPhotoEditor, 0, activity.mEditingRecords.getFilterIntensity(), activity.mFilterParam, activity.mEditingRecords);
        }
        activity.doFilter(activity.mCurrentFilterID, true);
        // The intensity control is prepared again only for filters that have an adjustment.
        if (Utility.getUIType(activity.mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT)
          activity.prepareFilterIntensity(true);
      }
    }
    else if (view == activity.mTick)
    {
      if (activity.mFilterToolSwitchType == 1)
        activity.toolDo();
      else
        activity.adjustFilterIntensityEnd();
    }
    // Runs after either button, and also for any other view: the menu UI is torn down and the tool
    // is reset to NONE.
    activity.setTopBarMode(activity.mFilterToolSwitchType, 0);
    activity.displayEffectLayout(true);
    activity.displayMenu(false);
    activity.hideFilterBtn();
    activity.hideToolsSeekbar();
    activity.CurveViewDestroy();
    activity.mCurTool = WorkshopActivity$ToolType.NONE;
    activity.updateCompareBtn();
    activity.hideTips();
    activity.mHasEditBtnIsRunning = false;
  }
}
