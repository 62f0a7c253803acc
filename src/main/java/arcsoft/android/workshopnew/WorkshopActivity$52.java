package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import arcsoft.android.workshopnew.utils.Utility;

import evmetia.utils.MBitmapFactory;

/**
 * Prepares filter parameters for the chosen filter ID before the task runs, then shows the result
 * and keeps it as mLastBitmap.
 */
class WorkshopActivity$52
    implements FilterCore$IFilterTaskListener
{

    final WorkshopActivity activity;
    final int val$filterID;

    public void onFilterTaskFinish(Image image, FilterParam filterparam)
    {
        activity.mFilterParam = filterparam;
        Bitmap bitmap = MBitmapFactory.createBitmapFromMBitmap(activity.mImage.getDisplayMBitmap(), false);
        activity.mEditView.setImageBitmap(bitmap);
        activity.mLastBitmap = bitmap;
    }

    /**
     * Per-type setup runs first. The mask aspect check below depends on maskMbmp having been
     * loaded here.
     */
    public void onFilterTaskPrepare(int i, FilterParam filterparam)
    {
        if (Utility.getUIType(val$filterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK)
        {
            // A mask that was already set is kept. Only a missing mask is loaded: ID 2825 uses the
            // first exposure image, and all others use the second.
            if (filterparam.maskMbmp == null)
            {
                filterparam.maskMbmp = Utility.getExposureBitmap(activity,
                        val$filterID == 2825 ? activity.mExposureImage1[0] : activity.mExposureImage2[0],
                        activity.mSrcImageWidth, activity.mSrcImageHeight);
                filterparam.maskIndex = 2;
            }
        } else
        if (Utility.getUIType(val$filterID) == WorkshopGlobalDef.FILTER_TYPE_OVERLAY)
        {
            // Offsets are reset only when no filter is applied or a different filter was applied,
            // so re-applying the same overlay keeps its offsets.
            if (!activity.mEditingRecords.isFiltered() || activity.mEditingRecords.getFilterID() != val$filterID)
            {
                if (val$filterID == 2823)
                {
                    i = WorkshopGlobalDef.OVERLAY_DX2;
                } else
                {
                    i = WorkshopGlobalDef.OVERLAY_DX1;
                }
                filterparam.OL_Dx = i;
                filterparam.OL_Dy = 0;
            }
        } else
        if (Utility.getUIType(val$filterID) == WorkshopGlobalDef.FILTER_TYPE_PAINT)
        {
            if (2574 == val$filterID || 2576 == val$filterID)
            {
                filterparam.overlayType = 0;
            } else
            {
                filterparam.overlayType = 1;
            }
        } else
        if (Utility.getUIType(val$filterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER)
        {
            activity.PreparePosterTextBitmap(val$filterID, filterparam);
        }
        // Cross-multiplying compares aspect ratios without division. For example, a 4000x3000
        // source against a 1000x1000 mask gives 4000000 vs 3000000, so the mask is cropped.
        if (Utility.getUIType(val$filterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK && activity.mSrcImageWidth * filterparam.maskMbmp.getHeight() != activity.mSrcImageHeight * filterparam.maskMbmp.getWidth())
        {
            Bitmap cropExposureBitmap = Utility.getCropExposureBitmap(filterparam.maskMbmp, activity.mSrcImageWidth, activity.mSrcImageHeight);
            // The old mask is recycled only when a crop was produced. Otherwise the uncropped mask
            // stays.
            if (cropExposureBitmap != null)
            {
                filterparam.maskMbmp.recycle();
                filterparam.maskMbmp = cropExposureBitmap;
            }
        }
    }

    WorkshopActivity$52(WorkshopActivity workshopactivity, int i)
    {
        activity = workshopactivity;
        val$filterID = i;
    }
}
