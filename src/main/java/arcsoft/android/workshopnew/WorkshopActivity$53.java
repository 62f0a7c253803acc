package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import evmetia.utils.MBitmapFactory;

/**
 * Filter listener with no preparation step. Unlike the per-filter listener, it does not store the
 * shown bitmap in mLastBitmap.
 */
class WorkshopActivity$53
    implements FilterCore$IFilterTaskListener
{

    final WorkshopActivity activity;

    public void onFilterTaskFinish(Image image, FilterParam filterparam)
    {
        activity.mFilterParam = filterparam;
        Bitmap bitmap = MBitmapFactory.createBitmapFromMBitmap(activity.mImage.getDisplayMBitmap(), false);
        activity.mEditView.setImageBitmap(bitmap);
    }

    public void onFilterTaskPrepare(int i, FilterParam filterparam)
    {
    }

    WorkshopActivity$53(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
