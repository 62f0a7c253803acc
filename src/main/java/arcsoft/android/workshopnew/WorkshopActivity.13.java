package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.utils.DiskLruCache;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.ArrayList;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {
    BlurImage mBlurInfo;
    CurveView mCurveView;
    RelativeLayout mExposureToolLayout;
    FilterParam mFilterParam;
    BlurImage mOldBlurInfo;
    byte[] mOldCurve;
    ArrayList<PointF> mOldMidPoint;
    double mOldRotate;
    ArrayList<PointF> mOldStartPoint;
    RotateView mRotateView;
    private RelativeLayout rl_rotate;

    ToolType mCurTool = ToolType.NONE;
    protected Image mImage = null;
    protected PhotoEditor mPhotoEditor = null;
    protected EditingRecords mEditingRecords = null;
    RelativeLayout mEffectLayout = null;
    LruCache<String, Bitmap> mMemoryCache = null;
    DiskLruCache mDiskCache = null;
    HorizontalScrollView toolScrollView = null;
    private int mToolImgId[] = null;
    private String mToolText[] = null;
    BSeekBarLayoutEx mContrastSeekBar = null;
    BSeekBarLayoutEx mBrightSeekBar = null;
    BSeekBarLayoutEx mSaturatSeekBar = null;
    BSeekBarLayout mHighlightSeekBar = null;
    BSeekBarLayout mSeekBar = null;
    int mBrightnessValue = 0;
    int mContrastValue = 0;
    int mBrightnessDefault = 0;
    int mContrastDefault = 0;
    int mSaturatDefault = 0;
    int mSharpenDefault = 0;
    int mWarmthDefault = 0;
    int mShadowDefault = 0;
    int mHighLightDefault = 0;
    int mVigetteDefault = 0;
    boolean mBlurStart = false;
    TextView mRotateTxt = null;
    private ImageView mRotateDeleteBtn = null;
    float mDegreeCount = 90.0F;
    private boolean mbRotateRedoProcess = false;
    int mSrcImageWidth = 0;
    int mSrcImageHeight = 0;
    ImageView mEditView = null;
    private ImageView mEditViewCopy = null;
    private Button mOldNewBtn = null;
    int mCurrentFilterID = 0;
    int mCurrentGroup = 0;
    int mOldBrightness = 1090;
    int mOldContrast = 1090;
    int mOldStaturate = 1090;
    int mOldWarmth = 1090;
    private float mOldDegreeCount = 90.0F;
    int mOldVigntte = 90;
    int mOldShadow = 1090;
    int mOldHighlight = 1090;
    int mOldSharpen = 90;
    int mExposureIndex = 2;
    Bitmap mExposureThumb[] = null;
    FilteredBitmapCreator mExposureBmpCreator = null;
    Bitmap mExposureBmp = null;
    Bitmap mExposureThumbBmp = null;
    private MFilterMgr mMFilterMgr = null;
    public String mstrResPath;
    private boolean mToolUndoUpdateFlag;

    /**
     * This builds the horizontal tool strip with eight entries. mToolImgId and mToolText must each
     * hold at least eight items.
     */
    final void toolBarDisplay() {
        this.toolScrollView = new HorizontalScrollView(this);
        this.toolScrollView.setHorizontalScrollBarEnabled(false);
        this.toolScrollView.setId(16384);
        this.mEffectLayout.addView(this.toolScrollView, new RelativeLayout.LayoutParams(-1, -1));
        LinearLayout mFilterLayout = new LinearLayout(this);
        mFilterLayout.setHorizontalScrollBarEnabled(false);
        mFilterLayout.setOrientation(0);
        this.toolScrollView.addView(mFilterLayout, new FrameLayout.LayoutParams(-1, -1));
        // The IDs are consecutive per tool (4097 + i for the cell, 8193 + i for the text, 12289 +
        // i for the image). Click handling can therefore recover the tool index from the ID.
        int nId = 4097;
        int nTextId = 8193;
        int nImgId = 12289;
        for (int i = 0; i < 8; i++) {
            RelativeLayout mThumbLayout = new RelativeLayout(this);
            mThumbLayout.setId(nId);
            LinearLayout.LayoutParams mThumbParams = new LinearLayout.LayoutParams(ScaleUtils.scale(144), ScaleUtils.scale(198));
            // Inner cells get 12 on each side, so neighbours sit 24 apart, the same as the 24
            // outer margin of the first and last cells.
            if (i == 0) {
                mThumbParams.leftMargin = ScaleUtils.scale(24);
                mThumbParams.rightMargin = ScaleUtils.scale(12);
            } else if (i == 7) {
                mThumbParams.leftMargin = ScaleUtils.scale(12);
                mThumbParams.rightMargin = ScaleUtils.scale(24);
            } else {
                mThumbParams.leftMargin = ScaleUtils.scale(12);
                mThumbParams.rightMargin = ScaleUtils.scale(12);
            }
            // 16 is center_vertical.
            mThumbParams.gravity = 16;
            mFilterLayout.addView(mThumbLayout, mThumbParams);
            ImageView mThumbImage = new ImageView(this);
            mThumbImage.setId(nImgId);
            mThumbImage.setImageResource(this.mToolImgId[i]);
            mThumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(ScaleUtils.scale(144), ScaleUtils.scale(144));
            mThumbLayout.addView(mThumbImage, ivlp);
            TextView mTextView = new TextView(this);
            mTextView.setId(nTextId);
            mTextView.setText(this.mToolText[i]);
            // Unit 1 is dip.
            mTextView.setTextSize(1, 14.0f);

            mTextView.setTextColor(getResources().getColorStateList(Utils.getResId(this, "tool_bar_text_color", "color")));
            RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ScaleUtils.scale(144), ScaleUtils.scale(34));
            // 12 is ALIGN_PARENT_BOTTOM, so the label sits under the 144-square image inside the
            // 198-tall cell.
            tvlp.addRule(12);
            mTextView.setGravity(17);
            mThumbLayout.addView(mTextView, tvlp);
            mThumbLayout.setOnClickListener(this);
            nId++;
            nTextId++;
            nImgId++;
        }
    }

    final void toolDo() {
        resetTitleBtn();
        if (this.mCurTool == ToolType.TEMPLATE) {
            // Apply commits the current tool values as the new baseline that a later undo returns
            // to.
            if (!(this.mBrightSeekBar.getValue() == this.mOldBrightness && this.mContrastSeekBar.getValue() == this.mOldContrast && this.mSaturatSeekBar.getValue() == this.mOldStaturate)) {
                this.mOldBrightness = this.mBrightSeekBar.getValue();
                this.mOldContrast = this.mContrastSeekBar.getValue();
                this.mOldStaturate = this.mSaturatSeekBar.getValue();
            }
        } else if (this.mCurTool == ToolType.WARMTH) {
            if (this.mSeekBar.getProgress() != this.mOldWarmth) {
                this.mOldWarmth = this.mSeekBar.getProgress();
            }
        } else if (this.mCurTool == ToolType.ROTATE) {
            this.mRotateView.setVisibility(8);
            if (this.mDegreeCount != this.mOldDegreeCount) {
                this.mOldDegreeCount = this.mDegreeCount;
            }
            // mbRotateRedoProcess stays true only while the effects are replayed on the rotated
            // image, and it is cleared before the display refresh.
            this.mbRotateRedoProcess = true;
            float lDegrees = this.mEditingRecords.getDegrees();
            Log.e("Workshop", "toolDo() degree="+lDegrees);
            double lRadian = Utility.angle2radian(lDegrees);
            Log.e("Workshop", "toolDo() lRadian="+lRadian);
            this.mPhotoEditor.rotate(lRadian);
            this.mSrcImageWidth = this.mImage.getDisplayMBitmap().getWidth();
            this.mSrcImageHeight = this.mImage.getDisplayMBitmap().getHeight();
            Log.e("Workshop", "Rotate mSrcImageWidth="+mSrcImageWidth+",mSrcImageHeight="+mSrcImageHeight);

            //以下处理原图
            PhotoEditor photoeditor = new PhotoEditor();
            photoeditor.setCoreNum(this.getNumCores());
            photoeditor.setResPath(this.mstrResPath);
            photoeditor.loadBitmap(this.mImage.getDisplaySourceMBitmap());
            Log.e("Workshop", "toolDo() orig lRadian="+lRadian);
            long lRet = photoeditor.rotate(lRadian);
            MBitmap mbOutputBmp = null;
            if(0 != lRet)
            {
                Log.e("Workshop", "toolDo() Rotate original bitmap failed!!!");
            }
            // The blank output is created and installed even if the rotate failed. If rotate or
            // saveStart returns nonzero, the step loop below never runs.
            mbOutputBmp = MBitmapFactory.createMBitmapBlank(this.mImage.getDisplayMBitmap().getWidth(), this.mImage.getDisplayMBitmap().getHeight(), MColorSpace.MPAF_RGB32_B8G8R8A8);
            lRet = photoeditor.saveStart(mbOutputBmp);
            if(0 != lRet)
            {
                Log.e("Workshop", "toolDo() Rotate saveStart failed!!!");
            }
            // Step the save until it finishes or a step fails
            boolean mbDone = false;
            while (0 == lRet) {
                if (mbDone) {
                    break;
                } else {
                    lRet =photoeditor.saveDoStep();
                    mbDone =photoeditor.isSaveDoStepDone();
                    Log.e("Workshop", "toolDo() Save original bitmap res="+lRet+"mbDone="+mbDone);
                }
            }
            this.mImage.SetOriginalCompareMBitmap(mbOutputBmp);
            // The filter thumbnail creator and both caches were built from the unrotated image, so
            // they are rebuilt or emptied before any filter redraw.
            FilterBmpCreatorDeinitialize();
            FilterBmpCreatorInitialize(this.mImage.getOriginalCompareMBitmap());
            this.mMemoryCache.evictAll();
            this.mDiskCache.clearCache();
            if (Utility.getUIType(this.mEditingRecords.getFilterID()) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
                ResetPosterSize(this.mCurrentFilterID);
            }
            this.mOldRotate = (double) lDegrees;
            rotateRedoEffect();

            this.mbRotateRedoProcess = false;
            updateDisplay();
        } else if (this.mCurTool == ToolType.BLUR) {
            if (!this.mEditingRecords.isBlured()) {
                this.mOldBlurInfo = null;
            } else {
                // A separate BlurImage is filled field by field so that later changes to mBlurInfo
                // do not alter the saved baseline. If nothing is blurred, the baseline is null,
                // and undo then removes any blur.
                this.mOldBlurInfo = new BlurImage();
                this.mOldBlurInfo.setBlurPosXY(this.mBlurInfo.getBlurPosX(), this.mBlurInfo.getBlurPosY());
                this.mOldBlurInfo.setBlurRadius(this.mBlurInfo.getBlurRadius());
                this.mOldBlurInfo.setBlurAngle(this.mBlurInfo.getBlurAngle());
                this.mOldBlurInfo.setBlurMode(this.mBlurInfo.getBlurMode());
                this.mOldBlurInfo.setBlurXYCenterPos(this.mBlurInfo.getBlurXCenterPos(), this.mBlurInfo.getBlurYCenterPos());
            }
            this.mBlurStart = false;
        } else if (this.mCurTool == ToolType.CURVE) {
            this.mOldCurve = this.mCurveView.getCurve();
        } else if (this.mCurTool == ToolType.VIGETTE) {
            if (this.mSeekBar.getProgress() != this.mOldVigntte) {
                this.mOldVigntte = this.mSeekBar.getProgress();
            }
        } else if (this.mCurTool == ToolType.HIGHSHADOW) {
            if (!(this.mSeekBar.getProgress() == this.mOldShadow && this.mHighlightSeekBar.getProgress() == this.mOldHighlight)) {
                this.mOldShadow = this.mSeekBar.getProgress();
                this.mOldHighlight = this.mHighlightSeekBar.getProgress();
            }
        } else if (this.mCurTool == ToolType.SHARPEN) {
            if (this.mSeekBar.getProgress() != this.mOldSharpen) {
                this.mOldSharpen = this.mSeekBar.getProgress();
            }
        }

        updateCompareBtn();
         updateSubToolState(this.mCurTool.ordinal(), checkToolsModified());

        // Filter intensity is pushed to the filter manager only for groups 0 to 2.
        if (this.mCurrentGroup < 3) {
            this.mMFilterMgr.setFilterIntensity(this.mEditingRecords.getFilterID(), this.mEditingRecords.getFilterIntensity());
        }
    }

     /**
      * Undo puts the current tool back to the values saved by the last apply. The engine and the
      * editing records are called only when the restored value differs from the recorded one.
      */
     final void toolUndo() {
        resetTitleBtn();
        if (this.mCurTool == ToolType.TEMPLATE) {
            // Undo maps a seek bar value back to the engine range as (v - 90) / 10 - 100, so 1090
            // gives 0, 90 gives -100 and 2090 gives 100. The same mapping is used for shadow and
            // highlight.
            int nBrightness = ((this.mOldBrightness - 90) / 10) - 100;
            int nContrast = ((this.mOldContrast - 90) / 10) - 100;
            int nSaturation = ((this.mOldStaturate - 90) / 10) - 100;
            if (!(nBrightness == this.mEditingRecords.getBrightness() && nContrast == this.mEditingRecords.getContrast())) {
                this.mPhotoEditor.brightnessContrast(nBrightness, nContrast);
                this.mEditingRecords.brightnessContrast(nBrightness, nContrast);
            }
            if (nSaturation != this.mEditingRecords.getSaturation()) {
                this.mPhotoEditor.saturation(nSaturation);
                this.mEditingRecords.saturation(nSaturation);
            }
            // The "Default" fields store offsets from the neutral 1090, and the bars are set back
            // to offset + 1090, which is the stored old value again.
            this.mBrightnessDefault = this.mOldBrightness - 1090;
            this.mContrastDefault = this.mOldContrast - 1090;
            this.mSaturatDefault = this.mOldStaturate - 1090;

            this.mBrightnessValue = this.mOldBrightness;
            this.mContrastValue = this.mOldContrast;
            this.mBrightSeekBar.setValue(this.mOldBrightness);
            this.mContrastSeekBar.setValue(this.mOldContrast);
            this.mSaturatSeekBar.setValue(this.mOldStaturate);
        } else if (this.mCurTool == ToolType.WARMTH) {
            warmth(this.mOldWarmth);
            this.mWarmthDefault = this.mOldWarmth - 1090;
            this.mSeekBar.setProgress(this.mWarmthDefault + 1090);
        } else if (this.mCurTool == ToolType.ROTATE) {
            this.mRotateView.setVisibility(8);
            // The angles are floats, so they are compared with a tolerance of 0.001 degrees rather
            // than exact equality.
            if (Math.abs(this.mOldRotate - ((double) this.mEditingRecords.getDegrees())) > 0.001d) {
                this.mDegreeCount = this.mOldDegreeCount;
                this.mPhotoEditor.rotate(Utility.angle2radian(this.mOldRotate));
                this.mEditingRecords.rotate((float) this.mOldRotate);
                this.mRotateView.rotate((float) this.mOldRotate);
            }
            this.mEditView.setVisibility(0);
            this.mEditViewCopy.setVisibility(8);
        } else if (this.mCurTool == ToolType.BLUR) {
            if (this.mOldBlurInfo == null && this.mEditingRecords.isBlured()) {
                this.mPhotoEditor.removeBlur();
                this.mEditingRecords.removeBlur();
            } else if (this.mOldBlurInfo != null) {
                // The feature width is always the radius times BLUR_FEATURE_FACTOR, truncated to
                // int, and the intensity is always the default. The engine call and the record
                // must get identical arguments.
                this.mPhotoEditor.blur(this.mOldBlurInfo.getBlurPosX(), this.mOldBlurInfo.getBlurPosY(), this.mOldBlurInfo.getBlurRadius(), (int) (((double) this.mOldBlurInfo.getBlurRadius()) * WorkshopGlobalDef.BLUR_FEATURE_FACTOR), WorkshopGlobalDef.BLUR_INTENSITY_DEF, this.mOldBlurInfo.getBlurAngle(), this.mOldBlurInfo.getBlurMode());
                this.mEditingRecords.blur(this.mOldBlurInfo.getBlurPosX(), this.mOldBlurInfo.getBlurPosY(), this.mOldBlurInfo.getBlurRadius(), (int) (((double) this.mOldBlurInfo.getBlurRadius()) * WorkshopGlobalDef.BLUR_FEATURE_FACTOR), WorkshopGlobalDef.BLUR_INTENSITY_DEF, this.mOldBlurInfo.getBlurAngle(), this.mOldBlurInfo.getBlurMode());
            }
            this.mBlurStart = false;
        } else if (this.mCurTool == ToolType.CURVE) {
            // With no saved mid points, the curve is cleared by sending a parameter whose point
            // counts for every channel are zero.
            if (this.mOldMidPoint == null || this.mOldMidPoint.size() <= 0) {
                this.mCurveView.reset();
                PhotoEditor.CurveParam tmp = new PhotoEditor.CurveParam();
                tmp.dwPointNum = 0;
                tmp.dwRPointNum = 0;
                tmp.dwGPointNum = 0;
                tmp.dwBPointNum = 0;
                this.mPhotoEditor.curve(tmp);
                this.mEditingRecords.setCurved(false);
            } else {

                if (this.mCurveView != null) {
                    this.mCurveView.LoadPoint(this.mOldStartPoint, this.mOldMidPoint);
                }

                this.mPhotoEditor.curve(this.mCurveView.getCurveParam());
                this.mEditingRecords.setCurved(this.mCurveView.isCurved());
            }
        } else if (this.mCurTool == ToolType.VIGETTE) {
            vigette();
            this.mVigetteDefault = this.mOldVigntte - 90;
            this.mSeekBar.setProgress(this.mVigetteDefault + 90);
        } else if (this.mCurTool == ToolType.HIGHSHADOW) {
            int nShadow = ((this.mOldShadow - 90) / 10) - 100;
            if (nShadow != this.mEditingRecords.getShadow()) {
                this.mPhotoEditor.shadow(nShadow);
                this.mEditingRecords.shadow(nShadow);
            }
            this.mShadowDefault = this.mOldShadow - 1090;
            this.mSeekBar.setProgress(this.mShadowDefault + 1090);
            int nHighlight = ((this.mOldHighlight - 90) / 10) - 100;
            if (nHighlight != this.mEditingRecords.getHighlight()) {
                this.mPhotoEditor.highlight(nHighlight);
                this.mEditingRecords.highlight(nHighlight);
            }
            this.mHighLightDefault = this.mOldHighlight - 1090;
            this.mHighlightSeekBar.setProgress(this.mHighLightDefault + 1090);
        } else if (this.mCurTool == ToolType.SHARPEN) {
            // Sharpen uses its own scale, (v - 90) / 20, with 90 as zero. For example, 290 gives
            // 10.
            int nSharpen = (this.mOldSharpen - 90) / 20;
            if (nSharpen != this.mEditingRecords.getSharpen()) {
                this.mPhotoEditor.sharpen(nSharpen);
                this.mEditingRecords.sharpen(nSharpen);
            }
            this.mSharpenDefault = this.mOldSharpen - 90;
            this.mSeekBar.setProgress(this.mSharpenDefault + 90);
        }
        // The flag is true only for the duration of this redoFilter call, so code reached from it
        // can tell that it was triggered by a tool undo.
        this.mToolUndoUpdateFlag = true;
         redoFilter();
        this.mToolUndoUpdateFlag = false;
         updateSubToolState(this.mCurTool.ordinal(), checkToolsModified());
    }

    final void updateCompareBtn() {

        if(!this.IsCompareVisible()){
            this.mOldNewBtn.setVisibility(View.GONE);
            return;
        }

        this.mOldNewBtn.setVisibility(View.VISIBLE);
    }

    final void updateDegreeDelete(float degree) {
        // Nothing changes until both the rotate container and its text view exist.
        if (this.rl_rotate != null && this.mRotateTxt != null) {
            // Any degree of at least 0.1 either way shows the delete button
            if (degree != 0.0f && ((double) degree) >= 0.1d) {
                degree = -0.1f;
            }
            if (degree > -0.1f) {
                this.mRotateDeleteBtn.setVisibility(4);
                RelativeLayout.LayoutParams txtParams1 = new RelativeLayout.LayoutParams(-2, -2);
                txtParams1.addRule(13);
                this.mRotateTxt.setLayoutParams(txtParams1);
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) this.rl_rotate.getLayoutParams();
                rllp.width = ScaleUtils.scale(112);
                this.rl_rotate.setLayoutParams(rllp);
                return;
            }
            this.mRotateDeleteBtn.setVisibility(0);
            this.mRotateTxt.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(-2, -2);
            txtParams.addRule(15);
            txtParams.addRule(0, this.mRotateDeleteBtn.getId());
            txtParams.rightMargin = ScaleUtils.scale(12);
            this.mRotateTxt.setLayoutParams(txtParams);
            float txtWidth = this.mRotateTxt.getPaint().measureText(this.mRotateTxt.getText().toString());
            RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) this.mRotateDeleteBtn.getLayoutParams();
            ivLp.rightMargin = ScaleUtils.scale(12);
            this.mRotateDeleteBtn.setLayoutParams(ivLp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rl_rotate.getLayoutParams();
            // The container width is the button's right margin, plus twice the text margin, plus
            // the text width, plus the button width. With 12 px margins, that is 36 px plus the
            // text and button widths. The button width is 0 until it has been laid out.
            layoutParams.width = (int) (((float) ivLp.rightMargin) + ((((float) txtParams.rightMargin) * 2) + (txtWidth + ((float) this.mRotateDeleteBtn.getWidth()))));
            this.rl_rotate.setLayoutParams(layoutParams);
        }
    }

    final void updateFilterTextColor(boolean bExposureSelected) {
    }

    /**
     * When bNew is false, the exposure edit is kept. A thumbnail and mask are made from
     * mExposureBmp, and mask index 1 is selected.
     */
    final void updateExposureEdit(boolean bNew) {
        if (!bNew) {
            this.mExposureThumbBmp = Utility.getCropExposureBitmap(this.mExposureBmp, ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE), ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE));
            addExposureMask();
        }
        showExposureEditUI(false);
        this.mExposureToolLayout.removeAllViews();
        // The eleven exposure thumbnails are recycled and cleared, which requires mExposureThumb
        // to be non-null.
        for (int i = 0; i < this.mExposureThumb.length; i++) {
            if (this.mExposureThumb[i] != null) {
                this.mExposureThumb[i].recycle();
                this.mExposureThumb[i] = null;
            }
        }
        // The creator is dropped only after the thumbnails it produced have been freed.
        this.mExposureBmpCreator = null;
        updateDisplay();
        updateCompareBtn();
        if (!bNew) {
            FilterParam filterParam = this.mFilterParam;
            filterParam.maskIndex = 1;
            updateMultiExposure(filterParam.maskIndex);
            this.mExposureIndex = 1;
        }
    }

    final void updateExposureThumbSelect(int nIndex) {
        if (this.mExposureToolLayout != null) {
            // Selection marks use the IDs 7168 to 7178. Only the one at nIndex is shown, so an
            // index outside 0 to 10 hides them all.
            for (int i = 0; i < 11; i++) {
                ImageView iv = (ImageView) this.mExposureToolLayout.findViewById(i + 7168);
                if (i == nIndex) {
                    iv.setVisibility(0);
                } else {
                    iv.setVisibility(8);
                }
            }
        }
    }
}
