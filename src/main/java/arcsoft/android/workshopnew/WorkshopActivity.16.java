package arcsoft.android.workshopnew;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arcsoft.android.workshopnew.editor.PosterEditorFragment;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.utils.DiskLruCache;
import arcsoft.android.workshopnew.utils.FilterManagerUtils;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import arcsoft.photoeditor.PhotoEditor.IObserver;
import java.util.ArrayList;
import java.util.Stack;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements OnClickListener, IObserver {
    static Handler mHandler = null;
    static Handler mFilterTooBtnHandler = null;
    public static boolean ASYNC_OPTIMIZE_ENABLE;

    ToolType mCurTool = ToolType.NONE;

    boolean mIs1080P = false;
    protected Image mImage = null;
    protected PhotoEditor mPhotoEditor = null;
    protected EditingRecords mEditingRecords = null;
    protected Stack<EditingRecords> mEditingRecordStack = null;
    RelativeLayout mFilterToolSwitchLayout = null;
    RelativeLayout mEffectLayout = null;
    RelativeLayout mToolBoxLayout = null;
    RelativeLayout mFilterLayout = null;
    private RelativeLayout mEffectSubLayout = null;
    ArrayList<ArrayList<FilterInfo>> mFilterInfos = new ArrayList<>();
    LruCache<String, Bitmap> mMemoryCache = null;
    DiskLruCache mDiskCache = null;
    ThreadPoolManager poolManager = null;

    int mOrignalFilterIntensity = 100;
    int mNewestFilterIntensity = 100;
    int mBrightnessValue = 0;
    int mContrastValue = 0;
    int mSaturatValue = 0;
    int mSharpenValue = 0;
    int mWarmthValue = 0;
    int mShadowValue = 0;
    int mHighlightValue = 0;
    int mVigetteValue = 0;
    boolean mSeekBarInTouch = false;

    ImageView mRotateBtn = null;
    float mDegreeCount = 90.0f;
    boolean mRotateNinetyBtnIsPress = false;
    RotateView mRotateView;

    int mSrcImageWidth = 0;
    int mSrcImageHeight = 0;
    Uri mImgUri = null;
    boolean mbIsNeedCrop = false;
    Rect mCropRect = null;
    boolean mbMaskIsNeedCrop = false;
    Rect mMaskCropRect = null;


    BlurImage mBlurInfo;
    MoitonBlur mMotionBlur;
    MaskImage mMaskImage;

    private String mStrNickName = "@Nickname";

    ImageView mBackEditBtn = null;
    TextView mPublishBtn = null;
    private TextView mCameraTxt = null;
    ImageView mEditView = null;
    private MotionBlurView mMBView = null;
    ArcEditLayout mPoster = null;

    int mFilterToolSwitchType = 0;

    boolean mEditViewIsPress = false;

    MBitmapAnimator mbmpAnimator = null;

    boolean mComparePressDown = false;

    boolean mSwitchCompareInRotate = false;

    boolean mBackFromPublish = true;
    private boolean mBackIsClicked = false;
    boolean mPublishIsPress = false;
    private boolean mImageInfoReadAgain = true;
    boolean destroyed = false;


    public String mstrResPath = null;

    boolean mHasEditBtnIsRunning = false;

    FilterParam mFilterParam = null;
    FilterCore mFilterCore = null;
    boolean mCreateDone = false;
    boolean mDoTimeCostTask = false;
    int mCurrentFilterID = 0;
    int mExposureFilterIndex = 0;
    RelativeLayout mExposureLayout = null;
    Bitmap mExposureBmp = null;
    Bitmap mExposureThumbBmp = null;
    PhotoEditor mExposureEditor = null;
    FilteredBitmapCreator mExposureBmpCreator = null;
    String mExposurePath = null;

    private MFilterMgr mMFilterMgr = null;
    Context mContext = null;

    @Override
    public void onBackPressed() {

        // Back is ignored while work is running, a seek bar is being dragged, or the async filter
        // core is busy. These checks come before mBackIsClicked is set, so the flag stays clear
        // when back is ignored.
        if (checkProcessing() || mSeekBarInTouch || ASYNC_OPTIMIZE_ENABLE && mFilterCore.isWorking()) {
            return;
        }
        // mBackIsClicked stays true only for the duration of this handler; every return path below
        // resets it to false.
        mBackIsClicked = true;
        mDoTimeCostTask = false;
        hideProgressDialog();
        // mEditingRecords is only created in onImageLoaded, which also sets mCreateDone. Until
        // then back is swallowed, so the checks below never touch missing records.
        if (!mCreateDone || mSwitchCompareInRotate) {
            mBackIsClicked = false;
            return;
        }
        boolean isInAdjustFilterPage = false;
        // Back unwinds one level at a time: an open effect sub-panel first, then a filter
        // adjustment, then an active tool, and only then leaving the screen.
        if (mEffectSubLayout.getVisibility() == View.VISIBLE) {
            mEffectSubLayout.setVisibility(View.GONE);

            mBackIsClicked = false;
            return;
        } else if (mEditingRecords.isFiltered() && (mToolBoxLayout.getVisibility() == View.VISIBLE) && (mFilterToolSwitchType == 0)) {
            //in this case, means we are in the middle of some adjustment, we should cancel these adjustments

            isInAdjustFilterPage = true;
        } else if (mFilterToolSwitchType == 1 && (mCurTool != ToolType.NONE)) {
            toolUndo();
            setTopBarMode(mFilterToolSwitchType, ToolType.NONE.ordinal());
            displayEffectLayout(true);
            displayMenu(false);
            hideToolsSeekbar();
            // The tool's undo runs first, then its UI is torn down and mCurTool is reset last.
            CurveViewDestroy();
            mCurTool = ToolType.NONE;
            updateCompareBtn();
            mBackIsClicked = false;
            return;
        } else {
            boolean bChanged = false;

            if (mEditingRecords.isFiltered()) {
                int intensity = mEditingRecords.getFilterIntensity();
                // A filter left at the default intensity of 100 does not count as a change on its
                // own, so it leaves without the confirmation dialog.
                if (intensity != 100) {
                    bChanged = true;
                }
            }

            bChanged = bChanged || mEditingRecords.isRotated()
                    || mEditingRecords.isBlured()
                    || mEditingRecords.isCurved()
                    || mEditingRecords.isBrightnessContrastAdjusted()
                    || mEditingRecords.isSaturationAdjusted()
                    || mEditingRecords.isWarmthAdjusted() || mEditingRecords.isVigetteAdjusted() || mEditingRecords.isLightShadowAdjusted() || mEditingRecords.isSharpenAdjusted();
            if (bChanged) {
                showBackToClipAlertDialog();
            } else {
                finish();
                showBackToClipAnimation();
            }
        }

        if (isInAdjustFilterPage) {
            if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_INTENSITY) {
                adjustFilterIntensityMove(mOrignalFilterIntensity);
            }
            // The multi-exposure editor returns here without resetting the top bar or menus,
            // because only the exposure edit is cancelled.
            if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK && mExposureLayout.getVisibility() == RelativeLayout.VISIBLE) {
                cancelExposureEdit();
                updateExposureEdit(true);
                mBackIsClicked = false;
                return;
            }

            boolean posterUIVisible = false;
            if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER && mPoster.getVisibility() == View.VISIBLE) {
                showPosterUI(false);
                mPoster.hideInput();
                // The filter is reapplied after the poster UI is hidden, so the displayed image
                // matches the recorded filter again.
                doFilter(mCurrentFilterID, true);
                posterUIVisible = true;
            }
            displayEffectLayout(true);
            displayMenu(false, posterUIVisible);

            setTopBarMode(mFilterToolSwitchType, 0);

            updateCompareBtn();

            hideBubble();
            hideFilterBtn();
            hideTips();
        }
        mBackIsClicked = false;
    }

    @Override
    public void onClick(View v) {
        if (checkProcessing()) {
            return;
        }
        int id = v.getId();
        // ids from 4096 upwards belong to the tool buttons
        if (id >= 4096) {
            showSubToolView(id);
            return;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("Workshop", "onCreate---------------------(");
        mstrResPath = "/data/data/" + this.getPackageName() + "/lib";
        // mCreateDone stays false until onImageLoaded, and back presses are ignored until then.
        mCreateDone = false;
        super.onCreate(savedInstanceState);

        PosterEditorFragment.initFonts(this);

        if (getIntent() != null) {
            mImgUri = this.getIntent().getData();

            mStrNickName = this.getIntent().getStringExtra("nick_name_key");

            // A missing IsCroped extra reads as false, which means the image still needs cropping.
            mbIsNeedCrop = !this.getIntent().getBooleanExtra("IsCroped", false);

            // The array is read as left, top, right, bottom and must hold at least four ints.
            int[] cropRect = this.getIntent().getIntArrayExtra("CropRect");
            if (cropRect != null) {
                mCropRect = new Rect();
                mCropRect.left = cropRect[0];
                mCropRect.top = cropRect[1];
                mCropRect.right = cropRect[2];
                mCropRect.bottom = cropRect[3];
            }

            Log.v("Workshop", "initData()  mbIsNeedCrop=" + mbIsNeedCrop);
        }

        mContext = getApplicationContext();
        mMFilterMgr = new MFilterMgr(this);
        mFilterCore = new FilterCore();

        // If parsing fails, onCreate returns before any views, caches or the editor are created.
        if (!parseJson()) {
            return;
        }
        Log.v("Workshop", "onCreate 111");
        initViews();

        // Create motion blur object
        mBlurInfo = new BlurImage();
        mMotionBlur = new MoitonBlur();
        if (mMBView != null && mMotionBlur != null) {
            mMBView.setMotionBlur(mMotionBlur);
        }

        Log.v("Workshop", "onCreate 222");
        // Create memory cache for store filter thumbnails
        int memClassThreshold = (int) Runtime.getRuntime().maxMemory() / 6;
        mMemoryCache = new ThumbnailMemoryCache(this, memClassThreshold);
        // The disk cache is capped at 16 * 1024 * 1024 = 16,777,216 bytes and cleared straight
        // after opening, so thumbnails from an earlier run are never reused. If opening fails the
        // result is null and the clear is skipped.
        mDiskCache = DiskLruCache.openCache(Utility.getDiskCacheDir(mContext, "filtercache"), 1024 * 1024 * 16L);
        if (mDiskCache != null) {
            mDiskCache.clearCache();
        }

        // finish() does not stop this method, so the rest of onCreate still runs after a failed
        // engine init.
        if (!initPEEngine()) {
            finish();
        }

        // The handler is static, so each new instance replaces the one seen by every user of
        // mHandler.
        mHandler = new UiHandler(this);

        mFilterParam = new FilterParam();

        SetViewParam();
        Log.v("Workshop", "onCreate 333");

        InitialzeTask initialzeTask = new InitialzeTask(WorkshopActivity.this);
        initialzeTask.execute();
        Log.v("Workshop", "onCreate---------------------)");
    }


    @Override
    protected void onDestroy() {
        Log.v("Workshop", "Destory------------------------------(");
        // destroyed is set first so that work still in flight can see the activity is going away.
        destroyed = true;
        destroySeekbar();

        if (mFilterTooBtnHandler != null) {
            mFilterTooBtnHandler = null;
        }
        if (mPhotoEditor != null) {
            mPhotoEditor.destroy();
            mPhotoEditor = null;
        }
        if (mBlurInfo != null) {
            mBlurInfo.release();
            mBlurInfo = null;
        }
        if (mExposureBmp != null) {
            mExposureBmp.recycle();
            mExposureBmp = null;
        }
        if (mExposureThumbBmp != null) {
            mExposureThumbBmp.recycle();
            mExposureThumbBmp = null;
        }
        if (mRotateView != null && mRotateView.getBitmap() != null) {
            mRotateView.getBitmap().recycle();
            mRotateView.setBitmap(null);
        }
        mMemoryCache.evictAll();

        mDiskCache.clearCache();

        // delete the temporary file
        deleteTempFiles();

        saveCollectionItems();
        poolManager.stop();

        if (mMFilterMgr != null) {
            mMFilterMgr.release();
        }

        FilterImageView.uninitRoundBmp();

        PosterEditorFragment.uninitFonts();
        mFilterCore.release();
        super.onDestroy();
        Log.v("Workshop", "Destory------------------------------)");
    }


    public void onFilterThumbBtnClick(View view, int tabID) {
        int filterID = view.getId();

        checkFilterReset(filterID, false);
        // Tapping the filter that is already applied opens its adjustment controls instead of
        // filtering again. Taps made while the filter core is busy are dropped.
        if (mEditingRecords.isFiltered() && filterID == mCurrentFilterID) {
            if (mFilterCore.isWorking()) {
                return;
            }
            if (Utility.getUIType(filterID) == WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT) {
                showFilterNoAdjustModeHint();
                return;
            }

            displayEffectLayout(false);

            setTopBarMode(0, filterID);
            if (mEditingRecords.isFiltered()) {
                // For these two IDs the filter is rerun with overlayType 1 before the intensity
                // bar is prepared.
                if (2574 == (filterID) || 2576 == (filterID)) {
                    mFilterParam.overlayType = 1;
                    Utility.filter(mPhotoEditor, filterID, mEditingRecords.getFilterIntensity(), mFilterParam, mEditingRecords);
                    prepareFilterIntensity(true);

                }
                showFilterBarUI(mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), true);
                if (Utility.getUIType(mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT && Utility.getUIType(mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_POSTER) {
                    adjustFilterIntensityMove(mEditingRecords.getFilterIntensity());
                }
                displayMenu(true);
            }
            return;
        }

        // This runs before mCurrentFilterID is overwritten, because it needs the previous ID to
        // move the selection marker.
        setFilterSelectedInstructionPos(mCurrentFilterID, filterID);

        mCurrentFilterID = filterID;
        int intensity = mMFilterMgr.getFilterIntensityByID(mCurrentFilterID);

        // Reselecting the recorded filter keeps its saved intensity. Any other filter starts from
        // the manager's stored intensity.
        if (mEditingRecords.isFiltered()) {
            if (mEditingRecords.getFilterID() == filterID) {
                intensity = mEditingRecords.getFilterIntensity();
            }
        }

        ThumbClickCallback thumbClickCallback = new ThumbClickCallback(this, filterID);
        mbmpAnimator = new MBitmapAnimator();
        mFilterCore.doFilterThumbClick(filterID, intensity, thumbClickCallback, mPhotoEditor, this, mImage, mEditingRecords, mbmpAnimator);
        filterMoveNext(view.getId(), mFilterInfos.get(tabID).size() + 2);
        updateCompareBtn();

        if (Utility.getUIType(filterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
            setPosterSize(filterID);
        }
    }

    public void onFilterThumbOriginBtnClick(View view) {
        setFilterSelectedInstructionPos(mCurrentFilterID, 0);
        mCurrentFilterID = 0;

        OriginClickCallback originClickCallback = new OriginClickCallback(this);
        // The original image is selected as filter ID 0 with intensity 0.
        mFilterCore.doFilterThumbClick(0, 0, originClickCallback, mPhotoEditor, this, mImage, mEditingRecords, mbmpAnimator);
    }


    protected void onImageLoaded() {
        if (mEditingRecords != null) {
            // The records of the previous image are kept on the stack, and the new image starts
            // with empty records.
            mEditingRecordStack.push(mEditingRecords);
        }
        mEditingRecords = new EditingRecords();
        mImageInfoReadAgain = true;
        updateDisplay();
        FilterDisplayInitialize();

        mBrightnessValue = 1090;
        mContrastValue = 1090;
        mSaturatValue = 1090;
        mSharpenValue = 90;
        mWarmthValue = 1090;
        mShadowValue = 1090;
        mHighlightValue = 1090;
        mVigetteValue = 90;
        mDegreeCount = 90.0f;
        mCurrentFilterID = 0;
        mCreateDone = true;
        createPosterBuilder();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A mask intent is ignored while an exposure bitmap creator exists.
        if (intent != null && mExposureBmpCreator == null) {
            Uri uri = intent.getData();

            String source = uri.getPath();
            if (source != null) {
                String path = source;
                mbMaskIsNeedCrop = !intent.getBooleanExtra("IsCroped", false);
                int[] cropRect = intent.getIntArrayExtra("CropRect");
                if (cropRect != null) {
                    mMaskCropRect = new Rect();
                    mMaskCropRect.left = cropRect[0];
                    mMaskCropRect.top = cropRect[1];
                    mMaskCropRect.right = cropRect[2];
                    mMaskCropRect.bottom = cropRect[3];
                }

                mExposurePath = source;

                if (mMaskImage == null) {
                    mMaskImage = new MaskImage();
                }
                if (mMaskImage != null) {
                    // The mask is sized to the original image dimensions, or to the source
                    // dimensions when mIs1080P is set.
                    if (!mIs1080P) {
                        mMaskImage.init(path, mImage.getOrgWidth(), mImage.getOrgHeight());
                    } else {
                        mMaskImage.init(path, mSrcImageWidth, mSrcImageHeight);
                    }

                    if (mMaskImage.prepareForEditing(mbMaskIsNeedCrop, mMaskCropRect)) {
                        if (mExposureEditor == null) {
                            mExposureEditor = new PhotoEditor();
                            mExposureEditor.setResPath(mstrResPath);
                        }
                        if (mExposureEditor != null) {
                            // loadBitmap returning 0 is taken as success; any other value leaves
                            // the exposure UI hidden.
                            if (0 == mExposureEditor.loadBitmap(mMaskImage.getDisplaySourceMBitmap())) {
                                showExposureEditUI(true);
                                ExposureBarInit();
                                mExposureFilterIndex = 0;
                                Bitmap bmp = mMaskImage.getDisplaySourceBitmap();

                                if (bmp != null) {
                                    // The previous mask bitmap is recycled before it is replaced,
                                    // so it is not held twice.
                                    if (mFilterParam.maskMbmp != null) {
                                        mFilterParam.maskMbmp.recycle();
                                    }
                                    mFilterParam.maskMbmp = bmp;
                                    mExposureBmp = bmp;

                                    // The aspect ratios are compared by cross-multiplying, which
                                    // avoids float division. For example, a 4000x3000 source and a
                                    // 1600x1200 mask give 4000*1200 = 3000*1600 = 4,800,000, so no
                                    // crop is made. The old mask is recycled only when the crop
                                    // returns a bitmap.
                                    if (mSrcImageWidth * mFilterParam.maskMbmp.getHeight() != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
                                        Bitmap cropBmp = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
                                        if (cropBmp != null) {
                                            mFilterParam.maskMbmp.recycle();
                                            mFilterParam.maskMbmp = cropBmp;
                                        }
                                    }

                                    Utility.filter(mPhotoEditor, mEditingRecords.getFilterID(), mNewestFilterIntensity, mFilterParam, mEditingRecords);
                                    prepareFilterIntensity(false);
                                }
                                updateDisplay();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Log.v("Workshop", "onPause------------------------------(");
        // On pause a compare press is cleared and the edited image restored, so the screen does
        // not come back showing the original.
        if (mSwitchCompareInRotate || mComparePressDown) {
            mComparePressDown = false;
            mEditView.setEnabled(true);
            Utility.enableViewGroup(mEffectLayout, true);

            updateDisplay();
        }
        hideToolsSeekbar();
        super.onPause();
        Log.v("Workshop", "onPause------------------------------)");
    }

    protected void onResetBtnState() {
        if (mBackEditBtn != null) {
            if (mBackEditBtn.isPressed()) {
                mBackIsClicked = false;
                mBackEditBtn.setPressed(false);
                Utility.enableViewGroup(mFilterToolSwitchLayout, true);
            }

            mEditViewIsPress = false;
            hideToolsSeekbar();

            if (mComparePressDown) {
                mComparePressDown = false;
                mEditView.setEnabled(true);
                disableTopBottomBar(true);
                mSwitchCompareInRotate = false;
                if (mCurTool == ToolType.ROTATE) {
                    Utility.enableViewGroup(mToolBoxLayout, true);
                } else {
                    if (mRotateBtn != null) {
                        mRotateBtn.setEnabled(true);
                    }
                }

                updateDisplay();
            } else if (mBlurInfo.isBlurIsDoing()) {
                mEditViewIsPress = false;
                mHasEditBtnIsRunning = false;
                processBlurEffect();
                disableTopBottomBar(true);
            } else if (!(mBlurInfo.isBlurIsDoing()) && mHasEditBtnIsRunning && mEditingRecords.isBlured()) {
                mPhotoEditor.removeBlur();
                mEditingRecords.removeBlur();
                processBlurEffect();
            }

            mPublishIsPress = false;
            mBackFromPublish = true;
            mRotateNinetyBtnIsPress = false;
            mPublishBtn.setEnabled(true);
            mFilterLayout.setEnabled(true);
            mBackEditBtn.setEnabled(true);
            mCameraTxt.setEnabled(true);
            if (mFilterLayout != null) {
                WorkshopGlobalDef.IMAGE_ROTATE_ERROR = false;
            }
        }

    }

    @Override
    protected void onResume() {
        Log.v("Workshop", "onResume------------------------------(");
        super.onResume();
        // Pressed and disabled states left over from before the pause are cleared on every resume.
        onResetBtnState();
        Log.v("Workshop", "onResume------------------------------)");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Each tab's custom filter list is saved under its tab index whenever the activity stops.
        for (int i = 0; i < mFilterInfos.size(); i++) {
            FilterManagerUtils.saveCustomFilterInfo(this, i, mFilterInfos.get(i));
        }
        super.onStop();
    }

    @Override
    public void outputUpdated() {
    }

}
