/*
 * Loads bitmaps into ImageViews on a shared pool of two threads. loadImage tags the view with the
 * data's string key and serves a cached bitmap at once. Otherwise it shows the loading bitmap and
 * queues a task that waits while work is paused, calls processBitmap, caches the result and posts
 * it to the main thread. The post sets the bitmap only if the view still carries the same key.
 * setPauseWork and setExitTasksEarly steer queued tasks through a shared lock.
 */
package com.bravero.xigua.album.ImageUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a bitmap for an ImageView off the UI thread, through the memory cache. The subclass says
 * how a bitmap is made from the data (processBitmap). A view that was rebound to other data by
 * the time its bitmap is ready is left alone.
 */
public abstract class ImageWorker {

    /**
     * Static, so every worker instance shares these two threads and one task queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = true;
    /**
     * Volatile, because worker threads and the main thread also read it outside the lock.
     */
    private volatile boolean mExitTasksEarly = false;
    /**
     * Guarded by mPauseWorkLock; worker threads wait on that lock while this is true.
     */
    protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();
    /**
     * Results are posted here so that ImageView is only touched on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected Resources mResources;
    protected Context mContext;

    /**
     * Lets the caller change the bitmap once it is loaded (rotate it, say); the returned one shows.
     */
    public interface OnLoadBitmapFinished {
        Bitmap loadBitmapFinished(Bitmap bitmap);
    }

    protected ImageWorker(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, null);
    }

    public void loadImage(final Object data, final ImageView imageView, final OnLoadBitmapFinished listener) {
        if (data == null) {
            return;
        }
        // String.valueOf gives both the cache key and the tag, so equal strings or Longs share one
        // entry. ImageInfoItem has no toString of its own, so each instance gets Object's default,
        // which is its own key.
        final String key = String.valueOf(data);
        // The view is tagged before any early return, so a load still pending for this view sees
        // the new key and drops its result.
        imageView.setTag(com.bravero.xigua.R.id.image_worker_data, key);
        Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
        if (cached != null) {
            // The listener runs again on each cache hit, because the cache holds the unaltered
            // bitmap.
            imageView.setImageBitmap(listener == null ? cached : listener.loadBitmapFinished(cached));
            return;
        }
        if (mLoadingBitmap != null) {
            imageView.setImageBitmap(mLoadingBitmap);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseWorkLock) {
                    // The loop rechecks after each wake-up, so a task stays put until work resumes
                    // or exit is set.
                    while (mPauseWork && !mExitTasksEarly) {
                        try {
                            mPauseWorkLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupted wait drops the task.
                            return;
                        }
                    }
                }
                // Checked again after waiting, since exit may have been set in the meantime.
                if (mExitTasksEarly) {
                    return;
                }
                Bitmap bitmap = processBitmap(data);
                if (bitmap == null) {
                    return;
                }
                if (mImageCache != null) {
                    // The bitmap is cached before the listener sees it, so the cache keeps the
                    // unaltered one.
                    mImageCache.addBitmapToCache(key, bitmap);
                }
                // The listener runs here on the worker thread, not on the main thread.
                final Bitmap shown = listener == null ? bitmap : listener.loadBitmapFinished(bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when exiting, or when the view has since been tagged with other
                        // data, as happens to reused list cells.
                        if (!mExitTasksEarly && key.equals(imageView.getTag(com.bravero.xigua.R.id.image_worker_data))) {
                            imageView.setImageBitmap(shown);
                        }
                    }
                });
            }
        });
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
        mImageCache = new ImageCache(cacheParams);
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        // Clearing the pause wakes waiting tasks, so they see the exit flag and return.
        mExitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                // notifyAll wakes every waiting worker thread, not just one.
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Thumbnails are held in memory only, so there is nothing to write out.
     */
    public void flushCache() {
    }

    public void clearCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    public void closeCache() {
        // Empties the memory cache, which is the only cache held.
        clearCache();
    }

    /**
     * Makes the bitmap for the data; runs on a worker thread. Null when it can't be made.
     */
    protected abstract Bitmap processBitmap(Object data);
}
