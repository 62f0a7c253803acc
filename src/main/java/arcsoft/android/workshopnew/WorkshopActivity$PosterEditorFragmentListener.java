package arcsoft.android.workshopnew;

import android.graphics.Bitmap;

import arcsoft.android.workshopnew.editor.PosterEditorFragment;
import arcsoft.android.workshopnew.editor.PosterEditorFragment$IPosterEditorFragmentListener;

import evmetia.utils.MBitmapFactory;

/**
 * Connects the poster editor fragment to the activity. Poster filters run through the filter core,
 * and the main edit view is refreshed.
 */
class WorkshopActivity$PosterEditorFragmentListener
  implements PosterEditorFragment$IPosterEditorFragmentListener
{
  final WorkshopActivity activity;

  private FilterCore$IFilterTaskListener mMenuClickTaskFinishListener;

  WorkshopActivity$PosterEditorFragmentListener(WorkshopActivity activity)
  {
    this.activity = activity;
    // Shared by the tick and cross actions. On finish it shows the image's display bitmap in the
    // edit view. The prepare step is ignored.
    mMenuClickTaskFinishListener = new FilterCore$IFilterTaskListener()
    {
      @Override
      public void onFilterTaskFinish(Image image, FilterParam info)
      {
        WorkshopActivity$PosterEditorFragmentListener.this.activity.mEditView.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(image.getDisplayMBitmap(), false));
      }

      @Override
      public void onFilterTaskPrepare(int progress, FilterParam info)
      {
      }
    };
  }

  @Override
  public void onBackToQuit()
  {
    // Back behaves like the cross and resets the poster to its defaults.
    onMenuCrossClick();
  }

  @Override
  public void onCloseFragment()
  {
    // Poster data is saved before the reference is cleared. After this, onInstensityMove does
    // nothing, and onMenuCrossClick needs the fragment to be set again.
    PosterEditorFragment.savePosterData(activity.mPosterEditorFragment);
    activity.mPosterEditorFragment = null;
  }

  @Override
  public void onEditFinish(int xPos, int yPos, int colorIndex, Bitmap txtMbmp)
  {
    // The edit is applied, then an intensity session is created with the same color, position and
    // text bitmap. These values are also kept in mFilterParam for the tick and cross actions.
    activity.mFilterCore.doFilter(activity.mCurrentFilterID, colorIndex, xPos, yPos, txtMbmp, activity.mPosterEditorFragment.getTextFilterFinishListener(), activity.mPhotoEditor, activity, activity.mImage, activity.mEditingRecords);
    activity.mFilterCore.adjustFilterIntensityCreate(activity.mCurrentFilterID, colorIndex, xPos, yPos, txtMbmp, activity.mPhotoEditor, activity, activity.mImage);
    activity.mFilterParam.xPos = xPos;
    activity.mFilterParam.yPos = yPos;
    activity.mFilterParam.txtMbmp = txtMbmp;
  }

  @Override
  public void onInstensityMove(int progress)
  {
    // Ignored once the fragment is closed.
    if (activity.mPosterEditorFragment != null)
      activity.mFilterCore.adjustFilterIntensityMove(activity.mCurrentFilterID, progress, activity.mPosterEditorFragment.getFilterMoveFinishLister(), activity.mPhotoEditor, activity, activity.mImage, activity.mEditingRecords);
  }

  @Override
  public void onMenuCrossClick()
  {
    // restore the default poster position and text for the current template
    if (activity.mCurrentFilterID == 3075)
    {
      // Only T1 crops its built bitmap at the default position. T2 and T3 use the built bitmap as
      // it is.
      int[] pos = activity.mPosterBuilderT1.requestDefaultPosition();
      activity.mFilterParam.xPos = pos[0];
      activity.mFilterParam.yPos = pos[1];
      Bitmap mbmp = activity.mPosterBuilderT1.buildBitmap(activity);
      activity.mFilterParam.txtMbmp = activity.mPosterBuilderT1.cropFilterBitmapForT1(mbmp, pos[0], pos[1]);
    }
    else if (activity.mCurrentFilterID == 3076)
    {
      int[] pos = activity.mPosterBuilderT2.requestDefaultPosition();
      activity.mFilterParam.xPos = pos[0];
      activity.mFilterParam.yPos = pos[1];
      activity.mFilterParam.txtMbmp = activity.mPosterBuilderT2.buildBitmap(activity);
    }
    else if (activity.mCurrentFilterID == 3077)
    {
      int[] pos = activity.mPosterBuilderT3.requestDefaultPosition();
      activity.mFilterParam.xPos = pos[0];
      activity.mFilterParam.yPos = pos[1];
      activity.mFilterParam.txtMbmp = activity.mPosterBuilderT3.buildBitmap(activity);
    }
    // Applied at intensity 100. For IDs other than 3075 to 3077, the current position and text
    // bitmap are reused. Text, position and color are then reset in the fragment.
    activity.mFilterCore.doFilter(activity.mCurrentFilterID, 100, activity.mFilterParam.xPos, activity.mFilterParam.yPos, activity.mFilterParam.txtMbmp, mMenuClickTaskFinishListener, activity.mPhotoEditor, activity, activity.mImage, activity.mEditingRecords);
    activity.mPosterEditorFragment.resetPosterText(activity.mCurrentFilterID);
    activity.mPosterEditorFragment.resetPosterPosition(activity.mCurrentFilterID);
    activity.mPosterEditorFragment.resetPosterColorIndex(activity.mCurrentFilterID);
  }

  @Override
  public void onMenuTickClick()
  {
    // Reapplies the current filter at the recorded intensity, using the stored position and text
    // bitmap.
    activity.mFilterCore.doFilter(activity.mCurrentFilterID, activity.mEditingRecords.getFilterIntensity(), activity.mFilterParam.xPos, activity.mFilterParam.yPos, activity.mFilterParam.txtMbmp, mMenuClickTaskFinishListener, activity.mPhotoEditor, activity, activity.mImage, activity.mEditingRecords);
  }

  @Override
  public void onRefrehMainDisplay(int filterID, int intensity, Image image)
  {
    activity.mEditView.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(image.getDisplayMBitmap(), false));
  }

  @Override
  public int requestDefaultIntensityValue(FilterInfo info)
  {
    int intensity;
    // Only the filter currently recorded keeps its intensity. Any other filter starts at 100.
    if (activity.mEditingRecords.getFilterID() == info.mFid)
      intensity = activity.mEditingRecords.getFilterIntensity();
    else
      intensity = 100;
    return intensity;
  }

  @Override
  public String requestDefaultPosterText(int filterID)
  {
    String text;
    switch (filterID)
    {
    case 3075:
      text = activity.getResources().getString(Utils.getResId(activity, "poster_default_t1", "string"));
      break;
    case 3076:
      text = activity.getResources().getString(Utils.getResId(activity, "poster_default_t2", "string"));
      break;
    case 3077:
      text = activity.getResources().getString(Utils.getResId(activity, "poster_default_t3", "string"));
      break;
    // Unknown filter IDs get an empty text.
    default:
      text = "";
      break;
    }
    return text;
  }

  @Override
  public float requestZoomRatio()
  {
    return activity.zoomRatio;
  }
}
