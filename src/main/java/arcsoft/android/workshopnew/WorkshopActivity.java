package arcsoft.android.workshopnew;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import arcsoft.android.workshopnew.editor.PosterEditorFragment;
import arcsoft.android.workshopnew.ui.AdjustableSeekBar;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.ColorRectView;
import arcsoft.android.workshopnew.ui.CurveView;
import arcsoft.android.workshopnew.ui.CustomProgressDialog;
import arcsoft.android.workshopnew.ui.FilterLinearLayout;
import arcsoft.android.workshopnew.ui.FilterManagerFragment;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.ui.RotateScrollView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.ui.VerticalSeekBarEx;
import arcsoft.android.workshopnew.ui.VerticalSeekBarExAnim;
import arcsoft.android.workshopnew.utils.DiskLruCache;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import arcsoft.photoeditor.PhotoEditor.IObserver;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi") public class WorkshopActivity extends Activity implements OnClickListener, IObserver {

	public static final String TAG = "Workshop";
	
	public static final String TAG_PERF = "WorkshopPerf";

	private static final boolean JSON_DEBUG_MODE	= false;
	
	/** Whether to judge the filter excute result is right or not for test only. */
	public static final boolean mTestFilterResult	= false;
	
	/** Whether from specified file. */
	public static final boolean mLoadFromSpecifiedFile = true;
	
	/** The specified file Name. */
	public static final String mSpecifiedFile = "/sdcard/DCIM/Camera/test45.jpg";
	
	/** The specified result file Name. */
	public static final String mTestResultFile = "/sdcard/DCIM/Camera/test_result.jpg";
	
	public static final boolean mTestForSave = true;

	static final int IMAGE_GALLERY_REQUEST = 0;
	static final int IMAGE_CAPTURE_REQUEST = 1;

	// Native libraries used by the image processing engine.
	static {
		System.loadLibrary("arcplatform");
		System.loadLibrary("arcimgutilsbase");
		System.loadLibrary("arcimgutils");
		System.loadLibrary("arcimageprocess");
		System.loadLibrary("atpe");
	}
	
	WorkshopActivity.ToolType mCurTool = WorkshopActivity.ToolType.NONE;
	
	boolean mIs1080P = false;
	
	/** The image information. */
	protected Image mImage = null;

	/** The PhotoEditor instance */
	protected PhotoEditor mPhotoEditor = null;
	
	/** The EditingRecords instance.*/
	protected EditingRecords mEditingRecords = null;
	
	/** The editing records stack.*/
	protected Stack<EditingRecords> mEditingRecordStack = null;

	/** Timer for workshop. */
	private Timer mTimer = null;

	private RelativeLayout mTitleBarLayout = null;
	RelativeLayout mFilterToolSwitchLayout = null;
	RelativeLayout mEffectLayout = null;
	private RelativeLayout mFilterToolBottom = null;
	RelativeLayout mMenuLayout = null;
	RelativeLayout mToolBoxLayout = null;
	RelativeLayout mFilterLayout = null;
	RelativeLayout mToolLayout = null;
	private RelativeLayout mFavoriteTipLayout = null;
	private RelativeLayout mColorBtnLayout = null;

	protected FilteredBitmapCreator mFilteredBmpCreator = null;

	HorizontalScrollView exposureScrollView = null;
	private RelativeLayout mEffectSubLayout = null;

	private String [] mFilterArray;
	ArrayList<ArrayList<FilterInfo>> mFilterInfos = new ArrayList<ArrayList<FilterInfo>>();

	/**
	 * Evicts the least recently used bitmaps once its size limit is reached.
	 */
	LruCache<String, Bitmap> mMemoryCache = null;
	DiskLruCache mDiskCache = null;
	HashMap<String, String> Loadmap = new HashMap<String, String>();
	ThreadPoolManager poolManager = null;
	/**
	 * Callbacks are held softly, so the collector may clear them under memory pressure. A found
	 * entry can therefore return null from get().
	 */
	HashMap<String, SoftReference<BitmapCallback>> mCallbacks = new HashMap<String, SoftReference<BitmapCallback>>();

	private int[] mToolImgId;
	private String [] mToolText;

	private String [] mGroupName;
	LinearLayout mGroupLayout;
	private int[] mEffectImage;
	private int[] LightLeakNum = null;
	private ImageView mLightLeakRotateBtn = null;
	@SuppressWarnings("unused")
	private ImageView mRevertBtn = null;
	
	private ImageView mIvCurrentInstruction = null;
	HorizontalScrollView toolScrollView = null;

	int mMinDisplayWidth = 0;

	BSeekBarLayoutEx mContrastSeekBar = null;
	BSeekBarLayoutEx mBrightSeekBar = null;
	BSeekBarLayoutEx mSaturatSeekBar = null;
	BSeekBarLayout mHighlightSeekBar = null;

	BSeekBarLayout mSeekBar = null;
	VerticalSeekBarEx mColorVerSeekBarEx = null;
	RelativeLayout mColorRelativeLayoutEx = null;
	VerticalSeekBarExAnim mColorVerSeekBarAnimImage = null;
	ColorRectView mColorRect;
	CurveView mCurveView;

	/**
	 * 16 * 1024 * 1024 = 16,777,216 bytes, i.e. 16 MiB on disk.
	 */
	private static final int DISK_MAX_SIZE = 16*1024*1024; //for cache image item into disk

	ScaleAnimation colorAnimation = null;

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

	int mBrightnessDefault = 0;
	int mContrastDefault = 0;
	int mSaturatDefault = 0;
	int mSharpenDefault = 0;
	int mWarmthDefault = 0;
	int mShadowDefault = 0;
	int mHighLightDefault = 0;
	int mVigetteDefault = 0;

	/**
	 * Tracks whether a seek bar is being touched.
	 */
	boolean mSeekBarInTouch = false;
	long mLastTime = 0;	
	long mCurTime = 0;				
	/**
	 * Compared against the gap between mLastTime and mCurTime.
	 */
	int mSeekbarTimeThreshold = 10;
	long mGetDataTime;

	/**
	 * Static, so one handler is shared by every instance of the activity, and the last assignment
	 * wins.
	 */
	static Handler mHandler = null;
	static Handler mFilterTooBtnHandler = null;

	FilterCore mFilterCore;
	BlurImage mBlurInfo;
	MoitonBlur mMotionBlur;
	MaskImage mMaskImage;
	double mEnterToolRotate;
	double mOldRotate;

	/** Enable GestureDetector */
	GestureDetector mGestrueDetector = null;

	boolean mSingleTap = false;
	boolean mLongPress = false;
	boolean mBlurStart = false;

	ImageView mImgRadial;
	ImageView mImgLinear;
	TextView mTxtRadial;
	TextView mTxtLinear;
	boolean mRadialSelected = false;
	boolean mLinearSelected= false;

	RotateView mRotateView;

	RotateScrollView mRotateScroll = null;
	ImageView mRotateBtn = null;
	TextView mRotateTxt = null;
	private ImageView mRotateDeleteBtn = null;
	
	float mDegreeCount = 90;

	float mRotateScrollValue = 0;
	float mDegree= 0;
	int mZeroPosition = 0;
	float mDegreeRuler = 0;
	float mRulerUnit = 0;
	int mImgCentery = 0;
	
	private boolean mbRotateRedoProcess = false;
	boolean mRotateNinetyBtnIsPress = false;

	RelativeLayout mImgDisplayLayout = null;

	private int mImageViewWidth = 0;
	private int mImageViewHeight = 0;

	int mSrcImageWidth = 0;
	int mSrcImageHeight = 0;

	int mTempXoffset = 0;
	int mTempYoffset = 0;

	private float ratio;
	float zoomRatio;

	Uri mImgUri = null;
	boolean mbIsNeedCrop = false;
	Rect mCropRect = null;

	boolean mbMaskIsNeedCrop = false;
	Rect mMaskCropRect = null;

	private String mStrNickName = "@Nickname";

	ImageView mBackEditBtn = null;
	private TextView mEditTxt = null;
	TextView mPublishBtn = null;

	private TextView mCameraTxt = null;
	private TextView mConfirmBtn = null;

	ImageView mEditView = null;
	
	private ImageView mEditViewCopy = null;
	
	private MotionBlurView mMBView = null;
	
	private Button mOldNewBtn = null;
	
    Button mCollectionBtn = null;

    private RelativeLayout mCollectionLayout = null;
    
	ImageView mCross;
	ImageView mTick;
	ImageView mColorBtn;
	ImageView mFlipTip;
	private RelativeLayout rl_rotate;
	View mBrushTip;
	View mUndoLayout;

	ImageView mExposureCross;
	ImageView mExposureTick;
	RelativeLayout mExposureToolLayout;
	RelativeLayout mExposureLayout;
	LinearLayout mExposureUndoLayout;

	ImageView mEditViewMask = null;

	ArcEditLayout mPoster = null;

	int mFilterToolSwitchType = 0;
	TextView mFilterTxt = null;
	TextView mToolTxt = null;
	private BSeekBarLayout mIntensitySeekBar = null;
	BSeekBarLayout mLightLeakIntensitySeekBar = null;
	BSeekBarLayout mOverlayIntensitySeekBar = null;
	BSeekBarLayout mMultiIntensitySeekBar = null;
	private BSeekBarLayout mPaintIntensitySeekBar = null;
	BSeekBarLayout mPaintBrushSeekBar = null;

	ImageView mFlipBtn;

	boolean mEditViewIsPress = false;

	int mScrollValue = 0;
	int mToolScrollValue = 0;
	int mFilterScrollValue = 0;
	int mSavedFilterScrollPosition;

	private int mFilterTypeWidth = 0;
	private int mFilterTypeHeight = 0;

	MBitmapAnimator mbmpAnimator = null;
	private final static int MSG_BLUR_ANIMATION 		=  0x9A;

	private boolean mbNeedResetAnimator = false;

	public static boolean ASYNC_OPTIMIZE_ENABLE = false;

	public static boolean ASYNC_INTENSITY_MOVE_OPTIMIZE_ENABLE = true;

	/**
	 * Integer division truncates. For example, if the scaled value is 489, the unit is 4.
	 */
	int mfilterAdjustUnit = ScaleUtils.scale(489)/100;

	boolean mComparePressDown = false;
	boolean mSwitchCompareInRotate = false;
	private RelativeLayout           mBackLayout           = null;
	boolean   mBackFromPublish      = true;
	private boolean mBackIsClicked = false;
	boolean mPublishIsPress = false;

	boolean mImageLoaded = false;
	/**
	 * When false, the display bitmap is not pushed to the image view.
	 */
	boolean mUpdateDisplayBmpToImageView = true;
	private boolean mImageInfoReadAgain = true;
	boolean destroyed = false;
	boolean mHasEditBtnIsRunning = false;
	boolean mCreateDone = false;
	boolean mMoveLight = true;
	boolean mMovePaint = true;
	
	public String mstrResPath = null;
							    	
	FilterParam mFilterParam;
	private int[] mFilterID;
	private int[] mFilter_81_Shape;
	private int[] mFilter_83_Shape;
	private int[] mFilter_86_Shape;	
	private int[] mFilter_89_Brush;	
	boolean mInTexTRect = false;
	boolean mDoTimeCostTask = false;

	private ArrayList<CollectionItem> mCollectionArrayList = new ArrayList<CollectionItem>();

	int mCurrentFilterID = 0;
	int mCurrentGroup = 0;

	boolean mIsCollected = false;
	int mOldBrightness = 1090;
	int mOldContrast = 1090;
	int mOldStaturate = 1090;
	int mOldWarmth = 1090;
	private float mOldDegreeCount = 90;
	int mOldVigntte = 90;
	int mOldShadow = 1090;
	int mOldHighlight = 1090;
	int mOldSharpen = 90;

	int mEnterToolBrightness = 1090;
	int mEnterToolContrast = 1090;
	int mEnterToolStaturate = 1090;
	int mEnterToolWarmth = 1090;
	private float mEnterToolDegreeCount = 90;
	int mEnterToolVigntte = 90;
	int mEnterToolShadow = 1090;
	int mEnterToolHighlight = 1090;
	int mEnterToolSharpen = 90;

	BlurImage mOldBlurInfo;
	byte[] mOldCurve;
	ArrayList<PointF> mOldStartPoint;
	ArrayList<PointF> mOldMidPoint;

	BlurImage mEnterToolBlurInfo;
	byte[] mEnterToolCurve;
	ArrayList<PointF> mEnterToolStartPoint;
	ArrayList<PointF> mEnterToolMidPoint;

	boolean bCreateAnimator = false;

	int mExposurePreIndex = 2;
	int mExposureFilterPreIndex = 0;

	int mExposureIndex = 2; //default level
	int mExposureFilterIndex = 0;

	PhotoEditor mExposureEditor;
	FilteredBitmapCreator mExposureBmpCreator = null;
	Bitmap[] mExposureThumb;
	Bitmap mExposureBmp;
	Bitmap mExposureThumbBmp;
	int[] mExposureFilter;
	int[] mExposureImage1;
	int[] mExposureImage2;
	String mExposurePrePath;
	String mExposurePath;

	ImageView mTipsImg = null;
	TextView mTipsTxt = null;
	View mTipsLayout = null;

	String mPosterStr = "";

	boolean mBrushSeekInited = false;
	boolean mBrushEdited = false;

	int mBrushTempSize = -1;
	boolean mReverted = false;

	/**
	 * Midpoint of the brush size range, rounded up. For example, min 1 and max 10 give 6.
	 */
	int mBrushPreSize = (WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN + WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX + 1) / 2;

	ExifInterface mExifInfo;
	Bitmap mLastBitmap;

	PosterEditorFragment mPosterEditorFragment;
	PosterEditorFragment mPosterBuilderT1;
	PosterEditorFragment mPosterBuilderT2;
	PosterEditorFragment mPosterBuilderT3;

	private FilterManagerFragment mFilterManagerFragment;
	private CustomProgressDialog mProgressDialog;

	boolean mPreFiltered = false;
	boolean mMenuLayoutIsFadeOut = false;
	ObjectAnimator mMenuLayoutAnim = null;
	private WorkshopActivity.MFilterMgr mMFilterMgr = null;


	private final String FILTER_SELECTED_INSTRUCTION_TAG = "selected_instruction";

	Context mContext = null;
	Bitmap mPreLoadThumbBitmap = null;

	WorkshopActivity.FilterAdapter mFilterAdapter = new WorkshopActivity.FilterAdapter();

	private BitmapCallback mTaskCallback = new BitmapCallback() {
		@Override
		public void onBitmapLoaded(String key, Bitmap bitmap) {
		}
	};

	private FilterLinearLayout.IFilterLinearLayoutListener mFilterLineaerLayoutListener = new FilterLinearLayout.IFilterLinearLayoutListener() {
		@Override
		public void onItemClick(int position) {
		}
	};

	private boolean mToolUndoUpdateFlag = false;

	private WorkshopActivity.FilterManagerFragmentListener mFilterMgrFragListener = new WorkshopActivity.FilterManagerFragmentListener();
	private View mLayoutFilterFirstUseHint = null;
	private boolean mEnableMenuLayoutFadeOutAnim = true;

	private WorkshopActivity.PosterEditorFragmentListener mPosterEditorFragmentListener = new WorkshopActivity.PosterEditorFragmentListener();

	private FilterCore.IFilterIntensityMoveListner mIntensityMoveListener = new FilterCore.IFilterIntensityMoveListner() {
		@Override
		public void onIntensityMove(int intensity) {
		}
	};
	
	private RelativeLayout mLayoutImageLoading = null;

	/**
	 * Stops the blur animation and restores the switch layout. It can be called more than once:
	 * the handler and timer are checked and cleared, so a second call only re-enables the layout.
	 */
	final void BlurAnimationCancel()
	{
		if (null != mBlurAnimationHandler) {
			// Drops frames already queued so none are handled after cancelling.
			mBlurAnimationHandler.removeMessages(MSG_BLUR_ANIMATION);
			mBlurAnimationHandler = null;
		}

		if(null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}

		Utility.enableViewGroup(mFilterToolSwitchLayout, true);
		mbmpAnimator = null;
		Log.v("BlurAnimation", "BlurAnimationCancel()");
	}

	/**
	 * Disables the filter/tool switch while frames run; BlurAnimationCancel re-enables it.
	 * mBlurAnimationHandler must be set before this is called, because the first frame is posted
	 * on this thread and later frames on the Timer thread, both through that handler.
	 */
	final void BlurAnimationStart(int delay, int period)
	{
		Utility.enableViewGroup(mFilterToolSwitchLayout, false);
		// Any running timer is cancelled first so that two timers never post frames at once.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mBlurAnimationHandler.sendEmptyMessage(MSG_BLUR_ANIMATION);
			}
		}, delay, period);
		// Posts one frame right away, so the first frame does not wait for the timer's initial
		// delay.
		mBlurAnimationHandler.sendEmptyMessage(MSG_BLUR_ANIMATION);
		Log.v("BlurAnimation", "BlurAnimationStart()");
	}

	/** Handler for the blur animation. */
	@SuppressLint("HandlerLeak") 
	static Handler mBlurAnimationHandler = null;

	private void BriConSatSeekBarDisplay()
	{

		// Setup runs only when switching into the template tool. Selecting it again while it is
		// active does nothing.
		if (mCurTool != WorkshopActivity.ToolType.TEMPLATE) {
			mCurTool = WorkshopActivity.ToolType.TEMPLATE;
			resetToolsLayout();
			updateCompareBtn();
			buildToolTemplateBar();

			// Each seek bar gets its own touch listener instance.
			mBrightSeekBar.setOnTouchListener(new SeekbarTouchListener(WorkshopActivity.this));
			mContrastSeekBar.setOnTouchListener(new SeekbarTouchListener(WorkshopActivity.this));
			mSaturatSeekBar.setOnTouchListener(new SeekbarTouchListener(WorkshopActivity.this));

			mBrightSeekBar.setOnSeekBarChangeListener(new AdjustableSeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(AdjustableSeekBar b, int progress, boolean fromUser) {
					// Shifts progress so the middle of the bar is zero. For example, with an
					// offset of 100, progress 150 gives 50 and progress 0 gives -100.
					mBrightnessValue = progress - ToolTemplateCommon.PROGRESS_DISTANCE_UNIT * ToolTemplateCommon.BRISEEKBAR_MAX_MIN_DISTANCE;
					float temp = mBrightnessValue;
					// Zero is passed through unchanged. Any other value has a tiny epsilon
					// subtracted before it is scaled.
					if (mBrightnessValue != 0) {
						float eps = 0.00001f;
						temp = ((temp - eps) / ToolTemplateCommon.BRIGHTNESS_ADJUST_UNIT);
					}

					mFilterCore.setBrightness(temp);
					// The "+ 0.0f" forces float division. With a divisor of 100, a value of 25
					// gives 0.25 instead of the integer result 0.
					float temp2 = mBrightnessValue / (ToolTemplateCommon.PIP_MINUS_DISTANCE_UNIT * 10 + 0.0f);
					// Only user drags update the editing record and the blur info. Progress set
					// from code only changes the preview in mFilterCore.
					if (fromUser)
					{
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SOME_FLAG));
						// Brightness is recorded as the scaled float, while contrast and
						// saturation record the raw offset value.
						getCurrentEditingRecords().setBrightness(temp);
						mBlurInfo.setImageInfo(PhotoEditor.BLEND_512_OVERLAY, temp2);
					}
				}

				@Override
				public void onStartTrackingTouch(AdjustableSeekBar b) { }

				@Override
				public void onStopTrackingTouch(AdjustableSeekBar b) { }
			});

			mContrastSeekBar.setOnSeekBarChangeListener(new AdjustableSeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(AdjustableSeekBar b, int progress, boolean fromUser) {
					mContrastValue = progress - ToolTemplateCommon.PROGRESS_DISTANCE_UNIT * ToolTemplateCommon.BRISEEKBAR_MAX_MIN_DISTANCE;
					float temp = mContrastValue;
					if (mContrastValue != 0) {
						float eps = 0.00001f;
						temp = ((temp - eps) / ToolTemplateCommon.CONTRAST_ADJUST_UNIT);
					}
					mFilterCore.setContrast(temp);
					if (fromUser)
					{
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SOME_FLAG));
						getCurrentEditingRecords().setContrast(mContrastValue);
					}
				}

				@Override
				public void onStartTrackingTouch(AdjustableSeekBar b) { }

				@Override
				public void onStopTrackingTouch(AdjustableSeekBar b) { }
			});

			mSaturatSeekBar.setOnSeekBarChangeListener(new AdjustableSeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(AdjustableSeekBar b, int progress, boolean fromUser) {
					mSaturatValue = progress - ToolTemplateCommon.PROGRESS_DISTANCE_UNIT * ToolTemplateCommon.BRISEEKBAR_MAX_MIN_DISTANCE;
					float temp = mSaturatValue;
					if (mSaturatValue != 0) {
						float eps = 0.00001f;
						temp = ((temp - eps) / ToolTemplateCommon.SATURATE_ADJUST_UNIT);
					}
					mFilterCore.setSaturation(temp);
					if (fromUser)
					{
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SOME_FLAG));
						getCurrentEditingRecords().setSaturation(mSaturatValue);
					}
				}

				@Override
				public void onStartTrackingTouch(AdjustableSeekBar b) { }

				@Override
				public void onStopTrackingTouch(AdjustableSeekBar b) { }
			});

			WorkshopActivity.this.showSeekbar(mBrightSeekBar);
			WorkshopActivity.this.showSeekbar(mContrastSeekBar);
			WorkshopActivity.this.showSeekbar(mSaturatSeekBar);

		}

	}

	final void CurveViewDestroy()
	{
		// Only acts while the curve view is visible. Removing the listener stops curve edits from
		// posting messages after the tool closes.
		if (null != mCurveView && mCurveView.getVisibility() == View.VISIBLE) {
			mCurveView.resetSelect();
			mCurveView.setCurveListener(null);
			mCurveView.setVisibility(View.GONE);
		}
	}

	/** Shows the curve tool. */
	private void CurveViewDisplay() {
		// Setup runs only when switching into the curve tool. Selecting it again while it is
		// active does nothing.
		if (mCurTool != WorkshopActivity.ToolType.CURVE) {
			mCurTool = WorkshopActivity.ToolType.CURVE;

			mRotateView.setVisibility(View.GONE);

			updateCompareBtn();
			resetToolsLayout();

			// Inflated with a null root, so the root's XML layout params are ignored. The params
			// built below decide its size and position.
			View curveLayout = (LayoutInflater.from(mEditView.getContext())).inflate(Utils
					.getResId(this, "tv_curveview", "layout"), null);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ScaleUtils.scale(640), RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mToolBoxLayout.addView(curveLayout, lp);

			if (null != mCurveView) {
				mCurveView.setCurveListener(new CurveView.OnCurveListener() {

					@Override
					public void onProgressChanged(CurveView curveView) {
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SOME_FLAG));						
					}
				});

				mCurveView.setVisibility(View.VISIBLE);
			}

			// Captures the curve's start and mid points as they are when the tool is entered.
			mOldStartPoint = mCurveView.getStartPoint();
			mOldMidPoint = mCurveView.getMidPoint();
		}
	}
}
