package arcsoft.android.workshopnew;

import android.view.View;

import arcsoft.android.workshopnew.utils.ScaleUtils;

class WorkshopActivity$FilterBtnClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopActivity$FilterBtnClickListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public void onClick(View view)
    {
        // Ignored while processing runs, or while the filter core works if ASYNC_OPTIMIZE_ENABLE
        // is set.
        if(WorkshopActivity.ASYNC_OPTIMIZE_ENABLE && activity.mFilterCore.isWorking() || activity.checkProcessing())
            return;
        activity.mHasEditBtnIsRunning = true;
        // Offsets are captured on every accepted click, even when no switch happens.
        float offsets[] = activity.getYOffsetChange();
        activity.mTempXoffset = (int)offsets[0];
        activity.mTempYoffset = (int)offsets[1];
        // Tool mode is left only when mFilterToolSwitchType is 1. It is reset to 0 below, so a
        // repeated click only refreshes the offsets.
        if(activity.mFilterToolSwitchType == 1)
        {
            // An edited tool result is applied before the tool seekbar and effect views are
            // removed.
            if(activity.isToolEdited())
                activity.redoFilter();
            if(activity.toolScrollView != null)
                activity.mToolScrollValue = activity.toolScrollView.getScrollX();
            activity.hideToolsSeekbar();
            if(activity.mEffectLayout != null)
                activity.mEffectLayout.removeAllViews();
            activity.showGroupFilter(activity.mCurrentGroup);
            activity.scrollFilterToSavedPosition();
            if(activity.mGroupLayout.getVisibility() != 0)
            {
                activity.mGroupLayout.setVisibility(View.VISIBLE);
                activity.findViewById(Utils.getResId(activity, "rl_groupfilter", "id")).setVisibility(View.VISIBLE);
            }
            activity.mEditingRecords.isFiltered();
            activity.mFilterTooBtnHandler.removeMessages(155);
            activity.mCurTool = WorkshopActivity$ToolType.NONE;
            activity.setTopBarMode(0, 0);
            activity.mScrollValue = 0;
            activity.mFilterToolSwitchType = 0;
            activity.mBlurStart = false;
            activity.updateCompareBtn();
            activity.updateFilterToolColor(true);
            activity.updateMBlurView();
            activity.setFuncCurrentInstructionPos(activity.mFilterLayout, false);
            activity.setFilterSelectedInstructionPos(0, activity.mCurrentFilterID);
            ScaleUtils.checkDeviceHasNavigationBar(activity);
        }
        activity.mHasEditBtnIsRunning = false;
    }
}
