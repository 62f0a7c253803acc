/*
 * Switches the bottom area from filters to tools when the tool button is clicked. It saves the
 * filter scroll position and offsets first, hides the filter and group views and then initializes
 * tool state. It is ignored while the filter core is working (with async optimization on) or while
 * the activity is processing.
 */
package arcsoft.android.workshopnew;

import android.view.View;
import android.widget.LinearLayout;

class ToolBtnClickListener implements View.OnClickListener {
	final WorkshopActivity activity;

	ToolBtnClickListener(WorkshopActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (WorkshopActivity.ASYNC_OPTIMIZE_ENABLE) {
			if (activity.mFilterCore.isWorking()) {
				return;
			}
		}
		if (!activity.checkProcessing()) {
			activity.mHasEditBtnIsRunning = true;
			activity.saveFilterPosition();
			// The offsets are taken before the layout changes, while the filter layout is still
			// showing.
			float[] posChanged = activity.getYOffsetChange();
			activity.mTempXoffset = (int) posChanged[0];
			activity.mTempYoffset = (int) posChanged[1];
			// Only switch type 0 (filters) changes anything here; in any other mode only the saved
			// positions and offsets are updated.
			if (activity.mFilterToolSwitchType == 0) {
				if (activity.exposureScrollView != null) {
					activity.mFilterScrollValue = activity.exposureScrollView.getScrollX();
				}

				if (activity.mGroupLayout.getVisibility() == LinearLayout.VISIBLE) {
					activity.mGroupLayout.setVisibility(LinearLayout.GONE);
					activity.findViewById(Utils.getResId(activity, "rl_groupfilter", "id"))
					.setVisibility(LinearLayout.GONE);
				}
				activity.mCollectionBtn.setVisibility(View.GONE);
				activity.hideFilterBtn();
				activity.clearBar();
				activity.toolBarDisplay();
				// Drops pending message 155 before switching, so a queued filter-tool message
				// cannot act after the mode becomes 1.
				WorkshopActivity.mFilterTooBtnHandler.removeMessages(155);
				activity.mFilterToolSwitchType = 1;
				activity.mCurTool = WorkshopActivity.ToolType.NONE;
				activity.mScrollValue = 0;
				activity.updateFilterToolColor(false);
				activity.mBlurStart = false;
				activity.updateCompareBtn();
				activity.setTopBarMode(1, 0);
				activity.initToolstate();
				activity.updateMBlurView();
				activity.SaveToolStatus();
				activity.setFuncCurrentInstructionPos(activity.mToolLayout, false);
			}
			activity.mHasEditBtnIsRunning = false;
		}
	}
}
