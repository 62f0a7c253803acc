package arcsoft.android.workshopnew;

import android.animation.ObjectAnimator;
import android.os.Looper;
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
import android.animation.Animator.AnimatorListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.Toast;
import arcsoft.android.workshopnew.ui.BSeekBar;
import arcsoft.android.workshopnew.ui.FilterImageView;
import arcsoft.android.workshopnew.utils.BitmapUtils;
import arcsoft.android.workshopnew.utils.FilterManagerUtils;
import arcsoft.android.workshopnew.utils.FitInCalculator;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;
import evmetia.utils.MImgFileInfo;
import evmetia.utils.MRect;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ActivityNotFoundException;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import arcsoft.android.workshopnew.editor.PosterEditorFragment.IPosterEditorFragmentListener;
import arcsoft.android.workshopnew.ui.FilterManagerFragment.IFilterManagerFragmentListener;
import java.util.Map;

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

	WorkshopActivity.FilterAdapter mFilterAdapter = new WorkshopActivity.FilterAdapter(WorkshopActivity.this);

	private BitmapCallback mTaskCallback = new BitmapCallback() {
		/**
		 * The pending callback is taken out under the lock so it is delivered only once.
		 */
		@Override
		public void onReady(String key, Bitmap bitmap) {
			SoftReference<BitmapCallback> reference;
			synchronized (mCallbacks) {
				reference = mCallbacks.get(key);
				if (reference != null) {
					mCallbacks.remove(key);
				}
			}
			// A null bitmap is not cached but is still passed on to the callback.
			if (bitmap != null) {
				synchronized (mDiskCache) {
					// The first bitmap stored per key is kept. The memory cache is replaced only when
					// its entry is missing or recycled.
					if (!mDiskCache.containsKey(key)) {
						mDiskCache.put(key, bitmap);
					}
				}
				synchronized (mMemoryCache) {
					Bitmap bitmap1 = mMemoryCache.get(key);
					if (bitmap1 == null || bitmap1.isRecycled()) {
						mMemoryCache.put(key, bitmap);
					}
				}
			}
			// The callback is invoked outside the locks. If its soft reference was cleared, the result
			// is dropped.
			if (reference != null) {
				BitmapCallback callback = reference.get();
				if (callback != null) {
					callback.onReady(key, bitmap);
				}
			}
		}
	};

	private FilterLinearLayout.IFilterLinearLayoutListener mFilterLineaerLayoutListener = new FilterLinearLayout.IFilterLinearLayoutListener() {
		@Override
		public void onDragStart() {
			// The layout moves the dragged item itself; the order changes on the drop.
		}

		/**
		 * Moves the dragged filter in front of the one it was dropped on (or to the end) in the
		 * shown group, and saves that group's order.
		 */
		@Override
		public void onDragEnd(int dragFilterId, int replaceFilterId) {
			if (replaceFilterId == -1 || dragFilterId == replaceFilterId) {
				return;
			}
			ArrayList<FilterInfo> infos = mFilterInfos.get(mCurrentGroup);
			FilterInfo dragInfo = requestFilterInfo(dragFilterId);
			if (dragInfo == null) {
				return;
			}
			infos.remove(dragInfo);
			FilterInfo replaceInfo = requestFilterInfo(replaceFilterId);
			if (replaceFilterId == FilterLinearLayout.MOVE_TO_LAST_FLAG || replaceInfo == null) {
				infos.add(dragInfo);
			} else {
				infos.add(infos.indexOf(replaceInfo), dragInfo);
			}
			FilterManagerUtils.saveCustomFilterInfo(WorkshopActivity.this, mCurrentGroup, infos);
		}

		@Override
		public FilterInfo requestFilterInfo(int filterId) {
			for (FilterInfo info : mFilterInfos.get(mCurrentGroup)) {
				if (info.mFid == filterId) {
					return info;
				}
			}
			return null;
		}
	};

	private boolean mToolUndoUpdateFlag = false;

	private WorkshopActivity.FilterManagerFragmentListener mFilterMgrFragListener = new WorkshopActivity.FilterManagerFragmentListener(WorkshopActivity.this);
	private View mLayoutFilterFirstUseHint = null;
	private boolean mEnableMenuLayoutFadeOutAnim = true;

	private WorkshopActivity.PosterEditorFragmentListener mPosterEditorFragmentListener = new WorkshopActivity.PosterEditorFragmentListener(WorkshopActivity.this);

	private FilterCore.IFilterIntensityMoveListner mIntensityMoveListener = new FilterCore.IFilterIntensityMoveListner() {
		/**
		 * Shows the bitmap produced by an intensity change.
		 */
		@Override
		public void onFinish(Bitmap bitmap, int intensity) {
			mEditView.setImageBitmap(bitmap);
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

			mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar b, int progress, boolean fromUser) {
					// The bar's value runs 90..2090 with 1090 in the middle; bcSeekBarMoveRefresh
					// maps it onto the engine's -100..100.
					mBrightnessValue = mBrightSeekBar.getValue();
					// Only user drags change the picture. Progress set from code only moves the bar.
					if (fromUser)
					{
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SEEKBAR_MOVED));
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar b) { }

				@Override
				public void onStopTrackingTouch(SeekBar b) { }
			});

			mContrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar b, int progress, boolean fromUser) {
					mContrastValue = mContrastSeekBar.getValue();
					if (fromUser)
					{
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SEEKBAR_MOVED));
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar b) { }

				@Override
				public void onStopTrackingTouch(SeekBar b) { }
			});

			mSaturatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar b, int progress, boolean fromUser) {
					mSaturatValue = mSaturatSeekBar.getValue();
					if (fromUser)
					{
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SEEKBAR_MOVED));
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar b) { }

				@Override
				public void onStopTrackingTouch(SeekBar b) { }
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
				mCurveView.setCurveListener(new CurveView.CurveListener() {

					@Override
					public void CurveChanged(CurveView curveView) {
						mHandler.sendMessage(WorkshopGlobalDef.createCommonMsg(WorkshopGlobalDef.WORKSHOP_MESSAGE_SEEKBAR_MOVED));						
					}

					/** Too many points: the alert shows until the next touch (dispatchTouchEvent). */
					@Override
					public void ShowAlert() {
						findViewById(Utils.getResId(WorkshopActivity.this, "tv_point_alert", "id")).setVisibility(View.VISIBLE);
					}
				});

				mCurveView.setVisibility(View.VISIBLE);
			}

			// Captures the curve's start and mid points as they are when the tool is entered.
			mOldStartPoint = mCurveView.getStartPoint();
			mOldMidPoint = mCurveView.getMidPoint();
		}
	}

    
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
            filterItem.setOnClickListener(new ExposureThumbClickListener(WorkshopActivity.this));
            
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
        mIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(WorkshopActivity.this));
        mIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener(WorkshopActivity.this));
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
        mLightLeakIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(WorkshopActivity.this));
        mLightLeakIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener(WorkshopActivity.this));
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
                    .setOnClickListener(new LightLeakItemClickListener(WorkshopActivity.this));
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


    
	/**
	 * Builds the multi-exposure picker: an intensity bar plus a gallery of six slots. Slot 0 holds
	 * the camera icon and slot 1 the current exposure thumbnail. Slots 2 to 5 take images from
	 * mExposureImage1 or mExposureImage2, indices 0 to 3, picked by mCurrentFilterID.
	 */
	private void MultiExposureFilterDisplay(int maskIdx) {
        setToolsBoxLayout();
        LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
        View paintBrush = inflater.inflate(Utils.getResId(this, "mask_picker", "layout"), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
        mToolBoxLayout.addView(paintBrush, params);

        mMultiIntensitySeekBar = null;
        mMultiIntensitySeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_intensity_seekbar", "id"));

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);

        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaleUtils.scale(96));
        mMultiIntensitySeekBar.setLayoutParams(seekBarParams);
        mMultiIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        mMultiIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c",
				"drawable")));
        mMultiIntensitySeekBar.setMax(2180);
		// The bar runs 0 to 2180, with 90 kept at each end so that 90 + 2000 + 90 = 2180. Each
		// step of maskIdx moves 20, so maskIdx 3 starts at 150.
		mMultiIntensitySeekBar.setProgress(90 + maskIdx * 20);
        mMultiIntensitySeekBar.setSeekRange(3);
        mMultiIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(WorkshopActivity.this));
        mMultiIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener(WorkshopActivity.this));

        LinearLayout mask_gallery = (LinearLayout) paintBrush.findViewById(Utils.getResId(this, "filter_mask_gallery", "id"));

        // Five slots are always shown. The sixth counts toward centring only when an exposure path
        // exists and mExposureBmp is loaded.
        int nThumbs = 5;
        if (mExposurePath != null || mExposurePrePath != null) {
            if (mExposureBmp != null) {
                nThumbs++;
            }
        }

        // check for screen width
		if (ScaleUtils.scale(140) * nThumbs < WorkshopGlobalDef.SCREEN_WIDTH) {
	        // Left padding centres a gallery narrower than the screen. For example, 5 slots of 140
	        // on a 1080 screen give (1080 - 700) / 2 = 190.
	        mask_gallery.setPadding((WorkshopGlobalDef.SCREEN_WIDTH - nThumbs * ScaleUtils.scale(140)) / 2, 0, 0, 0);
		} else {
			mask_gallery.setPadding(0, 0, 0, 0);
		}

        View filter_mask_scrollview = paintBrush.findViewById(
				Utils.getResId(this, "filter_mask_scrollview", "id"));
        RelativeLayout.LayoutParams scrollParam = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
        scrollParam.height = ScaleUtils.scale(128);
		scrollParam.bottomMargin = ScaleUtils.scale(40);
        filter_mask_scrollview.setLayoutParams(scrollParam);

        mMultiIntensitySeekBar.setVisibility(View.INVISIBLE);
        // Posted so it runs after layout, when nav_img.getHeight() returns a measured size rather
        // than 0.
        paintBrush.post(new Runnable() {
            @Override
            public void run() {
                View nav_img = WorkshopActivity.this.findViewById(R.id.nav_bottom_image);
                if (nav_img != null) {
                    // Proceeds only for a permanent menu key below API 21, or no permanent menu
                    // key on API 21 and up.
                    if ((ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT < 21)
                            || (!ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT >= 21)) {
                        boolean onscreen = true;
                        // getRealMetrics exists only from API 17. Below that the scroll view keeps
                        // the size set earlier.
                        if (Build.VERSION.SDK_INT >= 17) {
                            Display display = getWindowManager().getDefaultDisplay();
                            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                            display.getRealMetrics(realDisplayMetrics);

                            int realHeight = realDisplayMetrics.heightPixels;
                            int realWidth = realDisplayMetrics.widthPixels;

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            display.getMetrics(displayMetrics);

                            int displayHeight = displayMetrics.heightPixels;
                            int displayWidth = displayMetrics.widthPixels;

                            // The real and usable sizes differ when part of the screen is taken by
                            // system decoration. Only then is the gallery narrowed.
                            onscreen = !(realWidth - displayWidth == 0 && realHeight - displayHeight == 0);

                            RelativeLayout.LayoutParams mask_params = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
                            if (onscreen) {
                                // Narrows the gallery by the height of nav_img, taken off the real
                                // screen width.
                                mask_params.width = realWidth - nav_img.getHeight();
                            } else {
                                mask_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            }
                            mask_params.height = ScaleUtils.scale(128);
                            mask_params.bottomMargin = ScaleUtils.scale(40);
                            filter_mask_scrollview.setLayoutParams(mask_params);
                        }
                    }
                }
            }
        });

        // The IDs are a base plus the slot index: boxes from 0x1800, thumbnails from 0x1A00,
        // selection overlays from 0x1900. The three ranges stay apart for up to 256 slots.
        for (int i = 0; i < 6; ++i) {
            RelativeLayout thumb_item_box = new RelativeLayout(this);
			thumb_item_box.setId(6144 + i);
            RelativeLayout.LayoutParams box_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(140),
					ViewGroup.LayoutParams.WRAP_CONTENT);
            box_params.addRule(RelativeLayout.CENTER_VERTICAL);
            mask_gallery.addView(thumb_item_box, box_params);

            thumb_item_box.setOnClickListener(new MaskItemClickListener(WorkshopActivity.this));

            // ImageView for Mask thumb
            ImageView thumb_img = new ImageView(this);
            thumb_img.setId(6656 + i);

			// Slot 0 shows an icon centred on the main background colour. The other slots crop
			// their images to fill the square.
			if (i != 0) {
				thumb_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else {
				thumb_img.setScaleType(ImageView.ScaleType.CENTER);
				thumb_img.setBackgroundColor(getResources().getColor(Utils.getResId(this, "pe_main_bg_color", "color")));
			}
			

            RelativeLayout.LayoutParams thumb_item_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE),
					ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE));
            thumb_item_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            thumb_item_box.addView(thumb_img, thumb_item_params);

            // ImageView for selected Mask thumb
            ImageView thumb_image_select = new ImageView(this);
            thumb_image_select.setId(6400 + i);
            thumb_item_box.addView(thumb_image_select, thumb_item_params);
            thumb_image_select.setBackgroundResource(Utils.getResId(this, "icon_exposure_select", "drawable"));
            // The selection overlay shares the thumbnail's size and position. It starts hidden.
            thumb_image_select.setVisibility(View.GONE);

            if (i == 0) {
                thumb_img.setImageResource(Utils.getResId(this, "btn_camera", "drawable"));
            } else if (i == 1) {
                if ((mExposurePath != null || mExposurePrePath != null) && mExposureThumbBmp != null) {
					thumb_item_box.setVisibility(View.VISIBLE);
                    thumb_img.setImageBitmap(mExposureThumbBmp);
                } else {
					// Slot 1 is removed from the row, not left blank, when there is no exposure
					// thumbnail.
					thumb_item_box.setVisibility(View.GONE);
					thumb_img.setImageBitmap(null);
				}
            } else {
                // For filter IDs other than these two, slots 2 to 5 keep an empty image.
                if (mCurrentFilterID == 2825)
                    thumb_img.setImageResource(mExposureImage1[i - 2]);
                else if (mCurrentFilterID == 2572)
                    thumb_img.setImageResource(mExposureImage2[i - 2]);
            }
        }

        // Runs after every slot exists, so the stored mask index can act on the built gallery.
        updateMultiExposure(mFilterParam.maskIndex);
    }
	
	
    /**
     * Builds the overlay or shape picker. When has_colorbar is set, it also shows the colour
     * button and vertical colour bar, seeded from the R, G and B of mFilterParam.
     */
    private void OverlayMaskFilterDisplay(int maskIdx, boolean has_colorbar) {
        setToolsBoxLayout();
        if (has_colorbar) {
			mColorBtnLayout.setVisibility(View.VISIBLE);
            showColorPicker();

            // Resize color button
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorBtnLayout.getLayoutParams();
            params.width = ScaleUtils.scale(88);
            params.height = ScaleUtils.scale(88);
            params.topMargin = ScaleUtils.scale(24);
            params.rightMargin = ScaleUtils.scale(24);
            mColorBtnLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams btn_param = (RelativeLayout.LayoutParams) mColorBtn.getLayoutParams();
            btn_param.width = ScaleUtils.scale(88);
            btn_param.height = ScaleUtils.scale(88);
            mColorBtn.setLayoutParams(btn_param);

            RelativeLayout.LayoutParams rect_params = (RelativeLayout.LayoutParams) mColorRect.getLayoutParams();
            rect_params.width = ScaleUtils.scale(88);
            rect_params.height = ScaleUtils.scale(88);
            mColorRect.setLayoutParams(rect_params);
            mColorRect.setSize(ScaleUtils.scale(88));
			
            // The colour picker starts shown. Later taps on the button toggle it through the
            // button's selected state.
            sendHideColorMsg(true);

            mColorBtn.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mColorBtn != null) {
                        mColorBtn.setSelected(!mColorBtn.isSelected());
                        if (!mColorBtn.isSelected()) {
                            sendHideColorMsg(false);
                        }
                        else {
                            showColorPicker();
                            sendHideColorMsg(true);
                        }
                    }

				}
            });

            mColorVerSeekBarEx.setMax(100);
            mColorVerSeekBarEx.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
            mColorVerSeekBarEx.setOnSeekBarChangeListener(new ColorbarSeekListener(WorkshopActivity.this));
            mColorVerSeekBarEx.setOnTouchListener(new ColorbarTouchListener(WorkshopActivity.this));
            mColorVerSeekBarEx.invalidate();

            mColorRect.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
            mColorRect.invalidate();
        }

        LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
        View paintBrush = inflater.inflate(Utils.getResId(this, "mask_picker", "layout"), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mToolBoxLayout.addView(paintBrush, params);

        mOverlayIntensitySeekBar = null;
        mOverlayIntensitySeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_intensity_seekbar", "id"));

        mOverlayIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        mOverlayIntensitySeekBar.setMax(2180);
		// Same scale as the multi-exposure bar: 0 to 2180, with 90 + maskIdx * 20 as the start.
		mOverlayIntensitySeekBar.setProgress(90 + maskIdx * 20);
        mOverlayIntensitySeekBar.setSeekRange(3);
        mOverlayIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(WorkshopActivity.this));
        mOverlayIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener(WorkshopActivity.this));

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaleUtils.scale(96));
        mOverlayIntensitySeekBar.setLayoutParams(seekBarParams);
        mOverlayIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        LinearLayout mask_gallery = (LinearLayout) paintBrush.findViewById(Utils.getResId(this, "filter_mask_gallery", "id"));

        View filter_mask_scrollview = paintBrush
				.findViewById(Utils.getResId(this, "filter_mask_scrollview", "id"));
        RelativeLayout.LayoutParams scrollParam = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
        scrollParam.height = ScaleUtils.scale(128);
		scrollParam.bottomMargin = ScaleUtils.scale(40);
        filter_mask_scrollview.setLayoutParams(scrollParam);

        // The number of gallery items comes from getOverlayCount. The shape arrays are indexed 0
        // to npng - 1 by item position.
        int npng = getOverlayCount();

        // check for screen width
		if (ScaleUtils.scale(140) * npng < WorkshopGlobalDef.SCREEN_WIDTH) {
			mask_gallery.setPadding((WorkshopGlobalDef.SCREEN_WIDTH - ScaleUtils.scale(140) * npng) / 2, 0, 0, 0);
		} else {
			mask_gallery.setPadding(0, 0, 0, 0);
		}

        for (int i = 0; i < npng; ++i) {
            RelativeLayout shape_item_box = new RelativeLayout(this);
			// Box and image IDs are the item index above fixed bases, so the two sets never
			// overlap.
			shape_item_box.setId(24576 + i); // 0x6000
            RelativeLayout.LayoutParams box_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(140), ViewGroup.LayoutParams.WRAP_CONTENT);
            box_params.addRule(RelativeLayout.CENTER_VERTICAL);
            mask_gallery.addView(shape_item_box, box_params);

            shape_item_box.setOnClickListener(new ShapeItemClickListener(this));

            ImageView shape_img = new ImageView(this);
			shape_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE),
					ScaleUtils.scale(WorkshopGlobalDef.THUMB_SIZE));
            img_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            shape_img.setId(28672 + i); // 0x7000
            shape_item_box.addView(shape_img, img_params);

            // The array is picked by filter ID. Any other ID leaves the image without a
            // background.
            if (mCurrentFilterID == 2826)
                shape_img.setBackgroundResource(mFilter_81_Shape[i]);
            else if (mCurrentFilterID == 2565)
                shape_img.setBackgroundResource(mFilter_83_Shape[i]);
            else if (mCurrentFilterID == 2573)
                shape_img.setBackgroundResource(mFilter_86_Shape[i]);
            else if (mCurrentFilterID == 2564)
                shape_img.setBackgroundResource(mFilter_89_Brush[i]);
        }

        // This UI type has no intensity bar. GONE frees its space so the gallery can sit centred
        // in the tool box.
        if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_CHANGEOVERLAYMASK) {
            mOverlayIntensitySeekBar.setVisibility(View.GONE);
            HorizontalScrollView filter_horizontal_view = (HorizontalScrollView) paintBrush
					.findViewById(Utils.getResId(this, "filter_mask_scrollview", "id"));
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					ScaleUtils.scale(128));
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            filter_horizontal_view.setLayoutParams(relativeLayoutParams);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so the gallery stays at the same
            // position below it.
            mOverlayIntensitySeekBar.setVisibility(View.INVISIBLE);

            paintBrush.post(new Runnable() {
                @Override
                public void run() {
                    View nav_img = WorkshopActivity.this.findViewById(R.id.nav_bottom_image);
                    if (nav_img != null) {
                        if ((ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT < 21)
                                || (!ViewConfiguration.get(WorkshopActivity.this).hasPermanentMenuKey() && Build.VERSION.SDK_INT >= 21)) {
                            boolean onscreen = true;
                            if (Build.VERSION.SDK_INT >= 17) {
                                Display display = getWindowManager().getDefaultDisplay();
                                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                                display.getRealMetrics(realDisplayMetrics);

                                int realHeight = realDisplayMetrics.heightPixels;
                                int realWidth = realDisplayMetrics.widthPixels;

                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                display.getMetrics(displayMetrics);

                                int displayHeight = displayMetrics.heightPixels;
                                int displayWidth = displayMetrics.widthPixels;

                                onscreen = !(realWidth - displayWidth == 0 && realHeight - displayHeight == 0);

                                RelativeLayout.LayoutParams mask_params = (RelativeLayout.LayoutParams) filter_mask_scrollview.getLayoutParams();
                                if (onscreen) {
                                    mask_params.width = realWidth - nav_img.getHeight();
                                } else {
                                    mask_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                }
                                mask_params.height = ScaleUtils.scale(128);
                                mask_params.bottomMargin = ScaleUtils.scale(40);
                                filter_mask_scrollview.setLayoutParams(mask_params);
                            }
                        }
                    }
                }
            });
        }

        updateOverlayMask(mFilterParam);
    }

    
	/**
	 * Builds the paint tool box with an intensity bar and a brush-size bar. Both use the same 0 to
	 * 2180 scale with 90 kept at each end.
	 */
	private void PaintFilterDisplay(int maskIdx) {

        setToolsBoxLayout();
        LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
        View paintBrush = inflater.inflate(Utils.getResId(this, "paint_brush", "layout"), null);
		mToolBoxLayout.addView(paintBrush);

        mPaintIntensitySeekBar = null;
        mPaintIntensitySeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_intensity_seekbar", "id"));
        mPaintIntensitySeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        mPaintIntensitySeekBar.setMax(2180);
		mPaintIntensitySeekBar.setProgress(90 + maskIdx * 20);
        mPaintIntensitySeekBar.setSeekRange(3);
        mPaintIntensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(WorkshopActivity.this));
        mPaintIntensitySeekBar.setOnSeekBarTouchListener(new IntensityTouchListener(WorkshopActivity.this));

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        mPaintIntensitySeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        mPaintBrushSeekBar = null;
        mPaintBrushSeekBar = (BSeekBarLayout) paintBrush.findViewById(Utils.getResId(this, "filter_brush_seekbar", "id"));
        mPaintBrushSeekBar.setProgressDrawable(getResources().getDrawable(
				Utils.getResId(this, "brightness_seekbar_d", "drawable")));
        mPaintBrushSeekBar.setMax(2180);

        mPaintBrushSeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));

        // The extra bottom margin applies without a permanent menu key, or on API 21 and up.
        if (!(ViewConfiguration.get(this).hasPermanentMenuKey()) || Build.VERSION.SDK_INT >= 21) {
            RelativeLayout topReLay = (RelativeLayout) paintBrush.findViewById(Utils.getResId(this, "filter_brush_top", "id"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topReLay.getLayoutParams();
			params.bottomMargin = ScaleUtils.scale(40); 
            topReLay.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= 21) {}
        }

        int brushPos;
        // After a revert the brush starts from mBrushPreSize instead of the size stored in
        // mFilterParam.
        if (mReverted) {
			brushPos = mBrushPreSize - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
		} else {
			brushPos = mFilterParam.brushsize - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
		}

		// On first display, or when no edit and no temporary size exist, the brush sits at the
		// middle of its range. An unedited temporary size takes priority over the stored one.
		if (!mBrushSeekInited || (!mBrushEdited && mBrushTempSize == -1)) {
			brushPos = (WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN) / 2;
			mBrushSeekInited = true;
		}
        else {
            if (!mBrushEdited && mBrushTempSize != -1)
                brushPos = mBrushTempSize - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
        }

        // This maps the brush offset onto the bar's usable 2000 steps, rounds, then shifts past
        // the 90 margin. With a range of 100 and offset 50: 50 * 2000 / 100 = 1000, rounded to
        // 1000, plus 90 gives 1090.
        int percentage = (int) (brushPos * 100 * 20 * 1.0f / (WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN) + 0.5f)
                + 90;
        // Keeps the handle inside the upper 90 margin. 2090 is 90 + 2000.
        if (percentage > 2090)
            percentage = 2090;

        mPaintBrushSeekBar.setProgress(percentage);
        mPaintBrushSeekBar.setSeekRange(3);
        mPaintBrushSeekBar.setOnSeekBarChangeListener(new BrushSeekListener(WorkshopActivity.this));
    }
	
	
    /**
     * Fills fp with the text bitmap and its position for the poster filters. It also saves the
     * poster text in mPosterStr.
     */
    final void PreparePosterTextBitmap(int filterID, FilterParam fp) {

		mPosterStr = mPoster.getText();
		
        int preShotWidth = mImage.getDisplayMBitmap().getWidth();
        int preShotHeight = mImage.getDisplayMBitmap().getHeight();
        // A centred square as big as the shorter side. For 800 by 600, side is 600, xPos is 100
        // and yPos is 0.
        int side = Math.min(preShotWidth, preShotHeight);
		
		fp.xPos = (preShotWidth - side) / 2;
        fp.yPos = (preShotHeight - side) / 2;
        
        String resName;
        // Any filter ID not listed falls back to "poster_t3". The three builder IDs below never
        // use resName.
        if (filterID == 2566)
            resName = "poster_1";
        else if (filterID == 2567)
            resName = "poster_2";
        else if (filterID == 2568)
            resName = "poster_3";
        else if (filterID == 3075)
            resName = "poster_t1";
        else if (filterID == 3076)
            resName = "poster_t2";
        else
            resName = "poster_t3";
        
        // The builder filters replace the centred square position with the default position
        // reported by their builder.
        if (filterID == 3075) {
        	int[] point = mPosterBuilderT1.requestDefaultPosition();
        	fp.xPos = point[0];
        	fp.yPos = point[1];
        	Bitmap bmp = mPosterBuilderT1.buildBitmap(this);
        	// Only T1 crops the built bitmap at the default position. T2 and T3 use their bitmap
        	// whole.
        	fp.txtMbmp = mPosterBuilderT1.cropFilterBitmapForT1(bmp, point[0], point[1]);
        }else if (filterID == 3076) {
        	int[] point = mPosterBuilderT2.requestDefaultPosition();
        	fp.xPos = point[0];
        	fp.yPos = point[1];
        	fp.txtMbmp = mPosterBuilderT2.buildBitmap(this);
        }else if (filterID == 3077) {
        	int[] point = mPosterBuilderT3.requestDefaultPosition();
        	fp.xPos = point[0];
        	fp.yPos = point[1];
        	fp.txtMbmp = mPosterBuilderT3.buildBitmap(this);
        }else {
        	// Other posters load a drawable scaled to the side by side square computed above.
        	fp.txtMbmp = Utility.getExposureBitmap(this, Utils.getResId(this, resName, "drawable"), side, side);
        }
    }

    
    
    
    /**
     * Sizes the poster to the scaled bitmap inside SCREEN_WIDTH by the scaled IMG_DISPLAY_HEIGHT.
     * The offsets from getXYOffset are trimmed from both sides.
     */
    private void ResetPosterSize(int nRotDegree){  //调整ImageView的大小，以适应显示要求
   		
   		float position[] = ImageViewFitInfoCaculator.getXYOffset(mImage.getDisplayMBitmap().getWidth(),mImage.getDisplayMBitmap().getHeight(), WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
           
           // The cast binds before the multiply, so the offset is truncated first. For example,
           // 10.7 becomes 10*2 = 20.
           int w = WorkshopGlobalDef.SCREEN_WIDTH - (int)position[0]*2;
           int h = ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) -(int) position[1]*2;
           
           zoomRatio = ImageViewFitInfoCaculator.getMinRatioDisplay(mImage.getDisplayMBitmap().getWidth(),mImage.getDisplayMBitmap().getHeight(), WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
           
           // The rotation degree is passed along, so the final poster size can differ from w/h.
           int[] size = getWidthHeight(nRotDegree, w, h);
           Log.d("Workshop", "ResetPosterSize w= " + size[0] + "h=" + size[1]
   				+ "xyOffset[0]=" + position[0] + "xyOffset[1]="
   				+ position[1]);
           mPoster.updateLayoutSize(size[0],size[1]);

           mPoster.setXYOffset(position);
   	}


    
    
    
  //旋转UI
    private void RotateBarDisplay(){
        // Re-entering the rotate tool would inflate and append a second ruler, so it is skipped.
        if(mCurTool==ToolType. ROTATE){
            return;
        }
        mCurTool=ToolType.ROTATE;
      
        if(mRotateView!=null){
        	mRotateView.setVisibility(View.VISIBLE);
        	 updateRotateView(0);
        }
       
        setToolsBoxLayoutNoMask();
        LayoutInflater layoutInflater = LayoutInflater.from(mEditView.getContext());
        View viewbar = layoutInflater.inflate(Utils.getResId(this, "rotate_label","layout"), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mToolBoxLayout.addView(viewbar,layoutParams);
        RelativeLayout rotatelayout=(RelativeLayout)findViewById(Utils.getResId(this, "rl_rotatebtn", "id"));
        RelativeLayout.LayoutParams rotatelayoutparams = (RelativeLayout.LayoutParams)rotatelayout.getLayoutParams();
        rotatelayoutparams.height=ScaleUtils.scale(88);
        rotatelayout.setLayoutParams(rotatelayoutparams);
        
        View maskView = findViewById(Utils.getResId(this, "iv_rotate_bg_mask", "id"));
        RelativeLayout.LayoutParams maskViewParams = (RelativeLayout.LayoutParams)maskView.getLayoutParams();
        maskViewParams.height=ScaleUtils.scale(208);
        maskView.setLayoutParams(maskViewParams);
        
        ImageView lineImageView = (ImageView)findViewById(Utils.getResId(this,"line","id"));
        lineImageView.setBackgroundColor(Color.argb(255, 149, 233, 242));
        
        RelativeLayout.LayoutParams lineImageViewParams=(RelativeLayout.LayoutParams) lineImageView.getLayoutParams();
        lineImageViewParams.width=ScaleUtils.scale(8);
        lineImageViewParams.height=ScaleUtils.scale(128);
        // Centres the scaled 128 line inside the scaled 208 strip: (208-128)/2 = 40 design units.
        lineImageViewParams.topMargin=(ScaleUtils.scale(208)-ScaleUtils.scale(128))/2;
        lineImageView.setLayoutParams(lineImageViewParams);
        
        mRotateScroll = (RotateScrollView)findViewById(Utils.getResId(this,"rotate_scroll","id"));
        RelativeLayout.LayoutParams mRotateScrollLayoutParams = (RelativeLayout.LayoutParams)mRotateScroll.getLayoutParams();
        mRotateScrollLayoutParams.height=ScaleUtils.scale(208);
        mRotateScroll.setLayoutParams(mRotateScrollLayoutParams);
        LinearLayout mRotateAngleLayout = (LinearLayout)findViewById(Utils.getResId(this,"ll_rotate","id"));
    
        // One ruler cell is five of these units wide (see the node width below).
        mRulerUnit = ScaleUtils.scaleY(WorkshopGlobalDef.ROTATE_GIRD_SPACE);
            
        // post() queues this on the UI thread, so it runs after this method has added every grid
        // node below.
        mRotateScroll.post(new RotateLayoutInitializer(WorkshopActivity.this,mRotateAngleLayout));
        
        
        // Node ids run from baseID up to baseID+ROTATE_LAYOUT_NUM-1. Child ids start right after
        // them so the two ranges never overlap. Each node uses five child ids.
        int baseID = 0x9000;
        int childID = baseID + WorkshopGlobalDef.ROTATE_LAYOUT_NUM;
        // Subtracts 2, the width given to each short line, from the grid space.
        int marginRight = ScaleUtils.scaleY(WorkshopGlobalDef.ROTATE_GIRD_SPACE - 2);
        for(int i=0; i< WorkshopGlobalDef.ROTATE_LAYOUT_NUM; i++)
        {
            // one ruler cell: a long centre line with two short lines on each side
            RelativeLayout mGridNode = new RelativeLayout(WorkshopActivity.this);
            mGridNode.setId(baseID++);  
            
            ImageView mgirdline = new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            RelativeLayout.LayoutParams mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(4),ScaleUtils.scale(128));
            
            mTmpLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            mTmpLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);       
            
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
            
            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            // childID has been incremented twice here, so childID-2 is this node's centre line.
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 2);
            mTmpLayoutParams.addRule(RelativeLayout.LEFT_OF, childID - 2);
            
            mTmpLayoutParams.rightMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);

            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            
            // childID-3 is the centre line and childID-2 is the first short line. This line sits
            // to the left of that one. Inserting another line above would shift these offsets.
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 3);
            mTmpLayoutParams.addRule(RelativeLayout.LEFT_OF, childID - 2);
            
            mTmpLayoutParams.rightMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
           
            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            // childID-4 is the centre line, so this is the first short line on the right.
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 4);
            mTmpLayoutParams.addRule(RelativeLayout.RIGHT_OF, childID - 4);
            
            mTmpLayoutParams.leftMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
            
            mgirdline =new ImageView(WorkshopActivity.this);
            mgirdline.setId(childID++);
            
            mTmpLayoutParams=new RelativeLayout.LayoutParams(ScaleUtils.scale(2),ScaleUtils.scale(112));
            mTmpLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, childID - 5);
            // childID-5 is the centre line and childID-2 is the previous right-hand line.
            mTmpLayoutParams.addRule(RelativeLayout.RIGHT_OF, childID - 2);
            
            mTmpLayoutParams.leftMargin = marginRight;
            mgirdline.setBackgroundColor(this.getResources().getColor(Utils.getResId(this, "rotate_line_color", "color")));
            mGridNode.addView(mgirdline, mTmpLayoutParams);
            
            // Node width is five grid spaces, matching one long and four short lines.
            RelativeLayout.LayoutParams tmpLayoutParams = new RelativeLayout.LayoutParams(ScaleUtils.scaleY(WorkshopGlobalDef.ROTATE_GIRD_SPACE * 5),RelativeLayout.LayoutParams.MATCH_PARENT);
            tmpLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mRotateAngleLayout.addView(mGridNode, tmpLayoutParams);
        }
            
        mRotateBtn = (ImageView)findViewById(Utils.getResId(this,"btn_rotate","id"));
    
        mRotateDeleteBtn = (ImageView)findViewById(Utils.getResId(this,"iv_rotate_delete","id"));
        RelativeLayout.LayoutParams mRotateBtnLayoutParams=(RelativeLayout.LayoutParams) mRotateBtn.getLayoutParams();
        mRotateBtnLayoutParams.width=ScaleUtils.scale(88);
        mRotateBtnLayoutParams.height=ScaleUtils.scale(88);
        mRotateBtn.setLayoutParams(mRotateBtnLayoutParams);
        
        mRotateTxt=(TextView)findViewById(Utils.getResId(this,"tv_rotate","id"));
        
        rl_rotate=(RelativeLayout)findViewById(Utils.getResId(this,"rl_rotatetxt","id"));
        RelativeLayout.LayoutParams rl_rotateLayoutParams=(RelativeLayout.LayoutParams) rl_rotate.getLayoutParams();
        rl_rotateLayoutParams.width=ScaleUtils.scale(112);
        rl_rotateLayoutParams.height=ScaleUtils.scale(56);
        rl_rotate.setLayoutParams(rl_rotateLayoutParams);
    
        rl_rotate.setOnClickListener(new RotateTextClickListener(WorkshopActivity.this));
        mRotateBtn.setOnTouchListener(new RotateBtnTouchListener(WorkshopActivity.this));
    
        mRotateScroll.setOnTouchListener(new RotateScrollTouchListener(WorkshopActivity.this));    
        // Rotation at entry, read from the editing records.
        mOldRotate=mEditingRecords.getDegrees();    
       
        // The copy view is shown in place of the edit view while the rotate tool is open.
        mEditView.setVisibility(View.INVISIBLE);
        mEditViewCopy.setVisibility(View.VISIBLE);
        
}

 
    
    
   	/**
   	 * Stores the current mOld* values as the state on tool entry.
   	 */
   	final void SaveToolStatus(){   		
   		mEnterToolBrightness=mOldBrightness;
   		mEnterToolContrast=mOldContrast;
   		mEnterToolStaturate=mOldStaturate;
   		mEnterToolWarmth=mOldWarmth;
   		mEnterToolRotate=mOldRotate;   
   		mEnterToolDegreeCount=mOldDegreeCount;
   		// A null blur stays null in the snapshot. Otherwise fields are copied into a BlurImage
   		// owned by the snapshot, so later changes to mOldBlurInfo don't reach it.
   		if(mOldBlurInfo==null)
   		{
   			mEnterToolBlurInfo=null;
   		}
   		else{
   			if(mEnterToolBlurInfo==null)
   			mEnterToolBlurInfo=new BlurImage();
   			mEnterToolBlurInfo.setBlurPosXY(mOldBlurInfo.getBlurPosX(),mOldBlurInfo.getBlurPosY());
   			mEnterToolBlurInfo.setBlurRadius(mOldBlurInfo.getBlurRadius());
   			mEnterToolBlurInfo.setBlurAngle(mOldBlurInfo.getBlurAngle());
   			mEnterToolBlurInfo.setBlurMode(mOldBlurInfo.getBlurMode());
   			mEnterToolBlurInfo.setBlurXYCenterPos(mOldBlurInfo.getBlurXCenterPos(),mOldBlurInfo.getBlurYCenterPos());
   		}
   		mEnterToolCurve=mCurveView.getCurve();
   		mEnterToolVigntte=mOldVigntte;
   		mEnterToolShadow=mOldShadow;
   		mEnterToolHighlight=mOldHighlight;
   		mEnterToolSharpen=mOldSharpen;
   	}

        
    /**
     * Builds the seek bar panel for a tool id. 4098 is warmth, 4104 sharpen, 4102 highlight/shadow
     * and 4101 vignette.
     */
    private void SeekBarDisplay( int iToolId) {
        Point size=new Point();
        // Screen width is used below to size the bars.
        getWindowManager().getDefaultDisplay().getSize(size);
        if(iToolId == 4098)          //色温
        {
            if(mCurTool==ToolType.WARMTH)
                return;
            else 
                mCurTool = ToolType.WARMTH;
        }
        else if(iToolId == 4104)         //锐化
        {
            if(mCurTool==ToolType.SHARPEN)
                return;
            else
                mCurTool = ToolType.SHARPEN;
        }
        else if(iToolId == 4102)         //高光和阴影
        {
            if(mCurTool==ToolType.HIGHSHADOW)
                return;
            else 
                mCurTool = ToolType.HIGHSHADOW;
        }
        else if(iToolId == 4101)        //暗角
        {
            if(mCurTool==ToolType.VIGETTE)
                return;
            else 
                mCurTool = ToolType.VIGETTE;
        }
        
    	int id = iToolId;
    	
    	resetToolsLayout();
    	updateCompareBtn();
    	// Highlight/shadow is the only panel that uses setToolsBoxLayout rather than the NoMask
    	// variant.
    	if(id== 4102)
    	{
    	    setToolsBoxLayout();
    	}
    	else
    	{
    	    setToolsBoxLayoutNoMask();
    	}
        mSeekBar = new BSeekBarLayout(this);
        mSeekBar.setId(24);
        mSeekBar.setSeekBarListener(new MainBarListener(this));
        mSeekBar.setMinimumHeight(ScaleUtils.scale(15));
        
        if(mCurTool == ToolType.HIGHSHADOW)
        {
            mSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
        }
        else if((mCurTool == ToolType.VIGETTE) || (mCurTool == ToolType.SHARPEN))
        {
            mSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_c", "drawable")));
        }
        else
        {
            mSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar", "drawable")));
        }
        mSeekBar.setThumb(getResources().getDrawable(Utils.getResId(this, "control_point", "drawable")));
        // Max must be set before setProgress. SeekBar clamps progress to the current max, which
        // starts at 100.
        mSeekBar.setMax(2180);
        
        //锐化
        if(id==4104) 
        {   
        	// Sharpen and vignette use the 90 offset, so a default of 0 gives progress 90.
        	mSeekBar.setProgress(mSharpenDefault+90);
        	mSeekBar.setOnSeekBarChangeListener(new SharpenSeekListener(this));
        	mSeekBar.setSeekRange(2);
        	// Read back after setProgress, so it holds the clamped value the bar actually shows.
        	mOldSharpen=mSeekBar.getProgress();
        }
        //色温
        else if(id==4098) 
        {
        	// Warmth uses the 1090 offset. A default of 0 lands at 1090, the middle of 0..2180.
        	mSeekBar.setProgress(mWarmthDefault+1090);
        	mSeekBar.setOnSeekBarChangeListener(new WarmthSeekListener(this));
        	mOldWarmth=mSeekBar.getProgress();
        }
                
        //暗角 
        else if(id==4101) 
        {
        	mSeekBar.setProgress(mVigetteDefault+90);
        	mSeekBar.setOnSeekBarChangeListener(new VigetteSeekListener(this));
        	mSeekBar.setSeekRange(2);
        	mOldVigntte=mSeekBar.getProgress();
        }
               
        //高光、阴影
        else if(id==4102)
        {
            // Highlight/shadow shows two bars. The new highlight bar and mSeekBar, used as the
            // shadow bar, go into separate rows of the inflated layout.
            LayoutInflater layoutInflater = LayoutInflater.from(mEditView.getContext());
            View viewbar = layoutInflater.inflate(Utils.getResId(this, "highshadow_seekbar","layout"), null);
           
            mToolBoxLayout.addView(viewbar);
            
            RelativeLayout highlightlayout=(RelativeLayout)findViewById(Utils.getResId(this, "rl_highlight", "id"));
            RelativeLayout shadowlayout=(RelativeLayout)findViewById(Utils.getResId(this, "rl_shadow", "id"));
            
            mHighlightSeekBar = new BSeekBarLayout(this);
            mHighlightSeekBar.setId(24);
            mHighlightSeekBar.setSeekBarListener(new HighlightBarListener(this));
            mHighlightSeekBar.setMinimumHeight(ScaleUtils.scale(15));
            mHighlightSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
            mHighlightSeekBar.setThumb(getResources().getDrawable(Utils.getResId(this, "control_point", "drawable")));
            mHighlightSeekBar.setMax(2180);
            
            
            mHighlightSeekBar.setProgress(mHighLightDefault+1090);
            mHighlightSeekBar.setOnSeekBarChangeListener(new HighlightSeekListener(this));
            mHighlightSeekBar.setOnSeekBarTouchListener(new SeekbarTouchListener(this));
            RelativeLayout.LayoutParams highlightlayoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            highlightlayoutparams.addRule(RelativeLayout.RIGHT_OF,Utils.getResId(this,"tv_highlight","id"));
            // Both rows are narrowed by 120 and 112 scaled units, leaving room beside each bar.
            mHighlightSeekBar.setSeekBarWidth(size.x-ScaleUtils.scale(120)-ScaleUtils.scale(112));
            highlightlayout.addView(mHighlightSeekBar,highlightlayoutparams);
            mSeekBar.setProgress(mShadowDefault+1090);
                
            mSeekBar.setOnSeekBarChangeListener(new ShadowSeekListener(this));
            RelativeLayout.LayoutParams shadowlayoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            shadowlayoutparams.addRule(RelativeLayout.RIGHT_OF,Utils.getResId(this,"tv_shadow","id"));
            shadowlayout.addView(mSeekBar,shadowlayoutparams);
            mSeekBar.setSeekBarWidth(size.x-ScaleUtils.scale(120)-ScaleUtils.scale(112));
            // Both entry values are taken after setProgress on their bars.
            mOldHighlight=mHighlightSeekBar.getProgress();
            mOldShadow=mSeekBar.getProgress();
            
        	showSeekbar(mHighlightSeekBar);
        }
        // The highlight bar got its own touch listener above. This one covers mSeekBar for every
        // tool.
        mSeekBar.setOnSeekBarTouchListener(new SeekbarTouchListener(this));
	    showSeekbar(mSeekBar);
    	// For 4102, mSeekBar already has a parent (the shadow row). Adding it to the tool box as
    	// well would throw IllegalStateException.
    	if(id!=4102)
    	{
    		RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ScaleUtils.scale(96));
    		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	        mToolBoxLayout.addView(mSeekBar,mParams);
	        // Lets the bar draw outside the tool box bounds.
	        mToolBoxLayout.setClipChildren(false);
	        // A single bar is narrowed by 120 scaled units only.
	        mSeekBar.setSeekBarWidth(size.x-ScaleUtils.scale(120));
    	}
    	
    }


    /**
     * Passes bar events to SimpleSeekListener only while warmth, sharpen, highlight/shadow or
     * vignette is the current tool. With any other tool they are dropped.
     */
    private class MainBarListener extends SimpleSeekListener
    {
        
        public MainBarListener(WorkshopActivity activity)
        {
            super(activity);
           
        }
        
        public void onProgressChanged(SeekBar seekBar,
                int progress, boolean fromUser)
        {
            if(mCurTool == ToolType.WARMTH)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            else if(mCurTool == ToolType.SHARPEN)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            else if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            else if(mCurTool == ToolType.VIGETTE)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
            
            
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.WARMTH)
            {
                super.onStartTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.SHARPEN)
            {
                super.onStartTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStartTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.VIGETTE)
            {
                super.onStartTrackingTouch(seekBar);
            }
            
            
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.WARMTH)
            {
                super.onStopTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.SHARPEN)
            {
                super.onStopTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStopTrackingTouch(seekBar);
            }
            else if(mCurTool == ToolType.VIGETTE)
            {
                super.onStopTrackingTouch(seekBar);
            }
        }

    }

    
    /**
     * Highlight bar events are passed on only while the highlight/shadow tool is current.
     */
    private class HighlightBarListener extends SimpleSeekListener
    {
        
        public HighlightBarListener(WorkshopActivity activity)
        {
            super(activity);
            
        }
        
        public void onProgressChanged(SeekBar seekBar,
                int progress, boolean fromUser)
        {
            if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStartTrackingTouch(seekBar);
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if(mCurTool == ToolType.HIGHSHADOW)
            {
                super.onStopTrackingTouch(seekBar);
            }
        }

    }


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

        // Pivots of 0 and 1 relative to the layout put the pivot on a corner of it. The layout
        // grows from 30% to full size over 500 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.3F, 1F, 0.3F, 1F, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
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
            // Either view may be missing from the current layout, in which case
            // it is skipped.
            rl.setVisibility(View.VISIBLE);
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
            // Any queued MSG_CREATE_INTENSITY on the shared static handler is dropped before the animator
            // is built; mHandler must already be set.
            mHandler.removeMessages(WorkshopMsg.MSG_CREATE_INTENSITY);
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


	/**
	 * Draws the blurred mask over the whole canvas. It then clips to the focus region and draws
	 * the sharp source inside it, and draws the edge overlay last. REPLACE discards any earlier
	 * clip, and the clip is not restored on return.
	 */
	final void blurPreviewImage(Canvas mCanvas, int color, float mCenterX, float mCenterY, int width) {
		Paint mPaint = new Paint();
		mCanvas.drawBitmap(mBlurInfo.getBlurMask(), 0, 0, mPaint);
		Path path = new Path();
	
		float maxRadis = 0;
		// mode 1 is the circular blur, otherwise linear
		if (mBlurInfo.getBlurMode() == 1) {
	        // Wide circles are inset by a scaled 5 px and small ones by only 1 px, so a small
	        // focus circle does not shrink away.
	        if(width > mMinDisplayWidth / WorkshopGlobalDef.BLUR_ZOOM_FACTOR){
	        	path.addCircle(mCenterX, mCenterY, width-ScaleUtils.scale(5), Path.Direction.CCW);
	        }else{
	        	path.addCircle(mCenterX, mCenterY, width-ScaleUtils.scale(1), Path.Direction.CCW);
	        }
			mCanvas.clipPath(path, Region.Op.REPLACE);
		} else {
			// The band is as long as the edit view's diagonal, so it still covers the view after
			// rotation at any angle. For example, a 300x400 view gives 500, a band 1000 long.
			maxRadis = (float) Math.sqrt(mEditView.getWidth() * mEditView.getWidth() + mEditView.getHeight() * mEditView.getHeight());
			Path linePath = new Path();
			linePath.addRect(mCenterX - maxRadis, mCenterY - width+ScaleUtils.scale(5), mCenterX + maxRadis, mCenterY + width-ScaleUtils.scale(5), Path.Direction.CCW);
			Matrix lineMatrix = new Matrix();
			lineMatrix.postRotate(mBlurInfo.getBlurAngle(), mCenterX, mCenterY);
			path.addPath(linePath, lineMatrix);
			mCanvas.clipPath(path, Region.Op.REPLACE);
		}

		mCanvas.drawBitmap(mBlurInfo.getBlurSource(), 0, 0, mPaint);
		if (mBlurInfo.getBlurMode() == 1) {
			Matrix mmMatrix = new Matrix();
			// Scales the circle bitmap to a diameter of 2*width plus a scaled 1 px. For example,
			// width 100 and scale(1)=1 give 201 px, placed with its top-left corner at the centre
			// minus width.
			float mScaleX = (float) (width * 2 + ScaleUtils.scale(1)) /mBlurInfo.getBlurCircle().getWidth();
			float mScaleY = (float) (width * 2 + ScaleUtils.scale(1)) /mBlurInfo.getBlurCircle().getHeight();
			mmMatrix.postScale(mScaleX, mScaleY);
			mmMatrix.postTranslate(mCenterX - width, mCenterY - width);
			mCanvas.drawBitmap(mBlurInfo.getBlurCircle(), mmMatrix, mPaint);
		} else {
			Matrix lineMatrix1 = new Matrix();
			// The overlay is stretched to the band's length and a height of 2*width plus a scaled
			// 2 px. It is then lifted to the band's top edge and rotated about the centre last, so
			// it matches the clip path at the same angle.
			lineMatrix1.postScale(2 * maxRadis /mBlurInfo.getBlurLinear().getWidth(), (float) (width * 2 + ScaleUtils.scale(2)) / mBlurInfo.getBlurLinear().getHeight());
			lineMatrix1.postTranslate(mCenterX - maxRadis, mCenterY - width - ScaleUtils.scale(1));
			lineMatrix1.postRotate(mBlurInfo.getBlurAngle(), mCenterX, mCenterY);
			mCanvas.drawBitmap(mBlurInfo.getBlurLinear(), lineMatrix1, mPaint);
		}

	}


	private void blurPreviewInital() {
		if (mBlurInfo.getBlurMode() == 1) {
			// Only the overlay for the current mode is loaded. The blur canvas is filled before
			// the circle overlay is made translucent.
			mBlurInfo.setBlurCircle(BitmapUtils.readBitmap(this, Utils.getResId(this, "blur_circle", "drawable")));
		} else {
			mBlurInfo.setBlurLinear(BitmapUtils.readBitmap(this, Utils.getResId(this, "blur_linear", "drawable")));
		}

		mBlurInfo.setBlurSource(MBitmapFactory.createBitmapFromMBitmap(mImage.getDisplayMBitmap(), false));
		mBlurInfo.setBlurPreviewDisplay(Bitmap.createBitmap(mSrcImageWidth, mSrcImageHeight, mBlurInfo.getBlurSource().getConfig()));
		mBlurInfo.setBlurmCanvas( new Canvas(mBlurInfo.getBlurPreviewDisplay()));
		blurPreviewCanvas(WorkshopGlobalDef.BLUR_PREVIEW_DEFAULT_MASKOPACITY);
		if (mBlurInfo.getBlurMode() == 1) {
			mBlurInfo.setBlurCircle(BitmapUtils.getAlphaBitmap(mBlurInfo.getBlurCircle(), WorkshopGlobalDef.BLUR_PREVIEW_DEFAULT_MASKOPACITY));
		} else {
			mBlurInfo.setBlurLinear(mBlurInfo.getBlurLinear());
		}
	}

	
	// build tools template bar layout
	private void buildToolTemplateBar() {
		setToolsBoxLayout();

		Point screen = new Point();
		getWindowManager().getDefaultDisplay().getSize(screen);

		RelativeLayout mWorkLayout = (RelativeLayout) findViewById(Utils.getResId(this, "work_layout", "id"));

		LayoutInflater inflater = LayoutInflater.from(mEditView.getContext());
		View view = inflater.inflate(Utils.getResId(this, "bcs_seekbar", "layout"), null);
		RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mToolBoxLayout.addView(view, mRelativeLayoutParams);

		RelativeLayout mBrightLayout = (RelativeLayout) view.findViewById(Utils.getResId(this, "rl_brightness", "id"));
		mBrightLayout.getLayoutParams().height = ScaleUtils.scale(96);
		mBrightLayout.setClipChildren(false);
		RelativeLayout mContrastLayout = (RelativeLayout) view.findViewById(Utils.getResId(this, "rl_constrast", "id"));
		mContrastLayout.getLayoutParams().height = ScaleUtils.scale(96);
		mContrastLayout.setClipChildren(false);
		RelativeLayout mSaturationLayout = (RelativeLayout) view.findViewById(Utils.getResId(this, "rl_saturation", "id"));
		mSaturationLayout.getLayoutParams().height = ScaleUtils.scale(96);
		mSaturationLayout.setClipChildren(false);
		mBrightSeekBar = new BSeekBarLayoutEx(this);
		mBrightSeekBar.createBubble(mWorkLayout);
		mBrightSeekBar.setId(23);
		mBrightSeekBar.setMinimumHeight(ScaleUtils.scale(15));
		mBrightSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
		// The bipolar sliders run from 90 to 2090 with 1090 as neutral, so a zero default lands at
		// the centre.
		mBrightSeekBar.setValueMax(2090);
		mBrightSeekBar.setValueMin(90);
		mBrightSeekBar.setValue(mBrightnessDefault + 1090);// set slider default value
		RelativeLayout.LayoutParams mBrightLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mBrightLayoutParams.addRule(RelativeLayout.RIGHT_OF, Utils.getResId(this, "tv_brightness", "id"));
		mBrightLayout.addView(mBrightSeekBar, mBrightLayoutParams);
		// The bar width is the screen width minus two scaled side margins of 120 and 112.
		mBrightSeekBar.setSeekBarWidth(screen.x - ScaleUtils.scale(120) - ScaleUtils.scale(112));
		mBrightSeekBar.setShadowEnable(true, mWorkLayout);

		mContrastSeekBar = new BSeekBarLayoutEx(this);
		mContrastSeekBar.createBubble(mWorkLayout);
		mContrastSeekBar.setId(24);
		mContrastSeekBar.setMinimumHeight(ScaleUtils.scale(15));
		mContrastSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
		mContrastSeekBar.setValueMax(2090);
		mContrastSeekBar.setValueMin(90);
		mContrastSeekBar.setValue(mContrastDefault + 1090);// set slider default value
		RelativeLayout.LayoutParams mContrastLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mContrastLayoutParams.addRule(RelativeLayout.RIGHT_OF, Utils.getResId(this, "tv_constrast", "id"));
		mContrastLayout.addView(mContrastSeekBar, mContrastLayoutParams);
		mContrastSeekBar.setSeekBarWidth(screen.x - ScaleUtils.scale(120) - ScaleUtils.scale(112));
		mContrastSeekBar.setShadowEnable(true, mWorkLayout);
		
		mSaturatSeekBar = new BSeekBarLayoutEx(this);
		mSaturatSeekBar.createBubble(mWorkLayout);
		mSaturatSeekBar.setId(25);
		mSaturatSeekBar.setMinimumHeight(ScaleUtils.scale(15));
		mSaturatSeekBar.setProgressDrawable(getResources().getDrawable(Utils.getResId(this, "brightness_seekbar_b", "drawable")));
		mSaturatSeekBar.setValueMax(2090);
		mSaturatSeekBar.setValueMin(90);
		mSaturatSeekBar.setValue(mSaturatDefault + 1090);// set slider default value
		RelativeLayout.LayoutParams mSaturationLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mSaturationLayoutParams.addRule(RelativeLayout.RIGHT_OF, Utils.getResId(this, "tv_saturation", "id"));
		mSaturationLayout.addView(mSaturatSeekBar, mSaturationLayoutParams);
		mSaturatSeekBar.setSeekBarWidth(screen.x - ScaleUtils.scale(120) - ScaleUtils.scale(112));
		mSaturatSeekBar.setShadowEnable(true, mWorkLayout);
		
		// These snapshots are the baseline checkToolsModified compares against, so they must be
		// taken after the default values are set.
		mOldBrightness = mBrightSeekBar.getValue();
		mOldContrast = mContrastSeekBar.getValue();
		mOldStaturate = mSaturatSeekBar.getValue();

	}


	private int calcCurveHeight() {
		Resources mRes = getResources();
		float density = mRes.getDisplayMetrics().density;
		// 55 dp rounded to the nearest pixel. The view heights are 0 until layout has run, so
		// calling this earlier overstates the space.
		int mh = (int) (55 * density + 0.5f);
		return WorkshopGlobalDef.SCREEN_HEIGHT - (mTitleBarLayout.getHeight() + mEditView.getHeight() + mh);
	}


	private int calcFilterAdjustHeight() {
		Resources mRes = getResources();
		float density = mRes.getDisplayMetrics().density;
		int mh;
		if(ViewConfiguration.get(this).hasPermanentMenuKey() || density >= 2){
			// A permanent menu key or a density of 2 or more adds 4 dp, and ratio 1 adds 20 dp
			// more. For example, density 2 with ratio 1 gives (int)(54*2+0.5) = 108 px.
			mh = (1 == ratio) ? (int) (54 * density + 0.5f) : (int) (34 * density + 0.5f);
		}else{
			mh = (1 == ratio) ? (int) (50 * density + 0.5f) : (int) (30 * density + 0.5f);
		}			
		return WorkshopGlobalDef.SCREEN_HEIGHT - (mTitleBarLayout.getHeight() + mEditView.getHeight() + mh);
	}


	private int calcSeekBarWidth(SeekBarType idx) {
		if (idx == SeekBarType.TOOL_SHORT) {
			return ScaleUtils.scale(469);
		} else if (idx == SeekBarType.TOOL_LONG) {
			// Long tool and long filter bars share the same width, and any other type gets 500
			// scaled pixels.
			return ScaleUtils.scale(623);
		} else if (idx == SeekBarType.FILTER_LONG) {
			return ScaleUtils.scale(623);
		} else
			return ScaleUtils.scale(500);
	}


	
	final void cancelExposureEdit() {
		mExposureIndex = mExposurePreIndex;
		mExposureFilterIndex = mExposureFilterPreIndex;
		mExposurePath = null;
		// The mask is recycled only when it is neither the exposure bitmap nor the mask image's
		// display source, so a bitmap still held elsewhere is not freed.
		if (mFilterParam.maskMbmp != null && mFilterParam.maskMbmp != mExposureBmp && (mMaskImage == null || (mMaskImage != null && mFilterParam.maskMbmp != mMaskImage.getDisplaySourceBitmap()))) {
			mFilterParam.maskMbmp.recycle();
			mFilterParam.maskMbmp = null;
		}
		// A previous index of 2 to 5 reapplies the exposure filter and 1 restores the second
		// filter with the saved path. Any other index leaves the image as it is.
		if (mExposurePreIndex > 1 && mExposurePreIndex < 6) {
			exposureFilter(mCurrentFilterID);
		} else if (mExposurePreIndex == 1) {
			selectSecondFilter(mExposureFilterPreIndex, mExposurePrePath);
		}

	}


	final void changeFilterColor(FilterParam filterCurveParam) {
		mFilterParam.R = mColorVerSeekBarEx.getR();
		mFilterParam.G = mColorVerSeekBarEx.getG();
		mFilterParam.B = mColorVerSeekBarEx.getB();
		// The flag is held for the whole operation so checkProcessing reports busy and other input
		// is ignored meanwhile.
		mHasEditBtnIsRunning = true;
		doFilterOperation();
		mHasEditBtnIsRunning = false;
		mColorRect.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
		mColorRect.invalidate();
	}


	final void changeGroupTextColor(View view) {
		mGroupLayout.getChildCount();
		for (int i = 0; i < mGroupLayout.getChildCount(); i++) {
			// Every child of the group layout must be a TextView, or this cast throws.
			TextView wTextView = (TextView) mGroupLayout.getChildAt(i);
			if (view != wTextView) {
				wTextView.setSelected(false);
				wTextView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				wTextView.setSelected(true);
				wTextView.setBackgroundColor(Color.argb(255, 21, 21, 21));
			}
		}
	}


	private void changeToolDisplay(int id) {
		for (int i = 0; i < 8; i++) {
			// Only ids 4097 to 4104 switch the top bar, to tool indexes 1 to 8. For example, 4099
			// selects 3, and any other id is ignored.
			if (id == i + 4097) {
				setTopBarMode(1, i + 1);
				return;
			}
		}
	}


	final void checkFilterReset(int currentFilterID, boolean isFirstEnter) {
		// State is reset only when the filter changes or on first entry. The exposure bitmaps are
		// recycled and nulled, and the indexes return to their initial values.
		if (currentFilterID != mCurrentFilterID || isFirstEnter == true) {
			resetFilterColor(currentFilterID);
			mFilterParam.reset();
			if (mCurrentFilterID == 2823) {
				mFilterParam.OL_Dx = WorkshopGlobalDef.OVERLAY_DX2;
			} else {
				mFilterParam.OL_Dx = WorkshopGlobalDef.OVERLAY_DX1;
			}
			mExposurePath = null;
			mExposurePrePath = null;
			if (mExposureBmp != null) {
				mExposureBmp.recycle();
				mExposureBmp = null;
			}
			if (mExposureThumbBmp != null) {
				mExposureThumbBmp.recycle();
				mExposureThumbBmp = null;
			}
			mExposureIndex = 2;
			mExposureFilterIndex = 0;
			mBrushSeekInited = false;
			mBrushEdited = false;
			mBrushTempSize = -1;
			mReverted = false;
			setPosterSize(currentFilterID);
		}
	}


	/**
	 * True while creation is unfinished, an edit is running, back was clicked or pressed, or
	 * compare is held down.
	 */
	final boolean checkProcessing() {
		return !mCreateDone
				|| mHasEditBtnIsRunning
				|| mBackIsClicked
				|| mBackEditBtn.isPressed()
				|| mComparePressDown;
	}



	private boolean checkToolsModified() {
		// Each slider stores its level offset by 1090 and truncates by tens, so only raw values
		// 1090 through 1099 count as unchanged. For example, 1089 gives (999/10)-100 = -1 and
		// counts as modified. Warmth instead needs exactly 1090, and vignette and sharpen count as
		// modified above their minimum of 90.
		return (mCurTool == ToolType.TEMPLATE && ((mOldBrightness - 90)/10-100 != 0 || 
				(mOldContrast - 90)/10-100 != 0 || (mOldStaturate - 90)/10-100 != 0))
				|| (mCurTool == ToolType.WARMTH && (mOldWarmth - 1090 != 0))
				|| (mCurTool == ToolType.ROTATE && mEditingRecords.isRotated())
				|| (mCurTool == ToolType.CURVE && mEditingRecords.isCurved())
				|| (mCurTool == ToolType.VIGETTE && mOldVigntte > 90)
				|| (mCurTool == ToolType.HIGHSHADOW && ((mOldShadow - 90)/10-100 != 0 || (mOldHighlight - 90)/10-100 != 0))
				|| (mCurTool == ToolType.BLUR && mEditingRecords.isBlured())
				|| (mCurTool == ToolType.SHARPEN && mOldSharpen > 90);
	}


	private boolean checkUpdateDisplayMBitmap() {
		int dstWidth = mPhotoEditor.getDstWidth();
		int dstHeight = mPhotoEditor.getDstHeight();
		MBitmap displayMBitmap = mImage.getDisplayMBitmap();
		// The display bitmap is rebuilt only when its size differs from the editor's target. It
		// returns false only when that rebuild fails, and a rebuild forces the image info to be
		// read again.
		if (displayMBitmap.getWidth() != dstWidth || displayMBitmap.getHeight() != dstHeight) {
			mImageInfoReadAgain = true;
			if (mImage.prepareDisplayMBitmap(dstWidth, dstHeight)) {
				mPhotoEditor.setDisplayBitmap(mImage.getDisplayMBitmap());
				return true;
			} else {
				return false;
			}
		} else
			return true;
	}


	/**
	 * This only drops references. Views and bubbles are removed by clearBar, which skips any bar
	 * that is already null.
	 */
	private void clearAllSeekBar() {
		mContrastSeekBar = null;
		mSaturatSeekBar = null;
		mBrightSeekBar = null;
		mHighlightSeekBar = null;
		mSeekBar = null;
		mIntensitySeekBar = null;
		mLightLeakIntensitySeekBar = null;
		mOverlayIntensitySeekBar = null;
		mMultiIntensitySeekBar = null;
		mPaintIntensitySeekBar = null;
		mPaintBrushSeekBar = null;
	}


	final void clearBar() {
		if (mEffectLayout != null) {
			mEffectLayout.removeAllViews();
		}

		// Only the three bubble sliders own bubbles to remove. The others are just hidden.
		if (mBrightSeekBar != null) {
			mBrightSeekBar.setVisibility(View.GONE);
			mBrightSeekBar.removeBubble();
		}

		if (mContrastSeekBar != null) {
			mContrastSeekBar.setVisibility(View.GONE);
			mContrastSeekBar.removeBubble();
		}
		
		if (mSaturatSeekBar != null) {
			mSaturatSeekBar.setVisibility(View.GONE);
			mSaturatSeekBar.removeBubble();
		}
		
		if (mHighlightSeekBar != null) {
			mHighlightSeekBar.setVisibility(View.GONE);
		}
		
		if (mSeekBar != null) {
			mSeekBar.setVisibility(View.GONE);
		}
	
		adjustFilterIntensityDestroy();
	}


	private void createPosterBuilder() {
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		if (mPosterBuilderT1 == null) {
			mPosterBuilderT1 = new PosterEditorFragment();

			mPosterBuilderT1.setListener(mPosterEditorFragmentListener);
		}
		if (mPosterBuilderT2 == null) {
			mPosterBuilderT2 = new PosterEditorFragment();
			mPosterBuilderT2.setListener(mPosterEditorFragmentListener);
		}
		if (mPosterBuilderT3 == null) {
			mPosterBuilderT3 = new PosterEditorFragment();
			mPosterBuilderT3.setListener(mPosterEditorFragmentListener);
		}
		FilterInfo filterInfo1 = null, filterInfo2 = null, filterInfo3 = null;
		// If an fid appears in several groups, the last match wins. An fid that is not found
		// leaves null for that builder.
		for (int i = 0; i < mFilterInfos.size(); ++i) {
			for (int j = 0; j < mFilterInfos.get(i).size(); ++j) {
				if (mFilterInfos.get(i).get(j).mFid == 3075) {
					filterInfo1 = mFilterInfos.get(i).get(j);
				}
				if (mFilterInfos.get(i).get(j).mFid == 3076) {
					filterInfo2 = mFilterInfos.get(i).get(j);
				}
				if (mFilterInfos.get(i).get(j).mFid == 3077) {
					filterInfo3 = mFilterInfos.get(i).get(j);
				}
			}
		}
		// All three posters share one fit offset, computed from the display bitmap against screen
		// width and scaled display height.
		float offsetAndScale[] = ImageViewFitInfoCaculator.getXYOffset(mImage.getDisplayMBitmap().getWidth(), mImage.getDisplayMBitmap().getHeight(),
				WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
		// init takes height before width.
		mPosterBuilderT1.init(mImgDisplayLayout.getHeight(), mImgDisplayLayout.getWidth(), filterInfo1, mImage, offsetAndScale[0], offsetAndScale[1], mStrNickName);
		mPosterBuilderT2.init(mImgDisplayLayout.getHeight(), mImgDisplayLayout.getWidth(), filterInfo2, mImage, offsetAndScale[0], offsetAndScale[1], mStrNickName);
		mPosterBuilderT3.init(mImgDisplayLayout.getHeight(), mImgDisplayLayout.getWidth(), filterInfo3, mImage, offsetAndScale[0], offsetAndScale[1], mStrNickName);
		mPosterBuilderT1.initWidgetSize(point, this);
		mPosterBuilderT2.initWidgetSize(point, this);
		mPosterBuilderT3.initWidgetSize(point, this);
	}


	/**
	 * Passing true enables both bars.
	 */
	final void disableTopBottomBar(boolean isEnable) {
		Utility.enableViewGroup(mMenuLayout, isEnable);
		Utility.enableViewGroup(mTitleBarLayout, isEnable);

	}


	final void displayEffectLayout(boolean visible) {

		mEffectLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

		if (visible && ScaleUtils.checkDeviceHasNavigationBar(this)) {

		}
		mFilterToolSwitchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

		View groupFilterView = findViewById(Utils.getResId(this, "rl_groupfilter", "id"));
		// The group filter row is shown only for switch type 0.
		if (mFilterToolSwitchType == 0) {
			mGroupLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			groupFilterView.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			mGroupLayout.setVisibility(View.GONE);
			groupFilterView.setVisibility(View.GONE);
		}
	}


	final void displayMenu(boolean visible) {
		displayMenu(visible, false);
	}


	private void displayMenu(boolean visible, boolean modeJudge) {
		if (visible) {
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mMenuLayout.getLayoutParams();
			imageParams.height = ScaleUtils.scale(96);
			mMenuLayout.setLayoutParams(imageParams);
			// The menu bar stays hidden while a poster is shown, but undo is always made visible.
			if (mPoster.getVisibility() != View.VISIBLE) {
				mMenuLayout.setVisibility(View.VISIBLE);
			}
			showMenuLayout(0, 0);
			mUndoLayout.setVisibility(View.VISIBLE);
		}

		else if (modeJudge) {
			mMenuLayout.setVisibility(View.GONE);
			mToolBoxLayout.setVisibility(View.GONE);
		} else {
			hideMenuLayout();
		}

	}


	/**
	 * This function does filter with the stored intensity and updates compare
	 * button; selecting the applied filter again shows its intensity bar
	 * 
	 * @param fid
	 */
	final void doFilter(int fid) {
		doFilter(fid, false);
	}


	final void doFilter(int fid, boolean posterClick) {
		// The filter is reapplied when nothing is filtered, a different filter is chosen, or a
		// poster is clicked. Tapping the applied filter again falls to the else branch and opens
		// its intensity bar.
		if (!mEditingRecords.isFiltered() || fid != mCurrentFilterID || posterClick) {
			setFilterSelectedInstructionPos(mCurrentFilterID, fid);
			mCurrentFilterID = fid;
			int intensity = mMFilterMgr.getFilterIntensityByID(mCurrentFilterID);
			// Re-applying the recorded filter keeps its recorded intensity instead of the
			// manager's stored value.
			if (mEditingRecords.isFiltered() && mEditingRecords.getFilterID() == fid) {
				intensity = mEditingRecords.getFilterIntensity();
			}
			if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK) {

				// The mask is loaded only once and reused on later selections until it is cleared.
				if (mFilterParam.maskMbmp == null) {
					mFilterParam.maskMbmp = Utility.getExposureBitmap(this, fid == 2825 ? mExposureImage1[0] : mExposureImage2[0], mSrcImageWidth, mSrcImageHeight);
					mFilterParam.maskIndex = 2;
				}
			} else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_OVERLAY) {
				// The overlay offset is reset only when switching to this overlay, so a moved
				// position survives re-applying the same one.
				if (!mEditingRecords.isFiltered() || mEditingRecords.getFilterID() != fid) {
					mFilterParam.OL_Dx = (fid == 2823) ? WorkshopGlobalDef.OVERLAY_DX2 : WorkshopGlobalDef.OVERLAY_DX1;
					mFilterParam.OL_Dy = 0;
				}
			} else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_PAINT) {
				// 2574 and 2576 start with overlayType 0. On reselection, further down, they are
				// switched to 1 and filtered again.
				if ((2574 != fid) && (2576 != fid)) {
					mFilterParam.overlayType = 1;
				} else {
					mFilterParam.overlayType = 0;
				}
			} else if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
				setPosterSize(fid);
				PreparePosterTextBitmap(fid, mFilterParam);
			}
			// Aspect ratios are compared by cross-multiplying, so no division is needed. A
			// 4000x3000 source with a 1000x1000 mask gives 4000*1000 != 3000*1000, so the mask is
			// cropped. This also runs for a mask cached from an earlier selection.
			if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK && mSrcImageWidth * mFilterParam.maskMbmp.getHeight() != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
				Bitmap maskBitmap = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
				if (maskBitmap != null) {
					// The old mask is recycled only when cropping returned a replacement.
					mFilterParam.maskMbmp.recycle();
					mFilterParam.maskMbmp = maskBitmap;
				}
			}
			Utility.filter(mPhotoEditor, fid, intensity, mFilterParam, mEditingRecords);
			updateCompareBtn();
		} else {
			// filter lasted intensity
			if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT) {
				WorkshopActivity.this.showFilterNoAdjustModeHint();
				return;
			}
			displayEffectLayout(false);
			setTopBarMode(0, fid);
			if (mEditingRecords.isFiltered()) {
				// Reselecting 2574 or 2576 re-runs the filter with overlayType 1 before the
				// intensity bar is shown.
				if ((2574 == fid) || (2576 == fid)) {
					mFilterParam.overlayType = 1;
					Utility.filter(mPhotoEditor, fid, mEditingRecords.getFilterIntensity(), mFilterParam, mEditingRecords);
					prepareFilterIntensity(true);
				}
				showFilterBarUI(mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), true);
				if (Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT || Utility.getUIType(mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {

				} else {
					adjustFilterIntensityMove(mEditingRecords.getFilterIntensity());
				}

				displayMenu(true);

			}
		}

	}


	final void doFilterOperation() {
		doFilterOperation(false);
	}


	/**
	 * Do filter, update DO state with newest intensity
	 * 
	 * @param animate
	 *            If intensity bar need animate or not
	 */
	private void doFilterOperation(boolean animate) {

		// This applies the newest slider intensity, not the recorded one.
		Utility.filter(mPhotoEditor, mCurrentFilterID, mNewestFilterIntensity, mFilterParam, mEditingRecords);

		prepareFilterIntensity(animate);

	}


	// Replays the recorded edit steps on the given editor, scaled to the output size
	private boolean editForSave(int srcWidth, int srcHeight, int dstWidth, int dstHeight, PhotoEditor p) {
		// Steps are counted and typed from the on-screen editor but replayed on p in the same
		// order. Each type reads only the latest value from mEditingRecords, so a repeated type
		// applies that same value each time.
		int counts = mPhotoEditor.getEditSteps();

		for (int i = 0; i < counts; i++) {
			switch (mPhotoEditor.getEditType(i)) {
			case 1: {
				int fid = mEditingRecords.getFilterID();
				if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK && mFilterParam.maskMbmp != null) {
					int outputwidth = p.getDstWidth();
					int outputheight = p.getDstHeight();
					if (outputheight != mFilterParam.maskMbmp.getHeight() || outputwidth != mFilterParam.maskMbmp.getWidth()) {
						Bitmap maskBitmap = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, outputwidth, outputheight);
						if (maskBitmap != null) {
							mFilterParam.maskMbmp.recycle();
							mFilterParam.maskMbmp = maskBitmap;
						}
					}

				}
				if (Utility.getUIType(fid) == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
					if (p != null && mFilterParam != null) {
						if (mFilterParam.txtMbmp != null && !mFilterParam.txtMbmp.isRecycled()) {
							int realSaveHeight = mSrcImageHeight;
							float rotate = mEditingRecords.getDegrees();
							// A rotation within 25 degrees of 90 or 270 swaps the saved sides, so
							// the source width becomes the saved height.
							if ((65.0f <= rotate) && (rotate <= 115.0f) || (245.0f <= rotate) && (rotate <= 295.0f)) {
								realSaveHeight = mSrcImageWidth;
							}
							// The poster text is scaled from preview to original size. With a
							// 1000x750 source rotated 90 degrees and an original height of 3000,
							// ratio = 3000/1000 = 3. A 200x50 text bitmap at (10, 20) becomes
							// 600x150 at (30, 60).
							float ratio = (float) mImage.getOrgHeight() / (float) realSaveHeight;

							Bitmap btemp = Bitmap.createScaledBitmap(mFilterParam.txtMbmp, (int) (mFilterParam.txtMbmp.getWidth() * ratio), (int) (mFilterParam.txtMbmp.getHeight() * ratio), false);

							MBitmap java2bmp = MBitmapFactory.createMBitmapFromBitmap(btemp, false);
							// The poster step is handed a B8G8R8A8 bitmap. If conversion fails,
							// the unconverted bitmap is passed on.
							if (java2bmp.getColorSpace() != MColorSpace.MPAF_RGB32_B8G8R8A8) {
								MBitmap tmpBmp = java2bmp.colorConvert(MColorSpace.MPAF_RGB32_B8G8R8A8);
								if (tmpBmp != null) {
									java2bmp.recycle();
									java2bmp = tmpBmp;
								}
							}

							p.filterPoster(mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), 0, (int) (mFilterParam.xPos * ratio), (int) (mFilterParam.yPos * ratio), java2bmp);
							btemp.recycle();
						}
					}
				} else {
					Utility.filter(p, mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), mFilterParam, mEditingRecords);
				}
			}
				break;
			case 2: {
				int centerX = mPhotoEditor.getBlurX();
				int centerY = mPhotoEditor.getBlurY();
				int radius = mPhotoEditor.getBlurRadius();
				int feather = mPhotoEditor.getBlurFeather();
				int intensity = mPhotoEditor.getBlurIntensity();
				int angle = mPhotoEditor.getBlurAngle();
				int mode = mPhotoEditor.getBlurMode();

				// Every blur parameter except centerY is scaled by the width ratio. With src 1000
				// and dst 4000, a radius of 50 becomes 200. Intensity and angle are then clamped,
				// because scaling can push them past their limits.
				float xRatio = (float) dstWidth / (float) srcWidth;
				float yRatio = (float) dstHeight / (float) srcHeight;

				centerX = (int) (centerX * xRatio);
				centerY = (int) (centerY * yRatio);
				radius = (int) (radius * xRatio);
				feather = (int) (feather * xRatio);
				intensity = (int) (intensity * xRatio);
				angle = (int) (angle * xRatio);
				if (intensity > WorkshopGlobalDef.BLUR_INTENSITY_MAX) {
					intensity = WorkshopGlobalDef.BLUR_INTENSITY_MAX;
				}
				if (angle > WorkshopGlobalDef.BLUR_ANGLE_MAX) {
					angle = WorkshopGlobalDef.BLUR_ANGLE_MAX;
				} else if (angle < WorkshopGlobalDef.BLUR_ANGLE_MIN) {
					angle = WorkshopGlobalDef.BLUR_ANGLE_MIN;
				}

				p.blur(centerX, centerY, radius, feather, intensity, angle, mode);
			}
				break;
			case 3: {
				p.brightnessContrast(mEditingRecords.getBrightness(), mEditingRecords.getContrast());
			}
				break;
			case 4: {
				p.rotate(Utility.angle2radian(mEditingRecords.getDegrees()));
			}
				break;
			case 5: {
				p.sharpen(mEditingRecords.getSharpen());
			}
				break;
			case 6: {
				p.warmth(mEditingRecords.getWarmth());
			}
				break;
			case 7: {
				p.saturation(mEditingRecords.getSaturation());
			}
				break;
			case 8: {
				p.shadow(mEditingRecords.getShadow());
			}
				break;
			case 9: {
				float vignetteValue = mEditingRecords.getVigette();
				if (vignetteValue != 0) {
					// The radius is (w + h) / v. For 4000x3000 and v = 7, it is 1000. A value of 0
					// skips the step, since dividing by it would give infinity.
					p.vigette(2, dstWidth / 2, dstHeight / 2, (int) ((dstWidth + dstHeight) / vignetteValue), (int) ((dstWidth + dstHeight) / vignetteValue), 0);
				}
			}
				break;
			case 10: {
				if (mEditingRecords.isCurved() && (mCurveView != null)) {
					p.curve(mCurveView.getCurveParam());
				}
			}
				break;
			case 11:
				p.highlight(mEditingRecords.getHighlight());
				break;
			default:
				break;
			}
		}
		return true;
	}


	private void exposureFilter(int fid) {
		int w = mSrcImageWidth;
		int h = mSrcImageHeight;
		if (fid == 2825) {
			// mExposureIndex must be at least 2. The default of 2 selects entry 0 of each mask
			// table.
			mFilterParam.maskMbmp = Utility.getExposureBitmap(this, mExposureImage1[mExposureIndex - 2], w, h);
		} else if (fid == 2572) {
			mFilterParam.maskMbmp = Utility.getExposureBitmap(this, mExposureImage2[mExposureIndex - 2], w, h);
		}
		if (mFilterParam.maskMbmp != null) {
			if (mSrcImageWidth * mFilterParam.maskMbmp.getHeight() != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
				Bitmap maskBitmap = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
				if (maskBitmap != null) {
					mFilterParam.maskMbmp.recycle();
					mFilterParam.maskMbmp = maskBitmap;
				}
			}
			Utility.filter(mPhotoEditor, mEditingRecords.getFilterID(), mNewestFilterIntensity, mFilterParam, mEditingRecords);
			prepareFilterIntensity(false);
		}

	}


	final void filterMoveNext(int next, int filterId) {
		HorizontalScrollView mScrollView;
		RelativeLayout imageView;
		if (mEffectLayout != null) {
			mScrollView = (HorizontalScrollView) findViewById(149);
			imageView = (RelativeLayout) mEffectLayout.findViewById(next);
			int[] location = new int[2];
			imageView.getLocationOnScreen(location);
			int mXPos = location[0];
			int mWidth = imageView.getWidth();
			int mScroll = mScrollView.getScrollX();
			// Items within one width of the left edge scroll back by the gap. With width 100 at x
			// 60, the view scrolls 40 left. Index 0 never scrolls.
			if (mXPos <= mWidth && next != 0) {
				mScrollValue = mScroll - (mWidth - mXPos);
				mScrollView.smoothScrollTo(mScrollValue, 0);
			}
			// Items near the right edge scroll so one more item's width shows. On a 1080 screen
			// with x 1000 and width 100, the scroll grows by 120.
			if (WorkshopGlobalDef.SCREEN_WIDTH - (mXPos + mWidth) <= mWidth && next != 0) {
				mScrollValue = mWidth + mXPos + (mWidth - WorkshopGlobalDef.SCREEN_WIDTH) + mScroll;
				mScrollView.smoothScrollTo(mScrollValue, 0);
			}
		}
	}


	final void filterPaint(int x, int y, int startpoint) {
		// Touch coordinates are made relative to the fitted image and clamped to it, then scaled
		// to source pixels. With a 40 px x-offset in a 1080 px view, maxWidth is 1000, and x = 20
		// clamps to 0.
		int Offsetx = x - mTempXoffset;
		int Offsety = y - mTempYoffset;
		int maxWidth = mImageViewWidth - mTempXoffset * 2;
		int maxHeight = mImageViewHeight - mTempYoffset * 2;
		if (Offsetx < 0) {
			Offsetx = 0;
		} else if (Offsetx > maxWidth) {
			Offsetx = maxWidth;
		}

		if (Offsety < 0) {
			Offsety = 0;
		} else if (Offsety > maxHeight) {
			Offsety = maxHeight;
		}
		if (zoomRatio != 1) {
			Offsetx = (int) (Offsetx * zoomRatio);
			Offsety = (int) (Offsety * zoomRatio);
		}
		mFilterParam.overlayType = 1;
		mFilterParam.Paint_x = Offsetx;
		mFilterParam.Paint_y = Offsety;
		mFilterParam.startpoint = startpoint;
		Utility.filter(mPhotoEditor, mCurrentFilterID, mNewestFilterIntensity, mFilterParam, mEditingRecords);
	}


	final void filterUnNew(int fid, View view) {
		// Searches only the current group and stops at the first match.
		for (int i = 0; i < mFilterInfos.get(mCurrentGroup).size(); i++) {
			FilterInfo info = mFilterInfos.get(mCurrentGroup).get(i);
			if (info.mFid == fid) {
				info.mIsNew = false;
				view.setVisibility(View.GONE);
				break;
			}
		}
	}


	// For load bitmap async
	private synchronized Bitmap getBitmap(int fid, String key,
			final FilterImageView view, final BitmapCallback callback) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = null;
		if (mMemoryCache == null) {
			Log.e("Workshop", "Filter thumbnail mMemoryCache is null!!!");
			return null;
		}
		// A usable cached thumbnail goes straight onto the view and is returned. A recycled one
		// counts as a miss.
		synchronized (mMemoryCache) {
			bitmap = mMemoryCache.get(key);
			if (null != bitmap && !bitmap.isRecycled()) {
				view.setImageBitmap(bitmap);
				Log.e("Workshop", "Filter thumbnail mMemoryCache bitmap=" + bitmap
						+ ",w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
				return bitmap;
			}
		}

		// With no callback, a cache miss starts no load and the result is always null.
		if (callback != null) {
			synchronized (mCallbacks) {
				// Only one pending load per key. Later requests return null until the entry is
				// removed.
				if (mCallbacks.get(key) != null) {
					return null;
				}
				if (mFilteredBmpCreator == null) {
					return null;
				}
				// Stored as a SoftReference, so the callback may be collected before the task
				// completes. The task itself is handed mTaskCallback.
				mCallbacks.put(key, new SoftReference<BitmapCallback>(
						callback));
				poolManager.start();
				poolManager.addAsyncTask(new FilterThreadPoolTask(WorkshopActivity.this, 
						key, view, mDiskCache, mTaskCallback));
			}
		}
		// An async load returns null now, and the bitmap is delivered later.
		return null;
	}


	final synchronized Bitmap getBitmap(String key,
			final FilterImageView view, final BitmapCallback callback) {
		return getBitmap(1000, key, view, callback);
	}


	final void getEditingInfo(Intent intent) {
		String filterName = intent.getStringExtra("FilterName");
		boolean isBlurred = intent.getBooleanExtra("IsBlurred", false);

		boolean isBriAdjusted = intent.getBooleanExtra("IsBrightnessAdjusted",
				false);
		boolean isConAdjusted = intent
				.getBooleanExtra("IsContrastAdjusted", false);
		boolean isSatAdjusted = intent
				.getBooleanExtra("IsSaturateAdjusted", false);
		boolean isWarmthAdjusted = intent.getBooleanExtra(
				"IsWarmthAdjusted", false);
		boolean isRotateAdjusted = intent
				.getBooleanExtra("IsRotateAdjusted", false);
		boolean isCurveAdjusted = intent.getBooleanExtra("IsCurveAdjusted",
				false);
		boolean isVigntteAdjusted = intent.getBooleanExtra(
				"IsVigntteAdjusted", false);
		boolean isShadowAdjusted = intent.getBooleanExtra(
				"IsShadowAdjusted", false);
		boolean isHighLightsAdjusted = intent.getBooleanExtra(
				"IsHighlightAdjusted", false);
		boolean isSharpenAdjusted = intent.getBooleanExtra(
				"IsSharpenAdjusted", false);
		Log.v("Workshop", "FilterName = " + filterName + " isBlurred: " + isBlurred
				+ " isBri: " + isBriAdjusted + " isCon: " + isConAdjusted
				+ " isSatur: " + isSatAdjusted + " isWarmth: "
				+ isWarmthAdjusted + " isRotate:" + isRotateAdjusted
				+ " isCurve:" + isCurveAdjusted + " isVigntte:"
				+ isVigntteAdjusted + " isShadow: " + isShadowAdjusted
				+ " isHighlight: " + isHighLightsAdjusted + " isSharpen: "
				+ isSharpenAdjusted);
	}


	private String getFilterName(int fid) {
		return mMFilterMgr.getFilterNameByID(fid);
	}


	// Reads a text asset into one string
	public static String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = context.getAssets();
			if (null == bf) {
				bf = new BufferedReader(new InputStreamReader(
						assetManager.open(fileName)));
			} else {
				bf = new BufferedReader(new InputStreamReader(null));
			}
			String line;
			// Lines are joined without separators. On an IOException, whatever was read so far is
			// returned, possibly an empty string.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}


	/**
	 * Gets the number of cores available in this device, across all processors.
	 * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu/"
	 * 
	 * @return The number of cores, or 1 if failed to get result
	 */
	private int getNumCores() {
		class CpuFilter implements FileFilter
		{
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single
				// digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		int cores = 1;
		try {
			// Matches only cpu0 to cpu9. If the directory can't be listed, the exception is caught
			// and 1 is returned.
			cores = new File("/sys/devices/system/cpu/")
					.listFiles(new CpuFilter()).length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cores;
	}


	private int getOverlayCount() {
		int maxFid = 0;

		if (mCurrentFilterID == 2573
				|| mCurrentFilterID == 2826) {
			maxFid = 3;
		} else if (mCurrentFilterID == 2564) {
			maxFid = 4;
		} else if (mCurrentFilterID == 2565) {
			maxFid = 6;
		}

		// Filters not listed above have no overlays and get 0.
		return maxFid;

	}


	/**
	 * Gets the path from uri
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, contentUri, proj, null,
				null, null);
		// loadInBackground runs synchronously on the calling thread. The path comes from the first
		// row's DATA column.
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}


	final String getThumbKey(int fid) {
		// The key is the decimal fid, e.g. 12 gives "12".
		return fid + "";
	}


	// get thumb from path
	final Bitmap getThumbnailFromPath(String path) {

		long start = System.currentTimeMillis();

		// wait a little for the file to appear
		Boolean isSucc = new File(path).exists();
		// Waits at most ten 100 ms sleeps, about one second, for the file to exist. An interrupt
		// is only logged and the loop goes on.
		for (int i = 0; !isSucc && i < 10; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			isSucc = new File(path).exists();
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();

		// 预先读取一次原始图大小
		opts.inJustDecodeBounds = true;
		Bitmap bmpTmp = BitmapFactory.decodeFile(path, opts);
		// 读取时的缩放比
		int sampleSize = 1;
		// Doubles the sample size until both edges are under 320. Odd sizes round up to match the
		// decoder. For example, 1000x800 goes to 500x400 and then 250x200, so sampleSize is 4.
		while (opts.outWidth >= 320
				|| opts.outHeight >= 320) {
			sampleSize <<= 1;
			opts.outWidth = (opts.outWidth + 1) / 2;
			opts.outHeight = (opts.outHeight + 1) / 2;
		}

		// Load the full image.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmpTmp = BitmapFactory.decodeFile(path, opts);

		int wid = bmpTmp.getWidth();
		int hgt = bmpTmp.getHeight();
		int Orientation = Utility.exifOrientation(path);

		Log.e("Workshop", "getThumbnail width=" + wid + ",height=" + hgt
				+ ",Orientation=" + Orientation + ",cost time="
				+ (System.currentTimeMillis() - start));

		// The loop above overwrote outWidth/outHeight with the sampled size, so the file is probed
		// again to get the original dimensions for the crop math below.
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		Log.e("Workshop", "getThumbnail original width=" + opts.outWidth + "height="
				+ opts.outHeight + " cost time="
				+ (System.currentTimeMillis() - start));

		Rect crop = null;
		if (null != mCropRect) {
			crop = new Rect(mCropRect);
			Log.e("Workshop", "getThumbnail crop.top=" + crop.top + "crop.bottom="
					+ crop.bottom + "crop.left=" + crop.left + "crop.right="
					+ crop.right);
		} else {
			crop = new Rect();
			int padding = ScaleUtils.scale(104);
			// With no saved crop, the thumbnail is a square whose side is the shorter edge,
			// shifted along the longer edge. For example, a 4000-pixel long edge, padding 104 and
			// SCREEN_WIDTH 1080 give 4000*104/1440 = 288.
			int imageLength = Math.max(opts.outHeight, opts.outWidth)
					* padding / (4 * WorkshopGlobalDef.SCREEN_WIDTH / 3);

			if (opts.outWidth > opts.outHeight) {
				int width = opts.outHeight;
				crop.left = imageLength;
				crop.right = crop.left + width;
				crop.top = 0;
				crop.bottom = opts.outHeight;
			} else {
				int height = opts.outWidth;
				crop.left = 0;
				crop.right = opts.outWidth;
				crop.top = imageLength;
				crop.bottom = crop.top + height;
			}

			Log.e("Workshop", "getThumbnail crop.top=" + crop.top + "crop.bottom="
					+ crop.bottom + "crop.left=" + crop.left + "crop.right="
					+ crop.right);
		}

		// Converts the crop from original pixels to decoded-bitmap pixels with an integer factor.
		// For example, 4000 / 500 = 8.
		if (wid < opts.outWidth) {
			crop.top /= (opts.outWidth / wid);
			crop.bottom /= (opts.outWidth / wid);
			crop.left /= (opts.outWidth / wid);
			crop.right /= (opts.outWidth / wid);
		}

		Log.e("Workshop", "getThumbnail crop.top=" + crop.top + "crop.bottom="
				+ crop.bottom + "crop.left=" + crop.left + "crop.right="
				+ crop.right);

		// Taken before the clamping below, so ratio keeps the aspect of the requested crop, not
		// the shrunken one.
		ratio = (float) ((crop.right - crop.left) * 1.0 / (crop.bottom - crop.top));

		int w = crop.right - crop.left;
		int h = crop.bottom - crop.top;
		// Rect fields are int, so each compound division by a float truncates back to int.
		if (w > bmpTmp.getWidth()) {
			crop.top /= (w * 1.0f / bmpTmp.getWidth());
			crop.bottom /= (w * 1.0f / bmpTmp.getWidth());
			crop.left /= (w * 1.0f / bmpTmp.getWidth());
			crop.right /= (w * 1.0f / bmpTmp.getWidth());
		}
		if (h > bmpTmp.getHeight()) {
			crop.top /= (h * 1.0f / bmpTmp.getHeight());
			crop.bottom /= (h * 1.0f / bmpTmp.getHeight());
			crop.left /= (h * 1.0f / bmpTmp.getHeight());
			crop.right /= (h * 1.0f / bmpTmp.getHeight());
		}
		// Shrinks all edges by 1.1 until the crop fits inside the decoded bitmap. Truncation keeps
		// the values falling toward zero, so the loop ends.
		while (crop.right > bmpTmp.getWidth() || crop.bottom > bmpTmp.getHeight()) {
			crop.top /= 1.1;
			crop.bottom /= 1.1;
			crop.left /= 1.1;
			crop.right /= 1.1;
		}

		// The crop is taken in the file's stored orientation, and the EXIF rotation is applied
		// only afterwards.
		Bitmap bitmapCorped = BitmapUtils.bitmapCrop(bmpTmp, crop);
		Bitmap bitmap = Utility.rotateBitmapWithExifOrientation(
				bitmapCorped, Orientation);

		long end = System.currentTimeMillis();
		Log.e("Workshop", "getThumbnailFromPath cost time=" + (end - start));

		return bitmap;
	}


	private int[] getWidthHeight(int fid, int width, int height) {
		int[] widthHeight = new int[2];
		// Clamps the aspect to between 9:16 and 16:9. For example, 2000x1000 (2.0) becomes
		// 1777x1000.
		if (fid == 2567
				|| fid == 2566) {
			widthHeight[0] = width;
			widthHeight[1] = height;

			float w2h = width * 1.0f / height;
			if (w2h > 16.0f / 9.0f) {
				widthHeight[0] = (int) (height * 1.7777778f);
			} else if (w2h < 9.0 / 16.0) {
				widthHeight[1] = (int) (width / 0.5625f);
			}

		} else if (fid == 2568) {
			widthHeight[0] = width;
			widthHeight[1] = width / 3;

			if (widthHeight[1] > height) {
				widthHeight[1] = height;
				widthHeight[0] = 3 * height;
			}

		}

		// Any other fid yields {0, 0}.
		return widthHeight;
	}


	final float[] getYOffsetChange() {

		final MBitmap mImgBitmap ;
		// While compare is held, the source bitmap is shown, so offsets are measured from it. With
		// no bitmap, the result is {0, 0}.
		if(mComparePressDown)
			mImgBitmap = mImage.getDisplaySourceMBitmap();
		else
			mImgBitmap = mImage.getDisplayMBitmap();

		float xyOffset[] = { 0, 0 };

		if (mImgBitmap != null) {
			xyOffset = ImageViewFitInfoCaculator.getXYOffset(mImgBitmap.getWidth(),
					mImgBitmap.getHeight(), mImgDisplayLayout.getWidth(),
					mImgDisplayLayout.getHeight());
		}
		return xyOffset;
	}


	final void hideBubble() {
		if (mIntensitySeekBar != null)
			mIntensitySeekBar.hideBubble(0);
		if (mLightLeakIntensitySeekBar != null) {
			mLightLeakIntensitySeekBar.hideBubble(0);
		}
		if (mOverlayIntensitySeekBar != null)
			mOverlayIntensitySeekBar.hideBubble(0);
		if (mMultiIntensitySeekBar != null)
			mMultiIntensitySeekBar.hideBubble(0);
		if (mPaintIntensitySeekBar != null)
			mPaintIntensitySeekBar.hideBubble(0);
		if (mPaintBrushSeekBar != null)
			mPaintBrushSeekBar.hideBubble(0);
	}


	final void hideColorPicker() {
		// Turning the cache off and on discards the old snapshot, so getDrawingCache renders the
		// current picker.
		mColorRelativeLayoutEx.setDrawingCacheEnabled(false);
		mColorRelativeLayoutEx.setDrawingCacheEnabled(true);

		Bitmap full_screen_bmp = mColorRelativeLayoutEx.getDrawingCache();
		mColorVerSeekBarAnimImage.setCache(full_screen_bmp);

		// The snapshot is taken while the real layout is still visible. The animated image then
		// stands in for it.
		mColorRelativeLayoutEx.setVisibility(View.INVISIBLE);
		mColorVerSeekBarAnimImage.setVisibility(View.VISIBLE);
		mColorVerSeekBarAnimImage.startAnim(false, new AnimatorListenerAdapter() {
			/**
			 * Only hides the animated placeholder image. The real color layout is left untouched.
			 */
			public void onAnimationEnd(Animator animation) {
				mColorVerSeekBarAnimImage.setVisibility(View.INVISIBLE);
			}
		});
	}


	private void hideFilterBarAnimation() {
		if (mEffectLayout.getVisibility() == View.VISIBLE) {
			displayMenu(true);
			// A TranslateAnimation does not move the view itself, so the bar is set to GONE when
			// it ends. It runs only while the effect layout is visible.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, ScaleUtils
					.scale(294));
			ta.setDuration(1000);
			ta.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					hideFilterBtn();
					mFilterToolBottom.setVisibility(View.GONE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					mFilterToolBottom.setVisibility(View.VISIBLE);
				}
			});
			mFilterToolBottom.startAnimation(ta);
		}

	}


	final void hideFilterBtn() {
		mFlipBtn.setVisibility(View.GONE);
		mLightLeakRotateBtn.setVisibility(View.GONE);
		mRevertBtn.setVisibility(View.GONE);
		mColorBtnLayout.setVisibility(View.GONE);
		mColorRelativeLayoutEx.setVisibility(View.INVISIBLE);
	}


	final void hideFilterFirstUseHint() {
		if (mLayoutFilterFirstUseHint != null) {
			// Drops the pending MSG_HIDE_FILTER_FIRST_USE_TIPS so it cannot act on the hint after removal. Nulling
			// the field makes repeat calls do nothing.
			mHandler.removeMessages(WorkshopMsg.MSG_HIDE_FILTER_FIRST_USE_TIPS);
			((RelativeLayout) this.findViewById(Utils.getResId(this,
					"work_layout", "id")))
					.removeView(mLayoutFilterFirstUseHint);
			mLayoutFilterFirstUseHint = null;
		}
	}


	final void hideFilterNoAdjustModeHint() {
		mHandler.removeMessages(WorkshopMsg.MSG_HIDE_FILTER_NO_ADJUST_MODE_TIPS);
		final RelativeLayout layoutHint = (RelativeLayout) findViewById(Utils
				.getResId(this, "rl_filter_no_adjust_mode_hint", "id"));
		// Stops the hint from taking clicks during the 330 ms fade. It is set to GONE only when
		// the fade ends.
		layoutHint.setClickable(false);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layoutHint,
				"alpha", 1.0f, 0.0f);
		alphaAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				layoutHint.setVisibility(View.GONE);
				layoutHint.setClickable(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		alphaAnimator.setDuration(330);
		alphaAnimator.start();
	}


	// Control the hide/display of image loading
	final void hideImageLoadingLayout() {
		Log.v("Workshop", "hideImageLoadingLayout");
		mLayoutImageLoading.setVisibility(View.GONE);
	}


	private void hideMenuLayout() {
		if (mEnableMenuLayoutFadeOutAnim) {
			if (!mMenuLayoutIsFadeOut) {
				// Cancels any running menu animation so two animators never drive translationY at
				// once.
				if (null != mMenuLayoutAnim) {
					mMenuLayoutAnim.cancel();
					mMenuLayoutAnim = null;
				}
				findViewById(
						Utils.getResId(this, "menu_layout_anim_dummy", "id"))
						.setVisibility(View.VISIBLE);
				// Set before starting, so repeated calls do not restart the slide-out.
				mMenuLayoutIsFadeOut = true;
				ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuLayout,
						"translationY", 0.0f, ScaleUtils.scale(96));
				animator.addListener(new AnimatorListener() {

					boolean canceled = false;

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						mMenuLayoutAnim = null;
						// A cancelled fade leaves the menu visible. The dummy layout and tool box
						// are hidden in both cases, and the fade flag is cleared.
						if (!canceled) {
							mMenuLayout.setVisibility(View.GONE);
						}
						findViewById(Utils.getResId(WorkshopActivity.this, "menu_layout_anim_dummy", "id")).setVisibility(View.GONE);
						mToolBoxLayout.setVisibility(View.GONE);
						mMenuLayoutIsFadeOut = false;
					}

					/**
					 * Android calls onAnimationEnd after onAnimationCancel, so this flag is read
					 * there.
					 */
					@Override
					public void onAnimationCancel(Animator animation) {
						canceled = true;
					}
				});
				animator.setDuration(300);
				animator.start();
				mMenuLayoutAnim = animator;
			}
		} else {
			// Without the fade option, the menu is hidden at once.
			mMenuLayout.setVisibility(View.GONE);
		}
	}


	final void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Nulling the dialog makes later calls do nothing.
			mProgressDialog = null;
		}
	}


	final void hidePublisLoading() {
		mLayoutImageLoading.setVisibility(View.GONE);
		findViewById(
				Utils.getResId(WorkshopActivity.this, "view_click_mask", "id"))
				.setVisibility(View.GONE);
	}


	private void hideSeekbar(BSeekBar seekBar) {
		// Null bars are skipped, as in the overloads below.
		if (seekBar != null) {
			seekBar.hideBubble(0);
			seekBar.PopupWindowDismiss();
		}
	}


	private void hideSeekbar(BSeekBarLayout layout) {
		if (layout != null) {
			layout.hideBubble(0);
		}
	}


	private void hideSeekbar(BSeekBarLayoutEx layout) {
		if (layout != null) {
			layout.hideBubble(0);
		}
	}


	final void hideTips() {
		if (mTipsLayout.getVisibility() == View.VISIBLE)
			mTipsLayout.setVisibility(View.GONE);

		if (mFlipTip.getVisibility() == View.VISIBLE) {
			mFlipTip.setVisibility(View.GONE);
		}

		if (mBrushTip.getVisibility() == View.VISIBLE) {
			mBrushTip.setVisibility(View.GONE);
		}

		if (mEditViewMask.getVisibility() == View.VISIBLE)
			mEditViewMask.setVisibility(View.GONE);
	}

    
    /**Reset ui state*/
    final void hideToolsSeekbar()
    {
        hideSeekbar(mBrightSeekBar);
        hideSeekbar(mContrastSeekBar);
        hideSeekbar(mSaturatSeekBar);
        hideSeekbar(mHighlightSeekBar);
        hideSeekbar(mSeekBar);
        hideSeekbar(mIntensitySeekBar);
        hideSeekbar(mLightLeakIntensitySeekBar); 
        hideSeekbar(mOverlayIntensitySeekBar);
        hideSeekbar(mMultiIntensitySeekBar);
        hideSeekbar(mPaintIntensitySeekBar);
        hideSeekbar(mPaintBrushSeekBar);
    }

    
    final void highlight()
    {
        // Maps the raw slider value to the editor's range: 1090 gives (1000 / 10) - 100 = 0, 90
        // gives -100 and 2090 gives 100. Integer division truncates, so 1095 also gives 0. The
        // editor is called only when the mapped value differs from the recorded one.
        int curvalue = ((mHighlightValue - 90) / 10) - 100;
        if (curvalue != mEditingRecords.getHighlight())
        {
            mPhotoEditor.highlight(curvalue);
            mEditingRecords.highlight(curvalue);
        }
    }

    
   
	/**
	 * get collection item.
	 */
	private void initCollectionItems() 
	{
		SharedPreferences prefs =  getSharedPreferences("collection", Context.MODE_PRIVATE);
		String collectionVal=prefs.getString("collectionset", null);
		
		// Stored format is "group:sub" pairs joined by ';'. For example, "0:3;2:5" adds item 3 of
		// group 0 and item 5 of group 2. An entry without ':' or with a non-numeric part throws
		// and stops the loop. A null or empty value adds nothing.
		if ((collectionVal!= null) && (!collectionVal.isEmpty()))
		{
			String[] collectionArr = collectionVal.split(";");
			if (collectionArr != null)
			{
				for (int i = 0 ; i < collectionArr.length ; i++)
				{
					String[] oneString = collectionArr[i].split(":");
					int group = Integer.valueOf(oneString[0]);
					int subItem = Integer.valueOf(oneString[1]);
					addCollectionItem(group,subItem);
				}
			}
		}
	}

	
    final boolean initData()
    {
        boolean lbRet = false;
        
        if (initImageInfo())
        {
            do {
                // do-while(false) lets the break leave early with lbRet still false when the URI
                // has no path.
                if (null != mImgUri)
                {
                    String strImagePath = mImgUri.getPath();
                    if (null == strImagePath)
                        break;
                    
                    mHasEditBtnIsRunning = false;
                    // If EXIF reading fails, loading still goes on, and mExifInfo keeps its
                    // earlier value.
                    try {
                        mExifInfo = new ExifInterface(strImagePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                
                    // begin use photoeditor api to load image.
                    lbRet = preLoadImage(strImagePath);
                }
                else
                {
                    File file = new File("/sdcard/DCIM/Camera/test45.jpg");
                    if (file.exists())
                    {
                        mImgUri = Uri.parse("/sdcard/DCIM/Camera/test45.jpg");
                        try {
                            mExifInfo = new ExifInterface("/sdcard/DCIM/Camera/test45.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        lbRet = preLoadImage("/sdcard/DCIM/Camera/test45.jpg");
                    }
                    else
                    {
                        // When the capture is started, true is returned before any image is
                        // loaded. The photo comes back as IMAGE_CAPTURE_REQUEST. The false return only
                        // happens when no capture file name is available.
                        String strCameraFilePath = Utils.getCapturedFileName(this);
                        if (null != strCameraFilePath)
                        {
                            lbRet = true;
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(strCameraFilePath)));
                            startActivityForResult(intent, IMAGE_CAPTURE_REQUEST);
                        }
                        else
                            Toast.makeText(this, 
                                           "can't capture by camera because no sdard is avaiblable."
                                           , Toast.LENGTH_LONG).show();
                    }
                }
            } while(false);
        }

        return lbRet;
    }


	private void initDynamicViews() 
	{
	    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mTitleBarLayout.getLayoutParams();
	    
	    // All sizes pass through ScaleUtils.scale, so the numbers are design units rather than
	    // pixels.
	    param.height = ScaleUtils.scale(104);
	    mTitleBarLayout.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mFilterToolSwitchLayout.getLayoutParams();
	    param.height = ScaleUtils.scale(128); 
	    mFilterToolSwitchLayout.setLayoutParams(param);	
	    
	    View vTmp = findViewById(Utils.getResId(this, "rl_groupfilter", "id"));
	    param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
	    param.height = ScaleUtils.scale(96);
	    vTmp.setLayoutParams(param);
	    	 	    
	    param = (RelativeLayout.LayoutParams)mColorRelativeLayoutEx.getLayoutParams();
	    param.width = ScaleUtils.scale(368)+ ScaleUtils.scale(64);
	    param.height = ScaleUtils.scale(88) ;
	    param.addRule(RelativeLayout.BELOW, mColorBtnLayout.getId());
	    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = ScaleUtils.scale(24);
        param.topMargin = ScaleUtils.scale(24);
	    mColorRelativeLayoutEx.setLayoutParams(param);
	    
	    
        VerticalSeekBarEx.BarThumbView barThumbView = new VerticalSeekBarEx.BarThumbView(this);
        	
        //add bar thumb view
        mColorRelativeLayoutEx.addView(barThumbView);

        //bind thumb view
        mColorVerSeekBarEx.bindThumbView(barThumbView);
        mColorVerSeekBarEx.resize(ScaleUtils.scale(368), ScaleUtils.scale(88), ScaleUtils.scale(64));
        
        mColorRelativeLayoutEx.setTranslationX(ScaleUtils.scale(64)/2);
        // The bar is 368 + 64 units wide and 88 high and is rotated -90 degrees to stand
        // vertically. Before scaling, the pivot lies at x = 368 + 32 - 44 = 356 and y = 44, half
        // the height. The 32 unit shift moves it by half the thumb width.
        mColorRelativeLayoutEx.setPivotX(ScaleUtils.scale(368) + ScaleUtils.scale(64)/2 - ScaleUtils.scale(88)/2);
        mColorRelativeLayoutEx.setPivotY(ScaleUtils.scale(44));
        mColorRelativeLayoutEx.setRotation(-90);
        mColorRelativeLayoutEx.setVisibility(VerticalSeekBarEx.INVISIBLE);
	    
        
	    // This view gets the same size, rules, pivot and rotation as mColorRelativeLayoutEx, so
	    // the two overlap exactly.
	    param = (RelativeLayout.LayoutParams)mColorVerSeekBarAnimImage.getLayoutParams();
	    param.width = ScaleUtils.scale(368) + ScaleUtils.scale(64);
	    param.height = ScaleUtils.scale(88);
	    param.addRule(RelativeLayout.BELOW, mColorBtnLayout.getId());
	    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.rightMargin = ScaleUtils.scale(24);
        param.topMargin = ScaleUtils.scale(24);
        mColorVerSeekBarAnimImage.setLayoutParams(param);
        
        mColorVerSeekBarAnimImage.setTranslationX(ScaleUtils.scale(64)/2);
        mColorVerSeekBarAnimImage.setPivotX(ScaleUtils.scale(368) + ScaleUtils.scale(64)/2 - ScaleUtils.scale(88)/2);
        mColorVerSeekBarAnimImage.setPivotY(ScaleUtils.scale(44));
        mColorVerSeekBarAnimImage.setRotation(-90);
        mColorVerSeekBarAnimImage.setVisibility(VerticalSeekBarEx.INVISIBLE);
	    
	    
	    
	    param = (RelativeLayout.LayoutParams)mOldNewBtn.getLayoutParams();
	    param.topMargin = ScaleUtils.scale(24);
	    param.rightMargin = ScaleUtils.scale(24);
	    mOldNewBtn.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mFlipBtn.getLayoutParams();
        param.topMargin = ScaleUtils.scale(16);
        param.rightMargin = ScaleUtils.scale(24);
	    mFlipBtn.setLayoutParams(param);
	    
	    
	    param = (RelativeLayout.LayoutParams)mLightLeakRotateBtn.getLayoutParams();
	    param.topMargin = ScaleUtils.scale(16);
        param.rightMargin = ScaleUtils.scale(24);
	    mLightLeakRotateBtn.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mRevertBtn.getLayoutParams();
	    param.topMargin = ScaleUtils.scale(16);
        param.rightMargin = ScaleUtils.scale(24);
	    mRevertBtn.setLayoutParams(param);
	    
	    param = (RelativeLayout.LayoutParams)mConfirmBtn.getLayoutParams();
        param.rightMargin = ScaleUtils.scale(32);
        param.width = ScaleUtils.scale(112);
        param.height = ScaleUtils.scale(88);
        mConfirmBtn.setLayoutParams(param);
        
        param = (RelativeLayout.LayoutParams)mPublishBtn.getLayoutParams();
        param.rightMargin = ScaleUtils.scale(32);
        param.width = ScaleUtils.scale(112);
        param.height = ScaleUtils.scale(88);
        mPublishBtn.setLayoutParams(param);
        
        vTmp = findViewById(Utils.getResId(this, "menu_layout_anim_dummy", "id"));
        param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
        param.height = ScaleUtils.scale(96);
        vTmp.setLayoutParams(param);
	       
	    param = (RelativeLayout.LayoutParams)mLayoutImageLoading.getLayoutParams();
	    param.width = ScaleUtils.scale(284);
	    param.height = ScaleUtils.scale(128);
        mLayoutImageLoading.setLayoutParams(param);
        
        vTmp = findViewById(Utils.getResId(this, "layout_imagee_loading_pb_area", "id"));
        param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
        param.width = ScaleUtils.scale(152);
        param.height = ScaleUtils.scale(128);
        vTmp.setLayoutParams(param);
        
        vTmp = findViewById(Utils.getResId(this, "pb_image_loading", "id"));
        param = (RelativeLayout.LayoutParams)vTmp.getLayoutParams();
        param.width = ScaleUtils.scale(100);
        param.height = ScaleUtils.scale(100);
        vTmp.setLayoutParams(param);
        
        TextView tvTmp = (TextView)findViewById(Utils.getResId(this, "tv_image_loading", "id"));
        param = (RelativeLayout.LayoutParams)tvTmp.getLayoutParams();
        param.width = ScaleUtils.scale(132);
        param.height = ScaleUtils.scale(128);
        tvTmp.setLayoutParams(param);
        // The size is already scaled to pixels, so it is set in COMPLEX_UNIT_PX to avoid a second
        // density scaling.
        tvTmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(26));
	}


	private void initFilterImg()
	{
	    for (int i = 0 ; i < 13; i++)
	    {
	    // Filter thumbnails use view ids starting at 1024. This assumes 13 such views and at least
	    // 13 entries in mEffectImage.
	    ImageView iv = (ImageView)findViewById(1024 + i);
	        iv.setImageResource(mEffectImage[i]);
	    }
	}

	
	private void initFilterImg(int group)
	{
	    // The count comes from the given group, but images are always read from the start of
	    // mEffectImage. mEffectImage must be at least as long as that group.
	    for (int i = 0; i < mFilterInfos.get(group).size(); i++)
	    {
	        ImageView iv = (ImageView)findViewById(1024 + i);
	        iv.setImageResource(mEffectImage[i]);
	    }
	}

	
    final boolean isInImageRect(int x, int y)
    {
        // The image is taken to sit with equal margins on both sides of the display area. Points
        // on the edge count as inside.
        if (x < mTempXoffset || x > WorkshopGlobalDef.SCREEN_WIDTH - mTempXoffset
                || y < mTempYoffset || y > mImgDisplayLayout.getHeight() - mTempYoffset)
            return false;

        return true;
    }

	
    final boolean isToolEdited()
    {
        boolean lbRet = false;

        // Sliders are compared after the same mapping as highlight(), so positions that land in
        // the same step of 10 count as unchanged. curValue and oldValue hold mapped old brightness
        // and contrast here; later they hold shadow and highlight.
        int curValue = (mOldBrightness - 90) / 10 - 100;
        int oldValue = (mOldContrast - 90) / 10 - 100;
        int nEnOldBrightness = (mEnterToolBrightness - 90) / 10 - 100;
        int nEnOldContrast = (mEnterToolContrast - 90) / 10 - 100;
        int nEnOldStaturate = (mEnterToolStaturate - 90) / 10 - 100;

        do {
            if (curValue != nEnOldBrightness || oldValue != nEnOldContrast
                    || nEnOldStaturate != ((mOldStaturate - 90) / 10 - 100))
            {
                lbRet = true;
                break;
            }

            if (((mOldWarmth - 90) / 10 - 100) != ((mEnterToolWarmth - 90) / 10 - 100))
            {
                lbRet = true;
                break;
            }

            if (mEnterToolDegreeCount != mOldDegreeCount)
            {
                lbRet = true;
                break;
            }

            // Rotation is a double, so differences up to 1e-3 are treated as no change.
            if (Math.abs(mEnterToolRotate - mOldRotate) > 1e-3)
            {
                lbRet = true;
                break;
            }

            // A blur set on only one side counts as an edit. When both are set, every blur field
            // is compared.
            if ((mOldBlurInfo != null && mEnterToolBlurInfo == null)
                    || (mOldBlurInfo == null && mEnterToolBlurInfo != null))
            {
                lbRet = true;
                break;
            }
            else if (mOldBlurInfo != null && mEnterToolBlurInfo != null)
            {
                if (mOldBlurInfo.getBlurMode() != mEnterToolBlurInfo.getBlurMode()
                 || mOldBlurInfo.getBlurAngle() != mEnterToolBlurInfo.getBlurAngle()
                 || mOldBlurInfo.getBlurRadius() != mEnterToolBlurInfo.getBlurRadius()
                 || mOldBlurInfo.getBlurPosX() != mEnterToolBlurInfo.getBlurPosX()
                 || mOldBlurInfo.getBlurPosY() != mEnterToolBlurInfo.getBlurPosY()
                 || mOldBlurInfo.getBlurXCenterPos() != mEnterToolBlurInfo.getBlurXCenterPos()
                 || mOldBlurInfo.getBlurYCenterPos() != mEnterToolBlurInfo.getBlurYCenterPos())
                {
                    lbRet = true;
                    break;
                }
            }

            if ((mOldCurve != null && mEnterToolCurve == null)
                    || (mOldCurve == null && mEnterToolCurve != null))
            {
                lbRet = true;
                break;
            }
            else if (mOldCurve != null && mEnterToolCurve != null)
            {
                // Both curves must hold at least 256 entries, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < 256; i++)
                {
                    if (mOldCurve[i] != mEnterToolCurve[i])
                    {
                        lbRet = true;
                        break;
                    }
                }
                
                // The break inside the for loop leaves only that loop, so this check is what
                // leaves the do-while once a curve entry differs.
                if (lbRet)
                    break;
            }
            
            // Vignette and sharpen use a step of 20 from a base of 90, so 90 and 109 both map to 0
            // and are not treated as an edit.
            if (((mOldVigntte - 90) / 20) != ((mEnterToolVigntte - 90) / 20))
            {
                lbRet = true;
                break;
            }

            curValue = (mOldShadow - 90) / 10 - 100;
            oldValue = (mOldHighlight - 90) / 10 - 100;
            nEnOldBrightness = (mEnterToolShadow - 90) / 10 - 100;
            nEnOldContrast = (mEnterToolHighlight - 90) / 10 - 100;
            if (nEnOldBrightness != curValue || nEnOldContrast != oldValue)
            {
                lbRet = true;
                break;
            }

            if (((mOldSharpen - 90) / 20) != ((mEnterToolSharpen - 90) / 20))
            {
                lbRet = true;
                break;
            }
        } while(false);
        
        return lbRet;
    }

	
	/**
	 * Map filter name to filter id.
	 * @param filtername : filter name
	 * @return filter id, or -1 if the name is not found
	 */
	private int mapFilterNameToId(String filtername) 
	{
		// mFilterArray and mFilterID are parallel arrays, and the first matching name wins. A null
		// name throws once the array is non-empty.
		if (null != mFilterArray) 
		{
			for (int i = 0; i < mFilterArray.length; i++) 
			{
				if (filtername.equals(mFilterArray[i])) 
				{
					return mFilterID[i];
				}
			}
		}

		return -1;
	}

	
	final void motionBlurImage(int value)
	{
	    long start = System.currentTimeMillis();
	    int new_value = value;
	    
	    // The radius is clamped to 0..100 before it is stored in mFilterParam.
	    if (new_value < 0)
	        new_value = 0;
	    else if (new_value > 100)
	        new_value = 100;
	    
	    mFilterParam.MBlur_Radius = new_value;
	    
	    // The current filter's recorded intensity is reapplied so the blur change keeps it. With
	    // no filter applied, full intensity 100 is used.
	    new_value = mEditingRecords.isFiltered() ? mEditingRecords.getFilterIntensity() : 100;
	    
	    if (new_value < 0)
	        new_value = 0;
	    else if (new_value > 100)
	        new_value = 100;
	    
	    Utility.filter(mPhotoEditor, mCurrentFilterID, new_value, mFilterParam, mEditingRecords);
	    
	    Log.e("Motion Blur", "motion Blur ---blurMotionImage cost time :" + (System.currentTimeMillis() - start));
	}

	
    /**
     * This method will open filter manager fragment.
     */
    final void openFilterManagerFragment()
    {
        // The fragment instance is created once and reused. It is added, animated and given the
        // current group's filters only when not already attached.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (mFilterManagerFragment == null)
        {
            mFilterManagerFragment = new FilterManagerFragment();
        }

        if (!mFilterManagerFragment.isAdded())
        {
            ft.setCustomAnimations(
                    Utils.getResId(this, "ui_filter_manager_open", "anim"), 0);
            ft.add(Utils.getResId(this, "work_layout", "id"), mFilterManagerFragment);
            mFilterManagerFragment.initFilterArray(mFilterInfos.get(mCurrentGroup));
            mFilterManagerFragment.setListener(mFilterMgrFragListener);
        }

        // The transaction is committed even when nothing was added, leaving an empty commit.
        ft.commit();
    }

    final void openPosterEditorFragment(FilterInfo filterInfo) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mPosterEditorFragment == null) {
            mPosterEditorFragment = new PosterEditorFragment();
        }

        // The lock keeps a second call from adding the fragment again.
        // FragmentTransaction.commit() runs asynchronously, so isAdded() stays false until the
        // transaction executes.
        if (!mPosterEditorFragment.isAdded() && !mPosterEditorFragment.isAddLocked()) {
            mPosterEditorFragment.lock();
            // The offset comes from fitting the display bitmap into the screen width by the scaled
            // display height.
            final float[] displayOffset = ImageViewFitInfoCaculator.getXYOffset(
                    mImage.getDisplayMBitmap().getWidth(),
                    mImage.getDisplayMBitmap().getHeight(),
                    WorkshopGlobalDef.SCREEN_WIDTH,
                    ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
            // The height is passed before the width.
            mPosterEditorFragment.init(mImgDisplayLayout.getHeight(),
                    mImgDisplayLayout.getWidth(),
                    filterInfo,
                    this.mImage,
                    displayOffset[0], displayOffset[1],
                    mStrNickName);
            transaction.add(Utils.getResId(this, "work_layout", "id"), mPosterEditorFragment);
            mPosterEditorFragment.setListener(this.mPosterEditorFragmentListener);
            PosterEditorFragment.reloadPosterData(mPosterEditorFragment);
        }
        // Committed even when nothing was added, which leaves an empty transaction.
        transaction.commit();
    }



    final void prepareFilterIntensity(boolean lazy) {
        // Lazy requests wait 500 ms; others are queued at once.
        int delay = lazy ? 500 : 0;
        adjustFilterIntensityDestroy();
        // Dropping the pending MSG_CREATE_INTENSITY keeps only the latest request queued. Repeated lazy calls
        // within 500 ms collapse into one, and the last call wins.
        mHandler.removeMessages(WorkshopMsg.MSG_CREATE_INTENSITY);
        Message message = new Message();
        message.what = WorkshopMsg.MSG_CREATE_INTENSITY;
        mHandler.sendMessageDelayed(message, delay);
    }


    private void prepareFilterState() {
        setCompareButtonLayout(false);
        showPosterUI(false);
        hideFilterBtn();
    }


    final void processBlurEffect() {
        long lRes = mPhotoEditor.blur(mBlurInfo.getBlurPosX(), mBlurInfo.getBlurPosY(),
                mBlurInfo.getBlurRadius(),
                (int) (WorkshopGlobalDef.BLUR_FEATURE_FACTOR * mBlurInfo.getBlurRadius()),
                WorkshopGlobalDef.BLUR_INTENSITY_DEF, mBlurInfo.getBlurAngle(),
                mBlurInfo.getBlurMode());

        Log.e("Workshop", "processBlurEffect lRes=" + lRes + "," +
                mBlurInfo.getBlurPosX() + "," +
                mBlurInfo.getBlurPosY() + "," +
                mBlurInfo.getBlurRadius() + "," +
                (int) (WorkshopGlobalDef.BLUR_FEATURE_FACTOR * mBlurInfo.getBlurRadius()) + "," +
                WorkshopGlobalDef.BLUR_INTENSITY_DEF + "," +
                mBlurInfo.getBlurAngle() + "," +
                mBlurInfo.getBlurMode());

        mEditingRecords.blur(mBlurInfo.getBlurPosX(), mBlurInfo.getBlurPosY(),
                mBlurInfo.getBlurRadius(),
                (int) (WorkshopGlobalDef.BLUR_FEATURE_FACTOR * mBlurInfo.getBlurRadius()),
                WorkshopGlobalDef.BLUR_INTENSITY_DEF, mBlurInfo.getBlurAngle(),
                mBlurInfo.getBlurMode());
    }


    private void processCollectionState() {
        if (!queryCollectionItem(mCurrentFilterID)) {
            mCollectionBtn.setBackgroundResource(Utils.getResId(this, "icon_unselect", "drawable"));
            mIsCollected = false;
        } else {
            mCollectionBtn.setBackgroundResource(Utils.getResId(this, "icon_select", "drawable"));
            mIsCollected = true;
        }
        // The button is shown whether or not the filter is collected; only its icon changes.
        mCollectionBtn.setVisibility(View.VISIBLE);
    }


    final void redoFilter() {
        // Cleared for the duration of the redo and set back to true at the end.
        mUpdateDisplayBmpToImageView = false;
        boolean filtered = mEditingRecords.isFiltered();
        if (filtered) {
            mPhotoEditor.filterDelete();
            mPreFiltered = false;
        }
        // The previous bitmap is saved after the recorded filter is deleted and before it is
        // reapplied.
        mImage.savePrevBitmap();
        if (filtered) {
            // Unlike rotateRedoEffect, null is passed in place of mEditingRecords here.
            Utility.filter(mPhotoEditor,
                    mCurrentFilterID,
                    mEditingRecords.getFilterIntensity(),
                    mFilterParam,
                    null);

        }
        mUpdateDisplayBmpToImageView = true;
    }


    final void removeBlur() {
        if (this.mBlurInfo != null) {
            this.mBlurInfo.release();
        }
        if (mEditingRecords.isBlured()) {
            mPhotoEditor.removeBlur();
            mEditingRecords.removeBlur();
        }
        mBlurStart = false;
        this.disableTopBottomBar(true);
        // The angle is cleared only when leaving mode 0. Whatever the mode was, it ends as 2.
        if (mBlurInfo.getBlurMode() == 0) {
            mBlurInfo.setBlurAngle(0);
            mBlurInfo.setPreBlurAngle(0);
        }
        mBlurInfo.setBlurMode(2);
    }


    private void resetFilterColor(int filterId) {
        // Drops any queued MSG_HIDE_COLORBAR so it is not handled after this reset.
        mHandler.removeMessages(WorkshopMsg.MSG_HIDE_COLORBAR);
        // Only filters 2564 and 2565 move the seek bar to a default. Other ids keep its current
        // position.
        if (filterId == 2564) {
            mColorVerSeekBarEx.setProgress((int) WorkshopGlobalDef.FT_89_DEFAULT_FACTOR);
        } else if (filterId == 2565) {
            mColorVerSeekBarEx.setProgress((int) WorkshopGlobalDef.FT_83_DEFAULT_FACTOR);
        }
        // The RGB defaults are copied from the seek bar after its progress is set and before
        // mFilterParam.resetRGB(). The color rect then shows the reset values.
        WorkshopGlobalDef.FILTER_DEFAULT_R = mColorVerSeekBarEx.getR();
        WorkshopGlobalDef.FILTER_DEFAULT_G = mColorVerSeekBarEx.getG();
        WorkshopGlobalDef.FILTER_DEFAULT_B = mColorVerSeekBarEx.getB();
        mFilterParam.resetRGB();
        mColorVerSeekBarEx.invalidate();
        mColorRect.setRGB(mFilterParam.R, mFilterParam.G, mFilterParam.B);
        mColorRect.invalidate();
    }


    private boolean parseJson() {
        if (mFilterArray == null) {
            mFilterArray = new String[]{
                    "FILTER05", "A2_VOSCAM", "N2_VSCOCAM", "F2_VSCOCAM", "A01", "A08", "A13",
                    "A05", "A02", "N1_VSCOCAM", "N3_VSCOCAM", "SOFTNESS", "SKINTONE", "HUDSON",
                    "FT_02_SOFTNESS", "FT_16_ICE", "VALENCIA", "HDR", "XPROIIINSTAGRAM",
                    "AMARO_INSTAGRAM",
                    "TOASTER", "FILTER02", "LOMOGRAPHY_55", "LOMOGRAPHY_56", "LOMOGRAPHY_57",
                    "LOMOGRAPHY_58", "FILTER14", "A16", "A04", "FT_30_VINTAGE_F", "SEPIABROWN",
                    "SEPIAYELLOW", "SEPIARED", "FILTER1995", "FILTER1965",
                    "FILTER1915", "VINTAGE_A", "VINTAGE_B", "VINTAGE_C", "G3VSCOCAM",
                    "RISEINSTAGRAM", "T3VSCOCAM", "VINTAGE_H", "REDGELB", "BRANNAN", "FT_A14",
                    "T1VSCOCAM",
                    "M1VSCOCAM", "M2VSCOCAM", "FT_44_LensFlare05", "POLARIZED_MASTER", "C1VSCOCAM",
                    "S3_VSCOCAM", "LOFI", "BLUEGEL_A", "YELLOWGEL", "BLACKWHITE_A", "BLACKWHITE_B",
                    "DARKMOOD", "FT_11_MONOCHROME_1",
                    "FT_12_MONOCHROME_2", "FT_13_MONOCHROME_3", "FT_14_MONOCHROME_4",
                    "FT_15_ORANGEL",
                    "PRISM_MASTER", "AURORAMASTER", "WARMOVERLAY_MASKS", "PURPLEOVERLAY_MASKS",
                    "LIGHTLEAK", "FLARE06", "FLARE07", "FLARE08", "REDGELA",
                    "FT_84_COLORFULLIGHTSTREAKS", "FT_50_COLOR_EFFECT", "FT_A10", "FT_A11", "GRUNGE",
                    "WATERCOLOR02", "FOURCOLOURPANEL", "OLDGLASS", "PAINTSTROKES02",
                    "FT_83_NEON", "FT_93_Type01", "FT_94_Type02", "FT_96_Type04", "FT_92_PAINTSTROKES",
                    "FT_80_GEOMETRICTRIANGLES", "FT_85_WOOD", "GEOMETRICHEXAGON",
                    "KALEIDOSCOPE_BRAVERO", "FT_40_Color_Reveal", "FT_91_PaintStroke02",
                    "FT_69_WaterColor01", "FT_77_GEOMETRICHORIZONTAL", "FT_75_GEOMETRIC",
                    "GEOMETRICVETICAL", "MOTION_BLUR", "GLITCH01", "GLITCH02", "MULTIPLEEXPOSURE03",
                    "MULTIPLEEXPOSURE04", "FT_62_MULTIEXPOSURE01", "MULTIEXPOSURE02",
                    "FT_81_GEOMETRIC_SQUARE", "SHARDSINVERT", "SHARDSBW", "SHARDPRISM", "FT_P01",
                    "FT_P02", "FT_P03", "FT_T01", "FT_T02", "FT_T03"
            };
        }

        if (mFilterID == null) {
            mFilterID = new int[]{
                    256, 257, 262, 263, 264, 265, 266, 267, 268, 512, 513, 514, 515, 517, 523, 525, 769,
                    771, 1024, 1025, 1026, 1027, 1028, 1029, 1030, 1031, 1032, 1033, 1034, 1035, 1280, 1281, 1282, 1283,
                    1284, 1285, 1286, 1287, 1288, 1289, 1290, 1291, 1292, 1293, 1294, 1295, 1536, 1537, 1538, 1539,
                    1792, 1793, 1794, 1795, 2048, 2049, 2050, 2051, 2052, 2053, 2054, 2055, 2056, 2057, 2304, 2305,
                    2306, 2307, 2308, 2309, 2310, 2311, 2312, 2313, 2314, 2315, 2316, 2560, 2561, 2562, 2563, 2564,
                    2565, 2566, 2567, 2568, 2569, 2570, 2571, 2572, 2573, 2574, 2575, 2576, 2816, 2817, 2818, 2819,
                    2820, 2821, 2822, 2823, 2824, 2825, 2826, 2827, 2828, 2829, 3072, 3073, 3074, 3075, 3076, 3077
            };
        }

        // The file is parsed only when group names or filter lists are missing. Otherwise the
        // loaded data is kept and true is returned.
        if (mGroupName == null || mFilterInfos.size() <= 0) {
            Log.i("Workshop", "parseJson FilterArray.length=" + mFilterArray.length +
                    ",ID size=" + mFilterID.length);
            try {
                String jsonStr = getJson(this, "filter.json");
                JSONArray json = new JSONArray(jsonStr);
                String fdata;
                int length = json.length();
                if (mGroupName == null) {
                    mGroupName = new String[length];
                }
                JSONObject object;
                for (int i = 0; i < json.length(); i++) {
                    object = json.getJSONObject(i);
                    mGroupName[i] = object.getString("groupname");
                    fdata = object.getString("filterid");
                    JSONArray mJSON = new JSONArray(fdata);//filter data
                    int mLength = mJSON.length();
                    // One list per group, so mFilterInfos index i matches mGroupName[i].
                    mFilterInfos.add(new ArrayList<FilterInfo>());
                    for (int j = 0; j < mLength; j++) {
                        JSONObject filter = mJSON.getJSONObject(j);
                        // Each filter entry is an object keyed by its own index as a string,
                        // holding [name, display name, optional "New"]. For example, entry 1 of a
                        // group reads as {"1": ["HDR", "HDR", "New"]}.
                        String s = String.valueOf(j);
                        FilterInfo filterInfo = new FilterInfo();
                        filterInfo.mFid = mapFilterNameToId(filter.getJSONArray(s).getString(0));
                        filterInfo.mName = filter.getJSONArray(s).getString(1);
                        filterInfo.mChecked = true;

                        // The third element is optional. A missing one throws JSONException and is
                        // read as not new.
                        try {
                            String isNew = filter.getJSONArray(s).getString(2);
                            // Only an exact, case-sensitive "New" marks the filter as new.
                            if (0 == isNew.compareTo("New")) {
                                filterInfo.mIsNew = true;
                            } else {
                                filterInfo.mIsNew = false;
                            }
                        } catch (JSONException ignored) {
                            filterInfo.mIsNew = false;
                        }

                        // Only known filters are listed, with full intensity by default
                        if (filterInfo.mFid != -1) {
                            mFilterInfos.get(i).add(filterInfo);
                            // Every listed filter starts at intensity 100.
                            mMFilterMgr.setFilterIntensity(filterInfo.mFid, 100);
                            mMFilterMgr.setFilterName(filterInfo.mFid, filterInfo.mName);
                        }

                        System.out.println("  groupname  "
                                + mGroupName[i]
                                + " filtername  "
                                + filterInfo.mName
                                + ",isNew="
                                + filterInfo.mIsNew);
                    }
                }
                // Load the custom filter info of each group
                for (int i = 0; i < mFilterInfos.size(); ++i) {
                    // Custom filter info is loaded only after every group from the file has been
                    // built.
                    FilterManagerUtils.loadCustomFilterInfo(
                            this,
                            i,
                            mFilterInfos.get(i)
                    );
                }
                return true;
            } catch (JSONException ex) {
                Log.e("Workshop", "parse json wrong!");
                ex.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Replays every recorded edit after a rotation in a fixed order: tone adjustments, then curve,
     * then filter, then blur. Values of zero are skipped, so they add no pass.
     */
    private void rotateRedoEffect() {
        this.mEditView.setVisibility(View.VISIBLE);
        this.mEditViewCopy.setVisibility(View.GONE);

        // Brightness and contrast are applied together when either one is nonzero.
        if (mEditingRecords.getBrightness() != 0 || mEditingRecords.getContrast() != 0) {
            mPhotoEditor.brightnessContrast(mEditingRecords.getBrightness(), mEditingRecords.getContrast());
        }
        if (mEditingRecords.getSaturation() != 0) {
            mPhotoEditor.saturation(mEditingRecords.getSaturation());
        }
        if (mEditingRecords.getWarmth() != 0) {
            mPhotoEditor.warmth(mEditingRecords.getWarmth());
        }
        if (mEditingRecords.getShadow() != 0) {
            mPhotoEditor.shadow(mEditingRecords.getShadow());
        }
        if (mEditingRecords.getHighlight() != 0) {
            mPhotoEditor.highlight(mEditingRecords.getHighlight());
        }
        if (mEditingRecords.getSharpen() != 0) {
            mPhotoEditor.sharpen(mEditingRecords.getSharpen());
        }
        if (mEditingRecords.getVigette() != 0) {
            // Vignette is replayed in mode 2 with zero position arguments, and only its strength
            // comes from the records.
            mPhotoEditor.vigette(2,
                    0, 0, 0, 0, mEditingRecords.getVigette());
        }
        // The curve is replayed only while a curve view exists to supply its parameters.
        if (mEditingRecords.isCurved() && mCurveView != null) {
            mPhotoEditor.curve(mCurveView.getCurveParam());
        }
        if (mEditingRecords.isFiltered()) {
            int filterType = Utility.getUIType(mEditingRecords.getFilterID());
            if (filterType == WorkshopGlobalDef.FILTER_TYPE_POSTER) {
                createPosterBuilder();
                // Poster 3075 starts from a default position and clears the stored position.
                // Posters 3076 and 3077 are rebuilt from their saved data, which is released
                // straight after building.
                if (mCurrentFilterID == 3075) {
                    // Request default position.
                    int[] defaultPosition = mPosterBuilderT1.requestDefaultPosition();
                    mFilterParam.xPos = defaultPosition[0];
                    mFilterParam.yPos = defaultPosition[1];
                    PosterEditorFragment.clearPosterPositionData();
                    mFilterParam.txtMbmp = mPosterBuilderT1.cropFilterBitmapForT1(
                            PosterEditorFragment.sTempBitmapT1, mFilterParam.xPos, mFilterParam.yPos);
                } else if (mCurrentFilterID == 3076) {
                    mPosterBuilderT2.reloadSavedData();
                    mFilterParam.txtMbmp = mPosterBuilderT2.buildBitmap(this);
                    mPosterBuilderT2.releaseSavedData();
                } else if (mCurrentFilterID == 3077) {
                    mPosterBuilderT3.reloadSavedData();
                    mFilterParam.txtMbmp = mPosterBuilderT3.buildBitmap(this);
                    mPosterBuilderT3.releaseSavedData();
                } else {
                    final int tempBmpWidth = mFilterParam.txtMbmp.getWidth();
                    final int tempBmpHeight = mFilterParam.txtMbmp.getHeight();
                    final int currBmpWidth = mImage.getDisplayMBitmap().getWidth();
                    final int currBmpHeight = mImage.getDisplayMBitmap().getHeight();

                    final int[] scaledBmpSize = Utility.getFitSize(tempBmpWidth, tempBmpHeight,
                            currBmpWidth, currBmpHeight);

                    // Centers the fitted bitmap on the display bitmap. If the fit gives 1000x500
                    // on a 1000x800 image, then xPos = 0 and yPos = (800 - 500) / 2 = 150.
                    final int xPos = (currBmpWidth - scaledBmpSize[0]) / 2;
                    final int yPos = (currBmpHeight - scaledBmpSize[1]) / 2;
                    mFilterParam.xPos = xPos;
                    mFilterParam.yPos = yPos;
                    mFilterParam.txtMbmp = Bitmap.createScaledBitmap(mFilterParam.txtMbmp,
                            scaledBmpSize[0],
                            scaledBmpSize[1],
                            false
                    );
                }
                Utility.filter(mPhotoEditor,
                        mEditingRecords.getFilterID(),
                        mEditingRecords.getFilterIntensity(),
                        mFilterParam,
                        mEditingRecords);
            } else if (filterType == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK) {
                this.redoExposure();
            } else {
                Utility.filter(mPhotoEditor,
                        mEditingRecords.getFilterID(),
                        mEditingRecords.getFilterIntensity(),
                        mFilterParam,
                        mEditingRecords);
            }
        }
        // Blur is replayed last, and only when earlier blur settings exist to restore the mode
        // from.
        if (mEditingRecords.isBlured() && mOldBlurInfo != null) {
            // The radius is one sixth of the zoomed minimum display width. For example, 720 * 1.0
            // / 6 = 120.
            mBlurInfo.setBlurRadius((int) (mMinDisplayWidth * mBlurInfo.getBlurZoomRatio() / 6.0F));
            // Blur center relative to the image: the screen center minus the display offset,
            // scaled by zoom. For example, width 1080, x offset 40 and zoom 1.5 give (540 - 40) *
            // 1.5 = 750.
            int blurXCenterRel = (int) ((WorkshopGlobalDef.SCREEN_WIDTH / 2 - mBlurInfo.getBlurXOffset()) * mBlurInfo.getBlurZoomRatio());
            int blurYCenterRel = (int) ((ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) / 2 - mBlurInfo.getBlurYOffset()) * mBlurInfo.getBlurZoomRatio());
            mBlurInfo.setBlurPosXY(blurXCenterRel, blurYCenterRel);
            mBlurInfo.setBlurMode(mOldBlurInfo.getBlurMode());
            mBlurInfo.setBlurXYCenterPos(WorkshopGlobalDef.SCREEN_WIDTH / 2, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT / 2));
            processBlurEffect();
            // mOldBlurInfo is made to mirror the blur just applied, so the next replay starts from
            // these values.
            mOldBlurInfo.setBlurPosXY(mBlurInfo.getBlurPosX(), mBlurInfo.getBlurPosY());
            mOldBlurInfo.setBlurRadius(mBlurInfo.getBlurRadius());
            mOldBlurInfo.setBlurAngle(mBlurInfo.getBlurAngle());
            mOldBlurInfo.setBlurMode(mBlurInfo.getBlurMode());
            mOldBlurInfo.setBlurXYCenterPos(mBlurInfo.getBlurXCenterPos(), mBlurInfo.getBlurYCenterPos());
        }
    }


    private void resetTitleBtn() {
    }


    private void resetToolsLayout() {
        mRotateView.setVisibility(View.GONE);
        mToolBoxLayout.setVisibility(View.VISIBLE);
        mToolBoxLayout.removeAllViews();
        clearAllSeekBar();
    }
  
  
    final void setCompareOriginPictureEnable(boolean bEnable) {
        // Nothing happens unless at least one edit is recorded, because until then the original
        // and edited images are identical.
        if (!(mEditingRecords.isFiltered() || mEditingRecords.isRotated()
                || mEditingRecords.isBlured()
                || mEditingRecords.isCurved()
                || mEditingRecords.isBrightnessContrastAdjusted()
                || mEditingRecords.isSaturationAdjusted()
                || mEditingRecords.isWarmthAdjusted()
                || mEditingRecords.isVigetteAdjusted()
                || mEditingRecords.isLightShadowAdjusted()
                || mEditingRecords.isSharpenAdjusted()))
            return;

        // 防止重复点击出发多次重绘
        if (!mEditViewIsPress && !mBackEditBtn.isPressed() && !mSeekBarInTouch && !mHasEditBtnIsRunning) {
            if (bEnable) {
                disableTopBottomBar(false);
                // 按下对比按钮
                mComparePressDown = true;
                // In the rotate tool, rotating is blocked while the original is shown and allowed
                // again on release.
                if (mCurTool == ToolType.ROTATE) {
                    mSwitchCompareInRotate = true;
                    mRotateBtn.setEnabled(false);
                }
                
                updateDisplay();
                
            } else {
                // 抬起对比按钮
                mComparePressDown = false;
                disableTopBottomBar(true);
                if (mCurTool == ToolType.ROTATE) {
                    mSwitchCompareInRotate = false;

                    mRotateBtn.setEnabled(true);

                }
                
                updateDisplay();
              
            }
        }
    }

    
    private void setPosterSize(int filterId) {
    	// The available area is the screen width and the scaled display height, each minus its
    	// offset on both sides.
    	int width = WorkshopGlobalDef.SCREEN_WIDTH - mTempXoffset * 2;
        int height = ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT) - mTempYoffset * 2;
        // Filters 2566 and 2567 share one default text and 2568 uses another. Any other ID keeps
        // the previous mPosterStr.
        if(filterId == 2567 || filterId == 2566)
        {
        	mPosterStr = getString(Utils.getResId(this, "poster_default_1", "string"));
        }
        else if(filterId == 2568)
        {
        	mPosterStr = getString(Utils.getResId(this, "poster_default_2", "string"));
        }
        
        int[] size = getWidthHeight(filterId, width, height);
        
        mPoster.updateLayoutSize(size[0], size[1]);
        mPoster.setTextSize(100.0f);
        mPoster.setText(mPosterStr);
    	
    }


    private void setTextStyle() {
        AssetManager assets = getAssets();
        Typeface typeface = null;
        // Font and color depend on the filter ID. Any other ID leaves the font and color as they
        // are.
        if (mCurrentFilterID == 2567 || mCurrentFilterID == 2566) {
            typeface = Typeface.createFromAsset(assets, "fonts/Gotham-Bold.otf");
            if (mCurrentFilterID == 2567) {
                // In #AARRGGBB, this color and the 2566 one share RGB and differ only in alpha.
                mPoster.setTextColor(Color.parseColor("#CF0072BC"));
            } else {
                mPoster.setTextColor(Color.parseColor("#FF0072BC"));
            }
        } else if (mCurrentFilterID == 2568) {
            typeface = Typeface.createFromAsset(assets, "fonts/StrongGlasgow.ttf");
            mPoster.setTextColor(Color.parseColor("#FFAF5301"));
        }
        if (null != typeface && null != mPoster) {
            mPoster.setTypeface(typeface);
        }
    }


    final void saveFilterPosition() {
        // The filter scroll view is looked up by id 149. Nothing is saved when it is absent.
        HorizontalScrollView filterView = (HorizontalScrollView) findViewById(149);
        if (null != filterView) {
            mSavedFilterScrollPosition = filterView.getScrollX();
        }
    }

  
    final void scrollFilterToSavedPosition() {
        final HorizontalScrollView filterView = (HorizontalScrollView) findViewById(149);
        if (null != filterView) {
            filterView.post(new Runnable() {

                @Override
                public void run() {
                    filterView.scrollTo(mSavedFilterScrollPosition, 0);
                }
            });
        }
    }


    final void scrollFilterToCurrent() {
        if (0 != mCurrentFilterID) {
            final View currentFilterView = mEffectLayout.findViewById(mCurrentFilterID);
            if (null != currentFilterView) {
                currentFilterView.post(new Runnable() {

                    @Override
                    public void run() {
                        // A saved position of 0 means there is nothing to restore, so the list
                        // scrolls to the selected filter's left edge instead. This code is posted
                        // so it runs after layout, when getLeft is valid.
                        int iScrollX = 0 == mSavedFilterScrollPosition ? currentFilterView.getLeft() : mSavedFilterScrollPosition;
                        HorizontalScrollView filterView = (HorizontalScrollView) findViewById(149);
                        if (null != filterView) {
                            filterView.scrollTo(iScrollX, 0);
                        }
                    }
                });
            }
        }
    }


    final void saturationSeekBarMoveRefresh() {
        int oldSaturation = mEditingRecords.getSaturation();
        // Worked numbers for this integer mapping: 90 gives -100, 1090 gives 0 and 2090 gives 100.
        // Java integer division truncates toward zero, so any value from 81 to 99 also gives -100.
        int saturation = (mSaturatValue - 90) / 10 - 100;
        // The editor is only called when the mapped value changes. Seek bar moves that land on the
        // same step therefore cost no re-render. The record is updated after the call, so it
        // always holds the last applied value.
        if (oldSaturation != saturation) {
            Log.v("saturation", "-----saturationSeekBarMoveRefresh value ----" + saturation);
            long iBegin = System.currentTimeMillis();
            mPhotoEditor.saturation(saturation);
            Log.v("saturation", "-----saturationSeekBarMoveRefresh value ----cost time="
                    + (System.currentTimeMillis() - iBegin));
            mEditingRecords.saturation(saturation);
        }
    }


    final void shadow() {
        // This is the same mapping as saturation: 90 gives -100, 1090 gives 0 and 2090 gives 100.
        int shadow = (mShadowValue - 90) / 10 - 100;
        if (shadow != mEditingRecords.getShadow()) {
            mPhotoEditor.shadow(shadow);
            mEditingRecords.shadow(shadow);
        }
    }


    final void sharpen() {
        // Each step here spans 20 raw units: 90 gives 0, 1090 gives 50 and 2090 gives 100.
        int sharpen = (mSharpenValue - 90) / 20;
        if (sharpen != mEditingRecords.getSharpen()) {
            mPhotoEditor.sharpen(sharpen);
            mEditingRecords.sharpen(sharpen);
        }
    }


    /**
     * Returns true only when the edited source image was rendered and written to pathSaved.
     */
    final boolean save(String pathSaved) {

        boolean bRet = false;
        Log.v("Workshop", "save----------------------------------(");
        long iSaveTitleBegin = System.currentTimeMillis();
        /* check if it need to save as JPEG file */
        int fileFormat = Utility.getFileFormat(pathSaved);
        // Only AM_JPEG and AM_PNG are written. Any other path fails here, before any bitmap is
        // loaded.
        if( MImgFileInfo.AM_JPEG != fileFormat && MImgFileInfo.AM_PNG != fileFormat) 
        {
            Log.e("Workshop", "save failed, MImgFileInfo.AM_JPEG != format");
            return bRet;
        }

        MBitmap pEdited = mImage.getDisplaySourceMBitmap();
        MBitmap bmpSrc = mImage.getSourceMBitmap();

        Log.v("Workshop", "save file path: " + pathSaved);
        Log.v("WorkshopPerf", "save width = " + bmpSrc.getWidth() + " height = " + bmpSrc.getHeight());

        // A separate editor works on the full-size source bitmap, so mPhotoEditor and the
        // on-screen image stay as they are.
        PhotoEditor pe = new PhotoEditor();
        
        pe.setResPath(mstrResPath);
        // A return of 0 means success. Any other code skips the rest and falls through to the
        // shared cleanup below.
        if (0L != pe.loadBitmap(bmpSrc)) {
            Log.e("Workshop", "save failed, pe.loadBitmap(bmpSrc) != MError.MOK");
        } else if (false == editForSave(pEdited.getWidth(), pEdited.getHeight(), bmpSrc.getWidth(), bmpSrc.getHeight(), pe)) {
            Log.e("Workshop", "save failed, !editForSave");
        } else {
            // The output size comes from the editor after editForSave, not from bmpSrc, because
            // the applied edits may change it.
            MBitmap bmpDst = MBitmapFactory.createMBitmapBlank(pe.getDstWidth(), pe.getDstHeight(), bmpSrc.getColorSpace());
            if (null == bmpDst) {
                Log.e("Workshop", "save failed, null == bmpDst");
            } else {
                Log.e("Workshop", "save Start");
                long iRet = pe.saveStart(bmpDst);
                boolean bDone = false;
                // The save runs in steps until it is done or a step returns a nonzero code. If
                // bDone is still false after the loop, the save failed.
                while ((0L == iRet) && (false == bDone)) {
                    iRet = pe.saveDoStep();
                    bDone = pe.isSaveDoStepDone();
                }
                
                // The editor is nulled after destroy so the cleanup at the end does not destroy it
                // twice. That cleanup exists for the early failure branches.
                pe.destroy();
                pe = null;
                Log.e("Workshop", "save end");
                if (bDone) {
                    Bitmap bmpToSave = MBitmapFactory.createBitmapFromMBitmap(bmpDst, false);
                    // bmpDst is recycled whether or not the conversion succeeded.
                    bmpDst.recycle();

                    if (null == bmpToSave) {
                        Log.e("Workshop", "save failed, Utility.saveBitmapAsJpegFile failed ");
                        bRet = false;
                    } else {
                        /* save as jpeg file. */
                        boolean bFlag = Utility.saveBitmap(bmpToSave, pathSaved);
                        if(true == bFlag)
                        {
                            long iSaveTitleEnd = System.currentTimeMillis();

                            Log.v("WorkshopPerf", "save time in ms: " + (iSaveTitleEnd - iSaveTitleBegin));

                            bRet = true;
                        }
                        else
                        {
                            bRet = false;
                            Log.e("Workshop", "save failed, null == bmpToSave ");
                        }
                    }
                } else {
                    Log.e("Workshop", "save failed, MError.MOK != pe.saveDoStep() || !bDone");
                }
            }
        }

        if (null != pe) {
            pe.destroy();
        }

        Log.v("Workshop", "save----------------------------------)");

        return bRet;
    }


    private void saveCollectionItems() {
        String strCollection = new String();
        for (CollectionItem item : mCollectionArrayList) {
            if (null != item) {
                // Each entry is prepended, so the stored string lists items in reverse. For
                // example, (1,5) then (2,7) gives "2:7;1:5;". Null items are skipped, and an empty
                // list stores an empty string.
                strCollection = Integer.toString(item.mFilterType) + ":" + Integer.toString(item.mFilterId) + ";" + strCollection;
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences("collection", Context.MODE_PRIVATE).edit();
        editor.putString("collectionset", strCollection);
        // commit writes synchronously on this thread.
        editor.commit();
    }


    private void selectSecondFilter(int index, String maskPath) {
        if (null != mImage.getDisplayMBitmap()) {
            int width = mImage.getOrgWidth();
            int height = mImage.getOrgWidth();
            Bitmap bmpMask = Utility.loadMask(maskPath, width, height);
            // Index 0 uses the mask unchanged. Any higher index selects mExposureFilter[index -
            // 1], so index 1 uses element 0.
            if (0 == index) {
                setExposureMask(bmpMask);
            } else {
                MBitmap mbmpMask = MBitmapFactory.createMBitmapFromBitmap(bmpMask, false);
                MBitmap mbmpDst = MBitmapFactory.createMBitmapBlank(width, height, MColorSpace.MPAF_RGB32_B8G8R8A8);
                PhotoEditor pe = new PhotoEditor();
                pe.loadBitmap(mbmpMask);
                pe.setResPath(mstrResPath);
                // apply the exposure filter to the mask itself
                Utility.filter(pe, mExposureFilter[index - 1], 100, null, null);
                long iRet = pe.saveStart(mbmpDst);
                boolean bDone = false;
                while ((0L == iRet) && (false == bDone)) {
                    iRet = pe.saveDoStep();
                    bDone = pe.isSaveDoStepDone();
                }
                pe.destroy();
                if (null != bmpMask) {
                    bmpMask.recycle();
                }
                setExposureMask(MBitmapFactory.createBitmapFromMBitmap(mbmpDst, false));
            }
        }
    }


    final void setExposureMask(Bitmap bmpMask) {
        if (null != mExposureBmp) {
            mExposureBmp.recycle();
            mExposureBmp = bmpMask;
        }
        if (null != bmpMask) {
            mFilterParam.maskMbmp = bmpMask;
            if (null != mFilterParam.maskMbmp) {
                // crop the mask when its aspect ratio differs from the source image
                if (mSrcImageWidth * mFilterParam.maskMbmp.getHeight()
                        != mSrcImageHeight * mFilterParam.maskMbmp.getWidth()) {
                    // The aspect test cross-multiplies to stay in integers. A 4000x3000 source
                    // against a 1000x1000 mask gives 4000000 vs 3000000, so the mask is cropped.
                    Bitmap bmpCrop = Utility.getCropExposureBitmap(mFilterParam.maskMbmp, mSrcImageWidth, mSrcImageHeight);
                    if (null != bmpCrop) {
                        // The old mask is recycled only when cropping produced a replacement;
                        // otherwise the uncropped mask is kept.
                        mFilterParam.maskMbmp.recycle();
                        mFilterParam.maskMbmp = bmpCrop;
                    }
                }
                // The current filter is reapplied with the new mask at the current intensity.
                Utility.filter(mPhotoEditor, mEditingRecords.getFilterID(), mNewestFilterIntensity, mFilterParam, null);
                prepareFilterIntensity(false);
            }
        }
    }


    private void setCompareButtonLayout(boolean isSpecial) {
    }

    

	private void setToolsBoxLayout(){
		
        if(mToolBoxLayout.getVisibility() != View.VISIBLE)
        	mToolBoxLayout.setVisibility(View.VISIBLE);

        mToolBoxLayout.removeAllViews();
		
	}

	
	private void setToolsBoxLayoutNoMask(){

        if(mToolBoxLayout.getVisibility() != View.VISIBLE)
        	mToolBoxLayout.setVisibility(View.VISIBLE);

        mToolBoxLayout.removeAllViews();
	}


	
	final void sendHideColorMsg(boolean bWithDelay)
	{
		final int DELAY_TIME = bWithDelay ? 5000 : 0;
        // Pending hide messages are removed first, so only one is ever queued and each call
        // restarts the 5000 ms countdown.
        mHandler.removeMessages(WorkshopMsg.MSG_HIDE_COLORBAR);
        Message msg = new Message();
        msg.what = WorkshopMsg.MSG_HIDE_COLORBAR;
        mHandler.sendMessageDelayed(msg, DELAY_TIME);
	}

	final void setTouchRotateState(boolean bEditable) {

    	// A non-editable state counts as a press on the edit view, which blocks the compare toggle
    	// above.
    	mEditViewIsPress = !bEditable;
    	disableTopBottomBar(bEditable);
    	mRotateBtn.setEnabled(bEditable);

	}


	/**
	 * emode 0 is filter mode and 1 is tool mode; any other value changes nothing. With nothing
	 * selected, the generic title, back and publish controls are shown. With a selection, the
	 * item's name replaces the title and those controls are hidden.
	 */
	final void setTopBarMode(int emode, int nSelectedType)
	{
		if (emode == 0) // filter mode
		{

			if (nSelectedType == 0)
			{		
				mEditTxt.setText(this.getResources().getString(Utils.getResId(this, "pe_edit", "string")));
				mBackEditBtn.setVisibility(View.VISIBLE);
				mBackLayout.setVisibility(View.VISIBLE);
				mPublishBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				mEditTxt.setText(mMFilterMgr.getFilterNameByID(nSelectedType));
				mBackEditBtn.setVisibility(View.INVISIBLE);
				mBackLayout.setVisibility(View.INVISIBLE);
				mPublishBtn.setVisibility(View.INVISIBLE);
			
				
			}
			
		}
		else if (emode == 1) // tool mode
		{
			if (nSelectedType == ToolType.NONE.ordinal())
			{
				mEditTxt.setText(getString(Utils.getResId(this, "tools", "string")));
				mBackEditBtn.setVisibility(View.VISIBLE);
				mBackLayout.setVisibility(View.VISIBLE);
				mPublishBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				// nSelectedType - 1 must lie within mToolText.
				mEditTxt.setText(mToolText[nSelectedType - 1]);
				mBackEditBtn.setVisibility(View.INVISIBLE);
				mBackLayout.setVisibility(View.INVISIBLE);
				mPublishBtn.setVisibility(View.INVISIBLE);
				
			}
		}
			
			
		
	}
       
    
    private void showBackToClipAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        String backDialogTitle = getResources().getString(Utils.getResId(this, "back_dialog_msg", "string"));
        String backDialogMsgOK = getResources().getString(Utils.getResId(this, "back_dialog_ok", "string"));
        String backDialogMsgCancel = getResources().getString(Utils.getResId(this, "back_dialog_cancel", "string"));
        builder.setMessage(backDialogTitle);
        builder.setPositiveButton(backDialogMsgOK,new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Finishes the activity first, then starts the back-to-clip transition animation.
            	finish();
            	showBackToClipAnimation();
            }
        });
        
        builder.setNegativeButton(backDialogMsgCancel,new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        builder.show();
    }


    final void showBackToClipAnimation() {
        // The same "stay" animation is used for both the entering and the exiting screen.
        overridePendingTransition(Utils.getResId(this, "stay", "anim"), Utils.getResId(this, "stay", "anim"));
    }


    final void showColorPicker() {
        // refresh the drawing cache so the animation shows the current state
        mColorRelativeLayoutEx.setDrawingCacheEnabled(false);
        mColorRelativeLayoutEx.setDrawingCacheEnabled(true);
        Bitmap drawingCache = mColorRelativeLayoutEx.getDrawingCache();
        mColorVerSeekBarAnimImage.setCache(drawingCache);
        mColorVerSeekBarAnimImage.setVisibility(View.VISIBLE);
        mColorVerSeekBarAnimImage.startAnim(true, new AnimatorListenerAdapter() {

            /**
             * After the animation, the animated placeholder image is hidden and the real color seek
             * bar layout is shown.
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                mColorVerSeekBarAnimImage.setVisibility(View.INVISIBLE);
                mColorRelativeLayoutEx.setVisibility(View.VISIBLE);
            }
        });
        // The picker is shown now and is hidden again after 5000 ms unless that message is
        // replaced.
        sendHideColorMsg(true);
    }


    private void showExposureEditUI(boolean bShow) {
        // The exposure editor and the menu are never visible together, and the tool box is shown
        // exactly when exposure editing is hidden.
        mExposureLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        mMenuLayout.setVisibility(bShow ? View.INVISIBLE : View.VISIBLE);
        mToolBoxLayout.setVisibility(!bShow ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Moves the selection mark from preID to currentID, and ignores IDs with no view. Each filter
     * item is expected to hold a child tagged "selected_instruction".
     */
    final void setFilterSelectedInstructionPos(int preID, int currentID){
        View preFilterView = mEffectLayout.findViewById(preID);
        if (null != preFilterView) {
            ImageView ivPreSelectedInstruction = (ImageView) preFilterView.findViewWithTag("selected_instruction");
            ivPreSelectedInstruction.setVisibility(View.INVISIBLE);
        }
        View currentView = mEffectLayout.findViewById(currentID);
        if (null != currentView) {
            ImageView ivCurrentSelectedInstruction = (ImageView) currentView.findViewWithTag("selected_instruction");
            ivCurrentSelectedInstruction.setVisibility(View.VISIBLE);
        }
    }


 
    final void setFuncCurrentInstructionPos(View view, boolean bDirectly){
        float x = view.getX();
        float width = view.getWidth();
        float selectedInstructionWidth = mIvCurrentInstruction.getWidth();
        if (bDirectly) {
            // This centers the indicator under the view. For a view at x=200 with width 100 and an
            // indicator 40 wide, the indicator goes to x=230.
            mIvCurrentInstruction.setX(x + width / 2.0f - selectedInstructionWidth / 2.0f);
        } else {
            // Unless bDirectly is set, the indicator slides to the same position over 300 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(mIvCurrentInstruction, "x", x + width / 2.0f - selectedInstructionWidth / 2.0f);
            anim.setDuration(300);
            anim.start();
        }
        // The selected state is switched only for the filter and tool tabs; any other view leaves
        // it unchanged.
        if(view == mFilterLayout) {
            mFilterLayout.setSelected(true);
            mToolLayout.setSelected(false);
        } else if(view == mToolLayout) {
            mFilterLayout.setSelected(false);
            mToolLayout.setSelected(true);
        }
    }


	private void showGroupTitle() {
	}


	// Swallow touches on the filter and tool bars until the image has loaded
	private void switchFilterToolTouchEvent() {
		// Polls every 50 ms until both the image and its source bitmap exist. Only then does it
		// remove the touch blockers set below, so the bars stay inert while loading.
		mFilterTooBtnHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 157:
					if (mImage == null || mImage.getSourceMBitmap() == null) {
						mFilterTooBtnHandler.sendEmptyMessageDelayed(157, 50);
						break;
					}
					mFilterLayout.setOnTouchListener(null);
					mToolLayout.setOnTouchListener(null);
					break;
				}
			}
		};

		View.OnTouchListener mOnTouchListener;
		mOnTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Consuming ACTION_DOWN claims the gesture for this layout; every
				// other action is reported as unhandled.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					return true;
				return false;
			}
		};
		mFilterLayout.setOnTouchListener(mOnTouchListener);
		mToolLayout.setOnTouchListener(mOnTouchListener);
	}


	final void showFilterBarUI(int filterId, int intensity, boolean paintAreaFlag)
	{
		// Evaluated before any UI change; it decides whether the one-time tips below are shown.
		boolean firstUsePanelFlag = isFilterUnused(filterId);

		int uiType = Utility.getUIType(filterId);
		// Both are reset to the incoming value, so a newly shown filter starts with original equal
		// to newest.
		mOrignalFilterIntensity = intensity;
		mNewestFilterIntensity = intensity;
		if ((uiType == WorkshopGlobalDef.FILTER_TYPE_INTENSITY)||(uiType == WorkshopGlobalDef.FILTER_TYPE_MASKINTENSITY))
		{
			IntensityFilterDisplay(intensity);
			prepareFilterState();
			mTipsLayout.setVisibility(View.GONE);
			mEditViewMask.setVisibility(View.GONE);
		}
		
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_OVERLAY)
		{
			IntensityFilterDisplay(intensity);
			prepareFilterState();
			// first-use tips for the overlay filter
			if(firstUsePanelFlag){
				mTipsTxt.setText(Utils.getResId(this,"overlay","string"));
				mTipsImg.setImageResource(Utils.getResId(this, "image_overlay_move", "drawable"));
				
				LayoutParams tipsLayoutLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tipsLayoutLayoutParams.topMargin = ScaleUtils.scale(190);
				tipsLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tipsLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mTipsLayout.setLayoutParams(tipsLayoutLayoutParams);
				
				LayoutParams tipsTxtLayoutParams = new LayoutParams(ScaleUtils.scale(360), ScaleUtils.scale(108));
	            tipsTxtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            tipsTxtLayoutParams.addRule(RelativeLayout.BELOW,mTipsImg.getId());
	            tipsTxtLayoutParams.topMargin = ScaleUtils.scale(24);
	            mTipsTxt.setLayoutParams(tipsTxtLayoutParams);
	            mTipsLayout.setVisibility(View.VISIBLE);
	            mEditViewMask.setVisibility(View.VISIBLE);
			}
		}
		// first-use tips for the flip filter
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_FLIP)
		{
			IntensityFilterDisplay(intensity);
			prepareFilterState();
			mFlipBtn.setVisibility(View.VISIBLE);
			if(firstUsePanelFlag){
				mTipsTxt.setText(Utils.getResId(this,"light_shadow","string"));
				mTipsImg.setImageResource(Utils.getResId(this, "image_flip_rotate", "drawable"));
				
				LayoutParams tipsLayoutLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tipsLayoutLayoutParams.topMargin = ScaleUtils.scale(221);
				tipsLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tipsLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mTipsLayout.setLayoutParams(tipsLayoutLayoutParams);
				
				LayoutParams tipsTxtLayoutParams = new LayoutParams(ScaleUtils.scale(502), ScaleUtils.scale(60));
	            tipsTxtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            tipsTxtLayoutParams.addRule(RelativeLayout.BELOW,mTipsImg.getId());
	            tipsTxtLayoutParams.topMargin = ScaleUtils.scale(24);
	            mTipsTxt.setLayoutParams(tipsTxtLayoutParams);
	            // Posted so it runs after layout. mTipsTxt.getLeft() only reflects the layout
	            // params set just above once a layout pass has run.
	            mFlipTip.post(new Runnable() {
					
					@Override
					public void run() {
						LayoutParams tipsFlipLayoutParams = (LayoutParams) mFlipTip.getLayoutParams();
						// leftMargin = scale(52) + text left + text left padding. At a 1:1 scale
						// with left 100 and padding 10, that is 162.
						tipsFlipLayoutParams.leftMargin = ScaleUtils.scale(52)+mTipsTxt.getLeft()
								+ mTipsTxt.getPaddingLeft();
						tipsFlipLayoutParams.topMargin = ScaleUtils.scale(249);
						tipsFlipLayoutParams.width = LayoutParams.WRAP_CONTENT;
						tipsFlipLayoutParams.height = LayoutParams.WRAP_CONTENT;
						mFlipTip.setLayoutParams(tipsFlipLayoutParams);
					}
				});
	            mTipsLayout.setVisibility(View.VISIBLE);
	            mEditViewMask.setVisibility(View.VISIBLE);
			}
			
		}else if(uiType == WorkshopGlobalDef.FILTER_TYPE_MOTIONBLUR)
		{
			IntensityFilterDisplay(intensity);
			prepareFilterState();
			if(firstUsePanelFlag){
				mTipsTxt.setText(Utils.getResId(this,"motion_blur","string"));
				mTipsImg.setImageResource(Utils.getResId(this, "tip_motion_blur", "drawable"));
				
				LayoutParams tipsLayoutLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tipsLayoutLayoutParams.topMargin = ScaleUtils.scale(182);
				tipsLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tipsLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mTipsLayout.setLayoutParams(tipsLayoutLayoutParams);
				
				LayoutParams tipsTxtLayoutParams = new LayoutParams(ScaleUtils.scale(340), ScaleUtils.scale(60));
	            tipsTxtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            tipsTxtLayoutParams.addRule(RelativeLayout.BELOW,mTipsImg.getId());
	            tipsTxtLayoutParams.topMargin = ScaleUtils.scale(24);
	            mTipsTxt.setLayoutParams(tipsTxtLayoutParams);
	            mTipsLayout.setVisibility(View.VISIBLE);
	            mEditViewMask.setVisibility(View.VISIBLE);
			}
		}
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK)
		{
			LightLeakFilterDisplay(intensity);
			prepareFilterState();
			mLightLeakRotateBtn.setVisibility(View.VISIBLE);

		}
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_CHANGEOVERLAYMASK)
		{
			OverlayMaskFilterDisplay(intensity, false);
			prepareFilterState();
		}
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_CHANGEOVERLAYCOLOR)
		{
			// This branch skips prepareFilterState and hides the flip, brush and rotate controls
			// itself.
			OverlayMaskFilterDisplay(intensity, true);
			setCompareButtonLayout(true);
			showPosterUI(false);
			mFlipBtn.setVisibility(View.GONE);
			mBrushTip.setVisibility(View.GONE);
			mLightLeakRotateBtn.setVisibility(View.GONE);
			// paintAreaFlag avoids showing the color select window again
			if (!paintAreaFlag) {
				mColorRelativeLayoutEx.setVisibility(View.VISIBLE);
			}
		}
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_MULTIEXPOSUREMASK)
		{
			MultiExposureFilterDisplay(intensity);
			prepareFilterState();
		}
		// show poster ui
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_POSTER)
		{
			IntensityFilterDisplay(intensity);
			showPosterUI(true);
			setTextStyle();
			mPoster.hideInput();
			setCompareButtonLayout(false);
			hideFilterBtn();
		}
		else if(uiType == WorkshopGlobalDef.FILTER_TYPE_PAINT){
			
			// Paint filters take their intensity from the editing records, not the intensity
			// argument.
			PaintFilterDisplay(mEditingRecords.getFilterIntensity());
			prepareFilterState();
			mRevertBtn.setVisibility(View.VISIBLE);
			if(firstUsePanelFlag){
				// Filter 2574 gets the first brush text; every other paint filter gets the second.
				if(mCurrentFilterID == 2574)
					mTipsTxt.setText(Utils.getResId(this, "paint_brush_1","string"));
				else
					mTipsTxt.setText(Utils.getResId(this, "paint_brush_2","string"));
				mTipsImg.setImageResource(Utils.getResId(this, "icon_brush_tip", "drawable"));
				LayoutParams tipsLayoutLayoutParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tipsLayoutLayoutParams.topMargin = ScaleUtils.scale(182);
				tipsLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tipsLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mTipsLayout.setLayoutParams(tipsLayoutLayoutParams);
				
				LayoutParams tipsTxtLayoutParams = new LayoutParams(ScaleUtils.scale(384), ScaleUtils.scale(60));
	            tipsTxtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            tipsTxtLayoutParams.addRule(RelativeLayout.BELOW,mTipsImg.getId());
	            tipsTxtLayoutParams.topMargin = ScaleUtils.scale(24);
	            mTipsTxt.setLayoutParams(tipsTxtLayoutParams);
	            mTipsLayout.setVisibility(View.VISIBLE);
	            mBrushTip.setVisibility(View.VISIBLE);
	            mEditViewMask.setVisibility(View.VISIBLE);
			}
		}
		else{
			prepareFilterState();
		}
		// Only motion blur keeps the view visible with a listener. All other types clear the
		// listener so no stale blur callback fires.
		if (Utility.getUIType(filterId) == WorkshopGlobalDef.FILTER_TYPE_MOTIONBLUR) {
			mMBView.setVisibility(View.VISIBLE);
			mMBView.setMBlurListener(new MotionBlurView.MBlurListener() {

				/**
				 * The top and bottom bars are disabled before the work starts. mDoTimeCostTask is
				 * true only during these calls.
				 */
				@Override
				public void MotionBlurEnd(MoitonBlur moitonBlur) {
					disableTopBottomBar(true);
					mDoTimeCostTask = true;
					(new UtilityFilterTask(WorkshopActivity.this)).execute(new Void[0]);
					motionBlurImage((int) moitonBlur.getBlurRadius());
					prepareFilterIntensity(false);
					mDoTimeCostTask = false;
				}

				/**
				 * When the gesture starts, tips and the effect layout are hidden, the bars are
				 * locked, and the filter bar and menu are shown.
				 */
				@Override
				public void MotionBlurStart(MoitonBlur moitonBlur) {
					hideTips();
					disableTopBottomBar(false);
					displayEffectLayout(false);
					showFilterBarUI(mEditingRecords.getFilterID(), mEditingRecords.getFilterIntensity(), false);
					displayMenu(true);
				}
			});
		} else{
			mMBView.setVisibility(View.GONE);
			mMBView.setMBlurListener(null);
		}
		// MSG_HIDE_TIPS is queued 5 s after every call.
		mHandler.sendEmptyMessageDelayed(WorkshopMsg.MSG_HIDE_TIPS, 5000);
	}


	final void showFilterFirstUseHint(View l) {
		// The hint is inflated at most once. Later calls do nothing while the field is non-null.
		if (mLayoutFilterFirstUseHint == null) {
			int hintResId = Utils.getResId(this, "hint_filter_first_used",
					"layout");
			RelativeLayout work_layout = (RelativeLayout) WorkshopActivity.this
					.findViewById(Utils.getResId(this, "work_layout", "id"));
			View inflateView = getLayoutInflater().inflate(hintResId, null);
			work_layout.addView(inflateView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mLayoutFilterFirstUseHint = inflateView;

			mLayoutFilterFirstUseHint
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Dismissing the hint on a paint filter adds the brush layout
							// full-screen on top of work_layout.
							v.setVisibility(View.GONE);
							int mFilterId = mCurrentFilterID;
							if (Utility.getUIType(mFilterId) == WorkshopGlobalDef.FILTER_TYPE_PAINT) {
								RelativeLayout work_layout = (RelativeLayout) WorkshopActivity.this
										.findViewById(Utils.getResId(
												WorkshopActivity.this,
												"work_layout", "id"));
								View inflateView = WorkshopActivity.this
										.getLayoutInflater().inflate(
												Utils.getResId(
														WorkshopActivity.this,
														"filter_layout_brush",
														"layout"), null);
								work_layout.addView(inflateView,
										new LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT));
							}
						}
					});
			View iv_filter_first_use_hint = inflateView
					.findViewById(Utils.getResId(this,
							"iv_filter_first_use_hint", "id"));
			// l must be a RelativeLayout whose first child is the anchor view, otherwise the cast
			// throws.
			View imageView = ((RelativeLayout) l).getChildAt(0);
			int[] pos = new int[2];
			imageView.getLocationInWindow(pos);
			// scale(144) + 2 * scale(24); at a 1:1 scale that is 144 + 48 = 192.
			final float x = ScaleUtils.scale(144) + ScaleUtils.scale(24) * 2;
			// The vertical position copies the anchor's window Y.
			final float y = pos[1];
			iv_filter_first_use_hint.setX(x);
			iv_filter_first_use_hint.setY(y);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_filter_first_use_hint
					.getLayoutParams();
			params.width = ScaleUtils.scale(144);
			params.height = ScaleUtils.scale(144);
			iv_filter_first_use_hint.setLayoutParams(params);

			final View tv_filter_first_use_hint = inflateView
					.findViewById(Utils.getResId(this,
							"tv_filter_first_use_hint", "id"));
			// INVISIBLE rather than GONE, so the view still gets measured and getWidth() is
			// non-zero inside the posted runnable.
			tv_filter_first_use_hint.setVisibility(View.INVISIBLE);
			tv_filter_first_use_hint.post(new Runnable() {
				@Override
				public void run() {
					// Rises from y+48 to y+12 over 750 ms.
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
							tv_filter_first_use_hint, "y",
							y + ScaleUtils.scale(48), y + ScaleUtils.scale(12));
					objectAnimator.setDuration(750);
					float w = ScaleUtils.scale(144);
					// Centers the text over the 144-wide icon. With x 192 and text width 100 at
					// 1:1, f = 192 + 22 = 214.
					float f = x + (w - tv_filter_first_use_hint.getWidth()) / 2;
					tv_filter_first_use_hint.setX(f);
					tv_filter_first_use_hint.setVisibility(View.VISIBLE);
					objectAnimator.start();
				}
			});
			// MSG_HIDE_FILTER_FIRST_USE_TIPS is queued 5 s after the hint is first built.
			mHandler.sendEmptyMessageDelayed(WorkshopMsg.MSG_HIDE_FILTER_FIRST_USE_TIPS, 5000);
		}
	}

	
	// Fades in the hint centered over the image display area
	private void showFilterNoAdjustModeHint() {
		RelativeLayout rl_filter_no_adjust_mode_hint = (RelativeLayout) WorkshopActivity.this
				.findViewById(Utils.getResId(this,
						"rl_filter_no_adjust_mode_hint", "id"));
		TextView tv_filter_no_adjust_mode_hint = (TextView) WorkshopActivity.this
				.findViewById(Utils.getResId(this,
						"tv_filter_no_adjust_mode_hint", "id"));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_filter_no_adjust_mode_hint
				.getLayoutParams();
		 
		Rect bounds = new Rect();
		String text = tv_filter_no_adjust_mode_hint.getText().toString();
		TextPaint mTextPaint = tv_filter_no_adjust_mode_hint.getPaint();
		mTextPaint.getTextBounds(text, 0, text.length(), bounds);

		// Width is the measured text width plus scale(64); height is a fixed scale(64).
		layoutParams.width = bounds.width() + ScaleUtils.scale(64);
		layoutParams.height = ScaleUtils.scale(64);
		tv_filter_no_adjust_mode_hint.setLayoutParams(layoutParams);
		// The view's own padding is cleared so the added 64 is the only spacing around the text.
		tv_filter_no_adjust_mode_hint.setPadding(0, 0, 0, 0);
		// Centers the hint in mImgDisplayLayout. Widths are halved with integer division; with a
		// display width of 720 and a hint width of 300, x = X + 360 - 150.
		float x = mImgDisplayLayout.getX() + mImgDisplayLayout.getWidth() / 2
				- layoutParams.width / 2;
		float y = mImgDisplayLayout.getY() + mImgDisplayLayout.getHeight() / 2
				- layoutParams.height / 2;
		tv_filter_no_adjust_mode_hint.setX(x);
		tv_filter_no_adjust_mode_hint.setY(y);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				rl_filter_no_adjust_mode_hint, "alpha", 0f, 1f);
		rl_filter_no_adjust_mode_hint.setVisibility(View.VISIBLE);
		objectAnimator.setDuration(250);
		objectAnimator.start();
		// Pending MSG_HIDE_FILTER_NO_ADJUST_MODE_TIPS messages are removed first, so repeated calls restart the 5 s timeout
		// instead of stacking.
		mHandler.removeMessages(WorkshopMsg.MSG_HIDE_FILTER_NO_ADJUST_MODE_TIPS);
		mHandler.sendEmptyMessageDelayed(WorkshopMsg.MSG_HIDE_FILTER_NO_ADJUST_MODE_TIPS, 5000);
	}

	
	private void showMenuLayout(int anim_type, final int msg) {

		// A running slide is cancelled first, so two animators never drive translationY at once.
		if(mMenuLayoutAnim!=null)
		{
			mMenuLayoutAnim.cancel();
			mMenuLayoutAnim=null;
		}
		mMenuLayoutIsFadeOut = false;
		// Slides the menu up from scale(96) below to its resting place.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mMenuLayout,"translationY",ScaleUtils.scale(96),0);
		// onAnimationEnd also fires when the animator is cancelled, so an animator cancelled above
		// still posts its msg. Only anim_type 1 schedules msg, 5 s after the slide ends.
		if(anim_type == 1)
		{
			animator.addListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					// The tool's edit lock ends with the slide, except for tool 4103, which never
					// holds it.
					if (msg != 4103) {
						mHasEditBtnIsRunning = false;
					}
					mHandler.sendEmptyMessageDelayed(msg, 5000);
				};
			});
		}
		animator.setDuration(300);
		animator.start();
		mMenuLayoutAnim = animator;
	}


	final void showPoster()
	{
		// The text is saved before the input is hidden; showPosterUI(true) restores it from here.
		mPosterStr = mPoster.getText();
		// Position and text bitmap are taken at the current zoomRatio.
		ArcEditLayout.ArtTextInfo info = mPoster.getArtTextInfo(zoomRatio);
		mFilterParam.xPos = info.x;
		mFilterParam.yPos = info.y;
		mFilterParam.txtMbmp = info.bmp;
		doFilterOperation(true);
		showPosterUI(false);
		updateCompareBtn();
	}


	final void showPosterUI(boolean show)
	{
		if (show)
		{
			// The text is only reset when it differs from the saved string.
			if (mPosterStr != null && !mPosterStr.equals(mPoster.getText()))
			{
				mPoster.setText(mPosterStr);
			}
			mEditView.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(mImage.getPrevBitmap(), false));
			if (mIntensitySeekBar != null)
			{
				mIntensitySeekBar.hideBubble(0);
				mIntensitySeekBar.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			mPoster.hideInput();
			if (mIntensitySeekBar != null)
			{
				mIntensitySeekBar.setVisibility(View.VISIBLE);
			}
		}
		mConfirmBtn.setVisibility(show ? View.VISIBLE : View.GONE);
		mPoster.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show)
		{
			mMenuLayout.setVisibility(View.GONE);
		}
		else
		{
			mMenuLayout.setVisibility(View.VISIBLE);
			// Type 0 slides the menu in without scheduling any delayed message.
			showMenuLayout(0, 0);
		}
		if (show)
		{
			mOldNewBtn.setVisibility(View.GONE);
		}
		else
		{
			updateCompareBtn();
		}
	}

	
	final void showProgressDialog()
    {
        // Created lazily once. The title bar and edit view heights from the first call are kept
        // for every later show.
        if (mProgressDialog == null)
        {
            mProgressDialog = CustomProgressDialog.createDialog(this,mTitleBarLayout.getHeight(), mEditView.getHeight());
        }
        mProgressDialog.show();
    }


	final void showPublishLoading()
	{
		mLayoutImageLoading.setVisibility(View.VISIBLE);
		findViewById(Utils.getResId(this, "view_click_mask", "id")).setVisibility(View.VISIBLE);
	}

	
	/**
	 * Null seekbars are ignored in all three overloads.
	 */
	private void showSeekbar(BSeekBar seekbar)
	{
		if(seekbar!=null)
		{
			seekbar.showBubble();
		}
	}

	
	private void showSeekbar(final BSeekBarLayout seekbar)
	{
		if(seekbar!=null)
		{
			seekbar.post(new Runnable()
			{
				@Override
				public void run()
				{
					int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					seekbar.measure(w,h);
					int offset = ScaleUtils.scale(10);
					offset += ((LayoutParams)seekbar.getLayoutParams()).bottomMargin;
					// translationX = width/2 - scale(7) - scale(56)/2. For a width of 400 at 1:1:
					// 200 - 7 - 28 = 165.
					float x = seekbar.getWidth()/2;
					x = x - ScaleUtils.scale(7)-ScaleUtils.scale(56)/2;
					seekbar.setTranslationX(x);
					// A negative Y lifts the bar by scale(10) plus its bottom margin.
					seekbar.setTranslationY(-offset);
					seekbar.showBubble();
				}
			});
		}
	}

	
	private void showSeekbar(final BSeekBarLayoutEx seekbar)
	{
		if(seekbar!=null)
		{
			seekbar.post(new Runnable()
			{
				@Override
				public void run()
				{
					int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					seekbar.measure(w,h);
					// Same as the BSeekBarLayout variant, but with a scale(34) lift and a 34-wide
					// bubble offset.
					int offset = ScaleUtils.scale(34);
					offset += ((LayoutParams)seekbar.getLayoutParams()).bottomMargin;
					float x = seekbar.getWidth()/2;
					x = x-ScaleUtils.scale(7)-ScaleUtils.scale(34)/2;
					seekbar.setTranslationX(x);
					seekbar.setTranslationY(-offset);
					seekbar.showBubble();
				}
			});
		}
	}


	private void startBlur()
	{
		mBlurStart = true;

		blurPreviewInital();
		// Adding 0.5 before the int cast rounds non-negative values to nearest. For example, (300
		// - 100) * 0.75 + 0.5 = 150.5, which becomes 150.
		int localBlurXCenterPos = (int)((mBlurInfo.getBlurXCenterPos() - mBlurInfo.getBlurXOffset()) * mBlurInfo.getBlurZoomRatio() + 0.5);
		int localBlurYCenterPos = (int)((mBlurInfo.getBlurYCenterPos() - mBlurInfo.getBlurYOffset()) * mBlurInfo.getBlurZoomRatio() + 0.5);
		blurPreviewImage(mBlurInfo.getBlurCanvas(), WorkshopGlobalDef.BLUR_PREVIEW_DEFAULT_MASKOPACITY,
				localBlurXCenterPos * 1.0f, localBlurYCenterPos * 1.0f, mBlurInfo.getBlurRadius() * 2);
		mEditView.setImageBitmap(mBlurInfo.getBlurPreviewDisplay());
		mbmpAnimator = new MBitmapAnimator();
		// The frame index is reset before the animator takes the preview bitmap as its source.
		mBlurInfo.setBlurFrameIndex(0);
		mbmpAnimator.setSrc(mBlurInfo.getBlurPreviewDisplay());
		// The old handler and its timer are dropped before a new handler is made, so only one blur
		// timer runs. The timer is only cancelled when a handler already existed.
		if (mBlurAnimationHandler != null) {
			Log.e("BlurAnimation", "startBlur set mBlurAnimationHandler = null");
			mBlurAnimationHandler = null;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
		mBlurAnimationHandler = new BlurAnimationHandler(WorkshopActivity.this);
		BlurAnimationStart(1000, 80);
	}


    /**
     * This builds the horizontal tool strip with eight entries. mToolImgId and mToolText must each
     * hold at least eight items.
     */
    final void toolBarDisplay() {
        this.toolScrollView = new HorizontalScrollView(this);
        this.toolScrollView.setHorizontalScrollBarEnabled(false);
        this.toolScrollView.setId(16384);
        this.mEffectLayout.addView(this.toolScrollView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout mFilterLayout = new LinearLayout(this);
        mFilterLayout.setHorizontalScrollBarEnabled(false);
        mFilterLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.toolScrollView.addView(mFilterLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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
            mThumbParams.gravity = Gravity.CENTER_VERTICAL;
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
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

            mTextView.setTextColor(getResources().getColorStateList(Utils.getResId(this, "tool_bar_text_color", "color")));
            RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ScaleUtils.scale(144), ScaleUtils.scale(34));
            // The label sits under the 144-square image inside the 198-tall cell.
            tvlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mTextView.setGravity(Gravity.CENTER);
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
            this.mRotateView.setVisibility(View.GONE);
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
            this.mRotateView.setVisibility(View.GONE);
            // The angles are floats, so they are compared with a tolerance of 0.001 degrees rather
            // than exact equality.
            if (Math.abs(this.mOldRotate - ((double) this.mEditingRecords.getDegrees())) > 0.001d) {
                this.mDegreeCount = this.mOldDegreeCount;
                this.mPhotoEditor.rotate(Utility.angle2radian(this.mOldRotate));
                this.mEditingRecords.rotate((float) this.mOldRotate);
                this.mRotateView.rotate((float) this.mOldRotate);
            }
            this.mEditView.setVisibility(View.VISIBLE);
            this.mEditViewCopy.setVisibility(View.GONE);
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
                this.mRotateDeleteBtn.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams txtParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                txtParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.mRotateTxt.setLayoutParams(txtParams1);
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) this.rl_rotate.getLayoutParams();
                rllp.width = ScaleUtils.scale(112);
                this.rl_rotate.setLayoutParams(rllp);
                return;
            }
            this.mRotateDeleteBtn.setVisibility(View.VISIBLE);
            this.mRotateTxt.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
            txtParams.addRule(RelativeLayout.LEFT_OF, this.mRotateDeleteBtn.getId());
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
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        }
    }

	
	

	
	
	/**
	 * @fn void addCollectionItem(int type, int filterId)
	 * @brief add current filter to collection items list
	 * @param[in] type	current filter ui type
	 * @param[in] filterId	current filter id
	 */
	public synchronized void addCollectionItem(int type, int filterId) {
		// Each filter id appears at most once: a known id only has its type updated, and null
		// entries are skipped.
		boolean isHasItem = false;
		for (CollectionItem item : mCollectionArrayList) {
			if (item != null && item.mFilterId == filterId) {
				isHasItem = true;
				if (type != item.mFilterType)
					item.mFilterType = type;
				break;
			}
		}
		
		if (!isHasItem) {
			CollectionItem item = new CollectionItem(WorkshopActivity.this, type, filterId);					
			// New items go to the front, so the list runs newest first.
			mCollectionArrayList.add(0, item);
		}
	}

	
	
	
	private void updateSubToolState(int subIndex, boolean state) {
		
		if (mEffectLayout == null)
			return;
		// Only sub-tools 1 to 8 are handled; their image views use id subIndex + 0x3000 and their
		// labels subIndex + 0x2000.
		if (subIndex == 0)
			return;
		if (subIndex > 8)
			return;
		
		ImageView subTool = (ImageView) mEffectLayout.findViewById(subIndex + 0x3000);
		if (subTool != null) {
			subTool.setSelected(state);
		}
		
		TextView subToolTxt = (TextView) mEffectLayout.findViewById(subIndex + 0x2000);
		if (subToolTxt != null) {
			subToolTxt.setSelected(state);
		}
	}


	final void updateFilterToolColor(boolean isSelected) {
	}

	
	final void updateRotateView(float angle) {
		// Only the first call with no bitmap in the view builds it; once a bitmap is set, later
		// calls return here without rotating.
		if (mRotateView == null || mRotateView.getBitmap() != null)
			return;
		
		Bitmap tempBitmap = null;
		final MBitmap src = mImage.getDisplaySourceMBitmap();
		tempBitmap = MBitmapFactory.createBitmapFromMBitmap(src, false);
		
		mRotateView.setmLeft(mTempXoffset);
		mRotateView.setmTop(mTempYoffset + mTitleBarLayout.getHeight());
		
		float[] RotateOffset = new float[2];
		RotateOffset[0] = 0;
		RotateOffset[1] = 0;
		if(src != null) {
			// Source height and width are passed in swapped order, and the result feeds only the
			// setmOrie90 offsets.
			RotateOffset = ImageViewFitInfoCaculator.getXYOffset(src.getHeight(), src.getWidth(), WorkshopGlobalDef.SCREEN_WIDTH, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
			mRotateView.setmOrie90Left((int)RotateOffset[0]);
			mRotateView.setmOrie90Top((int)RotateOffset[1] + mTitleBarLayout.getHeight());
		}
		
		// The rotation is applied even when no bitmap could be made; the bitmap then stays null,
		// so the next call runs the whole setup again.
		mRotateView.rotate(angle);
		if (tempBitmap == null) {
			return;
		}
		
		float rZoom = Utility.calcZoomValue(
				tempBitmap.getWidth(), tempBitmap.getHeight(),
				mEditView.getWidth(), mEditView.getHeight());
		// The zoom must be stored before calcOrieValue, which reads it back through
		// getmInitZoomValue.
		mRotateView.setmInitZoomValue(rZoom);
		
		float rOrie = Utility.calcOrieValue(
				tempBitmap.getWidth(), tempBitmap.getHeight(),
				mRotateView.getmInitZoomValue(), 
				mEditView.getWidth(), mEditView.getHeight());
		mRotateView.setOrientionValue(rOrie);
		
		mRotateView.setBitmap(tempBitmap);
	}

	
	
	final void updateRotateState(float angle) {
		updateRotateTxt(angle);
		updateDegreeDelete(angle);
	}

	

	final void updateMultiExposure(int curIndex) {
		int maxCount = 6;
		ImageView topIcon = null;
		// Top icons use ids 0x1900 to 0x1905; only the one at curIndex is shown, and an index
		// outside 0..5 hides them all.
		for (int i = 0; i < maxCount; i++) {
			topIcon = (ImageView) mToolBoxLayout.findViewById(i + 0x1900);
			if (topIcon != null) {
				topIcon.setVisibility(i == curIndex ? View.VISIBLE : View.GONE);
			}
		}
		
		
	}

	

	final void updateOverlayMask(FilterParam param) {
		if (param == null)
			return;
		
		int totalCount = getOverlayCount();
		int id = 0;
		ImageView v = null;
		// Overlay views use ids 0x7000 + i; only the one matching param.overlayType is selected.
		for (int i = 0; i < totalCount; i++) {
			id = i + 0x7000;
			v = (ImageView) findViewById(id);
			if (v != null) {
				v.setSelected(i == param.overlayType);
			}
		}
	}

	
	
	
	final void updateMBlurView() {
		final int uiType = Utility.getUIType(mCurrentFilterID);
		// The motion blur view is shown only while the filter panel is up and the current filter
		// uses the motion blur UI.
		if (mFilterToolSwitchType != 0 ||
			uiType != WorkshopGlobalDef.FILTER_TYPE_MOTIONBLUR)
		{
			mMBView.setVisibility(View.GONE);
		}
		else {
			mMBView.setVisibility(View.VISIBLE);
		}
	}

	
	
	
	final void updateLightLeak(FilterParam param) {
		if (param == null)
			return;
		
		int totalCount = 5;
		ImageView lightleak = null;
		int id = 0;
		// Light leak views use ids 0x5100 to 0x5104; only the one matching param.colorType is
		// shown.
		for (int i = 0; i < totalCount; i++) {
			id = i + 0x5100;
			lightleak = (ImageView) findViewById(id);
			if (lightleak != null) {
				lightleak.setVisibility(i == param.colorType ? View.VISIBLE : View.GONE);
			}
		}	
	}

	
	final void updateGallery(String filePath) {
		// A null MIME type lets the scanner infer it from the file; the completion callback does
		// nothing.
		MediaScannerConnection.scanFile(this, new String[]{filePath}, null, 
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
		
				});	
	}

	
	

	

	
	
	protected void constructFilterToolBar() {
		mExposureImage1 = new int[4];
		mExposureImage1[0] = Utils.getResId(this, "img_multiexposure02_1",
				"drawable");
		mExposureImage1[1] = Utils.getResId(this, "img_multiexposure02_2",
				"drawable");
		mExposureImage1[2] = Utils.getResId(this, "img_multiexposure02_3",
				"drawable");
		mExposureImage1[3] = Utils.getResId(this, "img_multiexposure02_4",
				"drawable");
		
		mExposureImage2 = new int[4];
		mExposureImage2[0] = Utils.getResId(this, "img_geometricexagon_1",
				"drawable");
		mExposureImage2[1] = Utils.getResId(this, "img_geometricexagon_2",
				"drawable");
		mExposureImage2[2] = Utils.getResId(this, "img_geometricexagon_3",
				"drawable");
		mExposureImage2[3] = Utils.getResId(this, "img_geometricexagon_4",
				"drawable");
		
		// Ten filter ids, kept in this order.
		mExposureFilter = new int[10];
		
		mExposureFilter[0] = 0x303;
		mExposureFilter[1] = 0x404;
		mExposureFilter[2] = 0x401;
		mExposureFilter[3] = 0x702;
		mExposureFilter[4] = 0x400;
		mExposureFilter[5] = 0x509;
		mExposureFilter[6] = 0x50D;
		mExposureFilter[7] = 0x600;
		mExposureFilter[8] = 0x800;
		mExposureFilter[9] = 0x804;
		

		LightLeakNum = new int[5];
		LightLeakNum[0] = Utils.getResId(this, "light_leak_1", "drawable");
		LightLeakNum[1] = Utils.getResId(this, "light_leak_2", "drawable");
		LightLeakNum[2] = Utils.getResId(this, "light_leak_3", "drawable");
		LightLeakNum[3] = Utils.getResId(this, "light_leak_4", "drawable");
		LightLeakNum[4] = Utils.getResId(this, "light_leak_5", "drawable");

		mFilter_81_Shape = new int[3];
		mFilter_81_Shape[0] = Utils.getResId(this, "filter_81_square",
				"drawable");
		mFilter_81_Shape[1] = Utils.getResId(this, "filter_81_triangle",
				"drawable");
		mFilter_81_Shape[2] = Utils.getResId(this, "filter_81_circle",
				"drawable");

		mFilter_83_Shape = new int[6];
		mFilter_83_Shape[0] = Utils.getResId(this, "filter_83_port", "drawable");
		mFilter_83_Shape[1] = Utils.getResId(this, "filter_83_circle",
				"drawable");
		mFilter_83_Shape[2] = Utils.getResId(this, "filter_83_triangle",
				"drawable");
		mFilter_83_Shape[3] = Utils.getResId(this, "filter_83_square",
				"drawable");
		mFilter_83_Shape[4] = Utils.getResId(this, "filter_83_diamond",
				"drawable");
		mFilter_83_Shape[5] = Utils.getResId(this, "filter_83_septagon",
				"drawable");

		mFilter_86_Shape = new int[3];
		mFilter_86_Shape[0] = Utils.getResId(this, "filter_86_square8",
				"drawable");
		mFilter_86_Shape[1] = Utils.getResId(this, "filter_86_square4",
				"drawable");
		mFilter_86_Shape[2] = Utils.getResId(this, "filter_86_square2",
				"drawable");

		mFilter_89_Brush = new int[4];
		mFilter_89_Brush[0] = Utils.getResId(this, "filter_89_03", "drawable");
		mFilter_89_Brush[1] = Utils.getResId(this, "filter_89_09", "drawable");
		mFilter_89_Brush[2] = Utils.getResId(this, "filter_89_08", "drawable");
		mFilter_89_Brush[3] = Utils.getResId(this, "filter_89_oil", "drawable");

		
		mFilterTxt = (TextView) findViewById(Utils.getResId(this, "tv_filter", "id"));
		// Labels are kept in the same order as mToolImgId, so index i gives one tool's text and
		// icon.
		mToolText = new String[8];
		mToolText[0] = getString(Utils.getResId(this, "tool_template", "string"));
		mToolText[1] = getString(Utils.getResId(this, "tool_warmth", "string"));
		mToolText[2] = getString(Utils.getResId(this, "tool_rotate", "string"));
		mToolText[3] = getString(Utils.getResId(this, "tool_curve", "string"));
		mToolText[4] = getString(Utils.getResId(this, "tool_vigette", "string"));
		mToolText[5] = getString(Utils.getResId(this, "tool_lightshadow",
				"string"));
		mToolText[6] = getString(Utils.getResId(this, "tool_virtual", "string"));
		mToolText[7] = getString(Utils.getResId(this, "tool_sharpen", "string"));

		mToolImgId = new int[8];
		mToolImgId[0] = Utils.getResId(this, "icon_template", "drawable");
		mToolImgId[1] = Utils.getResId(this, "icon_warm", "drawable");
		mToolImgId[2] = Utils.getResId(this, "icon_rotate", "drawable");
		mToolImgId[3] = Utils.getResId(this, "icon_curve", "drawable");
		mToolImgId[4] = Utils.getResId(this, "icon_vignette", "drawable");
		mToolImgId[5] = Utils.getResId(this, "icon_shadow", "drawable");
		mToolImgId[6] = Utils.getResId(this, "icon_blur", "drawable");
		mToolImgId[7] = Utils.getResId(this, "icon_shapen", "drawable");
		
		mToolTxt = (TextView) findViewById(Utils.getResId(this, "tv_tool", "id"));
	}

	
	protected void deleteTempFiles() {
		Utility.deleteFile(Utils.getTempFileName(this));
		Utility.deleteFile(Utils.getTempSrcFileName(this));	
		Utility.deleteFile(Utils.getCapturedFileName(this));
	}


	final void warmth(int kelvin) {
		int newKelvin = 0;
		// The raw value 1090 is sent as 0; every other value is shifted by 3910 (kelvin + 4000 -
		// 90), so 90 becomes 4000 and 1000 becomes 4910.
		if (kelvin == 1090) {
			newKelvin = 0;
		} else {
			newKelvin = kelvin + 4000 - 90;
		}

		// The editor and the record are updated only when the new value differs from the recorded
		// one, so repeating the same value applies nothing.
		if (newKelvin != mEditingRecords.getWarmth()) {
			mPhotoEditor.warmth(newKelvin);
			mEditingRecords.warmth(newKelvin);
		}
	}


	final void vigette() {
		// Integer division truncates toward zero: 130 gives 2, 70 gives -1, and anything from 71
		// to 109 gives 0.
		int curValue = (mVigetteValue - 90) / 20;
		// The effect is reapplied and recorded only when the computed step differs from the
		// recorded one.
		if (curValue != mEditingRecords.getVigette()) {
			mPhotoEditor.vigette(2, 0, 0, 0, 0, curValue);
			mEditingRecords.vigette(curValue);
		}
	}

	
	private void virtialBarDisplay() {
		// The panel is built only when switching to the blur tool; calling again while blur is
		// active does nothing.
		if (mCurTool != WorkshopActivity.ToolType.BLUR) 
		{
			mCurTool = WorkshopActivity.ToolType.BLUR;
						
			// Reset the tool area before the blur panel is added to mToolBoxLayout.
			resetToolsLayout();			
			updateCompareBtn();
			setToolsBoxLayoutNoMask();		
			
			LayoutInflater factory = LayoutInflater.from(mEditView.getContext());
		
			final int virtual_tool = Utils.getResId(this, "tool_virtual", "layout");
			View interactiveJournalView = factory.inflate(virtual_tool, null);

			RelativeLayout.LayoutParams tempLayreparam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			 tempLayreparam.addRule(RelativeLayout.CENTER_IN_PARENT);
			mToolBoxLayout.addView(interactiveJournalView, tempLayreparam);
		
			final int imgRadialId = Utils.getResId(this, "radial_image", "id");		
			mImgRadial = (ImageView) interactiveJournalView.findViewById(imgRadialId);
		
			final int txtRadialId = Utils.getResId(this, "radial_text", "id");		
			mTxtRadial = (TextView) interactiveJournalView.findViewById(txtRadialId);
		
			final int imgLinearId = Utils.getResId(this, "linear_image", "id");		
			mImgLinear = (ImageView) interactiveJournalView.findViewById(imgLinearId);
		
			final int txtLinearId = Utils.getResId(this, "linear_text", "id");		
			mTxtLinear = (TextView) interactiveJournalView.findViewById(txtLinearId);
			
			// Icons are 96 and labels 96 by 40 in scaled units, and each row below is 136 high, so
			// the layout matches across screen sizes.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mImgRadial.getLayoutParams();
		    param.width = ScaleUtils.scale(96);
		    param.height = ScaleUtils.scale(96);
		    mImgRadial.setLayoutParams(param);
		    
		    RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)mImgLinear.getLayoutParams();
		    param1.width = ScaleUtils.scale(96);
		    param1.height = ScaleUtils.scale(96);
		    mImgLinear.setLayoutParams(param1);
		    
		    RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)mTxtRadial.getLayoutParams();
		    param2.width = ScaleUtils.scale(96);
		    param2.height = ScaleUtils.scale(40);
		    mTxtRadial.setLayoutParams(param2);
		    
		    RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams)mTxtLinear.getLayoutParams();
		    param3.width = ScaleUtils.scale(96);
		    param3.height = ScaleUtils.scale(40);
		    mTxtLinear.setLayoutParams(param3);
			
			final int radialId = Utils.getResId(this, "ll_radial", "id");
			RelativeLayout radialLayout = (RelativeLayout) interactiveJournalView
					.findViewById(radialId);
			radialLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					virualProcessImg(true);
				}
			});
			final int linearId = Utils.getResId(this, "ll_linear", "id");
			RelativeLayout linearLayout = (RelativeLayout) interactiveJournalView
					.findViewById(linearId);
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					virualProcessImg(false);
				}
			});
			
			LinearLayout.LayoutParams radiaParam = (LinearLayout.LayoutParams)radialLayout.getLayoutParams();

			radiaParam.height = ScaleUtils.scale(136);
			radialLayout.setLayoutParams(radiaParam);
			
			LinearLayout.LayoutParams LinearParam = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
			LinearParam.height = ScaleUtils.scale(136);
			linearLayout.setLayoutParams(LinearParam);
			
			// check if blur needs init
			if (mBlurInfo.IsFirst()) {
				// init blur radius
				mBlurInfo.setBlurRadius((int)(mMinDisplayWidth * mBlurInfo
						.getBlurZoomRatio() / (float) 6.0));
				// init blur pos x, y				
				int px = (int)((WorkshopGlobalDef.SCREEN_WIDTH/2 - mBlurInfo.getBlurXOffset())*mBlurInfo.getBlurZoomRatio());
				int py = (int)((ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT)/2 - mBlurInfo.getBlurYOffset())*mBlurInfo.getBlurZoomRatio());
				mBlurInfo.setBlurPosXY(px, py);
				mBlurInfo.setBlurXYCenterPos(WorkshopGlobalDef.SCREEN_WIDTH/2, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT)/2);
				mBlurInfo.setIsFirst(false);
			}
			// check if blurred before
			if (mOldBlurInfo == null) {
				// not blur, remove blur info
				if (mEditingRecords.isBlured()) {
					removeBlur();
				}
				mRadialSelected = false;
				mLinearSelected = false;
			} else {
				// yes, recover blur info
				if (mOldBlurInfo != null) {
					// remove blur info first
					removeBlur();
					// recover blur params
					mBlurInfo.setBlurMode(mOldBlurInfo.getBlurMode());
					mBlurInfo.setBlurAngle(mOldBlurInfo.getBlurAngle());
					mBlurInfo.setBlurRadius(mOldBlurInfo.getBlurRadius());
					mBlurInfo.setBlurPosXY(mOldBlurInfo.getBlurPosX(),
							mOldBlurInfo.getBlurPosY());	
					mBlurInfo.setBlurXYCenterPos(mOldBlurInfo.getBlurXCenterPos(), mOldBlurInfo.getBlurYCenterPos());
					
					// recover blur
					virualProcessImg(mBlurInfo.getBlurMode() == 1);
					
					// show blur ui
					if (mBlurInfo.getBlurMode() == 1) {
						mRadialSelected = true;
						mLinearSelected = false;
					} else if (mBlurInfo.getBlurMode() == 0) {
						mRadialSelected = false;
						mLinearSelected = true;
					}
				}
			}
		}
	}

	
	private void virtualImg(int mode) {		
		// The flag is set before the blur starts.
		mHasEditBtnIsRunning = true;		
		// new blur, then remove last blur info
		if (mBlurInfo.getBlurMode() != mode) {
			removeBlur();
		}
		// set blur mode
		mBlurInfo.setBlurMode(mode);
		// start blur
		startBlur();
	}

	
	final void virualProcessImg(boolean isRadial) {
		
		int mode = isRadial ? 1 : 0;	
		if (isRadial) {			
			mImgRadial.setSelected(true);
			mTxtRadial.setTextColor(getResources().getColor(Utils.getResId(this,"selected", "color")));
			mImgLinear.setSelected(false);
			mTxtLinear.setTextColor(getResources().getColor(Utils.getResId(this,"nonselected", "color")));
			
			virtualImg(mode);
		} 
		else {
			mImgRadial.setSelected(false);
			mTxtRadial.setTextColor(getResources().getColor(Utils.getResId(this,"nonselected", "color")));
			mImgLinear.setSelected(true);
			mTxtLinear.setTextColor(getResources().getColor(Utils.getResId(this,"selected", "color")));
			
			virtualImg(mode);
		}
	}


	/**
	 * Flags every seek bar that was created as belonging to a finishing activity; bars never
	 * created stay null and are skipped.
	 */
	public void destroySeekbar() {
		if (mIntensitySeekBar != null)
			mIntensitySeekBar.setActivityFinish(true);
		if (mBrightSeekBar != null)
			mBrightSeekBar.setActivityFinish(true);
		if (mContrastSeekBar != null)
			mContrastSeekBar.setActivityFinish(true);
		if (mSaturatSeekBar != null)
			mSaturatSeekBar.setActivityFinish(true);
		if (mHighlightSeekBar != null)
			mHighlightSeekBar.setActivityFinish(true);
		if (mSeekBar != null)
			mSeekBar.setActivityFinish(true);
		if (mLightLeakIntensitySeekBar != null)
			mLightLeakIntensitySeekBar.setActivityFinish(true);
		if (mOverlayIntensitySeekBar != null)
			mOverlayIntensitySeekBar.setActivityFinish(true);
		if (mMultiIntensitySeekBar != null)
			mMultiIntensitySeekBar.setActivityFinish(true);
		if (mPaintIntensitySeekBar != null)
			mPaintIntensitySeekBar.setActivityFinish(true);
		if (mPaintBrushSeekBar != null)
			mPaintBrushSeekBar.setActivityFinish(true);
	}

	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// a touch hides the point alert and is consumed
			TextView txtpointalert = (TextView) findViewById(Utils.getResId(
					this, "tv_point_alert", "id"));
			// A press while the alert is visible only hides it; returning false keeps the press
			// from reaching the views, so the tap does nothing else.
			if (txtpointalert.getVisibility() == View.VISIBLE) {
				txtpointalert.setVisibility(View.GONE);
				return false;
			}

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
		}

		return super.dispatchTouchEvent(event);

	}


    // Creates the Image once. The preferred size comes from fields that stay 0 until initViews has
    // run, so call this after initViews.
    protected boolean initImageInfo() {
        if (this.mImage == null) {
            this.mImage = new Image();
            if (this.mImage == null) {
                return false;
            }
            this.mImage.setPreferedDisplaySize(this.mImageViewWidth, this.mImageViewHeight);
        }
        return true;
    }


    // The observer, core count and resource path are pushed on every call, even when the engine
    // already exists. mstrResPath must be set beforehand. The record stack and current records are
    // created only once.
    protected boolean initPEEngine() {
        if (this.mPhotoEditor == null) {
            this.mPhotoEditor = new PhotoEditor();
            if (this.mPhotoEditor == null) {
                return false;
            }
        }
        this.mPhotoEditor.setObserver(this);
        int nCoreNum = getNumCores();
        Log.e("Workshop", "Core Number = " + nCoreNum);
        this.mPhotoEditor.setCoreNum(nCoreNum);
        this.mPhotoEditor.setResPath(this.mstrResPath);
        Log.d("Workshop", "Res Path=" + this.mstrResPath);
        if (this.mEditingRecordStack == null) {
            this.mEditingRecordStack = new Stack<>();
        }
        if (this.mEditingRecords == null) {
            this.mEditingRecords = new EditingRecords();
            if (this.mEditingRecords == null) {
                return false;
            }
        }
        return true;
    }


    public void initToolstate() {
        if (this.mEffectLayout != null) {
            int i = 1;
            while (i <= 8) {
                boolean bSelect = false;
                // Tool icons and labels carry ids offset from 12288 and 8192 by the tool index
                ImageView toolimg = (ImageView) this.mEffectLayout.findViewById(i + 12288);
                TextView toolTxt = (TextView) this.mEffectLayout.findViewById(i + 8192);
                if (toolimg != null && toolTxt != null) {
                    // Tool index to record flag: 1 brightness/contrast or saturation, 2 warmth, 3
                    // rotation, 4 curve, 5 vignette, 6 light/shadow, 7 blur, 8 sharpen.
                    if ((i == 1 && (this.mEditingRecords.isBrightnessContrastAdjusted() || this.mEditingRecords.isSaturationAdjusted())) || ((i == 2 && this.mEditingRecords.isWarmthAdjusted()) || ((i == 3 && this.mEditingRecords.isRotated()) || ((i == 4 && this.mEditingRecords.isCurved()) || ((i == 5 && this.mEditingRecords.isVigetteAdjusted()) || ((i == 6 && this.mEditingRecords.isLightShadowAdjusted()) || ((i == 7 && this.mEditingRecords.isBlured()) || (i == 8 && this.mEditingRecords.isSharpenAdjusted())))))))) {
                        bSelect = true;
                    }
                    toolimg.setSelected(bSelect);
                    toolTxt.setSelected(bSelect);
                }
                i++;
            }
        }
    }


    protected void initViews() {
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before any ScaleUtils.scale call below.
        ScaleUtils.scaleInit(this, 1280, 720, 360);
        setContentView(Utils.getResId(this, "workshop_activity", "layout"));
        Display display = getWindowManager().getDefaultDisplay();
        WorkshopGlobalDef.SCREEN_WIDTH = display.getWidth();
        WorkshopGlobalDef.SCREEN_HEIGHT = display.getHeight();
        this.mIs1080P = Utility.Is1080P(WorkshopGlobalDef.SCREEN_WIDTH, WorkshopGlobalDef.SCREEN_HEIGHT);
        // Thumbnail side is a scaled quarter of the screen width, square, capped at
        // MAX_FILTER_THUMBNAIL.
        this.mFilterTypeWidth = ScaleUtils.scale(WorkshopGlobalDef.SCREEN_WIDTH / 4);
        this.mFilterTypeHeight = this.mFilterTypeWidth;
        if (this.mFilterTypeWidth > WorkshopGlobalDef.MAX_FILTER_THUMBNAIL) {
            this.mFilterTypeWidth = WorkshopGlobalDef.MAX_FILTER_THUMBNAIL;
            this.mFilterTypeHeight = WorkshopGlobalDef.MAX_FILTER_THUMBNAIL;
        }
        this.mImageViewWidth = WorkshopGlobalDef.SCREEN_WIDTH;
        this.mImageViewHeight = ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT);
        this.mTitleBarLayout = (RelativeLayout) findViewById(Utils.getResId(this, "titlebar_layout", "id"));
        this.mBackLayout = (RelativeLayout) findViewById(Utils.getResId(this, "back_layout", "id"));
        this.mBackEditBtn = (ImageView) findViewById(Utils.getResId(this, "back", "id"));
        this.mCameraTxt = (TextView) findViewById(Utils.getResId(this, "camera", "id"));
        this.mEditTxt = (TextView) findViewById(Utils.getResId(this, "edit", "id"));
        this.mPublishBtn = (TextView) findViewById(Utils.getResId(this, "publish", "id"));
        this.mConfirmBtn = (TextView) findViewById(Utils.getResId(this, "confirm", "id"));
        this.mImgDisplayLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_imagedisplay", "id"));
        this.mEditView = (ImageView) findViewById(Utils.getResId(this, "iv_image", "id"));
        this.mEditViewCopy = (ImageView) findViewById(Utils.getResId(this, "iv_image_copy", "id"));
        this.mMBView = (MotionBlurView) findViewById(Utils.getResId(this, "motion_blur_view", "id"));
        this.mColorRelativeLayoutEx = (RelativeLayout) findViewById(Utils.getResId(this, "rl_color_picker", "id"));
        this.mColorVerSeekBarEx = (VerticalSeekBarEx) findViewById(Utils.getResId(this, "verseek_color_picker", "id"));
        this.mColorVerSeekBarAnimImage = (VerticalSeekBarExAnim) findViewById(Utils.getResId(this, "iv_color_picker_anim", "id"));
        this.mColorBtnLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_color", "id"));
        this.mColorBtn = (ImageView) findViewById(Utils.getResId(this, "btn_colorbtn", "id"));
        this.mColorRect = (ColorRectView) findViewById(Utils.getResId(this, "btn_colorrect", "id"));
        // One params instance is shared by the edit view, its copy and the motion blur view.
        // Changing it later moves all three. It uses full width, a scaled fixed height, BELOW
        // the title bar and ALIGN_PARENT_TOP.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScaleUtils.scale(WorkshopGlobalDef.IMG_DISPLAY_HEIGHT));
        layout.addRule(RelativeLayout.BELOW, this.mTitleBarLayout.getId());
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.mEditView.setLayoutParams(layout);
        this.mEditView.setVisibility(View.VISIBLE);
        this.mEditViewCopy.setLayoutParams(layout);
        this.mMBView.setLayoutParams(layout);
        this.mEditViewMask = (ImageView) findViewById(Utils.getResId(this, "iv_image_mask", "id"));
        this.mOldNewBtn = (Button) findViewById(Utils.getResId(this, "btn_compare", "id"));
        this.mOldNewBtn.setVisibility(View.INVISIBLE);
        this.mFlipBtn = (ImageView) findViewById(Utils.getResId(this, "btn_fliprotate", "id"));
        this.mFlipTip = (ImageView) findViewById(Utils.getResId(this, "btn_fliprotate_tip", "id"));
        this.mLightLeakRotateBtn = (ImageView) findViewById(Utils.getResId(this, "iv_leak", "id"));
        this.mRevertBtn = (ImageView) findViewById(Utils.getResId(this, "iv_revert", "id"));
        this.mCollectionBtn = (Button) findViewById(Utils.getResId(this, "collect", "id"));
        this.mCollectionLayout = (RelativeLayout) findViewById(Utils.getResId(this, "collect_layout", "id"));
        this.mFavoriteTipLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_favorite", "id"));
        this.mRotateView = (RotateView) findViewById(Utils.getResId(this, "iv_rotatesrc", "id"));
        this.mCurveView = (CurveView) findViewById(Utils.getResId(this, "curve", "id"));
        this.mTipsLayout = findViewById(Utils.getResId(this, "filter_tips", "id"));
        this.mTipsImg = (ImageView) findViewById(Utils.getResId(this, "filter_tips_img", "id"));
        this.mTipsTxt = (TextView) findViewById(Utils.getResId(this, "filter_tips_tv", "id"));
        this.mBrushTip = findViewById(Utils.getResId(this, "brush_tip_layout", "id"));
        updateCompareBtn();
        this.mFilterToolSwitchLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_filtertoolswitch", "id"));
        this.mFilterLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_filter", "id"));
        this.mToolLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_tool", "id"));
        constructFilterToolBar();
        this.mEffectLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_effect", "id"));
        this.mFilterToolBottom = (RelativeLayout) findViewById(Utils.getResId(this, "rl_bottom", "id"));
        this.mMenuLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_menu", "id"));
        this.mUndoLayout = findViewById(Utils.getResId(this, "rl_undo", "id"));
        this.mCross = (ImageView) findViewById(Utils.getResId(this, "iv_cross", "id"));
        this.mTick = (ImageView) findViewById(Utils.getResId(this, "iv_tick", "id"));
        this.mToolBoxLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_toolbox", "id"));
        this.mEffectSubLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_effectsublayout", "id"));
        // Fresh params, so the shared image params above are not changed. The sublayout is as wide
        // as the image view, MATCH_PARENT high, below the title bar, and starts GONE.
        layout = new RelativeLayout.LayoutParams(this.mImageViewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.BELOW, this.mTitleBarLayout.getId());
        this.mEffectSubLayout.setLayoutParams(layout);
        this.mEffectSubLayout.setVisibility(View.GONE);
        this.mPoster = (ArcEditLayout) findViewById(Utils.getResId(this, "poster", "id"));
        this.mPoster.setTxtEditListener(new ArcEditLayout.TxtEditListener() {
            public void onEditEnded() {
                // Runs only when the poster is not editing. The flag is held true while the poster
                // is redisplayed.
                if (!WorkshopActivity.this.mPoster.getIsEditing()) {
                    WorkshopActivity.this.mHasEditBtnIsRunning = true;
                    WorkshopActivity.this.mPoster.hideInput();
                    WorkshopActivity.this.showPoster();
                    WorkshopActivity.this.mHasEditBtnIsRunning = false;
                }
            }
        });
        ((RelativeLayout) findViewById(Utils.getResId(this, "rl_main_bottom", "id"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WorkshopActivity.this.mPoster != null) {
                    WorkshopActivity.this.mPoster.hideInput();
                }
            }
        });
        this.mExposureLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_exposure", "id"));
        this.mExposureUndoLayout = (LinearLayout) findViewById(Utils.getResId(this, "rl_exposure_undo", "id"));
        this.mExposureTick = (ImageView) findViewById(Utils.getResId(this, "iv_exposure_tick", "id"));
        this.mExposureCross = (ImageView) findViewById(Utils.getResId(this, "iv_exposure_cross", "id"));
        this.mExposureToolLayout = (RelativeLayout) findViewById(Utils.getResId(this, "rl_exposure_toolbox", "id"));
        setupUIResponses();
        this.mEditTxt.setText(getResources().getString(Utils.getResId(this, "pe_edit", "string")));
        this.mGroupLayout = (LinearLayout) findViewById(Utils.getResId(this, "ll_groupfilter", "id"));
        // Each group label gets a fifth of the display width.
        int groupwidth = WorkshopGlobalDef.SCREEN_WIDTH / 5;
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Group labels get consecutive ids from 32768 in mGroupName order. mGroupName must be set
        // before initViews, or this loop throws.
        int i = 32768;
        int index = 0;
        while (index < this.mGroupName.length) {
            TextView view = new TextView(this);
            view.setId(i);
            view.setText(this.mGroupName[index]);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(getResources().getColorStateList(Utils.getResId(this, "filter_group_bar_text_color", "color")));
            view.setClickable(true);
            LinearLayout.LayoutParams groupParam = new LinearLayout.LayoutParams((int) (((float) point.x) * 0.2f), ScaleUtils.scale(96));
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    changeGroupTextColor(v);
                }
            });
            this.mGroupLayout.addView(view, groupParam);
            i++;
            // The first group starts highlighted.
            if (index == 0) {
                changeGroupTextColor(view);
            }
            index++;
        }
        this.mIvCurrentInstruction = (ImageView) findViewById(Utils.getResId(this, "iv_current_instruction", "id"));
        this.mIvCurrentInstruction.post(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) WorkshopActivity.this.mIvCurrentInstruction.getLayoutParams();
                // Posted so the icon's height is measured before use. Centres the icon in half the
                // space left outside the image view. For example, SCREEN_HEIGHT 1280, image height
                // 720 and icon height 80 give ((1280 - 720) / 2 - 80) / 2 = 100.
                layoutParams.rightMargin = (((WorkshopGlobalDef.SCREEN_HEIGHT - WorkshopActivity.this.mImageViewHeight) / 2) - WorkshopActivity.this.mIvCurrentInstruction.getHeight()) / 2;
                WorkshopActivity.this.mIvCurrentInstruction.setLayoutParams(layoutParams);
            }
        });
        this.mLayoutImageLoading = (RelativeLayout) findViewById(Utils.getResId(this, "ll_image_loading", "id"));
        initDynamicViews();
        ((RelativeLayout) findViewById(Utils.getResId(this, "rl_filter_no_adjust_mode_hint", "id"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        FilterImageView.initRoundBmp();
    }


    // Returns true only on the first call ever, then stores false so the tip is not shown again.
    // Mode 0 is MODE_PRIVATE.
    public boolean isCollectionTipShow() {
        SharedPreferences share = getSharedPreferences("CollectionTip", Context.MODE_PRIVATE);
        boolean State = share.getBoolean("showCollectionTip", true);
        if (State) {
            SharedPreferences.Editor ed = share.edit();
            ed.putBoolean("showCollectionTip", false);
            // commit() writes synchronously, so the flag is stored before the method returns.
            ed.commit();
        }
        return State;
    }


    public boolean isFilterUnused(int FilterType) {
        boolean unused = true;
        SharedPreferences share = getSharedPreferences("FILTERRECORD", Context.MODE_PRIVATE);
        String Usedfilter = share.getString("FilterString", null);
        String buffer = FilterType + ",";
        // Used types are kept as one string of "N," entries. The first query for a type appends it
        // and returns true; every later query returns false. So calling this changes stored state,
        // not just reads it.
        if (Usedfilter == null || !Usedfilter.contains(buffer)) {
            if (Usedfilter == null) {
                Usedfilter = new String();
            }
            Usedfilter = Usedfilter.concat(buffer);
            SharedPreferences.Editor ed = share.edit();
            ed.putString("FilterString", Usedfilter);
            ed.commit();
        } else {
            unused = false;
        }
        return unused;
    }


    // True only the first time any filter is selected; the stored flag then makes every later call
    // return false.
    public boolean isFirstFilterSelectUnused() {
        boolean unused = true;
        SharedPreferences share = getSharedPreferences("FILTERFIRSTUSED", Context.MODE_PRIVATE);
        if (!share.getBoolean("FILTER_FIRST_USED", false)) {
            SharedPreferences.Editor ed = share.edit();
            ed.putBoolean("FILTER_FIRST_USED", true);
            ed.commit();
        } else {
            unused = false;
        }
        return unused;
    }


    public boolean isIntensityTipShow() {
        SharedPreferences share = getSharedPreferences("IntensityTip", Context.MODE_PRIVATE);
        boolean State = share.getBoolean("IntensityTip", true);
        if (State) {
            SharedPreferences.Editor ed = share.edit();
            ed.putBoolean("IntensityTip", false);
            ed.commit();
        }
        return State;
    }


    // Same one-time record as isFilterUnused, keyed by the tool's toString() in its own preference
    // file.
    public boolean isToolUnused(ToolType tooltype) {
        boolean unused = true;
        SharedPreferences share = getSharedPreferences("TOOLRECORD", Context.MODE_PRIVATE);
        String Usedfilter = share.getString("ToolString", null);
        String buffer = tooltype.toString() + ",";
        if (Usedfilter == null || !Usedfilter.contains(buffer)) {
            if (Usedfilter == null) {
                Usedfilter = new String();
            }
            Usedfilter = Usedfilter.concat(buffer);
            SharedPreferences.Editor ed = share.edit();
            ed.putString("ToolString", Usedfilter);
            ed.commit();
        } else {
            unused = false;
        }
        return unused;
    }


    // Same as isFilterUnused but kept in a separate file, so text filters and image filters are
    // tracked apart.
    public boolean isTxtFilterUnused(int FilterType) {
        boolean unused = true;
        SharedPreferences share = getSharedPreferences("TXTFILTERRECORD", Context.MODE_PRIVATE);
        String Usedfilter = share.getString("FilterString", null);
        String buffer = FilterType + ",";
        if (Usedfilter == null || !Usedfilter.contains(buffer)) {
            if (Usedfilter == null) {
                Usedfilter = new String();
            }
            Usedfilter = Usedfilter.concat(buffer);
            SharedPreferences.Editor ed = share.edit();
            ed.putString("FilterString", Usedfilter);
            ed.commit();
        } else {
            unused = false;
        }
        return unused;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IMAGE_CAPTURE_REQUEST is a camera capture: RESULT_OK loads the captured file, and any
        // other result falls back to a fixed path. IMAGE_GALLERY_REQUEST is a picker: a cancelled result leaves
        // mImgUri unchanged.
        if (requestCode == IMAGE_CAPTURE_REQUEST) {
            if (resultCode == RESULT_OK) {
                this.mImgUri = Uri.parse(Utils.getCapturedFileName(this));
            } else {
                this.mImgUri = Uri.parse("/storage/extSdCard/makeup/12.jpg");
            }
        } else if (requestCode == IMAGE_GALLERY_REQUEST) {
            if (resultCode != RESULT_OK) {
            } else if (data != null) {
                Uri uri = data.getData();
                String scheme = null;
                if (uri != null) {
                    scheme = uri.getScheme();
                }
                // Only "content" URIs are resolved to a file path, because the Exif reader and
                // preLoadImage below take getPath(). Other schemes, or a null URI, are used as
                // they are.
                if (scheme == null || !scheme.equals("content")) {
                    this.mImgUri = uri;
                } else {
                    this.mImgUri = Uri.parse(getRealPathFromURI(uri));
                }
            } else {
                this.mImgUri = Uri.parse("/storage/extSdCard/makeup/12.jpg");
            }
        }
        if (this.mImgUri != null) {
            try {
                // A failed Exif read is only logged; the image is still preloaded with mExifInfo
                // left as before.
                this.mExifInfo = new ExifInterface(this.mImgUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            preLoadImage(this.mImgUri.getPath());
        }
        // Runs whenever the loaded flag is already set, even when no new URI was obtained above.
        if (this.mImageLoaded) {
            onImageLoaded();
        }
    }


    @Override
    public void displayNeedUpdate(MRect rect) {
        if (this.mPhotoEditor != null) {
            boolean isStepDone = false;
            if (checkUpdateDisplayMBitmap()) {
                long result = 0;
                // Steps the engine until a step returns nonzero or reports the display step done;
                // only a completed step leads to updateDisplay below.
                while (0 == result && !isStepDone) {
                    result = this.mPhotoEditor.updateDisplayDoStep();
                    isStepDone = this.mPhotoEditor.isDisplayDoStepDone();
                    Log.v("Workshop", "displayNeedUpdate -------updateDisplayDoStep result=" + result + ",isDisplayDoStepDone result=" + isStepDone);
                }
            }
            // If checkUpdateDisplayMBitmap() is false, isStepDone stays false and no redraw
            // happens, whatever the two flags say.
            if (isStepDone && (this.mUpdateDisplayBmpToImageView || this.mToolUndoUpdateFlag)) {
                updateDisplay();
            }
        }
    }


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
        int memClassThreshold = (int) (Runtime.getRuntime().maxMemory() / 6);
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
            // The text posters (T1..T3, built by mPosterBuilderT1..T3) are edited in the poster
            // editor screen.
            if (filterID >= 3075 && filterID <= 3077) {
                for (FilterInfo info : mFilterInfos.get(tabID)) {
                    if (info.mFid == filterID) {
                        openPosterEditorFragment(info);
                        return;
                    }
                }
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
                        onFilterThumbOriginBtnClick(v);
                    }
                });
            } else {
                if ((i - 1) < mFilterInfos.get(groupNo).size()) {
                    rl_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFilterThumbBtnClick(v, groupNo);
                        }
                    });
                } else {
                    // The last item is the manage entry.
                    rl_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFilterManagerFragment();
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

	static class BackLayoutClickListener
	    implements android.view.View.OnClickListener
	{

	    final WorkshopActivity activity;

	    /**
	     * The on-screen back control behaves exactly like the system back key.
	     */
	    public void onClick(View view)
	    {
	        Log.v("Workshop", "--------BACK IS CLICK!");
	        activity.onBackPressed();
	    }

	    BackLayoutClickListener(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	static class BackLayoutTouchListener
	    implements android.view.View.OnTouchListener
	{

	    final WorkshopActivity activity;

	    /**
	     * While the back button is held down, the filter/tool switch group is disabled and re-enabled
	     * on release. Other actions change nothing. Returning false lets the click listener still
	     * fire.
	     */
	    public boolean onTouch(View view, MotionEvent motionevent)
	    {
	        switch (motionevent.getAction())
	        {
	        case MotionEvent.ACTION_DOWN:
	            Utility.enableViewGroup(activity.mFilterToolSwitchLayout, false);
	            activity.mBackEditBtn.setPressed(true);
	            break;

	        case MotionEvent.ACTION_UP:
	            Utility.enableViewGroup(activity.mFilterToolSwitchLayout, true);
	            activity.mBackEditBtn.setPressed(false);
	            break;

	        default:
	            break;
	        }
	        return false;
	    }

	    BackLayoutTouchListener(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	static class BlurAnimationHandler extends Handler
	{

	    final WorkshopActivity activity;

	    /**
	     * Blur runs in two frames. On frame 0 the background blur task starts. The task posts BLUR_VIEW
	     * back, and frame 1 then draws the final frame and ends the animation.
	     */
	    public void handleMessage(Message message)
	    {
	        if (activity.mBlurInfo != null)
	        {
	            int frameIndex = activity.mBlurInfo.getBlurFrameIndex();
	            switch (message.what)
	            {
	            case WorkshopMsg.BLUR_VIEW:
	                // Messages arriving after the activity is destroyed or beyond frame 1 are ignored.
	                if (frameIndex >= 0 && frameIndex <= 1 && !activity.destroyed)
	                {
	                    if (frameIndex == 0)
	                    {
	                        activity.showProgressDialog();
	                        if (activity.mbmpAnimator != null)
	                        {
	                            (new WorkshopActivity.BlurAsyncTask(activity)).execute(new Void[0]);
	                        } else
	                        {
	                            Log.e("BlurAnimation", "BlurAnimation bad state: null == mbmpAnimator!");
	                        }
	                    } else
	                    if (activity.mbmpAnimator != null)
	                    {
	                        // Frame 1 gives progress 100, which is the fully blurred destination.
	                        int progress = frameIndex * 100 / 1;
	                        if (progress > 100)
	                        {
	                            progress = 100;
	                        }
	                        activity.mbmpAnimator.getFrame(activity.mPhotoEditor, activity.mImage.getDisplayMBitmap(), progress);
	                        activity.updateDisplay(activity.mImage.getDisplayMBitmap());
	                    } else
	                    {
	                        Log.e("BlurAnimation", "BlurAnimation bad state: null == mbmpAnimator!");
	                    }
	                    int nextFrameIndex = frameIndex + 1;
	                    // Cleanup happens after the last frame is drawn. It hides the progress dialog,
	                    // refreshes the compare button and clears the edit-running flag.
	                    if (nextFrameIndex > 1)
	                    {
	                        activity.BlurAnimationCancel();
	                        activity.hideProgressDialog();
	                        activity.updateCompareBtn();
	                        activity.mHasEditBtnIsRunning = false;
	                    }
	                    activity.mBlurInfo.setBlurFrameIndex(nextFrameIndex);
	                }
	                break;

	            default:
	                break;
	            }
	        }
	    }

	    BlurAnimationHandler(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	public static class BlurAsyncTask extends AsyncTask<Void, Void, Void>
	{

	    final WorkshopActivity activity;

	    /**
	     * Direct display updates are turned off while the blur is computed. The result then becomes
	     * the animator's destination before the handler is signaled.
	     */
	    protected Void doInBackground(Void... avoid)
	    {
	        activity.mUpdateDisplayBmpToImageView = false;
	        Log.e("BlurAnimation", "BlurAsyncTask IN ");
	        activity.processBlurEffect();
	        activity.mUpdateDisplayBmpToImageView = true;
	        activity.mbmpAnimator.setDst(activity.mImage.getDisplayMBitmap());
	        Log.e("BlurAnimation", "BlurAsyncTask OUT ");
	        Log.e("BlurAnimation", (new StringBuilder()).append("mBlurAnimationHandler = ").append(WorkshopActivity.mBlurAnimationHandler).toString());
	        // This message drives frame 1 in the blur animation handler.
	        WorkshopActivity.mBlurAnimationHandler.sendEmptyMessage(WorkshopMsg.BLUR_VIEW);
	        return null;
	    }

	    protected void onPostExecute(Void void1)
	    {
	    }

	    protected void onPreExecute()
	    {
	    }

	    public BlurAsyncTask(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	static class BrushSeekListener
	    implements android.widget.SeekBar.OnSeekBarChangeListener
	{

	    final WorkshopActivity activity;

	    /**
	     * The seek bar is held to the range 90..2090, which spans 2000 steps. Progress 1090 maps to
	     * MIN + (MAX-MIN)/2, rounded by the +0.5.
	     */
	    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	    {
	        int j = i;
	        if (i > 2090)
	        {
	            seekbar.setProgress(2090);
	            j = 2090;
	        } else
	        if (j < 90)
	        {
	            seekbar.setProgress(90);
	            j = 90;
	        }
	        if (activity.mFilterParam != null)
	        {
	            i = (int)((float)(j - 90) * (float)(WorkshopGlobalDef.FILTER_BRUSHSIZE_MAX - WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN) * 1.0F / 2000F + 0.5F) + WorkshopGlobalDef.FILTER_BRUSHSIZE_MIN;
	            // The new size goes to the temporary size before any brush edit and to the previous
	            // size after a revert. Only otherwise is it written into the filter parameters.
	            if (!activity.mBrushEdited)
	            {
	                activity.mBrushTempSize = i;
	            } else
	            if (activity.mReverted)
	            {
	                activity.mBrushPreSize = i;
	            } else
	            {
	                activity.mFilterParam.brushsize = i;
	            }
	        }
	        activity.mPaintBrushSeekBar.refreshBubble();
	    }

	    public void onStartTrackingTouch(SeekBar seekbar)
	    {
	        activity.mSeekBarInTouch = true;
	    }

	    public void onStopTrackingTouch(SeekBar seekbar)
	    {
	        activity.mSeekBarInTouch = false;
	    }

	    BrushSeekListener(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	static class CollectionClickListener
	    implements android.view.View.OnClickListener
	{

	    final WorkshopActivity activity;

	    /**
	     * Clicks are ignored while the button is not visible. Selecting only sets the flag, while
	     * deselecting also removes the current filter from the collection.
	     */
	    public void onClick(View view)
	    {
	        if (activity.mCollectionBtn.getVisibility() == View.VISIBLE)
	        {
	            activity.mHasEditBtnIsRunning = true;
	            if (!activity.mIsCollected)
	            {
	                activity.mCollectionBtn.setBackgroundResource(Utils.getResId(activity, "icon_select", "drawable"));
	                activity.mIsCollected = true;
	            } else
	            {
	                activity.removeCollectionItem(activity.mCurrentFilterID);
	                activity.mCollectionBtn.setBackgroundResource(Utils.getResId(activity, "icon_unselect", "drawable"));
	                activity.mIsCollected = false;
	            }
	            activity.mHasEditBtnIsRunning = false;
	        }
	    }

	    CollectionClickListener(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	static class CollectionItem
	{

	    final WorkshopActivity activity;
	    public int mFilterId;
	    public int mFilterType;

	    /**
	     * Arguments are taken in the order type, then ID.
	     */
	    public CollectionItem(WorkshopActivity workshopactivity, int i, int j)
	    {
	        activity = workshopactivity;
	        mFilterType = i;
	        mFilterId = j;
	    }
	}

	static class ColorbarSeekListener
	    implements android.widget.SeekBar.OnSeekBarChangeListener
	{

	    final WorkshopActivity activity;

	    /**
	     * The progress value is not used. The preview color is read from the color bar itself and then
	     * redrawn.
	     */
	    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	    {
	        activity.mColorRect.setColor(activity.mColorVerSeekBarEx.getColor());
	        activity.mColorRect.invalidate();
	    }

	    public void onStartTrackingTouch(SeekBar seekbar)
	    {
	        activity.mSeekBarInTouch = true;
	    }

	    public void onStopTrackingTouch(SeekBar seekbar)
	    {
	        activity.mSeekBarInTouch = false;
	    }

	    ColorbarSeekListener(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	static class ColorbarTouchListener implements View.OnTouchListener {
	    final WorkshopActivity activity;

	    ColorbarTouchListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    /**
	     * While an animator is being created the touch is consumed and ignored; otherwise the listener
	     * returns false so the view still gets it.
	     */
	    public boolean onTouch(View view, MotionEvent motionevent)
	    {
	        boolean consumed = true;
	        if(!activity.bCreateAnimator)
	        {
	            switch(motionevent.getAction())
	            {
	            // On press, any pending MSG_HIDE_COLORBAR is cancelled.
	            case MotionEvent.ACTION_DOWN:
	                activity.mHandler.removeMessages(WorkshopMsg.MSG_HIDE_COLORBAR);
	                break;

	            // On up or cancel, apply the chosen color, redraw, then ask for the bar to be hidden.
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	                activity.changeFilterColor(activity.mFilterParam);
	                view.invalidate();
	                activity.sendHideColorMsg(true);
	                break;

	            default:
	                break;
	            }
	            consumed = false;
	        }
	        return consumed;
	    }
	}

	static class CompareBtnTouchListener implements View.OnTouchListener {
	    final WorkshopActivity activity;

	    CompareBtnTouchListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public boolean onTouch(View view, MotionEvent motionevent)
	    {
	        boolean consumed = true;
	        // The original picture shows only while the button is held. Up or cancel hides it, move is
	        // consumed, and other actions return false.
	        switch(motionevent.getAction())
	        {
	        case MotionEvent.ACTION_DOWN:
	            activity.setCompareOriginPictureEnable(true);
	            break;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            activity.setCompareOriginPictureEnable(false);
	            break;

	        case MotionEvent.ACTION_MOVE:
	            break;

	        default:
	            consumed = false;
	            break;
	        }
	        return consumed;
	    }
	}

	static class ConfirmClickListener implements View.OnClickListener {
	    final WorkshopActivity activity;

	    ConfirmClickListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public void onClick(View view)
	    {
	        // Does nothing while the poster is still being edited.
	        if(activity.mPoster.getIsEditing())
	            return;
	        activity.mHasEditBtnIsRunning = true;
	        // The text bitmap is recycled and its reference cleared, so no later code can draw a
	        // recycled bitmap.
	        if(activity.mFilterParam.txtMbmp != null)
	        {
	            activity.mFilterParam.txtMbmp.recycle();
	            activity.mFilterParam.txtMbmp = null;
	        }
	        activity.mPoster.hideInput();
	        activity.showPoster();
	        activity.mHasEditBtnIsRunning = false;
	    }
	}

	/**
	 * Gesture handling for the edit view. Every handler returns false, so no gesture is consumed here.
	 */
	public static class EditViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
	    final WorkshopActivity activity;

	    public EditViewOnGestureListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public boolean onDoubleTap(MotionEvent motionevent)
	    {
	        return false;
	    }

	    public boolean onDoubleTapEvent(MotionEvent motionevent)
	    {
	        return false;
	    }

	    public boolean onDown(MotionEvent motionevent)
	    {
	        return false;
	    }

	    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	    {
	        return false;
	    }

	    /**
	     * A long press sets mLongPress, and any scroll clears it again.
	     */
	    public void onLongPress(MotionEvent motionevent)
	    {
	        activity.mLongPress = true;
	    }

	    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	    {
	        activity.mLongPress = false;
	        return false;
	    }

	    public void onShowPress(MotionEvent motionevent)
	    {
	    }

	    public boolean onSingleTapConfirmed(MotionEvent motionevent)
	    {
	        return false;
	    }

	    /**
	     * A tap acts only while mMoveLight is set, and only when no tool is active.
	     */
	    public boolean onSingleTapUp(MotionEvent motionevent)
	    {
	        if(activity.mMoveLight)
	        {
	            activity.mSingleTap = true;
	            activity.adjustFilterIntensityDestroy();
	            int i = Utility.getUIType(activity.mCurrentFilterID);
	            // For a poster filter, a tap inside the text rect opens text input once, because
	            // mInTexTRect is reset.
	            if(activity.mCurTool == WorkshopActivity.ToolType.NONE && i == WorkshopGlobalDef.FILTER_TYPE_POSTER && activity.mInTexTRect)
	            {
	                activity.showPosterUI(true);
	                activity.mPoster.showInput(true);
	                activity.mInTexTRect = false;
	            }
	            // For flip or light-leak filters, a tap is ignored while processing runs.
	            // mHasEditBtnIsRunning is true only during this work.
	            if(activity.mCurTool == WorkshopActivity.ToolType.NONE && (i == WorkshopGlobalDef.FILTER_TYPE_FLIP || i == WorkshopGlobalDef.FILTER_TYPE_LIGHTLEAK) && !activity.checkProcessing())
	            {
	                activity.mHasEditBtnIsRunning = true;
	                if(i == WorkshopGlobalDef.FILTER_TYPE_FLIP)
	                {
	                    // The direction toggles between 0 and 1; any other value is left as is.
	                    if(activity.mFilterParam.Flip_Direction == 0)
	                    {
	                        activity.mFilterParam.Flip_Direction = 1;
	                    } else
	                    if(activity.mFilterParam.Flip_Direction == 1)
	                        activity.mFilterParam.Flip_Direction = 0;
	                    activity.doFilterOperation();
	                } else
	                {
	                    // angleType cycles 0, 1, 2, 3 and back to 0. For example, 3 becomes 4, which
	                    // wraps to 0.
	                    activity.mFilterParam.angleType = 1 + activity.mFilterParam.angleType;
	                    if(activity.mFilterParam.angleType >= 4)
	                        activity.mFilterParam.angleType = 0;
	                    Utility.filter(activity.mPhotoEditor, 2308, activity.mNewestFilterIntensity, activity.mFilterParam, activity.mEditingRecords);
	                    activity.prepareFilterIntensity(false);
	                }
	                activity.mHasEditBtnIsRunning = false;
	            }
	        }
	        return false;
	    }
	}

	static class ExposureDoClickListener implements View.OnClickListener {
	    final WorkshopActivity activity;

	    ExposureDoClickListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    /**
	     * Tick passes false. Cross cancels the edit first, then passes true. Any other view passes
	     * false.
	     */
	    public void onClick(View view)
	    {
	        boolean cancelled = false;
	        if(view == activity.mExposureTick)
	            cancelled = false;
	        else
	        if(view == activity.mExposureCross)
	        {
	            activity.cancelExposureEdit();
	            cancelled = true;
	        }
	        activity.updateExposureEdit(cancelled);
	    }
	}

	static class ExposureThumbClickListener implements android.view.View.OnClickListener {
	    final WorkshopActivity activity;

	    ExposureThumbClickListener(WorkshopActivity workshopactivity)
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
	            (new UtilityFilterTask(activity)).execute(new Void[0]);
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
	                boolean done = false;
	                for(; 0L == j && !done; done = activity.mExposureEditor.isSaveDoStepDone())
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

	/**
	 * Lists the filters of group mGroup. Call setGroup before the list reads the count or the items.
	 */
	public static class FilterAdapter extends BaseAdapter {
	    final WorkshopActivity activity;
	    int mGroup;

	    public FilterAdapter(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public int getCount()
	    {
	        return ((ArrayList)activity.mFilterInfos.get(mGroup)).size();
	    }

	    public Object getItem(int i)
	    {
	        return ((ArrayList)activity.mFilterInfos.get(mGroup)).get(i);
	    }

	    public long getItemId(int i)
	    {
	        // Every item id is 0, so ids cannot tell rows apart.
	        return 0L;
	    }

	    public View getView(int i, View view, ViewGroup viewgroup)
	    {
	        WorkshopActivity.FilterAdapter.ItemHolder holder;
	        // A reused row takes its holder from the tag; a new row is inflated and tagged once.
	        if(view == null)
	        {
	            holder = new WorkshopActivity.FilterAdapter.ItemHolder(this);
	            view = LayoutInflater.from(activity.mEditView.getContext()).inflate(Utils.getResId(activity, "filter_item", "layout"), null);
	            holder.iv = (FilterImageView)view.findViewById(Utils.getResId(activity, "filter_thumb", "id"));
	            holder.tv = (TextView)view.findViewById(Utils.getResId(activity, "filter_name", "id"));
	            view.setTag(holder);
	        } else
	        {
	            holder = (WorkshopActivity.FilterAdapter.ItemHolder)view.getTag();
	        }
	        // The placeholder is set first, so a reused row never shows the previous filter's
	        // thumbnail while the new one loads.
	        holder.iv.setImageResource(R.drawable.icon_chuangyi_n);
	        String thumbKey = activity.getThumbKey(((FilterInfo)((ArrayList)activity.mFilterInfos.get(mGroup)).get(i)).mFid);
	        activity.getBitmap(thumbKey, holder.iv, holder.iv.getBitmapCallback());
	        holder.tv.setText(((FilterInfo)((ArrayList)activity.mFilterInfos.get(mGroup)).get(i)).mName);
	        return view;
	    }

	    public void setGroup(int i)
	    {
	        mGroup = i;
	    }

	    /**
	     * Moves item i to position j rather than swapping them. j counts positions after the removal:
	     * in [A,B,C], swapItem(0,2) gives [B,C,A].
	     */
	    public void swapItem(int i, int j)
	    {
	        FilterInfo filterinfo = (FilterInfo)((ArrayList)activity.mFilterInfos.get(mGroup)).get(i);
	        ((ArrayList)activity.mFilterInfos.get(mGroup)).remove(i);
	        ((ArrayList)activity.mFilterInfos.get(mGroup)).add(j, filterinfo);
	    }

		/**
		 * Holds one row's thumbnail and name views, stored as the row's tag.
		 */
		static class ItemHolder {
		    final WorkshopActivity.FilterAdapter adapter;
		    FilterImageView iv;
		    TextView tv;

		    ItemHolder(WorkshopActivity.FilterAdapter filteradapter)
		    {
		        super();
		        this.adapter = filteradapter;
		    }
		}
	}

	static class FilterBtnClickListener implements View.OnClickListener {
	    final WorkshopActivity activity;

	    FilterBtnClickListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public void onClick(View view)
	    {
	        // Ignored while processing runs, or while the filter core works if ASYNC_OPTIMIZE_ENABLE
	        // is set.
	        if(WorkshopActivity.ASYNC_OPTIMIZE_ENABLE && activity.mFilterCore.isWorking() || activity.checkProcessing())
	            return;
	        activity.mHasEditBtnIsRunning = true;
	        // Offsets are captured on every accepted click, even when no switch happens.
	        float offsets[] = activity.getYOffsetChange();
	        activity.mTempXoffset = (int)offsets[0];
	        activity.mTempYoffset = (int)offsets[1];
	        // Tool mode is left only when mFilterToolSwitchType is 1. It is reset to 0 below, so a
	        // repeated click only refreshes the offsets.
	        if(activity.mFilterToolSwitchType == 1)
	        {
	            // An edited tool result is applied before the tool seekbar and effect views are
	            // removed.
	            if(activity.isToolEdited())
	                activity.redoFilter();
	            if(activity.toolScrollView != null)
	                activity.mToolScrollValue = activity.toolScrollView.getScrollX();
	            activity.hideToolsSeekbar();
	            if(activity.mEffectLayout != null)
	                activity.mEffectLayout.removeAllViews();
	            activity.showGroupFilter(activity.mCurrentGroup);
	            activity.scrollFilterToSavedPosition();
	            if(activity.mGroupLayout.getVisibility() != View.VISIBLE)
	            {
	                activity.mGroupLayout.setVisibility(View.VISIBLE);
	                activity.findViewById(Utils.getResId(activity, "rl_groupfilter", "id")).setVisibility(View.VISIBLE);
	            }
	            activity.mEditingRecords.isFiltered();
	            activity.mFilterTooBtnHandler.removeMessages(155);
	            activity.mCurTool = WorkshopActivity.ToolType.NONE;
	            activity.setTopBarMode(0, 0);
	            activity.mScrollValue = 0;
	            activity.mFilterToolSwitchType = 0;
	            activity.mBlurStart = false;
	            activity.updateCompareBtn();
	            activity.updateFilterToolColor(true);
	            activity.updateMBlurView();
	            activity.setFuncCurrentInstructionPos(activity.mFilterLayout, false);
	            activity.setFilterSelectedInstructionPos(0, activity.mCurrentFilterID);
	            ScaleUtils.checkDeviceHasNavigationBar(activity);
	        }
	        activity.mHasEditBtnIsRunning = false;
	    }
	}

	static class FilterManagerFragmentListener implements FilterManagerFragment.IFilterManagerFragmentListener {
	    final WorkshopActivity activity;

	    FilterManagerFragmentListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public void onFragmentClose()
	    {
	        activity.showGroupFilter(activity.mCurrentGroup);
	        // Posted so the scroll runs after this call returns, once the group list has been rebuilt.
	        activity.exposureScrollView.post(new WorkshopActivity$FilterManagerFragmentListener$1(this));
	    }

	    public void onRequestFilterThumbnail(int i, FilterImageView filterimageview, BitmapCallback bitmapcallback)
	    {
	        String thumbKey = activity.getThumbKey(i);
	        Bitmap bitmap = activity.getBitmap(thumbKey, filterimageview, filterimageview.getBitmapCallback());
	        // A missing or recycled thumbnail falls back to the display source bitmap. The view's own
	        // callback is used instead of the bitmapcallback argument.
	        if(bitmap == null || bitmap.isRecycled())
	            filterimageview.setImageBitmap(activity.mImage.getDisplaySourceBitmap());
	    }
	}

	/**
	 * Loads one filter thumbnail. The key is the filter id as a decimal string; the cache is tried
	 * first, then the bitmap is generated at intensity 100.
	 */
	static class FilterThreadPoolTask extends ThreadPoolTask {
	    private static final String TAG = "FilterThreadPoolTask";
	    final WorkshopActivity activity;
	    private BitmapCallback callback;
	    private DiskLruCache mDiskLruCache;
	    FilterImageView miv;

	    public FilterThreadPoolTask(WorkshopActivity workshopactivity, String key, FilterImageView filterimageview, DiskLruCache disklrucache, BitmapCallback bitmapcallback)
	    {
	        super(key);
	        this.activity = workshopactivity;
	        mDiskLruCache = disklrucache;
	        callback = bitmapcallback;
	        miv = filterimageview;
	    }

	    public void run()
	    {
	        // The lowest priority, so thumbnail work yields to the UI thread.
	        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
	        if(mDiskLruCache == null)
	        {
	            Log.e("FilterThreadPoolTask", "Filter thumbnail mDiskLruCache is null!!!");
	            return;
	        }
	        Bitmap bitmap;
	        // Locks on the cache instance so tasks sharing it never access it at the same time.
	        synchronized(mDiskLruCache)
	        {
	            bitmap = mDiskLruCache.get(key);
	        }
	        if(bitmap == null && activity.mFilteredBmpCreator != null)
	            try
	            {
	                // A non-numeric key throws, is only logged, and leaves no thumbnail.
	                int i = Integer.parseInt(key);
	                bitmap = activity.mFilteredBmpCreator.getFilteredBitmap(i, 100);
	                if(bitmap == null)
	                    Log.e("FilterThreadPoolTask", "Filter thumbnail is null-------------------------");
	                else
	                    Log.e("FilterThreadPoolTask", (new StringBuilder()).append("Filter thumbnail bitmap=").append(bitmap).append(",w=").append(bitmap.getWidth()).append(",h=").append(bitmap.getHeight()).toString());
	            }
	            catch(Exception exception)
	            {
	                Log.e("FilterThreadPoolTask", "Filter thumbnail loading failure-------------------------");
	            }
	        // The callback fires on this pool thread; the view is updated on the handler's thread.
	        if(bitmap != null)
	        {
	            if(callback != null)
	                callback.onReady(key, bitmap);
	            activity.mHandler.post(new WorkshopActivity$FilterThreadPoolTask$1(this, bitmap));
	        }
	    }
	}

	static class FlipClickListener implements View.OnClickListener {
	    final WorkshopActivity activity;

	    FlipClickListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public void onClick(View view)
	    {
	        // Ignored while processing runs. Direction toggles between 0 and 1, and the filter is
	        // reapplied.
	        if(activity.checkProcessing())
	            return;
	        activity.mHasEditBtnIsRunning = true;
	        if(activity.mFilterParam.Flip_Direction == 0)
	            activity.mFilterParam.Flip_Direction = 1;
	        else
	        if(activity.mFilterParam.Flip_Direction == 1)
	            activity.mFilterParam.Flip_Direction = 0;
	        activity.doFilterOperation();
	        activity.mHasEditBtnIsRunning = false;
	    }
	}

	static class HighlightSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	    final WorkshopActivity activity;

	    HighlightSeekListener(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	    {
	        activity.mCurTime = System.currentTimeMillis();
	        activity.mHighlightValue = i;
	        // At or beyond 90 or 2090 the touch is treated as ended and the bars are disabled. Inside
	        // that range the bubble is shown.
	        if(activity.mHighlightValue >= 2090 || activity.mHighlightValue <= 90)
	        {
	            activity.mSeekBarInTouch = false;
	            activity.disableTopBottomBar(true);
	            if(activity.mHighlightValue == 2090 || activity.mHighlightValue == 90)
	                activity.mHighlightSeekBar.showBubble();
	            activity.mHighlightSeekBar.hideBubble();
	        } else
	        {
	            activity.mHighlightSeekBar.showBubble();
	        }
	        activity.mHighlightValue = activity.adjustSeekbarValue(activity.mHighlightValue);
	        activity.mHighlightSeekBar.setProgress(activity.mHighlightValue);
	        // Stored relative to 1090. For example, 1590 gives 500, and the ends 90 and 2090 give
	        // -1000 and 1000.
	        activity.mHighLightDefault = activity.mHighlightValue - 1090;
	        // mLastTime is reset on every change, so highlight runs only after a gap longer than the
	        // threshold. onStopTrackingTouch always applies the final value.
	        if(activity.mCurTime - activity.mLastTime > activity.mSeekbarTimeThreshold)
	            activity.highlight();
	        activity.updateCompareBtn();
	        activity.mLastTime = System.currentTimeMillis();
	    }

	    public void onStartTrackingTouch(SeekBar seekbar)
	    {
	        activity.mLastTime = System.currentTimeMillis();
	        activity.mSeekBarInTouch = true;
	    }

	    public void onStopTrackingTouch(SeekBar seekbar)
	    {
	        activity.mSeekBarInTouch = false;
	        activity.highlight();
	        activity.updateCompareBtn();
	    }
	}

	public static class InitialzeTask extends AsyncTask<Void, Void, Void> {
	    final WorkshopActivity activity;

	    public InitialzeTask(WorkshopActivity workshopactivity)
	    {
	        super();
	        this.activity = workshopactivity;
	    }

	    /**
	     * Runs off the UI thread. Message 164 is sent once the preload thumbnail exists, and 159
	     * follows after 500 ms if the image loaded.
	     */
	    protected Void doInBackground(Void... params)
	    {
	        Log.v("Workshop", "doInBackground---------------------(");
	        activity.mCreateDone = false;
	        activity.poolManager = new ThreadPoolManager(0, 5);
	        activity.mPreLoadThumbBitmap = Bitmap.createBitmap(activity.getThumbnailFromPath(activity.mImgUri.getPath()));
	        if(activity.mPreLoadThumbBitmap != null)
	        {
	            Log.v("Workshop", "doInBackground mPreLoadThumbBitmap");
	            activity.mHandler.sendEmptyMessage(WorkshopMsg.MSG_IMAGE_PRELOAD);
	        }
	        // finish() does not stop this method, so the mImageLoaded check still runs.
	        if(!activity.initData())
	            activity.finish();
	        if(activity.mImageLoaded)
	            activity.mHandler.sendEmptyMessageDelayed(WorkshopMsg.MSG_IMAGE_LOAD, 500L);
	        Log.v("Workshop", "doInBackground---------------------)");
	        return null;
	    }
	}

	/**
	 * Seek listener for the intensity bar: clamps progress to 90..2090, shows the bubble and tracks
	 * whether the bar is being dragged.
	 */
	static class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener
	  {
	    final WorkshopActivity activity;

	    IntensitySeekListener(WorkshopActivity activity)
	    {
	      this.activity = activity;
	    }

	    @Override
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	    {
	      activity.sendHideColorMsg(false);
	      // keep the progress inside the usable range
	      if (progress > 2090)
	        seekBar.setProgress(2090);
	      else if (progress < 90)
	        seekBar.setProgress(90);
	      if ((seekBar instanceof BSeekBar))
	        ((BSeekBar)seekBar).showBubble();
	      activity.updateCompareBtn();
	      ((BSeekBarLayout)seekBar.getParent()).refreshBubble();
	    }

	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar)
	    {
	      // Stays true from touch start to touch stop, so the activity can tell a drag is in progress.
	      activity.mSeekBarInTouch = true;
	    }

	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar)
	    {
	      activity.mSeekBarInTouch = false;
	    }
	  }

	static class IntensityTouchListener
	  implements View.OnTouchListener
	{
	  final WorkshopActivity activity;

	  IntensityTouchListener(WorkshopActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public boolean onTouch(View view, MotionEvent event)
	  {
	    boolean bRet = true;
	    // while an animator is being created the touch is consumed
	    if (activity.bCreateAnimator)
	    {
	      return bRet;
	    }
	    int action = event.getAction();
	    switch (action)
	    {
	    case MotionEvent.ACTION_DOWN:
	      activity.sendHideColorMsg(false);
	      event.getX(0);
	      activity.adjustFilterIntensityStart();
	      break;
	    case MotionEvent.ACTION_MOVE:
	      if ((int)Math.abs(event.getX(0) - 0.0F) > activity.mfilterAdjustUnit)
	      {
	        // Each 20 units of progress is one step: progress 90 gives 0 and 2090 gives 100.
	        int selectedIndex = (((SeekBar)view).getProgress() - 90) / 20;
	        activity.adjustFilterIntensityMove(selectedIndex, true);
	        event.getX(0);
	      }
	      break;
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	      // The busy flag is raised only while the final intensity is applied.
	      activity.mHasEditBtnIsRunning = true;
	      activity.mComparePressDown = false;
	      int endIndex = (((SeekBar)view).getProgress() - 90) / 20;
	      activity.adjustFilterIntensityMove(endIndex);
	      view.invalidate();
	      activity.mHasEditBtnIsRunning = false;
	      break;
	    default:
	      break;
	    }
	    // Returning false leaves the event unconsumed, so the seek bar still handles it.
	    bRet = false;
	    return bRet;
	  }
	}

	static class LightLeakItemClickListener
	  implements View.OnClickListener
	{
	  final WorkshopActivity activity;

	  LightLeakItemClickListener(WorkshopActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    if (activity.checkProcessing())
	      return;
	    // The busy flag is raised only after the processing check and is cleared on every later path.
	    activity.mHasEditBtnIsRunning = true;
	    int id = view.getId();
	    // An id of 0 is ignored. View id 20483 gives colorType 3.
	    if (id != 0)
	    {
	      // item view ids are offset by 20480
	      id -= 20480;
	      activity.mFilterParam.colorType = id;
	      activity.updateLightLeak(activity.mFilterParam);
	      activity.doFilterOperation();
	    }
	    activity.mHasEditBtnIsRunning = false;
	  }
	}

	static class LightLeakRotateClickListener
	  implements View.OnClickListener
	{
	  final WorkshopActivity activity;

	  LightLeakRotateClickListener(WorkshopActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    // Ignored while processing. The busy flag is set only after this check.
	    if (activity.checkProcessing())
	      return;
	    activity.mHasEditBtnIsRunning = true;
	    int progress = activity.mNewestFilterIntensity;
	    // cycle through the four angles
	    activity.mFilterParam.angleType++;
	    // angleType runs 0, 1, 2, 3 and then wraps back to 0.
	    if (activity.mFilterParam.angleType >= 4)
	      activity.mFilterParam.angleType = 0;
	    // Reapplies filter 2308 at the newest intensity so the updated angle takes effect.
	    Utility.filter(activity.mPhotoEditor, 2308, progress, activity.mFilterParam, activity.mEditingRecords);
	    activity.prepareFilterIntensity(false);
	    activity.mHasEditBtnIsRunning = false;
	  }
	}

	/**
	 * Stores an intensity and a display name per filter ID, with fallbacks for IDs that were never
	 * set.
	 */
	static class MFilterMgr
	{
	  final WorkshopActivity activity;
	  private Map<Integer, Integer> mFilterIntensityMap = null;
	  private Map<Integer, String> mFilterIDNameMap = null;

	  public MFilterMgr(WorkshopActivity activity)
	  {
	    this.activity = activity;
	    mFilterIntensityMap = new HashMap();
	    mFilterIDNameMap = new HashMap();
	  }

	  /**
	   * Returns 100 for an ID with no stored intensity.
	   */
	  public int getFilterIntensityByID(int filterID)
	  {
	    int intensity = 100;
	    if (mFilterIntensityMap.containsKey(Integer.valueOf(filterID)))
	      intensity = mFilterIntensityMap.get(Integer.valueOf(filterID)).intValue();
	    return intensity;
	  }

	  /**
	   * Returns "DEFAULT" for an ID with no stored name. A stored null comes back as null.
	   */
	  public String getFilterNameByID(int filterID)
	  {
	    String filterName = "DEFAULT";
	    if (mFilterIDNameMap.containsKey(Integer.valueOf(filterID)))
	      filterName = mFilterIDNameMap.get(Integer.valueOf(filterID));
	    return filterName;
	  }

	  /**
	   * Both maps are null afterwards, so any later get or set call throws NullPointerException.
	   */
	  public void release()
	  {
	    if (mFilterIntensityMap != null)
	    {
	      mFilterIntensityMap.clear();
	      mFilterIntensityMap = null;
	    }
	    if (mFilterIDNameMap != null)
	    {
	      mFilterIDNameMap.clear();
	      mFilterIDNameMap = null;
	    }
	  }

	  /**
	   * Runs create, move and end in that order to apply one intensity change.
	   */
	  public void setFilterImageDisplay(int intensity)
	  {
	    activity.adjustFilterIntensityCreate();
	    activity.adjustFilterIntensityMove(intensity);
	    activity.adjustFilterIntensityEnd();
	  }

	  /**
	   * Replaces any value already stored for the ID.
	   */
	  public void setFilterIntensity(int filterID, int intensity)
	  {
	    if (mFilterIntensityMap.containsKey(Integer.valueOf(filterID)))
	      mFilterIntensityMap.remove(Integer.valueOf(filterID));
	    mFilterIntensityMap.put(Integer.valueOf(filterID), Integer.valueOf(intensity));
	  }

	  public void setFilterName(int filterID, String filterName)
	  {
	    if (mFilterIDNameMap.containsKey(Integer.valueOf(filterID)))
	      mFilterIDNameMap.remove(Integer.valueOf(filterID));
	    mFilterIDNameMap.put(Integer.valueOf(filterID), filterName);
	  }
	}

	/**
	 * Handles the multiple-exposure items. Id 6144 opens the camera, 6145 uses the camera exposure
	 * bitmap, and other ids load a bundled exposure image.
	 */
	static class MaskItemClickListener
	  implements View.OnClickListener
	{
	  final WorkshopActivity activity;

	  MaskItemClickListener(WorkshopActivity activity)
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

	static class MenuLayoutClickListener
	  implements View.OnClickListener
	{
	  final WorkshopActivity activity;

	  MenuLayoutClickListener(WorkshopActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    // Clicks are dropped while processing, while the menu animation runs, or while the async
	    // filter core is busy.
	    if (activity.checkProcessing())
	      return;
	    if ((activity.mMenuLayoutAnim != null) && (activity.mMenuLayoutAnim.isRunning()))
	      return;
	    if ((WorkshopActivity.ASYNC_INTENSITY_MOVE_OPTIMIZE_ENABLE) && (activity.mFilterCore.isWorking()))
	      return;
	    activity.mHasEditBtnIsRunning = true;
	    activity.hideBubble();
	    if (view == activity.mCross)
	    {
	      if (activity.mFilterToolSwitchType == 1)
	      {
	        activity.toolUndo();
	      }
	      else if (Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_INTENSITY)
	      {
	        activity.adjustFilterIntensityMove(activity.mOrignalFilterIntensity);
	      }
	      else
	      {
	        activity.mEditingRecords.filter(activity.mCurrentFilterID, 100);
	        activity.checkFilterReset(activity.mCurrentFilterID, true);
	        if (Utility.getUIType(activity.mCurrentFilterID) == WorkshopGlobalDef.FILTER_TYPE_PAINT)
	        {
	          // Paint filters first apply filter 0 at the recorded intensity, then the current filter
	          // is redone.
	          Utility.filter(activity.mPhotoEditor, 0, activity.mEditingRecords.getFilterIntensity(), activity.mFilterParam, activity.mEditingRecords);
	        }
	        activity.doFilter(activity.mCurrentFilterID, true);
	        // The intensity control is prepared again only for filters that have an adjustment.
	        if (Utility.getUIType(activity.mCurrentFilterID) != WorkshopGlobalDef.FILTER_TYPE_NOADJUSTMENT)
	          activity.prepareFilterIntensity(true);
	      }
	    }
	    else if (view == activity.mTick)
	    {
	      if (activity.mFilterToolSwitchType == 1)
	        activity.toolDo();
	      else
	        activity.adjustFilterIntensityEnd();
	    }
	    // Runs after either button, and also for any other view: the menu UI is torn down and the tool
	    // is reset to NONE.
	    activity.setTopBarMode(activity.mFilterToolSwitchType, 0);
	    activity.displayEffectLayout(true);
	    activity.displayMenu(false);
	    activity.hideFilterBtn();
	    activity.hideToolsSeekbar();
	    activity.CurveViewDestroy();
	    activity.mCurTool = WorkshopActivity.ToolType.NONE;
	    activity.updateCompareBtn();
	    activity.hideTips();
	    activity.mHasEditBtnIsRunning = false;
	  }
	}

	/**
	 * Connects the poster editor fragment to the activity. Poster filters run through the filter core,
	 * and the main edit view is refreshed.
	 */
	static class PosterEditorFragmentListener
	  implements PosterEditorFragment.IPosterEditorFragmentListener
	{
	  final WorkshopActivity activity;

	  private FilterCore.IFilterTaskListener mMenuClickTaskFinishListener;

	  PosterEditorFragmentListener(WorkshopActivity activity)
	  {
	    this.activity = activity;
	    // Shared by the tick and cross actions. On finish it shows the image's display bitmap in the
	    // edit view. The prepare step is ignored.
	    mMenuClickTaskFinishListener = new FilterCore.IFilterTaskListener()
	    {
	      @Override
	      public void onFilterTaskFinish(Image image, FilterParam info)
	      {
	        WorkshopActivity.PosterEditorFragmentListener.this.activity.mEditView.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(image.getDisplayMBitmap(), false));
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

	/**
	 * Editing tools. NONE is set when entering tool mode with nothing selected.
	 */
	static enum ToolType
	{
		NONE, TEMPLATE, WARMTH, ROTATE, CURVE, VIGETTE, HIGHSHADOW, BLUR, SHARPEN
	}

	/**
	 * Prepares filter parameters for the chosen filter ID before the task runs, then shows the result
	 * and keeps it as mLastBitmap.
	 */
	static class ThumbClickCallback
	    implements FilterCore.IFilterTaskListener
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

	    ThumbClickCallback(WorkshopActivity workshopactivity, int i)
	    {
	        activity = workshopactivity;
	        val$filterID = i;
	    }
	}

	/**
	 * Filter listener with no preparation step. Unlike the per-filter listener, it does not store the
	 * shown bitmap in mLastBitmap.
	 */
	static class OriginClickCallback
	    implements FilterCore.IFilterTaskListener
	{

	    final WorkshopActivity activity;

	    public void onFilterTaskFinish(Image image, FilterParam filterparam)
	    {
	        activity.mFilterParam = filterparam;
	        Bitmap bitmap = MBitmapFactory.createBitmapFromMBitmap(activity.mImage.getDisplayMBitmap(), false);
	        activity.mEditView.setImageBitmap(bitmap);
	    }

	    public void onFilterTaskPrepare(int i, FilterParam filterparam)
	    {
	    }

	    OriginClickCallback(WorkshopActivity workshopactivity)
	    {
	        activity = workshopactivity;
	    }
	}

	/**
	 * Shows a tool bar that was just set up.
	 */
	final void showSeekbar(View seekbar) {
		if (seekbar != null) {
			seekbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The activity's message handler: runs the delayed and cross-thread steps that the activity
	 * posts by code (WorkshopMsg, the tool types of showSubToolView, and
	 * WorkshopGlobalDef.WORKSHOP_MESSAGE_SEEKBAR_MOVED).
	 */
	static class UiHandler extends Handler {
		final WorkshopActivity activity;

		UiHandler(WorkshopActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (activity.destroyed) {
				return;
			}
			switch (msg.what) {
			case WorkshopMsg.MSG_HIDE_TIPS:
				activity.hideTips();
				break;
			case WorkshopMsg.MSG_CREATE_INTENSITY:
				activity.adjustFilterIntensityCreate();
				break;
			case WorkshopMsg.MSG_HIDE_COLORBAR:
				if (activity.mColorRelativeLayoutEx != null
						&& activity.mColorRelativeLayoutEx.getVisibility() == View.VISIBLE) {
					activity.hideColorPicker();
				}
				break;
			case WorkshopMsg.MSG_IMAGE_LOAD:
				activity.onImageLoaded();
				activity.hideImageLoadingLayout();
				break;
			case WorkshopMsg.MSG_HIDE_FILTER_NO_ADJUST_MODE_TIPS:
				activity.hideFilterNoAdjustModeHint();
				break;
			case WorkshopMsg.MSG_HIDE_FILTER_FIRST_USE_TIPS:
				activity.hideFilterFirstUseHint();
				break;
			case WorkshopMsg.MSG_HIDE_IMAGE_LOADING:
				activity.hideImageLoadingLayout();
				break;
			case WorkshopMsg.MSG_IMAGE_PRELOAD:
				// The small preview stands in until the full image is loaded.
				if (activity.mPreLoadThumbBitmap != null && !activity.mImageLoaded) {
					activity.mEditView.setImageBitmap(activity.mPreLoadThumbBitmap);
				}
				break;
			case WorkshopGlobalDef.WORKSHOP_MESSAGE_SEEKBAR_MOVED:
				// A brightness/contrast/saturation or curve bar moved: the current tool's values go
				// to the editor and the records, then the picture is redrawn.
				if (activity.mCurTool == ToolType.TEMPLATE) {
					activity.bcSeekBarMoveRefresh();
					activity.saturationSeekBarMoveRefresh();
				} else if (activity.mCurTool == ToolType.CURVE && activity.mCurveView != null) {
					activity.mPhotoEditor.curve(activity.mCurveView.getCurveParam());
					activity.mEditingRecords.setCurved(activity.mCurveView.isCurved());
				}
				activity.updateDisplay();
				activity.updateCompareBtn();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Memory cache of the filter thumbnails, limited by the bitmaps' byte size.
	 */
	static class ThumbnailMemoryCache extends LruCache<String, Bitmap> {
		final WorkshopActivity activity;

		ThumbnailMemoryCache(WorkshopActivity activity, int maxBytes) {
			super(maxBytes);
			this.activity = activity;
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	/**
	 * Runs once the rotate ruler is laid out: the ruler's rest position puts its middle node under
	 * the centre line, then the ruler is moved to the rotation already recorded.
	 */
	static class RotateLayoutInitializer implements Runnable {
		final WorkshopActivity activity;
		final LinearLayout angleLayout;

		RotateLayoutInitializer(WorkshopActivity activity, LinearLayout angleLayout) {
			this.activity = activity;
			this.angleLayout = angleLayout;
		}

		public void run() {
			WorkshopActivity a = activity;
			a.mZeroPosition = (angleLayout.getWidth() - a.mRotateScroll.getWidth()) / 2;
			a.mRotateScrollValue = a.mZeroPosition;
			WorkshopGlobalDef.ROTATE_RULER_ZERO_POSITION = a.mZeroPosition;
			a.mImgCentery = a.mImgDisplayLayout.getHeight() / 2;
			float rotation = RotateScrollTouchListener.rulerRotation(a);
			a.mRotateScroll.scrollTo((int) (a.mRotateScrollValue + rotation * a.mRulerUnit), 0);
			a.updateRotateState(rotation);
		}
	}

	/**
	 * Drags on the ruler: the scroll offset from the rest position, in ruler units, is the fine
	 * rotation (MIN_ROTATE_DEGREE..MAX_ROTATE_DEGREE), added to the quarter turns of mDegreeCount.
	 */
	static class RotateScrollTouchListener implements View.OnTouchListener {
		final WorkshopActivity activity;

		RotateScrollTouchListener(WorkshopActivity activity) {
			this.activity = activity;
		}

		/** Degrees of the quarter turns: 0 for mDegreeCount 90, 270 for 180, and so on. */
		static float quarterDegrees(WorkshopActivity a) {
			return a.mDegreeCount > 90 ? 360.0F - (a.mDegreeCount - 90.0F) : 0.0F;
		}

		/** The fine rotation held in the records, without the quarter turns. */
		static float rulerRotation(WorkshopActivity a) {
			float rotation = Utility.rationalizeAngle_180(a.mEditingRecords.getDegrees() - quarterDegrees(a));
			return Math.max(WorkshopGlobalDef.MIN_ROTATE_DEGREE, Math.min(WorkshopGlobalDef.MAX_ROTATE_DEGREE, rotation));
		}

		/** Records and shows quarter turns plus the fine rotation. */
		static void applyRotation(WorkshopActivity a, float rotation) {
			double fDegree = quarterDegrees(a) + rotation;
			if (fDegree < 0.1f && fDegree > -0.1f) {
				fDegree = 0;
			}
			a.mEditingRecords.rotate((float) fDegree);
			if (a.mRotateView != null) {
				a.mRotateView.rotate((float) fDegree);
			}
			a.updateRotateState(rotation);
		}

		public boolean onTouch(View v, MotionEvent event) {
			WorkshopActivity a = activity;
			if (a.mSwitchCompareInRotate || a.mRulerUnit == 0) {
				return false;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				a.setTouchRotateState(false);
				break;
			case MotionEvent.ACTION_MOVE: {
				float rotation = (a.mRotateScroll.getScrollX() - a.mRotateScrollValue) / a.mRulerUnit;
				rotation = Math.max(WorkshopGlobalDef.MIN_ROTATE_DEGREE, Math.min(WorkshopGlobalDef.MAX_ROTATE_DEGREE, rotation));
				applyRotation(a, rotation);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				a.setTouchRotateState(true);
				// The photo editor gets the rotation, in radians, only on release.
				a.mPhotoEditor.rotate(Utility.angle2radian(a.mEditingRecords.getDegrees()));
				break;
			}
			// The ruler scrolls itself.
			return false;
		}
	}

	/**
	 * A tap on the degree text (with its delete mark) clears the fine rotation and keeps the
	 * quarter turns.
	 */
	static class RotateTextClickListener implements View.OnClickListener {
		final WorkshopActivity activity;

		RotateTextClickListener(WorkshopActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			WorkshopActivity a = activity;
			if (a.checkProcessing()) {
				return;
			}
			a.mRotateScroll.smoothScrollTo((int) a.mRotateScrollValue, 0);
			RotateScrollTouchListener.applyRotation(a, 0.0F);
			a.mPhotoEditor.rotate(Utility.angle2radian(a.mEditingRecords.getDegrees()));
		}
	}

	/**
	 * The quarter-turn button: on release, turns the picture a further 90 degrees
	 * (mDegreeCount 90 -> 180 -> 270 -> 360 -> 90), keeping the fine rotation.
	 */
	static class RotateBtnTouchListener implements View.OnTouchListener {
		final WorkshopActivity activity;

		RotateBtnTouchListener(WorkshopActivity activity) {
			this.activity = activity;
		}

		public boolean onTouch(View v, MotionEvent event) {
			WorkshopActivity a = activity;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (a.checkProcessing() || a.mRotateNinetyBtnIsPress) {
					return false;
				}
				a.mRotateNinetyBtnIsPress = true;
				v.setPressed(true);
				return true;
			case MotionEvent.ACTION_UP:
				if (a.mRotateNinetyBtnIsPress) {
					v.setPressed(false);
					float rotation = RotateScrollTouchListener.rulerRotation(a);
					a.mDegreeCount = a.mDegreeCount >= 360.0F ? 90.0F : a.mDegreeCount + 90.0F;
					RotateScrollTouchListener.applyRotation(a, rotation);
					a.mPhotoEditor.rotate(Utility.angle2radian(a.mEditingRecords.getDegrees()));
					a.updateCompareBtn();
					a.mRotateNinetyBtnIsPress = false;
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				v.setPressed(false);
				a.mRotateNinetyBtnIsPress = false;
				return true;
			}
			return false;
		}
	}
}
