package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class WorkshopActivity$7
    implements BitmapCallback
{

    final WorkshopActivity activity;

    /**
     * The pending callback is taken out under the lock so it is delivered only once.
     */
    public void onReady(String s, Bitmap bitmap)
    {
        SoftReference reference;
        synchronized (activity.mCallbacks)
        {
            reference = (SoftReference)activity.mCallbacks.get(s);
            if (reference != null)
            {
                activity.mCallbacks.remove(s);
            }
        }
        // A null bitmap is not cached but is still passed on to the callback.
        if (bitmap != null)
        {
            synchronized (activity.mDiskCache)
            {
                // The first bitmap stored per key is kept. The memory cache is replaced only when
                // its entry is missing or recycled.
                if (!activity.mDiskCache.containsKey(s))
                {
                    activity.mDiskCache.put(s, bitmap);
                }
            }
            synchronized (activity.mMemoryCache)
            {
                Bitmap bitmap1 = (Bitmap)activity.mMemoryCache.get(s);
                if (bitmap1 == null || bitmap1.isRecycled())
                {
                    activity.mMemoryCache.put(s, bitmap);
                }
            }
        }
        // The callback is invoked outside the locks. If its soft reference was cleared, the result
        // is dropped.
        if (reference != null)
        {
            BitmapCallback callback = (BitmapCallback)reference.get();
            if (callback != null)
            {
                callback.onReady(s, bitmap);
            }
        }
    }

    WorkshopActivity$7(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
