package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.ui.FilterManagerFragment$IFilterManagerFragmentListener;

class WorkshopActivity$FilterManagerFragmentListener implements FilterManagerFragment$IFilterManagerFragmentListener {
    final WorkshopActivity activity;

    WorkshopActivity$FilterManagerFragmentListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public void onFragmentClose()
    {
        activity.showGroupFilter(activity.mCurrentGroup);
        // Posted so the scroll runs after this call returns, once the group list has been rebuilt.
        activity.exposureScrollView.post(new WorkshopActivity$FilterManagerFragmentListener$1(this));
    }

    public void onRequestFilterThumbnail(int i, FilterImageView filterimageview, BitmapCallback bitmapcallback)
    {
        String s = activity.getThumbKey(i);
        Bitmap bitmap = activity.getBitmap(s, filterimageview, filterimageview.getBitmapCallback());
        // A missing or recycled thumbnail falls back to the display source bitmap. The view's own
        // callback is used instead of the bitmapcallback argument.
        if(bitmap == null || bitmap.isRecycled())
            filterimageview.setImageBitmap(activity.mImage.getDisplaySourceBitmap());
    }
}
