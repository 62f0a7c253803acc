package arcsoft.android.workshopnew;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.ui.FilterLinearLayout;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver {

    
    // basic settings
    public static boolean ASYNC_OPTIMIZE_ENABLE;

    protected Image mImage = null;
    protected PhotoEditor mPhotoEditor = null;
    boolean mIs1080P = false;

    // real time filtering
    FilterCore mFilterCore;

    // editing records
    protected EditingRecords mEditingRecords = null;

    // views and layouts
    RelativeLayout mEffectLayout = null;
    RelativeLayout mMenuLayout = null;
    RelativeLayout mFilterLayout = null;
    RelativeLayout mToolLayout = null;
    HorizontalScrollView exposureScrollView = null;
    
    private RelativeLayout mEffectSubLayout = null;// tool filter sub layout
    ArrayList<ArrayList<FilterInfo>> mFilterInfos = new ArrayList<ArrayList<FilterInfo>>();
    private ImageView mLightLeakRotateBtn = null;
    private ImageView mRevertBtn = null;
    int mMinDisplayWidth = 0;
    
    // touch
    GestureDetector mGestrueDetector = null;
    TextView mRotateTxt = null;
    private boolean mbRotateRedoProcess = false;
    
    int mSrcImageWidth = 0;
    int mSrcImageHeight = 0;
    int mTempXoffset = 0;
    int mTempYoffset = 0;
    boolean mbIsNeedCrop = false;
    Rect mCropRect = null;

    private TextView mEditTxt = null;
    TextView mPublishBtn = null;
    private TextView mConfirmBtn = null;
    ImageView mEditView = null;
    private ImageView mEditViewCopy = null;
    private MotionBlurView mMBView = null;
    private Button mOldNewBtn = null;
    private RelativeLayout mCollectionLayout = null;
    ArcEditLayout mPoster = null;
    
    boolean mComparePressDown = false;
   
    private RelativeLayout mBackLayout = null;
    
    boolean mImageLoaded = false;
    private boolean mImageInfoReadAgain = true;

 // control vars
    boolean mHasEditBtnIsRunning = false;

    /**
     * Accessed under the activity's lock by the synchronized query and remove methods.
     */
    private ArrayList<CollectionItem> mCollectionArrayList = new ArrayList<CollectionItem>();

    float zoomRatio;

    BlurImage mBlurInfo;

    MoitonBlur mMotionBlur;

    Bitmap mLastBitmap;

    String mExposurePath;

    int mCurrentFilterID = 0;
    /**
     * Starts at 2, which redoExposure treats as reapplying mCurrentFilterID.
     */
    int mExposureIndex = 2;
    int mExposureFilterIndex = 0;

    ImageView mCross;

    ImageView mTick;

    ImageView mFlipBtn;

    boolean mPreFiltered = false;

    Bitmap mPreLoadThumbBitmap;

    LinearLayout mGroupLayout;

    ImageView mExposureCross;

    ImageView mExposureTick;

    View mUndoLayout;
    private FilterLinearLayout.IFilterLinearLayoutListener mFilterLineaerLayoutListener;

    protected boolean preLoadImage(String filePath) {
        boolean bRet = false;
        Log.v("Workshop", "preLoadImage ------------------------------(");
        Log.v("Workshop", "filePath = " + filePath);
        // Cleared first so a failed or null-path load never leaves it true from an earlier image.
        mImageLoaded = false;
        if (filePath != null) {
            // Thread CPU time, not wall-clock time, so waits on I/O are not counted.
            long nTimeStamp = SystemClock.currentThreadTimeMillis();
            mImage.init(filePath);
            // Short-circuit order: the editor is fed only if preparation succeeded, and the
            // display bitmap is set only if loading returned 0. mImageLoaded becomes true only
            // when all three succeed.
            if (mImage.prepareForEditing(mIs1080P, mbIsNeedCrop, mCropRect)
                    && 0 == mPhotoEditor.loadBitmap(mImage.getDisplaySourceMBitmap())
                    && 0 == mPhotoEditor.setDisplayBitmap(mImage.getDisplayMBitmap())) {
                mImageLoaded = true;
                Log.v("WorkshopPerf",
                        "load time in ms: " + (SystemClock.currentThreadTimeMillis() - nTimeStamp));
                Log.v("Workshop", "preLoadImage-----------------------------)");
                bRet = true;
            }
        }
        return bRet;
    }
  
    /**
     * Guarded by the same lock as removeCollectionItem. Null entries are skipped.
     */
    public synchronized boolean queryCollectionItem(int id) {
        Iterator<CollectionItem> iterator = mCollectionArrayList.iterator();
        while (iterator.hasNext()) {
            CollectionItem collectionitem = iterator.next();
            if (collectionitem != null) {
                if (collectionitem.mFilterId == id) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void redoExposure() {
        // Indices 2 to 5 reapply the current filter and 1 reselects the second filter. Any other
        // index does nothing.
        if (mExposureIndex > 1 && mExposureIndex < 6) {
            exposureFilter(mCurrentFilterID);
        } else if (mExposureIndex == 1) {
            selectSecondFilter(mExposureFilterIndex, mExposurePath);
        }
    }
    
    public synchronized void removeCollectionItem(int id) {
        // Only the first matching entry is removed. The break also avoids the index shift after
        // remove.
        for (int i = 0; i < mCollectionArrayList.size(); i++) {
            CollectionItem collectionitem = mCollectionArrayList.get(i);
            if (collectionitem != null) {
                if (collectionitem.mFilterId == id) {
                    mCollectionArrayList.remove(i);
                    break;
                }
            }
        }
    }
    
    protected boolean saveDisplayBitmap(String filePath) {
        boolean bRet = false;
        MBitmap mBmpTmp = mImage.getDisplayMBitmap();
        // Returns false when there is no display bitmap or it cannot be converted.
        if (mBmpTmp != null) {
            Bitmap bmpTosave;
            bmpTosave = MBitmapFactory.createBitmapFromMBitmap(mBmpTmp, false);
            if (bmpTosave != null) {
                Log.e("bmpTosave", "save--width:-->" + bmpTosave.getWidth() + "--height-->" + bmpTosave.getHeight());
                bRet = Utility.saveBitmap(bmpTosave, filePath);
            }
        }
        return bRet;
    }
    
    protected void setupUIResponses() {
        mEditView.setOnTouchListener(new EditViewTouchListener(this));
        mEditViewCopy.setOnTouchListener(new EditViewTouchListener(this));
        mFilterLayout.setClickable(true);
        mToolLayout.setClickable(true);
        mOldNewBtn.setOnTouchListener(new CompareBtnTouchListener(this));
        mCollectionLayout.setOnClickListener(new CollectionClickListener(this));
        mEditTxt.setOnClickListener(new CollectionClickListener(this));
        mLightLeakRotateBtn.setOnClickListener(new LightLeakRotateClickListener(this));
        mFilterLayout.setOnClickListener(new FilterBtnClickListener(this));
        mToolLayout.setOnClickListener(new ToolBtnClickListener(this));
        mBackLayout.setOnClickListener(new BackLayoutClickListener(this));
        mPublishBtn.setOnClickListener(new PublishBtnClickListener(this));
        mConfirmBtn.setOnClickListener(new ConfirmClickListener(this));
        // The gesture detector is created here, so it exists only after this method has run.
        mGestrueDetector = new GestureDetector(mEditView.getContext(), new EditViewOnGestureListener(this));
        mBackLayout.setOnTouchListener(new BackLayoutTouchListener(this));
        
        // Cross and tick each get their own listener instance of the same class, as do the two
        // exposure buttons.
        mCross.setOnClickListener(new MenuLayoutClickListener(this));
        mTick.setOnClickListener(new MenuLayoutClickListener(this));
        mFlipBtn.setOnClickListener(new FlipClickListener(this));
        mRevertBtn.setOnClickListener(new RevertClickListener(this));
        mExposureCross.setOnClickListener(new ExposureDoClickListener(this));
        mExposureTick.setOnClickListener(new ExposureDoClickListener(this));
        switchFilterToolTouchEvent();
    }
    
    public void showGroupFilter(int groupNo) {
        // Items are enabled by default.
        showGroupFilter(groupNo, true);
    }

    public void showGroupFilter(final int groupNo, boolean flag) {
        // The row is rebuilt from scratch on every call, so earlier items and listeners are
        // discarded.
        mEffectLayout.removeAllViews();
        mEffectLayout.setVisibility(View.VISIBLE);

        exposureScrollView = new HorizontalScrollView(this);

        exposureScrollView.setHorizontalScrollBarEnabled(false);

        exposureScrollView.setId(149);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mEffectLayout.addView(exposureScrollView, layoutParams);

        FilterLinearLayout linearLayout = new FilterLinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setHorizontalScrollBarEnabled(false);
        linearLayout.bindScrollView(exposureScrollView);
        int itemWidth = ScaleUtils.scale(144);
        int itemMargin = ScaleUtils.scale(24);
        linearLayout.initSize(itemWidth, itemMargin);
        linearLayout.setListener(this.mFilterLineaerLayoutListener);
        linearLayout.bindDragItem((ImageView)findViewById(Utils.getResId(this, "filter_group_drag_item", "id")));

        LinearLayout.LayoutParams scrollViewparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);// width,height
        exposureScrollView.addView(linearLayout, scrollViewparams);

        // item 0 is the original image, the last item is the manage entry
        for (int i = 0; i < mFilterInfos.get(groupNo).size() + 2; i++) {
            final RelativeLayout rl_layout = new RelativeLayout(this);
            // The click is posted so it runs after the item has been added and laid out.
            if (i == 1 && isFirstFilterSelectUnused()) {
                rl_layout.post(new Runnable() {

                    @Override
                    public void run() {
                        rl_layout.performClick();
                    }

                });
            }
            if (i == 0) {
                rl_layout.setId(0);
            }
            // Only filter items get the filter's id. The manage entry keeps the default view id.
            if ((i > 0 && i < mFilterInfos.get(groupNo).size() + 1)) {
                rl_layout.setId(mFilterInfos.get(groupNo).get(i - 1).mFid);
            }

            LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(
                    itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            rlLayoutParams.leftMargin = itemMargin;
            // Only the last item gets a right margin, so the row is padded equally at both ends.
            if (i == mFilterInfos.get(groupNo).size() + 1) {
                rlLayoutParams.rightMargin = itemMargin;
            }
            Log.e("Workshop", "rl_layout is " + flag);
            rl_layout.setEnabled(flag);
            linearLayout.addView(rl_layout, rlLayoutParams);

            RelativeLayout rl_img = new RelativeLayout(this);
            RelativeLayout.LayoutParams rl_imgparams = new RelativeLayout.LayoutParams(itemWidth,
                    ScaleUtils.scale(196));
            rl_imgparams.addRule(RelativeLayout.CENTER_VERTICAL);
            rl_layout.addView(rl_img, rl_imgparams);

            FilterImageView imageView = new FilterImageView(this);
            if (i == 0) {
                if (mImageLoaded == true) {
                    imageView.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(
                            mImage.getPrevBitmap(), false));
                } else {
                    imageView.setImageBitmap(mPreLoadThumbBitmap);
                }
            } else {
                if (i - 1 < mFilterInfos.get(groupNo).size()) {
                    Bitmap bitmap = getBitmap(i - 1, getThumbKey(mFilterInfos.get(groupNo).get(i - 1).mFid),
                            imageView, imageView.getBitmapCallback());
                    // A null or recycled cached thumbnail falls back to the loaded source, or to
                    // the preload thumbnail before loading finishes.
                    if (bitmap == null || bitmap.isRecycled()) {
                        if (mImageLoaded == true) {
                            imageView.setImageBitmap(mImage.getDisplaySourceBitmap());
                        } else {
                            imageView.setImageBitmap(mPreLoadThumbBitmap);
                        }
                    }
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(
                            Utils.getResId(this, "camera03_e03_1x_inactive", "drawable")));
                }
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rl_img.addView(imageView, new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            RelativeLayout rl_muti = new RelativeLayout(this);
            rl_muti.setId(36864);
            // Alpha is 255*40/100 = 102 in integer arithmetic, a 40% black overlay.
            rl_muti.setBackgroundColor(Color.argb(0xFF * 40 / 100, 0, 0, 0));
            rl_img.addView(rl_muti, new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            TextView tv_muti = new TextView(this);
            tv_muti.setText(getResources().getText(
                    Utils.getResId(this, "new_filter_hint_text", "string")).toString());
            RelativeLayout.LayoutParams params_muti = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_muti.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv_muti.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScaleUtils.scale(26));
            tv_muti.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            rl_muti.addView(tv_muti, params_muti);

            // The overlay shows only on filter items flagged new. It is never shown on the
            // original or the manage entry.
            if (i > 0 && i < mFilterInfos.get(groupNo).size() + 1) {
                if (mFilterInfos.get(groupNo).get(i - 1).mIsNew == true) {
                    rl_muti.setVisibility(View.VISIBLE);
                } else {
                    rl_muti.setVisibility(View.GONE);
                }
            } else {
                rl_muti.setVisibility(View.GONE);
            }

            TextView tv = new TextView(this);
            if (i == 0) {
                tv.setText(getResources().getString(
                        Utils.getResId(this, "filter_normal", "string")));
            } else {
                if (i - 1 < mFilterInfos.get(groupNo).size()) {
                    tv.setText(mFilterInfos.get(groupNo).get(i - 1).mName);
                } else {
                    tv.setText(getResources().getString(Utils.getResId(this, "manage", "string")));
                }
            }

            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            tv.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl_img.addView(tv, params);

            if (i == 0) {
                rl_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadCache(0);
                        removeCollectionItem(v.getId());
                        mCurrentFilterID = 0;
                        exposureFilter(mCurrentFilterID);
                        setFilterSelectedInstructionPos(mExposureFilterIndex, mCurrentFilterID);
                    }
                });
            } else {
                if ((i - 1) < mFilterInfos.get(groupNo).size()) {
                    rl_layout.setOnClickListener(new View.OnClickListener() {
                        @SuppressWarnings("static-access")
                        @Override
                        public void onClick(View v) {
                            removeCollectionItem(v.getId());
                            mCurrentFilterID = v.getId();
                            // The exposure filter's first slot downloads from mExposurePath, not
                            // by id.
                            if (MakeFilterId(mExposureFilterIndex, 0) == mCurrentFilterID) {
                                downloadCache(mExposurePath, mImage.getHeight() > 0);
                            } else {
                                downloadCache(mCurrentFilterID);
                            }
                            exposureFilter(mCurrentFilterID);
                            // The filter was applied with the raw id above; only after that is the
                            // id folded to a slot within this group, with remainder 0 mapped to
                            // the last slot. If mMax_Filters_PerGroup were 10, id 23 gives slot 3
                            // and id 20 gives slot 10.
                            mCurrentFilterID
                                    = MakeFilterId(groupNo,
                                            ((v.getId() % mMax_Filters_PerGroup) == 0 ? mMax_Filters_PerGroup
                                                    : (v.getId() % mMax_Filters_PerGroup)));
                            setFilterSelectedInstructionPos(groupNo, mCurrentFilterID);
                        }
                    });
                } else {
                    rl_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            ImageView instructionView = new ImageView(this);
            instructionView.setBackgroundColor(Color.rgb(0x9C, 0xFE, 0xFD));
            // Starts invisible. It is created without an id, so the tag is the only handle to it.
            instructionView.setTag("selected_instruction");
            instructionView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.scale(4));
            ivParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            rl_layout.addView(instructionView, ivParams);
            if (i > 0 &&
                    (i - 1) < mFilterInfos.get(groupNo).size()
                    && !mFilterInfos.get(groupNo).get(i - 1).mChecked) {
                // Unchecked filters are still built but set GONE, so child position i stays
                // aligned with filter i-1.
                rl_layout.setVisibility(View.GONE);
            }

        }

        setFilterSelectedInstructionPos(0, mCurrentFilterID);
    }

    protected void showSubToolView(int nToolType) {
        // Does nothing while the sub tool layout is already shown.
        if (mEffectSubLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Tool 4103 never sets or clears the running flag.
        if (nToolType != 4103) {
            mHasEditBtnIsRunning = true;
        }

        // Only ever set to true here, never cleared.
        if (mEditingRecords.isFiltered()) {
            mPreFiltered = true;
        }
        if (mMenuLayout.getVisibility() != View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuLayout.getLayoutParams();
            params.height = ScaleUtils.scale(96);
            mMenuLayout.setLayoutParams(params);
            mMenuLayout.setVisibility(View.VISIBLE);
            mUndoLayout.setVisibility(View.VISIBLE);
            mGroupLayout.setVisibility(View.GONE);
        }
        
        // Every tool but 4100 tears down the curve view.
        if (4100 != nToolType) {
            CurveViewDestroy();
        }
        // The running flag stays set only when the effect layout was open and gets swapped for the
        // menu.
        if (View.VISIBLE == mEffectLayout.getVisibility()) {
            displayEffectLayout(false);
            showMenuLayout(1, nToolType);
        } else if (nToolType != 4103) {
            mHasEditBtnIsRunning = false;
        }
        
        
        // Only 4097 keeps the tool seekbars. In that case the blur info is released instead, if
        // present.
        if (4097 != nToolType) {
            hideToolsSeekbar();
        } else if (4103 != nToolType && null != mBlurInfo) {
            mBlurInfo.release();
        }
        
        switch(nToolType){
            case 4098:
            case 4101:
            case 4102:
            case 4104:
                SeekBarDisplay(nToolType);
                break;
            case 4097:
                BriConSatSeekBarDisplay();
                break;
            case 4100:
                CurveViewDisplay();
                break;
            case 4099:
                RotateBarDisplay();
                break;
            case 4103:
                virtialBarDisplay();
                break;
            // Unknown types show no bar but still update the tool display and the compare button.
            default:
                break;
        }
        
        changeToolDisplay(nToolType);

        updateCompareBtn();
    }

    protected void updateDisplay() {
        // No redraw happens while a rotate redo is in progress.
        if (!mbRotateRedoProcess) {
            MBitmap mbmpDisplay = null;
            if (this.mComparePressDown) {
                mbmpDisplay = mImage.getOriginalCompareMBitmap();
            } else {
                // While the filter core is busy, the last bitmap is shown and mbmpDisplay stays
                // null, so the call below only logs.
                if (ASYNC_OPTIMIZE_ENABLE && mFilterCore.isWorking() && mLastBitmap != null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mEditView.setImageBitmap(mLastBitmap);
                            mEditView.invalidate();
                        }
                    });
                } else {
                    mbmpDisplay = mImage.getDisplayMBitmap();
                }
            }
            updateDisplay(mbmpDisplay);
        }
    }

    protected void updateDisplay(MBitmap mbmpDisplay) {
        MBitmap mbmpDisplayBackup = mbmpDisplay;
        Log.v("Workshop", "updateDisplay mbmp IN");
        long nTimeStamp = System.currentTimeMillis();
        if (null != mbmpDisplay) {
            // Converted on the calling thread. Only the view update is posted to the UI thread.
            final Bitmap bmpHandleResult = MBitmapFactory.createBitmapFromMBitmap(mbmpDisplay,
                    false);
            runOnUiThread(new Runnable() {
                public void run() {
                    mEditView.setImageBitmap(bmpHandleResult);
                    mEditView.invalidate();
                }
            });

            // Geometry is read from the first non-null bitmap only. Nothing here sets the flag
            // back, so later size changes keep the old offsets and zoom. mBlurInfo must be
            // non-null before the first call.
            if (mImageInfoReadAgain) {
                int nImageWidth = mbmpDisplayBackup.getWidth();
                int nImageHeight = mbmpDisplayBackup.getHeight();

                float[] xyOffset;
                xyOffset = ImageViewFitInfoCaculator.getXYOffset(nImageWidth, nImageHeight,
                        WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
                mBlurInfo.setBlurXOffset(xyOffset[0]);
                mBlurInfo.setBlurYOffset(xyOffset[1]);
                mTempXoffset = (int) xyOffset[0];
                mTempYoffset = (int) xyOffset[1];
                mMinDisplayWidth = (nImageWidth < nImageHeight ? nImageWidth : nImageHeight);

                zoomRatio = ImageViewFitInfoCaculator.getMinRatioDisplay(nImageWidth, nImageHeight,
                        WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
                mBlurInfo.setBlurmZoomRatio(zoomRatio);
                mSrcImageWidth = nImageWidth;
                mSrcImageHeight = nImageHeight;

                mImageInfoReadAgain = false;
                float newwidth = (nImageWidth > nImageHeight ? nImageHeight : nImageWidth);
                float minRadius = newwidth / 6;
                float maxRadius = newwidth;

                // The squares are int arithmetic, so this holds only for sides up to 46340. For
                // 3000x4000 the diagonal is 5000, with max 3000*100/5000 = 60 and min 500*100/5000
                // = 10. Both are percentages of the diagonal.
                float xlegth = (float) Math.sqrt(nImageWidth * nImageWidth + nImageHeight
                        * nImageHeight);

                if (mMotionBlur != null) {
                    mMotionBlur.setMotionBlurMax(maxRadius * 100 / xlegth);
                    mMotionBlur.setMotionBlurMin(minRadius * 100 / xlegth);
                }
                    
                if (mMBView != null) {
                    mMBView.setXYOffset(xyOffset);
                }
                if (mPoster != null) {
                    mPoster.setXYOffset(xyOffset);
                }
            }
        }

        Log.v("Workshop", "updateDisplay mbmp OUT.cost time=" + (System.currentTimeMillis() - nTimeStamp));
    }

    public void updateRotateTxt(float angel) {

        if (mRotateTxt != null) {
            // Values within 0.1 of zero are snapped to positive 0, so a small negative angle never
            // shows as "-0.0".
            if (angel < 0.1f && angel > (-0.1f)) {
                angel = 0f;
            }
            // At least one integer digit and exactly one decimal, so 12.345 shows as "12.3".
            DecimalFormat decf = new DecimalFormat("##0.0");
            String angelDegree = decf.format(angel)
                    + getResources().getString(Utils.getResId(this, "degree_unit", "string"));
            mRotateTxt.setText(angelDegree);
        }
    }

}
