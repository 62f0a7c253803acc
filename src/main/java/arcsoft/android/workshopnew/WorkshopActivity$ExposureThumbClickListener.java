package arcsoft.android.workshopnew;

import android.graphics.Bitmap;
import android.view.View;

import arcsoft.android.workshopnew.utils.Utility;

import evmetia.utils.MBitmapFactory;

class WorkshopActivity$ExposureThumbClickListener implements android.view.View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopActivity$ExposureThumbClickListener(WorkshopActivity workshopactivity)
    {
        super();
        this.activity = workshopactivity;
    }

    public void onClick(View view)
    {
        // Thumbnail view ids start at 7424
        int i = view.getId() - 7424;
        // Clicking the already selected thumbnail does nothing.
        if(i != activity.mExposureFilterIndex)
        {
            activity.mExposureFilterIndex = i;
            activity.mDoTimeCostTask = true;
            (new WorkshopActivity$UtilityFilterTask(activity)).execute(new Void[0]);
            // Index 0 clears the filter, and 1 to 10 use mExposureFilter[i - 1]. For example, id
            // 7427 gives index 3 and entry 2. Other indices apply no filter.
            if(i == 0)
                activity.mExposureEditor.filterNone();
            else
            if(i > 0 && i < 11)
                Utility.filter(activity.mExposureEditor, activity.mExposureFilter[i - 1], 100, null, null);
            long j = activity.mExposureEditor.saveStart(activity.mMaskImage.getDisplayMBitmap());
            // Save steps run only if saveStart returned 0.
            if(0L == j)
            {
                // Run the save steps until they are done or one fails
                boolean flag = false;
                for(; 0L == j && !flag; flag = activity.mExposureEditor.isSaveDoStepDone())
                    j = activity.mExposureEditor.saveDoStep();

            }
            Bitmap bitmap = MBitmapFactory.createBitmapFromMBitmap(activity.mMaskImage.getDisplayMBitmap(), false);
            if(bitmap != null)
            {
                // The old mask is recycled unless it is the mask image's display source bitmap,
                // which must not be recycled here.
                if(activity.mFilterParam.maskMbmp != null && activity.mFilterParam.maskMbmp != activity.mMaskImage.getDisplaySourceBitmap())
                    activity.mFilterParam.maskMbmp.recycle();
                activity.setExposureMask(bitmap);
            }
            activity.mDoTimeCostTask = false;
            activity.updateDisplay();
            // The selection highlight moves only for indices 0 to 10.
            if(i >= 0 && i < 11)
                activity.updateExposureThumbSelect(i);
        }
    }
}
