/*
 * Runnable pairing a FilterThreadPoolTask with a bitmap; when run, it shows that bitmap in the
 * task's miv view, then logs its size.
 */
package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import arcsoft.android.workshopnew.utils.Log;

class WorkshopActivity$FilterThreadPoolTask$1 implements Runnable {
    final WorkshopActivity.FilterThreadPoolTask task;
    final Bitmap bmp;

    WorkshopActivity$FilterThreadPoolTask$1(WorkshopActivity.FilterThreadPoolTask filterthreadpooltask, Bitmap bitmap)
    {
        super();
        this.task = filterthreadpooltask;
        this.bmp = bitmap;
    }

    public void run()
    {
        task.miv.setImageBitmap(bmp);
        // getWidth runs after setImageBitmap, so a null bitmap throws only here, once miv is
        // already updated.
        Log.e("FilterThreadPoolTask", "Filter thumbnail FilterThreadPoolTask bitmap=" + bmp + ",w=" + bmp.getWidth() + ",h=" + bmp.getHeight());
    }
}
