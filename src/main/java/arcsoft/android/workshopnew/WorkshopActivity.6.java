package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.ColorRectView;
import arcsoft.android.workshopnew.ui.VerticalSeekBarEx;
import arcsoft.android.workshopnew.utils.BitmapUtils;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.photoeditor.PhotoEditor;
import arcsoft.photoeditor.PhotoEditor.IObserver;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements android.view.View.OnClickListener, IObserver{

	BlurImage mBlurInfo;
	ColorRectView mColorRect;
	Bitmap mExposureBmp;
	String mExposurePath;
	String mExposurePrePath;
	Bitmap mExposureThumbBmp;
	FilterParam mFilterParam;
	LinearLayout mGroupLayout;
	MaskImage mMaskImage;
	private float ratio;
	ToolType mCurTool = ToolType.NONE;
	protected Image mImage = null;
	protected PhotoEditor mPhotoEditor = null;
	protected EditingRecords mEditingRecords = null;
	private RelativeLayout mTitleBarLayout = null;
	RelativeLayout mEffectLayout = null;
	RelativeLayout mToolBoxLayout = null;
	int mMinDisplayWidth = 0;
	BSeekBarLayoutEx mContrastSeekBar = null;
	BSeekBarLayoutEx mBrightSeekBar = null;
	BSeekBarLayoutEx mSaturatSeekBar = null;
	BSeekBarLayout mHighlightSeekBar = null;
	BSeekBarLayout mSeekBar = null;
	VerticalSeekBarEx mColorVerSeekBarEx = null;
	int mBrightnessDefault = 0;
	int mContrastDefault = 0;
	int mSaturatDefault = 0;
	int mSrcImageWidth = 0;
	int mSrcImageHeight = 0;
	ImageView mBackEditBtn = null;
	ImageView mEditView = null;
	private BSeekBarLayout mIntensitySeekBar = null;
	BSeekBarLayout mLightLeakIntensitySeekBar = null;
	BSeekBarLayout mOverlayIntensitySeekBar = null;
	BSeekBarLayout mMultiIntensitySeekBar = null;
	private BSeekBarLayout mPaintIntensitySeekBar = null;
	BSeekBarLayout mPaintBrushSeekBar = null;
	boolean mComparePressDown = false;
	private boolean mBackIsClicked = false;
	private boolean mImageInfoReadAgain = true;
	boolean mHasEditBtnIsRunning = false;
	boolean mCreateDone = false;
	int mCurrentFilterID = 0;
	/**
	 * 1090 is the neutral value of the 90..2090 sliders, and 90 is the minimum of the one-sided
	 * ones.
	 */
	int mOldBrightness = 1090;
	int mOldContrast = 1090;
	int mOldStaturate = 1090;
	int mOldWarmth = 1090;
	int mOldVigntte = 90;
	int mOldShadow = 1090;
	int mOldHighlight = 1090;
	int mOldSharpen = 90;
	int mExposurePreIndex = 2;
	int mExposureFilterPreIndex = 0;
	int mExposureIndex = 2;
	int mExposureFilterIndex = 0;
	boolean mBrushSeekInited = false;
	boolean mBrushEdited = false;
	int mBrushTempSize = -1;
	boolean mReverted = false;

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
		int mCurveHeight = WorkshopGlobalDef.SCREEN_HEIGHT - (mTitleBarLayout.getHeight() + mEditView.getHeight() + mh);
		return mCurveHeight;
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
		int mCurveHeight = WorkshopGlobalDef.SCREEN_HEIGHT - (mTitleBarLayout.getHeight() + mEditView.getHeight() + mh);
		return mCurveHeight;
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

}
