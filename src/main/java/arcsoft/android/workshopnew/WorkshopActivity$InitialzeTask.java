package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import arcsoft.android.workshopnew.utils.Log;

public class WorkshopActivity$InitialzeTask extends AsyncTask<Void, Void, Void> {
    final WorkshopActivity activity;

    public WorkshopActivity$InitialzeTask(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    /**
     * Runs off the UI thread. Message 164 is sent once the preload thumbnail exists, and 159
     * follows after 500 ms if the image loaded.
     */
    protected Void doInBackground(Void... params)
    {
        Log.v("Workshop", "doInBackground---------------------(");
        activity.mCreateDone = false;
        activity.poolManager = new ThreadPoolManager(0, 5);
        activity.mPreLoadThumbBitmap = Bitmap.createBitmap(activity.getThumbnailFromPath(activity.mImgUri.getPath()));
        if(activity.mPreLoadThumbBitmap != null)
        {
            Log.v("Workshop", "doInBackground mPreLoadThumbBitmap");
            activity.mHandler.sendEmptyMessage(164);
        }
        // finish() does not stop this method, so the mImageLoaded check still runs.
        if(!activity.initData())
            activity.finish();
        if(activity.mImageLoaded)
            activity.mHandler.sendEmptyMessageDelayed(159, 500L);
        Log.v("Workshop", "doInBackground---------------------)");
        return null;
    }
}
