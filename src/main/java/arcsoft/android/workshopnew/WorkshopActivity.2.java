package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.utils.FitInCalculator;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor.IObserver;

import evmetia.utils.MBitmap;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, IObserver {
    Bitmap []mExposureThumb;
    RelativeLayout mExposureToolLayout;
    FilterParam mFilterParam;
    
    ToolType mCurTool = ToolType.NONE;
    
    protected Image mImage = null;
    protected EditingRecords mEditingRecords = null;
    RelativeLayout mMenuLayout = null;
    RelativeLayout mToolBoxLayout = null;
    protected FilteredBitmapCreator mFilteredBmpCreator = null;
    private int[] LightLeakNum = null;
    
    int mBrightnessValue = 0;
    int mContrastValue = 0;
    int mSaturatValue = 0;
    int mSharpenValue = 0;
    int mWarmthValue = 0;
    int mShadowValue = 0;
    int mHighlightValue = 0;
    int mVigetteValue = 0;
    BlurImage mBlurInfo;
    float mDegreeCount = 90;
    int mSrcImageWidth = 0;
    int mSrcImageHeight = 0;
    Uri mImgUri = null;
    ImageView mEditView = null;
    ArcEditLayout mPoster = null;
    
    int mFilterToolSwitchType = 0;
    private BSeekBarLayout mIntensitySeekBar = null;
    BSeekBarLayout mLightLeakIntensitySeekBar = null;
    private int mFilterTypeWidth = 0;
    private int mFilterTypeHeight = 0;
    int mCurrentFilterID = 0;
    int mCurrentGroup = 0;
    BlurImage mOldBlurInfo;
    int mOldBrightness = 1090;
    int mOldContrast = 1090;
    int mOldStaturate = 1090;
    int mOldWarmth = 1090;
    private float mOldDegreeCount = 90;
    byte[] mOldCurve;
    int mOldVigntte = 90;
    int mOldShadow = 1090;
    int mOldHighlight = 1090;
    int mOldSharpen = 90;

    FilteredBitmapCreator mExposureBmpCreator = null;
    CurveView mCurveView;
    public String mstrResPath;
    
    MaskImage mMaskImage;
    boolean mMenuLayoutIsFadeOut;
    
    private void ExposureBarInit(){
        // The exposure creator is built once and kept. Thumbnails fit the source aspect inside a
        // square one third of the screen width wide.
        if (null == mExposureBmpCreator) {
            FitInCalculator calc = new FitInCalculator();
            calc.setWindowSize(WorkshopGlobalDef.SCREEN_WIDTH/3, WorkshopGlobalDef.SCREEN_WIDTH/3);
            calc.setSourceSize(mSrcImageWidth, mSrcImageHeight);
            final int thumbW = calc.getFitInW();
            final int thumbH = calc.getFitInH();
            
            mExposureBmpCreator = new FilteredBitmapCreator(mMaskImage.getDisplaySourceMBitmap(), thumbW, thumbH);
        }
        // A fresh array on every call, so thumbnails from earlier calls are not reused.
        mExposureThumb = new Bitmap[10];
        
        RelativeLayout.LayoutParams toolLayoutParam = (RelativeLayout.LayoutParams)mExposureToolLayout.getLayoutParams();
        toolLayoutParam.height = ScaleUtils.scale(210);
        toolLayoutParam.bottomMargin=0;
        mExposureToolLayout.setLayoutParams(toolLayoutParam);
        mExposureToolLayout.setPadding(ScaleUtils.scale(2), 0, ScaleUtils.scale(2), 0);
        mExposureToolLayout.setBackgroundColor(0xff000000);
        
        HorizontalScrollView filtersScroll = new HorizontalScrollView(this);
        filtersScroll.setFillViewport(true);
        filtersScroll.setHorizontalScrollBarEnabled(false);
        filtersScroll.setId(149);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mExposureToolLayout.addView(filtersScroll, params);
        
        LinearLayout filtersContainer = new LinearLayout(this);
        filtersContainer.setHorizontalScrollBarEnabled(true);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filtersContainer.setGravity(Gravity.CENTER_VERTICAL);
        filtersScroll.addView(filtersContainer, containerParams);
        
        // Eleven items. Item 0 shows the unedited source and items 1 to 10 use
        // mExposureThumb[0..9].
        final int itemNum = 11;
        for(int i=0;i<itemNum;i++) {
            final RelativeLayout filterItem = new RelativeLayout(this);
            // Ids follow a fixed pattern: items 0x1D00+i, thumbnails 0x1B00+i, check marks
            // 0x1C00+i. The task receives the thumbnail id to identify its slot.
            filterItem.setId(0x1D00+i);
            RelativeLayout.LayoutParams filterParams = new RelativeLayout.LayoutParams(ScaleUtils.scale(140), ViewGroup.LayoutParams.WRAP_CONTENT);
            filterParams.addRule(RelativeLayout.CENTER_VERTICAL);
            filtersContainer.addView(filterItem, filterParams);
            filterItem.setOnClickListener(new ExposureThumbClickListener());
            
            final ImageView thumbView = new ImageView(this);
            thumbView.setId(0x1B00+i);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams thumbViewParams = new RelativeLayout.LayoutParams(ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE), ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE));
            thumbViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            filterItem.addView(thumbView, thumbViewParams);
            
            final ImageView checkView = new ImageView(this);
            checkView.setId(0x1C00+i);
            // Reusing the thumbnail's layout params makes the check mark cover the thumbnail
            // exactly.
            filterItem.addView(checkView,thumbViewParams);
            checkView.setBackgroundResource(Utils.getResId(this,"icon_exposure_select","drawable"));
            checkView.setVisibility(View.GONE);
            
            // This background shows wherever no bitmap has been set yet.
            thumbView.setBackgroundColor(0xff00ff00);
 
            if(i==0) {
                thumbView.setImageBitmap(mMaskImage.getDisplaySourceBitmap());
            } 
            else {
                if(mExposureThumb[i-1]!=null) {
                    thumbView.setImageBitmap(mExposureThumb[i-1]);
                }
                else {
                    ThumbnailGenerateTask task = new ThumbnailGenerateTask(this, thumbView);
                    task.execute(0x1B00+i);
                }
            }
        }

        // Item 0, the unedited source, starts selected.
        updateExposureThumbSelect(0);
    }
    
    private void FilterBmpCreatorDeinitialize(){
        Log.v("Workshop", "FilterBmpCreatorDeinitialize IN");
        if(mFilteredBmpCreator != null){
            // uninit runs before the reference is dropped, and nulling it lets the next initialize
            // build a new creator.
            mFilteredBmpCreator.uninit();
            mFilteredBmpCreator = null;
        }
        Log.v("Workshop", "FilterBmpCreatorDeinitialize OUT");
    }
    
    private void FilterDisplayInitialize(){
        // The bar is cleared before new defaults are prepared, and the group is shown only after
        // they exist.
        clearBar();
        FilterBmpCreatorInitialize(mImage.getDisplaySourceMBitmap());
        showGroupFilter(mCurrentGroup);
    }
    
    private Uri GetSrcImgUri(){
        return mImgUri;
    }
    
    private void FilterBmpCreatorInitialize(MBitmap src){
        // src is dereferenced here for logging, so it must not be null.
        Log.v("Workshop", "FilterBmpCreatorInitialize IN bitmap = " + src + "w="+ src.getWidth() +"h="+ src.getHeight());
        // Built once for the first source and size. Later calls only reset the default bitmaps, so
        // FilterBmpCreatorDeinitialize must run before a source of a different size is used.
        if(mFilteredBmpCreator == null) {
            FitInCalculator calc = new FitInCalculator();
            // Thumbnails fit the source aspect inside one filter cell.
            calc.setWindowSize(mFilterTypeWidth, mFilterTypeHeight);
            calc.setSourceSize(mSrcImageWidth, mSrcImageHeight);
            final int thumbW = calc.getFitInW();
            final int thumbH = calc.getFitInH();
            Log.v("Workshop","FilterBmpCreatorInitialize------------->thumbW="+thumbW+",thumbH="+thumbH+"mFilterTypeWidth="+mFilterTypeWidth+", mFilterTypeHeight="+mFilterTypeHeight+"mSrcImageWidth="+mSrcImageWidth+", mSrcImageHeight="+mSrcImageHeight);
            mFilteredBmpCreator = new FilteredBitmapCreator(src, thumbW, thumbH);
            Log.d("Workshop","Filter Res Path="+mstrResPath);
            mFilteredBmpCreator.setIPResPath(mstrResPath);
        }
        
        if(mFilteredBmpCreator != null) {
            mFilteredBmpCreator.clearDefault();
            mFilteredBmpCreator.prepareDefaultBmp(this);
        }
    }
    
    private void IntensityFilterDisplay(int value){
        Log.v("Workshop","IntensityFilterDisplay,intensity="+value);
        setToolsBoxLayout();
        // The seek bar is created once and reused across calls. Its settings are reapplied every
        // time.
        if (mIntensitySeekBar == null) {
            mIntensitySeekBar = new BSeekBarLayout(this); 
        }
        mIntensitySeekBar.setMinimumHeight(ScaleUtils.scale(15));
        mIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        mIntensitySeekBar.setMax(2180);
        // intensity is mapped onto the seek bar in steps of 20, offset by 90
        mIntensitySeekBar.setProgress(value * 20 + 90);
        mIntensitySeekBar.setSeekRange(3);
        Point size = new Point();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scale(96));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mToolBoxLayout.addView(mIntensitySeekBar, params);
        // Lets the seek bar draw outside the tool box bounds.
        mToolBoxLayout.setClipChildren(false);
        // The bar spans the screen width less a scaled margin of 120.
        mIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));
        // For poster filters the bar is added but not shown here.
        if(WorkshopGlobalDef.FILTER_TYPE_POSTER != Utility.getUIType(mCurrentFilterID)) {
            showSeekbar(mIntensitySeekBar);
        }
        mIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener());
        mIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener());
    }
    
    private boolean IsCompareVisible(){
        boolean ret = false;
        
        // Switch type 1 decides by the active tool and 0 decides by the current filter. Any other
        // value leaves the result false.
        if (mFilterToolSwitchType == 1) {
            if (mCurTool == ToolType.BLUR || mCurTool == ToolType.CURVE) {
                ret = true;
            }
        } else if (mFilterToolSwitchType == 0) {
            // The compare control is offered only while a filter is applied, the poster is hidden,
            // and the menu is fully shown and not fading out.
            if (mEditingRecords != null && mEditingRecords.isFiltered() 
                    && mPoster.getVisibility() != View.VISIBLE && mMenuLayout.getVisibility() == View.VISIBLE &&  !mMenuLayoutIsFadeOut) {
                final int uiType = Utility.getUIType(mCurrentFilterID);
                
                if(uiType == WorkshopGlobalDef.FILTER_TYPE_FLIP
                        ||uiType == WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK
                        ||uiType == WorkshopGlobalDef.FILTER_TYPE_OVERLAY
                            ||uiType == WorkshopGlobalDef.FILTER_TYPE_PAINT
                                ||uiType == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
                    ret = true; 
                }
            }
        }

        return ret;
    }
    
    private boolean IsModified(){
        boolean ret = false;
        
        if (mFilterToolSwitchType == 1) {
            if (mCurTool == ToolType.TEMPLATE) {
                // Each slider value maps to a step as (v - 90) / 10 - 100. For example, the
                // default 1090 gives 0 and 2180 gives 109. Integer division means 1090 and 1099
                // fall in the same step, so moves within one step of 10 do not count as a change.
                int nOldBrightness = (int)((mOldBrightness - 90) / 10 - 100);
                int nOldContrast = (int)((mOldContrast - 90) / 10 - 100);
                int nOldStaturate = (int)((mOldStaturate - 90) / 10 - 100);
                int nNewBrightness = (int)((mBrightnessValue - 90) / 10 - 100);
                int nNewContrast = (int)((mContrastValue - 90) / 10 - 100);
                int nNewStaturate = (int)((mSaturatValue - 90) / 10 - 100);
                if (nOldBrightness != nNewBrightness 
                        ||nOldContrast != nNewContrast
                        ||nOldStaturate != nNewStaturate) {
                    ret = true;
                } 
            } 
            else if (mCurTool == ToolType.WARMTH) { 
                int nOldWarmth = (int)((mOldWarmth - 90) / 10 - 100);
                int nNewWarmth = (int)((mWarmthValue - 90) / 10 - 100);
                if (nOldWarmth != nNewWarmth) {
                    ret = true;
                } 
            } else if(mCurTool == ToolType.ROTATE) {
                // Exact float comparison. Any rotation that does not land back on the saved angle
                // counts as modified.
                if(mDegreeCount != mOldDegreeCount) {
                    ret = true;
                } 
            } else if(mCurTool == ToolType.BLUR) {  
                // Blur counts as modified if it was switched on or off since the snapshot, or if
                // both snapshots exist and any mode, angle, radius or position field differs.
                if ((mOldBlurInfo == null && mEditingRecords.isBlured())
                        || (mOldBlurInfo != null && !mEditingRecords.isBlured())
                        || (mOldBlurInfo != null && mBlurInfo != null 
                                && ((mOldBlurInfo.getBlurMode() != mBlurInfo.getBlurMode())
                                || (mOldBlurInfo.getBlurAngle() != mBlurInfo.getBlurAngle())
                                || (mOldBlurInfo.getBlurRadius() != mBlurInfo.getBlurRadius())
                                || (mOldBlurInfo.getBlurPosX() != mBlurInfo.getBlurPosX())
                                || (mOldBlurInfo.getBlurPosY() != mBlurInfo.getBlurPosY())
                                || (mOldBlurInfo.getBlurXCenterPos() != mBlurInfo.getBlurXCenterPos())
                                || (mOldBlurInfo.getBlurYCenterPos() != mBlurInfo.getBlurYCenterPos())
                        ))
                    ) {
                    ret = true;
                } 
            } else if(mCurTool == ToolType.CURVE) {
                // A null snapshot means there was no curve on entry, so any curving counts as a
                // change.
                if (mOldCurve == null && mCurveView.isCurved()) {
                    ret = true;
                } else if (mOldCurve != null && mCurveView.getCurve() != null) {
                    // Compares 256 entries, one per 8-bit level. Both arrays must hold at least
                    // 256 bytes.
                    for (int i = 0; i < 256; i++) {
                        if (mOldCurve[i] != mCurveView.getCurve()[i]) {
                            ret = true;
                            break;
                        }
                    }
                }
            } else if(mCurTool == ToolType.VIGETTE) { 
                // Vignette uses steps of 20 from an offset of 90 with no -100 shift. For example,
                // 90 and 109 both give 0, while 110 gives 1.
                int nOldVignette = (int)((mOldVigntte - 90) / 20);
                int nNewVignette = (int)((mVigetteValue - 90) / 20);
                if (nOldVignette != nNewVignette) {
                    ret = true;
                } 
            } else if(mCurTool == ToolType.HIGHSHADOW) { 
                    int nOldShadow = (int)((mOldShadow - 90) / 10 - 100);
                    int nOldHighlight = (int)((mOldHighlight - 90) / 10 - 100);
                    int nNewShadow = (int)((mShadowValue - 90) / 10 - 100);
                    int nNewHighlight = (int)((mHighlightValue - 90) / 10 - 100);
                    if (nNewShadow != nOldShadow 
                        || nNewHighlight != nOldHighlight) {
                        ret = true;
                    } 
            } else if(mCurTool == ToolType.SHARPEN) {
                // Same step-of-20 mapping as vignette, so a change smaller than one step is not
                // reported.
                int nOldSharpen = (int)((mOldSharpen - 90) / 20);
                int nNewSharpen = (int)((mSharpenValue - 90) / 20);
                if (nOldSharpen != nNewSharpen) {
                    ret = true;
                } 
            }
        } else if (mFilterToolSwitchType == 0) {
            boolean isFilter = true;
            
            // an adjustable filter left at zero intensity does not count as a change
            if(Utility.getUIType(mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT
                    && (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT
                    || mEditingRecords.getFilterIntensity() == 0)) {
                isFilter = false;
            }
            // A filter counts as a change only if one is recorded and it was not cleared by the
            // zero-intensity rule above.
            if(mEditingRecords != null && mEditingRecords.isFiltered() && isFilter) { 
                ret = true;
            } 
        }
        
        return ret;
    }
    
    private void LightLeakFilterDisplay(int value){
        setToolsBoxLayout();
        LayoutInflater layoutInflater = LayoutInflater.from(mEditView
                .getContext());
        View popupView = layoutInflater.inflate(
                Utils.getResId(this, "light_leak", "layout"), null);
        mToolBoxLayout.addView(popupView);
        // The field is rebound to the seek bar in the newly inflated layout, so it never refers to
        // one from an earlier call.
        mLightLeakIntensitySeekBar = null;
        mLightLeakIntensitySeekBar = (BSeekBarLayout) popupView
                .findViewById(Utils.getResId(this, "lightleak_intensity_seekbar",
                        "id"));
        mLightLeakIntensitySeekBar.setMinimumHeight(ScaleUtils.scale(15));
        mLightLeakIntensitySeekBar
                .setProgressDrawable(getResources().getDrawable(
                        Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        mLightLeakIntensitySeekBar.setMax(2180);
        // Same mapping as the intensity bar. For example, intensity 0 gives progress 90 and
        // intensity 5 gives 190.
        mLightLeakIntensitySeekBar.setProgress(value * 20 + 90);
        mLightLeakIntensitySeekBar.setSeekRange(3);
        Point size = new Point();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scale(96));
        mLightLeakIntensitySeekBar.setLayoutParams(params);
        mLightLeakIntensitySeekBar.setSeekBarWidth(size.x
                - ScaleUtils.scale(120));
        mLightLeakIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener());
        mLightLeakIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener());
        final LinearLayout lightLeakColorPicker = (LinearLayout) popupView
                .findViewById(Utils.getResId(this, "lightleak_color_picker", "id"));
        RelativeLayout.LayoutParams colorPickerParam = (RelativeLayout.LayoutParams) lightLeakColorPicker
                .getLayoutParams();
        colorPickerParam.topMargin = ScaleUtils.scale(64);
        lightLeakColorPicker.setLayoutParams(colorPickerParam);
        // Five colour items. LightLeakNum must hold at least five drawable ids, one for each item.
        for (int i = 0; i < 5; i++) {
            RelativeLayout lightLeakitem = new RelativeLayout(this);
            // Items use ids 0x5000+i and their thumbnails 0x5100+i, so the click listener can tell
            // the items apart.
            lightLeakitem.setId(0x5000 + i);
            lightLeakColorPicker.addView(
                    lightLeakitem,
                    new RelativeLayout.LayoutParams(ScaleUtils.scale(112),
                            ViewGroup.LayoutParams.MATCH_PARENT));
            lightLeakitem
                    .setOnClickListener(new LightLeakItemClickListener());
            ImageView filterThumbView = new ImageView(this);
            filterThumbView.setId(0x5100 + i);
            filterThumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams thumbViewParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(80), ScaleUtils.scale(80));
            thumbViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lightLeakitem.addView(filterThumbView, thumbViewParams);
            filterThumbView
                    .setImageResource(Utils.getResId(this,
                            "light_leak_select", "drawable"));
            ImageView checkView = new ImageView(this);
            checkView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbViewParams = new RelativeLayout.LayoutParams(
                    ScaleUtils.scale(68), ScaleUtils.scale(68));
            thumbViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lightLeakitem.addView(checkView, thumbViewParams);
            checkView.setImageResource(LightLeakNum[i]);
        }
        // The bar starts hidden and appears only through later light-leak updates.
        mLightLeakIntensitySeekBar.setVisibility(View.INVISIBLE);
        // Posted so the picker has been laid out and getWidth() returns its real width. For
        // example, a 600 px picker on a 1080 px screen gets an end margin of 480. A picker at
        // least as wide as the screen gets a fixed scaled margin of 20.
        popupView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams reSize = (RelativeLayout.LayoutParams) lightLeakColorPicker
                        .getLayoutParams();
                int width = lightLeakColorPicker.getWidth();
                if (width >= WorkshopGlobalDef.SCREEN_WIDTH) {
                    reSize.setMarginEnd(ScaleUtils.scale(20));
                } else {
                    reSize.setMarginEnd(WorkshopGlobalDef.SCREEN_WIDTH - width);
                }
                lightLeakColorPicker.setLayoutParams(reSize);
                lightLeakColorPicker.setSelected(true);
            }
        });
        updateLightLeak(mFilterParam);
    }
    
}
