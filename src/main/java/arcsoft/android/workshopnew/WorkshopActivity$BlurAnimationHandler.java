package arcsoft.android.workshopnew;

import android.os.Handler;
import android.os.Message;

import arcsoft.android.workshopnew.utils.Log;

class WorkshopActivity$BlurAnimationHandler extends Handler
{

    final WorkshopActivity activity;

    /**
     * Blur runs in two frames. On frame 0 the background blur task starts. The task posts 154
     * back, and frame 1 then draws the final frame and ends the animation.
     */
    public void handleMessage(Message message)
    {
        if (activity.mBlurInfo != null)
        {
            int frameIndex = activity.mBlurInfo.getBlurFrameIndex();
            switch (message.what)
            {
            case 154:
                // Messages arriving after the activity is destroyed or beyond frame 1 are ignored.
                if (frameIndex >= 0 && frameIndex <= 1 && !activity.destroyed)
                {
                    if (frameIndex == 0)
                    {
                        activity.showProgressDialog();
                        if (activity.mbmpAnimator != null)
                        {
                            (new WorkshopActivity$BlurAsyncTask(activity)).execute(new Void[0]);
                        } else
                        {
                            Log.e("BlurAnimation", "BlurAnimation bad state: null == mbmpAnimator!");
                        }
                    } else
                    if (activity.mbmpAnimator != null)
                    {
                        // Frame 1 gives progress 100, which is the fully blurred destination.
                        int progress = frameIndex * 100 / 1;
                        if (progress > 100)
                        {
                            progress = 100;
                        }
                        activity.mbmpAnimator.getFrame(activity.mPhotoEditor, activity.mImage.getDisplayMBitmap(), progress);
                        activity.updateDisplay(activity.mImage.getDisplayMBitmap());
                    } else
                    {
                        Log.e("BlurAnimation", "BlurAnimation bad state: null == mbmpAnimator!");
                    }
                    int nextFrameIndex = frameIndex + 1;
                    // Cleanup happens after the last frame is drawn. It hides the progress dialog,
                    // refreshes the compare button and clears the edit-running flag.
                    if (nextFrameIndex > 1)
                    {
                        activity.BlurAnimationCancel();
                        activity.hideProgressDialog();
                        activity.updateCompareBtn();
                        activity.mHasEditBtnIsRunning = false;
                    }
                    activity.mBlurInfo.setBlurFrameIndex(nextFrameIndex);
                }
                break;

            default:
                break;
            }
        }
    }

    WorkshopActivity$BlurAnimationHandler(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
