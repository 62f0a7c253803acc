package arcsoft.android.workshopnew;

import android.view.GestureDetector;
import android.view.MotionEvent;

import arcsoft.android.workshopnew.utils.Utility;

/**
 * Gesture handling for the edit view. Every handler returns false, so no gesture is consumed here.
 */
public class WorkshopActivity$EditViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WorkshopActivity activity;

    public WorkshopActivity$EditViewOnGestureListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public boolean onDoubleTap(MotionEvent motionevent)
    {
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent motionevent)
    {
        return false;
    }

    public boolean onDown(MotionEvent motionevent)
    {
        return false;
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    /**
     * A long press sets mLongPress, and any scroll clears it again.
     */
    public void onLongPress(MotionEvent motionevent)
    {
        activity.mLongPress = true;
    }

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        activity.mLongPress = false;
        return false;
    }

    public void onShowPress(MotionEvent motionevent)
    {
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        return false;
    }

    /**
     * A tap acts only while mMoveLight is set, and only when no tool is active.
     */
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        if(activity.mMoveLight)
        {
            activity.mSingleTap = true;
            activity.adjustFilterIntensityDestroy();
            int i = Utility.getUIType(activity.mCurrentFilterID);
            // For a poster filter, a tap inside the text rect opens text input once, because
            // mInTexTRect is reset.
            if(activity.mCurTool == WorkshopActivity$ToolType.NONE && i == WorkshopGlobalDef.FILTER_TYPE_POSTER && activity.mInTexTRect)
            {
                activity.showPosterUI(true);
                activity.mPoster.showInput(true);
                activity.mInTexTRect = false;
            }
            // For flip or light-leak filters, a tap is ignored while processing runs.
            // mHasEditBtnIsRunning is true only during this work.
            if(activity.mCurTool == WorkshopActivity$ToolType.NONE && (i == WorkshopGlobalDef.FILTER_TYPE_FLIP || i == WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK) && !activity.checkProcessing())
            {
                activity.mHasEditBtnIsRunning = true;
                if(i == WorkshopGlobalDef.FILTER_TYPE_FLIP)
                {
                    // The direction toggles between 0 and 1; any other value is left as is.
                    if(activity.mFilterParam.Flip_Direction == 0)
                    {
                        activity.mFilterParam.Flip_Direction = 1;
                    } else
                    if(activity.mFilterParam.Flip_Direction == 1)
                        activity.mFilterParam.Flip_Direction = 0;
                    activity.doFilterOperation();
                } else
                {
                    // angleType cycles 0, 1, 2, 3 and back to 0. For example, 3 becomes 4, which
                    // wraps to 0.
                    activity.mFilterParam.angleType = 1 + activity.mFilterParam.angleType;
                    if(activity.mFilterParam.angleType >= 4)
                        activity.mFilterParam.angleType = 0;
                    Utility.filter(activity.mPhotoEditor, 2308, activity.mNewestFilterIntensity, activity.mFilterParam, activity.mEditingRecords);
                    activity.prepareFilterIntensity(false);
                }
                activity.mHasEditBtnIsRunning = false;
            }
        }
        return false;
    }
}
