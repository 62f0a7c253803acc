package arcsoft.android.workshopnew;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import arcsoft.android.workshopnew.utils.Utility;

import java.io.File;

/**
 * Handles the multiple-exposure items. Id 6144 opens the camera, 6145 uses the camera exposure
 * bitmap, and other ids load a bundled exposure image.
 */
class WorkshopActivity$MaskItemClickListener
  implements View.OnClickListener
{
  final WorkshopActivity activity;

  WorkshopActivity$MaskItemClickListener(WorkshopActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == 6144)
    {
      // The current indices are saved as the previous ones before the camera is opened.
      activity.mExposurePreIndex = activity.mExposureIndex;
      activity.mExposureFilterPreIndex = activity.mExposureFilterIndex;
      if (activity.mExposurePath != null)
      {
        // Only a path with an extension is renamed. For example, /x/e.jpg becomes /x/e_old.jpg.
        int pos = activity.mExposurePath.lastIndexOf(".");
        if (pos != -1)
        {
          File file = new File(activity.mExposurePath);
          if (file.exists())
          {
            // keep the previous exposure image under an "_old" name
            String oldPath = activity.mExposurePath.substring(0, pos) + "_old" + activity.mExposurePath.substring(pos);
            File newFile = new File(oldPath);
            // An existing _old file is deleted first so the rename target is free.
            if (newFile.exists())
              newFile.delete();
            file.renameTo(newFile);
            activity.mExposurePrePath = oldPath;
          }
        }
      }
      try
      {
        Intent intent = new Intent();
        intent.setClassName(activity.getApplication(), "com.arcsoft.camerahawk.ArcCamera");
        intent.putExtra("Isedited", true);
        intent.putExtra("Width", activity.mSrcImageWidth);
        intent.putExtra("Height", activity.mSrcImageHeight);
        activity.startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    else if (id == 6145)
    {
      // Always 1 in this branch.
      int position = id - 6144;
      // Reselecting the current item does nothing.
      if (activity.mExposureIndex != position)
      {
        activity.mExposureIndex = position;
        activity.mFilterParam.maskMbmp = activity.mExposureBmp;
        if (activity.mFilterParam.maskMbmp != null)
        {
          // Cross-multiplied aspect check. A 4000x3000 source with a 400x300 mask gives 1,200,000
          // on both sides, so no crop happens. The original is recycled only if the crop is not
          // null.
          if (activity.mSrcImageWidth * activity.mFilterParam.maskMbmp.getHeight() != activity.mSrcImageHeight * activity.mFilterParam.maskMbmp.getWidth())
          {
            Bitmap bmp = Utility.getCropExposureBitmap(activity.mFilterParam.maskMbmp, activity.mSrcImageWidth, activity.mSrcImageHeight);
            if (bmp != null)
            {
              activity.mFilterParam.maskMbmp.recycle();
              activity.mFilterParam.maskMbmp = bmp;
            }
          }
          // Unlike the bundled-image branch, this call passes the editing records.
          Utility.filter(activity.mPhotoEditor, activity.mEditingRecords.getFilterID(), activity.mNewestFilterIntensity, activity.mFilterParam, activity.mEditingRecords);
          activity.mFilterParam.maskIndex = (id - 6144);
          activity.updateMultiExposure(activity.mFilterParam.maskIndex);
          activity.prepareFilterIntensity(false);
        }
      }
    }
    else
    {
      id -= 6144;
      if (activity.mExposureIndex != id)
      {
        activity.mExposureIndex = id;
        // Ids from 6146 map to image index 0 onward. For example, view id 6148 gives index 2.
        int imageIndex = id - 2;
        // The old mask is recycled only if it is neither the camera exposure bitmap nor the mask
        // image's display source, so those shared bitmaps stay valid.
        if ((activity.mFilterParam.maskMbmp != null) && (activity.mFilterParam.maskMbmp != activity.mExposureBmp) && ((activity.mMaskImage == null) || ((activity.mMaskImage != null) && (activity.mFilterParam.maskMbmp != activity.mMaskImage.getDisplaySourceBitmap()))))
        {
          activity.mFilterParam.maskMbmp.recycle();
          activity.mFilterParam.maskMbmp = null;
        }
        // Only filters 2825 and 2572 load a new mask. For any other filter, maskMbmp stays as it
        // was, which may be null after the recycle above.
        if (activity.mCurrentFilterID == 2825)
          activity.mFilterParam.maskMbmp = Utility.getExposureBitmap(activity, activity.mExposureImage1[imageIndex], activity.mSrcImageWidth, activity.mSrcImageHeight);
        else if (activity.mCurrentFilterID == 2572)
          activity.mFilterParam.maskMbmp = Utility.getExposureBitmap(activity, activity.mExposureImage2[imageIndex], activity.mSrcImageWidth, activity.mSrcImageHeight);
        // The filter is applied only when a mask is loaded and the id is below 6, i.e. view ids up
        // to 6149.
        if ((activity.mFilterParam.maskMbmp != null) && (id >= 0) && (id < 6))
        {
          if (activity.mSrcImageWidth * activity.mFilterParam.maskMbmp.getHeight() != activity.mSrcImageHeight * activity.mFilterParam.maskMbmp.getWidth())
          {
            Bitmap bmp = Utility.getCropExposureBitmap(activity.mFilterParam.maskMbmp, activity.mSrcImageWidth, activity.mSrcImageHeight);
            if (bmp != null)
            {
              activity.mFilterParam.maskMbmp.recycle();
              activity.mFilterParam.maskMbmp = bmp;
            }
          }
          Utility.filter(activity.mPhotoEditor, activity.mEditingRecords.getFilterID(), activity.mNewestFilterIntensity, activity.mFilterParam, null);
          activity.mFilterParam.maskIndex = id;
          activity.updateMultiExposure(activity.mFilterParam.maskIndex);
          activity.prepareFilterIntensity(false);
        }
      }
    }
  }
}
