package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

class WorkshopActivity$54
    implements FilterCore$IFilterIntensityMoveListner
{

    final WorkshopActivity activity;

    /**
     * Shows the bitmap produced by an intensity change.
     */
    public void onFinish(Bitmap bitmap, int i)
    {
        activity.mEditView.setImageBitmap(bitmap);
    }

    WorkshopActivity$54(WorkshopActivity workshopactivity)
    {
        activity = workshopactivity;
    }
}
