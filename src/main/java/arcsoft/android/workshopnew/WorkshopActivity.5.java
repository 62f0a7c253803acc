package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.Stack;

/**
 * Photo editing screen: applies filters and adjustments to an image and displays the result.
 */
@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {
    static Handler mHandler = null;
    // for asynchronous intensity move optimization
    public static boolean ASYNC_INTENSITY_MOVE_OPTIMIZE_ENABLE;
    BlurImage mBlurInfo;
    Bitmap mExposureThumbBmp;
    FilterCore mFilterCore;
    FilterParam mFilterParam;
    private float ratio;
    //COMMENT: Image, PhotoEditor, EditingRecords
    protected Image mImage = null;
    protected PhotoEditor mPhotoEditor = null;
    protected EditingRecords mEditingRecords = null;
    protected Stack<EditingRecords> mEditingRecordStack = null;
    //COMMENT: TitleBar and Bottom layout
    private RelativeLayout mTitleBarLayout = null;
    RelativeLayout mEffectLayout = null;
    /**
     * adjustFilterIntensityEnd compares these two values; a commit happens only when they differ.
     */
    int mOrignalFilterIntensity = 100;
    int mNewestFilterIntensity = 100;
    int mBrightnessValue = 0;
    int mContrastValue = 0;
    //COMMENT: Image display (zoom ...etc)
    RelativeLayout mImgDisplayLayout = null;
    int mSrcImageWidth = 0, mSrcImageHeight = 0;
    ImageView mEditView = null;
    private ImageView mEditViewCopy = null;
    private MotionBlurView mMBView = null;
    MBitmapAnimator mbmpAnimator = null;
    private boolean mbNeedResetAnimator = false;
    boolean mUpdateDisplayBmpToImageView = true;

    int mCurrentFilterID = 0;
    int mCurrentGroup = 0;
    boolean bCreateAnimator = false;
    private MFilterMgr mMFilterMgr = null;
    Context mContext;

    private FilterCore.IFilterIntensityMoveListner mIntensityMoveListener;

    private void SetViewParam() {
        // A ratio of exactly 1 selects the computed display height; any other value selects 784.
        if (ratio == 1) {
            // Dividing and then multiplying by 4 in integers rounds the height down to a multiple
            // of 4.
            WorkshopGlobalDef.IMG_DISPLAY_HEIGHT = (ScaleUtils.SCALE_BASE_X * WorkshopGlobalDef.SCREEN_WIDTH
                    / WorkshopGlobalDef.SCREEN_HEIGHT / 4) * 4;
        } else {
            WorkshopGlobalDef.IMG_DISPLAY_HEIGHT = 784;
        }
        Point outSize = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(outSize);
        int screenHeight = outSize.x;
        if (ScaleUtils.checkDeviceHasNavigationBar(mContext))
            screenHeight = screenHeight - ScaleUtils.getNavigationBarHeight(mContext);
        else
            screenHeight = outSize.x;

        RelativeLayout.LayoutParams currentParams = new RelativeLayout.LayoutParams(outSize.x, screenHeight);

        // The display area is laid out below the title bar, so the title bar must already have an
        // id.
        currentParams.addRule(RelativeLayout.BELOW, mTitleBarLayout.getId());
        mImgDisplayLayout.setLayoutParams(currentParams);
        // display region size after layout, in unscaled units
        float fScale = ScaleUtils.getScale();
        WorkshopGlobalDef.IMG_DISPLAY_HEIGHT = (int) (currentParams.height / fScale);

        RelativeLayout.LayoutParams layParImg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The edit view, its copy and the motion blur view all fill the display layout, so they
        // overlap exactly.
        mEditView.setLayoutParams(layParImg);
        mEditViewCopy.setLayoutParams(layParImg);
        mMBView.setLayoutParams(layParImg);
    }

    private void ShowImageAnimation(View v) {
        int[] buttonLocation = new int[2];
        v.getLocationOnScreen(buttonLocation);
        // The += also writes the centre back into buttonLocation.
        int centerX = buttonLocation[0] += v.getWidth() / 2;
        int centerY = buttonLocation[1] += v.getHeight() / 2;
        int scrWidth = WorkshopGlobalDef.SCREEN_WIDTH;
        int scrHeight = WorkshopGlobalDef.SCREEN_HEIGHT;
        // When the effect layout is visible, its height is excluded so the quadrants split only
        // the area above it.
        if (this.mEffectLayout.getVisibility() == View.VISIBLE) {
            scrHeight -= this.mEffectLayout.getHeight();
        }

        // scale from the screen quadrant the view sits in
        float pivotX;
        float pivotY;
        if (centerX < scrWidth / 2 && centerY < scrHeight / 2) {
            pivotX = 0.0F;
            pivotY = 0.0F;
        } else if (centerX >= scrWidth / 2 && centerY < scrHeight / 2) {
            pivotX = 1.0F;
            pivotY = 0.0F;
        } else if (centerX < scrWidth / 2 && centerY >= scrHeight / 2) {
            pivotX = 0.0F;
            pivotY = 1.0F;
        } else if (centerX >= scrWidth / 2 && centerY >= scrHeight / 2) {
            pivotX = 1.0F;
            pivotY = 1.0F;
        } else {
            pivotX = 1.0F;
            pivotY = 0.0F;
        }

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so pivots of 0 and 1 put the pivot on a
        // corner of the layout. The layout grows from 30% to full size over 500 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.3F, 1F, 0.3F, 1F, 1, pivotX, 1, pivotY);
        scaleAnim.setDuration(500L);
        this.mImgDisplayLayout.startAnimation(scaleAnim);
    }

    /**
     * Creating Image editing information table
     *
     * @param intent set the intent
     */
    final void addEditingInfo(Intent intent) {
        String filterName = null;
        boolean isBlured = false;
        boolean isBrightnessAdjusted = false;
        boolean isContrastAdjusted = false;
        boolean isSaturateAdjusted = false;
        boolean isWarmthAdjusted = false;
        boolean isRotateAdjusted = false;
        boolean isCurveAdjusted = false;
        boolean isVignetteAdjusted = false;
        boolean isShadowAdjusted = false;
        boolean isHighlightAdjusted = false;
        boolean isSharpenAdjusted = false;

        int efctCount = this.mEditingRecordStack.size();
        int id = this.mEditingRecords.getFilterID();
        int i;
        if (id == 0) {
            // The stack is walked from the top down, so the newest non-zero filter ID wins. With
            // an empty stack, only the current record is checked.
            for (i = efctCount - 1; i >= 0; --i) {
                id = this.mEditingRecordStack.elementAt(i).getFilterID();
                if (id != 0) {
                    break;
                }
            }
        }

        // "NONE" is sent when neither the current record nor any stacked record has a filter.
        if (id != 0) {
            filterName = this.getFilterName(id);
        } else {
            filterName = "NONE";
        }
        intent.putExtra("FilterName", filterName);
        isBlured = this.mEditingRecords.isBlured();
        // Each flag below is true if the current record or any stacked record has that adjustment.
        // The search stops at the first hit.
        if (!isBlured) {
            for (i = efctCount - 1; i >= 0; --i) {
                isBlured = this.mEditingRecordStack.elementAt(i).isBlured();
                if (isBlured) {
                    break;
                }
            }
        }

        intent.putExtra("IsBlurred", isBlured);
        isBrightnessAdjusted = this.mEditingRecords.getBrightness() != 0;
        if (!isBrightnessAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isBrightnessAdjusted = this.mEditingRecordStack.elementAt(i).getBrightness
                        () != 0;
                if (isBrightnessAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsBrightnessAdjusted", isBrightnessAdjusted);
        isContrastAdjusted = this.mEditingRecords.getContrast() != 0;
        if (!isContrastAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isContrastAdjusted = this.mEditingRecordStack.elementAt(i).getContrast() !=
                        0;
                if (isContrastAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsContrastAdjusted", isContrastAdjusted);
        isSaturateAdjusted = this.mEditingRecords.getSaturation() != 0;
        if (!isSaturateAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isSaturateAdjusted = this.mEditingRecordStack.elementAt(i).getSaturation()
                        != 0;
                if (isSaturateAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsSaturateAdjusted", isSaturateAdjusted);
        isWarmthAdjusted = this.mEditingRecords.getWarmth() != 0;
        if (!isWarmthAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isWarmthAdjusted = this.mEditingRecordStack.elementAt(i).getWarmth() != 0;
                if (isWarmthAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsWarmthAdjusted", isWarmthAdjusted);
        isRotateAdjusted = this.mEditingRecords.getDegrees() != 0.0F;
        if (!isRotateAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isRotateAdjusted = this.mEditingRecordStack.elementAt(i).getDegrees() !=
                        0.0F;
                if (isRotateAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsRotateAdjusted", isRotateAdjusted);
        isCurveAdjusted = this.mEditingRecords.isCurved();
        if (!isCurveAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isCurveAdjusted = this.mEditingRecordStack.elementAt(i).isCurved();
                if (isCurveAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsCurveAdjusted", isCurveAdjusted);
        isVignetteAdjusted = this.mEditingRecords.getVigette() != 0;
        if (!isVignetteAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isVignetteAdjusted = this.mEditingRecordStack.elementAt(i).getVigette()
                        != 0;
                if (isVignetteAdjusted) {
                    break;
                }
            }
        }

        // The extra keys must match, character for character, the keys read by the receiving side.
        intent.putExtra("IsVigntteAdjusted", isVignetteAdjusted);
        isShadowAdjusted = this.mEditingRecords.getShadow() != 0;
        if (!isShadowAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isShadowAdjusted = this.mEditingRecordStack.elementAt(i).getShadow() != 0;
                if (isShadowAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsShadowAdjusted", isShadowAdjusted);
        isHighlightAdjusted = this.mEditingRecords.getHighlight() != 0;
        if (!isHighlightAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isHighlightAdjusted = this.mEditingRecordStack.elementAt(i).getHighlight()
                        != 0;
                if (isHighlightAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsHighlightAdjusted", isHighlightAdjusted);
        isSharpenAdjusted = this.mEditingRecords.getSharpen() != 0;
        if (!isSharpenAdjusted) {
            for (i = efctCount - 1; i >= 0; --i) {
                isSharpenAdjusted = this.mEditingRecordStack.elementAt(i).getSharpen() !=
                        0;
                if (isSharpenAdjusted) {
                    break;
                }
            }
        }

        intent.putExtra("IsSharpenAdjusted", isSharpenAdjusted);
    }

    private void addExposureMask() {
        RelativeLayout rl = (RelativeLayout) this.findViewById(6145);
        ImageView mask = (ImageView) this.findViewById(6657);
        if (rl != null) {
            // 0 is View.VISIBLE. Either view may be missing from the current layout, in which case
            // it is skipped.
            rl.setVisibility(0);
        }

        if (mask != null) {
            mask.setImageBitmap(mExposureThumbBmp);
        }
    }

    /**
     * Drops the bitmap animator for filters whose UI type needs a fresh one.
     */
    private void adjustFilterIntensityCheck(int filterID) {
        Log.e("Workshop", "adjustFilterIntensityCheck IN.mbNeedResetAnimator=" + mbNeedResetAnimator + "," +
                "mbmpAnimator=" + mbmpAnimator);

        // The animator is kept only for NOADJUSTMENT, MOTIONBLUR, LIGHTLEAK, POSTER and INTENSITY
        // types. Filter 2562 is treated like a non-intensity filter here and in
        // adjustFilterIntensityCreate.
        if (((Utility.getUIType(filterID) != WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT &&
                (Utility.getUIType(filterID) != WorkshopGlobalDef.FILTER_TYPE_INTENSITY
                        || filterID == 2562))
                && Utility.getUIType(filterID) != WorkshopGlobalDef.FILTER_TYPE_MOTIONBLUR
                && Utility.getUIType(filterID) != WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK
                && Utility.getUIType(filterID) != WorkshopGlobalDef.FILTER_TYPE_POSTER)) {
            mbmpAnimator = null;
        }
        Log.e("Workshop", "adjustFilterIntensityCheck OUT.mbNeedResetAnimator=" + mbNeedResetAnimator + "," +
                "mbmpAnimator=" + mbmpAnimator);
    }

    /**
     * create MBitmapAnimator and do filter(intensity 0 and intensity 100)
     */
    final void adjustFilterIntensityCreate() {

        Log.e("Workshop", "adjustFilterIntensityCreate IN.mbmpAnimator=" + mbmpAnimator);
        if (mbmpAnimator == null && mEditingRecords.isFiltered()) {

            // This flag stays set while the animator endpoints are being rendered.
            bCreateAnimator = true;
            boolean keepOldUpdate = mUpdateDisplayBmpToImageView;
            mbmpAnimator = new MBitmapAnimator();
            // While the endpoints are built, the display flag is cleared for every filter except
            // 2574 and 2576. Its previous value is restored before returning.
            if (2574 != mCurrentFilterID && 2576 != mCurrentFilterID) {
                mUpdateDisplayBmpToImageView = false;
            }

            if ((Utility.getUIType(mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT &&
                    Utility.getUIType(mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_INTENSITY)
                    || 2562 == mCurrentFilterID) {
                // The aspect ratios are compared by cross-multiplying so no division is needed.
                // For example, a 4000x3000 source and a 1000x1000 mask give 4,000,000 and
                // 3,000,000, so the mask is cropped. This requires maskMbmp to be non-null.
                if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK
                        && mSrcImageWidth * mFilterParam.maskMbmp.getHeight() !=
                        mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
                    Bitmap exposureMask = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth,
                            mSrcImageHeight);
                    // The old mask is recycled only when cropping returned a bitmap; otherwise the
                    // uncropped mask stays in use.
                    if (exposureMask != null) {
                        mFilterParam.maskMbmp.recycle();
                        mFilterParam.maskMbmp = exposureMask;
                    }
                }

                // Both endpoints are rendered into the same display bitmap, so each endpoint must
                // be taken right after its own render and before the next one.
                Utility.filter(
                        mPhotoEditor, mCurrentFilterID, 0, mFilterParam, null);
                mbmpAnimator.setSrc(mImage.getDisplayMBitmap());
                Utility.filter(mPhotoEditor,
                        mCurrentFilterID, 100, mFilterParam, null);
                mbmpAnimator.setDst(mImage.getDisplayMBitmap());
            } else {
                // use the orignal bitmap as animator src
                mbmpAnimator.setSrc(mImage.getPrevBitmap());
                Log.e("Workshop", "adjustFilterIntensityCreate set orignal bitmap to src(intensity=0)");
                // If the record is already at 100, the display bitmap already holds the
                // full-strength result and no render is needed.
                if (100 != mEditingRecords.getFilterIntensity()) {
                    Utility.filter(
                            mPhotoEditor, mCurrentFilterID, 100, mFilterParam, null);
                } else {
                    Log.e("Workshop", "adjustFilterIntensityCreate set current bitmap to dst(intensity=100)," +
                            "because current intensity = 100");

                }
                mbmpAnimator.setDst(mImage.getDisplayMBitmap());
            }

            // After the endpoints are built, the display is re-rendered at the record's own
            // intensity so it matches the stored edit.
            if (mEditingRecords.getFilterIntensity() != 100) {
                Utility.filter(
                        mPhotoEditor, mCurrentFilterID,
                        mEditingRecords.getFilterIntensity(), mFilterParam, null);
            }
            mUpdateDisplayBmpToImageView = keepOldUpdate;
            bCreateAnimator = false;
        } else if (mEditingRecords.isFiltered()) {
            bCreateAnimator = true;
            boolean keeper = mUpdateDisplayBmpToImageView;
            mUpdateDisplayBmpToImageView = false;
            Utility.filter(
                    mPhotoEditor, mCurrentFilterID, 100, mFilterParam, null);
            mbmpAnimator.setDst(mImage.getDisplayMBitmap());
            mUpdateDisplayBmpToImageView = keeper;
            bCreateAnimator = false;
        }
        Log.e("Workshop", "adjustFilterIntensityCreate OUT");
    }

    /**
     * destroy MBitmapAnimator
     */
    final void adjustFilterIntensityDestroy() {
        Log.e("Workshop", "adjustFilterIntensityDestroy IN");
        // Release Moving Bitmap Animator
        mbmpAnimator = null;
        Log.e("Workshop", "adjustFilterIntensityDestroy OUT");
    }

    /**
     * Commits the newest filter intensity to the records and re-applies the filter.
     */
    final void adjustFilterIntensityEnd() {

        Log.e("Workshop", "adjustFilterIntensityEnd IN.");
        // When the slider ends where it started, nothing is recorded or re-rendered.
        if (mNewestFilterIntensity != mOrignalFilterIntensity) {
            //Set editing records
            mEditingRecords.setFilterIntensity(mNewestFilterIntensity);
            // The per-filter intensity is stored in the manager only for groups below 3.
            if (mCurrentGroup < 3) {
                mMFilterMgr.setFilterIntensity(mCurrentFilterID, mNewestFilterIntensity);
            }

            if (mEditingRecords.isFiltered()) {
                if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK) {
                    if (mSrcImageWidth * mFilterParam.maskMbmp.getHeight() !=
                            mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
                        Bitmap exposureMask = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth,
                                mSrcImageHeight);
                        if (exposureMask != null) {
                            mFilterParam.maskMbmp.recycle();
                            mFilterParam.maskMbmp = exposureMask;
                        }
                    }
                }

                // This is the only render in the intensity flow that passes mEditingRecords; the
                // preview renders pass null.
                Utility.filter(
                        mPhotoEditor, mCurrentFilterID, mEditingRecords.getFilterIntensity(),
                        mFilterParam, mEditingRecords);
            }
        }
        Log.e("Workshop", "adjustFilterIntensityEnd OUT.");
    }

    /**
     * Shows the frame for the given filter intensity.
     *
     * @param intensity filter intensity, clamped to 0..100
     */
    final void adjustFilterIntensityMove(int intensity) {
        adjustFilterIntensityMove(intensity, false);
    }

    /**
     * Shows the frame for the given filter intensity.
     *
     * @param intensity filter intensity, clamped to 0..100
     * @param isMoving  IS moving or press
     */
    final void adjustFilterIntensityMove(int intensity, boolean isMoving) {
        // Without an animator the call does nothing, and mNewestFilterIntensity keeps its old
        // value.
        if (mbmpAnimator != null) {
            if (intensity < 0) {
                intensity = 0;
            } else if (intensity > 100) {
                intensity = 100;
            }

            // do asynchronous move display when isMoving is true
            if (ASYNC_INTENSITY_MOVE_OPTIMIZE_ENABLE && isMoving) {
                // The frame is handed to mFilterCore, which reports through
                // mIntensityMoveListener. mNewestFilterIntensity is still updated right away so
                // adjustFilterIntensityEnd commits it.
                mFilterCore.doIntensityMove(
                        mCurrentFilterID, intensity, mIntensityMoveListener,
                        mPhotoEditor, this,
                        mImage, mbmpAnimator);
                mNewestFilterIntensity = intensity;

            } else {
                long startTime = System.currentTimeMillis();
                mbmpAnimator.getFrame(mPhotoEditor, mImage.getDisplayMBitmap(), intensity);
                updateDisplay(mImage.getDisplayMBitmap());
                mNewestFilterIntensity = intensity;
            }
        }
    }

    /**
     * Creates the bitmap animator when the image is filtered, drops it otherwise.
     */
    final void adjustFilterIntensityStart() {
        // Create Moving Bitmap Animator
        if (mEditingRecords.isFiltered() && mbmpAnimator == null) {
            // Any queued message 157 on the shared static handler is dropped before the animator
            // is built; mHandler must already be set.
            mHandler.removeMessages(157);
            adjustFilterIntensityCreate();
        } else if (!mEditingRecords.isFiltered()) {
            mbmpAnimator = null;
        }
    }

    /**
     * adjustSeekbarValue clamps brightness and contrast seekbar value
     *
     * @param value raw seekbar value
     * @return value clamped to 90..2090
     */
    final int adjustSeekbarValue(int value) {
        // Values are clamped to 90..2090, the range that bcSeekBarMoveRefresh maps onto -100..100.
        if (value > 2090) {
            value = 2090;
        } else if (value < 90) {
            value = 90;
        }
        return value;
    }

    /**
     * Applies brightness and contrast from the seekbar values when they differ
     * from the current editing record.
     */
    final void bcSeekBarMoveRefresh() {
        int oldBrtValue = mEditingRecords.getBrightness();
        int oldConValue = mEditingRecords.getContrast();
        // Maps the seekbar range 90..2090 onto -100..100 in steps of 10, e.g. 90 gives -100, 1090
        // gives 0 and 2090 gives 100; 1099 also gives 0 because of integer division.
        int newBrtValue = (mBrightnessValue - 90) / 10 - 100;
        int newCntValue = (mContrastValue - 90) / 10 - 100;

        // The editor and the record are updated together, and only when a value actually changed.
        if (oldBrtValue != newBrtValue || oldConValue != newCntValue) {
            Log.v("saturation", "-----bcSeekBarMoveRefresht value ----newContrast=" + newCntValue + "," +
                    "newBrightness" +
                    "=" + newBrtValue);
            long startTime = System.currentTimeMillis();
            mPhotoEditor.brightnessContrast(newBrtValue, newCntValue);
            mEditingRecords.brightnessContrast(newBrtValue, newCntValue);//Add record
            Log.v("saturation", "-----bcSeekBarMoveRefresh value ----cost time=" + (System.currentTimeMillis()
                    - startTime));
        }

    }

    private void blurPreviewCanvas(int radius) {
        Bitmap bitmap = mBlurInfo.getBlurSource();
        if (null != bitmap) {
            // A new mask with the source's size and config is made on every call. When there is no
            // blur source, the mask is left as it was.
            mBlurInfo.setBlurMask(Bitmap.createBitmap(
                    bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()));
            Canvas canvas = new Canvas(mBlurInfo.getBlurMask());
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, paint);
            paint.setColor(Color.WHITE);
            // The radius is used as the alpha of a white overlay, so 0 leaves the copied source
            // unchanged and 255 covers it in white.
            paint.setAlpha(radius);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
    }

}
