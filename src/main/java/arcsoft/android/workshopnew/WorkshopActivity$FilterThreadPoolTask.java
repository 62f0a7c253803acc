package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.utils.DiskLruCache;
import arcsoft.android.workshopnew.utils.Log;

/**
 * Loads one filter thumbnail. The key is the filter id as a decimal string; the cache is tried
 * first, then the bitmap is generated at intensity 100.
 */
class WorkshopActivity$FilterThreadPoolTask extends ThreadPoolTask {
    private static final String TAG = "FilterThreadPoolTask";
    final WorkshopActivity activity;
    private BitmapCallback callback;
    private DiskLruCache mDiskLruCache;
    FilterImageView miv;

    public WorkshopActivity$FilterThreadPoolTask(WorkshopActivity workshopactivity, String s, FilterImageView filterimageview, DiskLruCache disklrucache, BitmapCallback bitmapcallback)
    {
        super(s);
        this.activity = workshopactivity;
        mDiskLruCache = disklrucache;
        callback = bitmapcallback;
        miv = filterimageview;
    }

    public void run()
    {
        // Priority 19 is the lowest, so thumbnail work yields to the UI thread.
        android.os.Process.setThreadPriority(19);
        if(mDiskLruCache == null)
        {
            Log.e("FilterThreadPoolTask", "Filter thumbnail mDiskLruCache is null!!!");
            return;
        }
        Bitmap bitmap;
        // Locks on the cache instance so tasks sharing it never access it at the same time.
        synchronized(mDiskLruCache)
        {
            bitmap = mDiskLruCache.get(key);
        }
        if(bitmap == null && activity.mFilteredBmpCreator != null)
            try
            {
                // A non-numeric key throws, is only logged, and leaves no thumbnail.
                int i = Integer.parseInt(key);
                bitmap = activity.mFilteredBmpCreator.getFilteredBitmap(i, 100);
                if(bitmap == null)
                    Log.e("FilterThreadPoolTask", "Filter thumbnail is null-------------------------");
                else
                    Log.e("FilterThreadPoolTask", (new StringBuilder()).append("Filter thumbnail bitmap=").append(bitmap).append(",w=").append(bitmap.getWidth()).append(",h=").append(bitmap.getHeight()).toString());
            }
            catch(Exception exception)
            {
                Log.e("FilterThreadPoolTask", "Filter thumbnail loading failure-------------------------");
            }
        // The callback fires on this pool thread; the view is updated on the handler's thread.
        if(bitmap != null)
        {
            if(callback != null)
                callback.onReady(key, bitmap);
            activity.mHandler.post(new WorkshopActivity$FilterThreadPoolTask$1(this, bitmap));
        }
    }
}
