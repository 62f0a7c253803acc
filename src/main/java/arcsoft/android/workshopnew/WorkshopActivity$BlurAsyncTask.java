package arcsoft.android.workshopnew;

import android.os.AsyncTask;

import arcsoft.android.workshopnew.utils.Log;

public class WorkshopActivity$BlurAsyncTask extends AsyncTask<Void, Void, Void>
{

    final WorkshopActivity activity;

    /**
     * Direct display updates are turned off while the blur is computed. The result then becomes
     * the animator's destination before the handler is signaled.
     */
    protected Void doInBackground(Void... avoid)
    {
        activity.mUpdateDisplayBmpToImageView = false;
        Log.e("BlurAnimation", "BlurAsyncTask IN ");
        activity.processBlurEffect();
        activity.mUpdateDisplayBmpToImageView = true;
        activity.mbmpAnimator.setDst(activity.mImage.getDisplayMBitmap());
        Log.e("BlurAnimation", "BlurAsyncTask OUT ");
        Log.e("BlurAnimation", (new StringBuilder()).append("mBlurAnimationHandler = ").append(WorkshopActivity.mBlurAnimationHandler).toString());
        // This message drives frame 1 in the blur animation handler.
        WorkshopActivity.mBlurAnimationHandler.sendEmptyMessage(154);
        return null;
    }

    protected void onPostExecute(Void void1)
    {
    }

    protected void onPreExecute()
    {
    }

    public WorkshopActivity$BlurAsyncTask(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
