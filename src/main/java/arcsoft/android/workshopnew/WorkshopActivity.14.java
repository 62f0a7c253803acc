package arcsoft.android.workshopnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.ui.RotateView;
import arcsoft.android.workshopnew.utils.ImageViewFitInfoCaculator;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.ArrayList;

import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver
{	
	private RelativeLayout mTitleBarLayout = null;
	RelativeLayout mEffectLayout = null;
	RelativeLayout mToolBoxLayout = null;
	

	int mMinDisplayWidth = 0;

	BSeekBarLayoutEx mContrastSeekBar = null;

	BSeekBarLayoutEx mBrightSeekBar = null;
	BSeekBarLayoutEx mSaturatSeekBar = null;
	BSeekBarLayout mHighlightSeekBar = null;
	BSeekBarLayout mSeekBar = null;
	
	
	RotateView mRotateView;
	

	ImageView mEditView = null;
	private MotionBlurView mMBView = null;

	/**
	 * Current tool; virtialBarDisplay compares against it to avoid rebuilding the blur panel.
	 */
	WorkshopActivity.ToolType mCurTool = WorkshopActivity.ToolType.NONE;
	boolean mRadialSelected = false;
	boolean mLinearSelected = false;
	int mTempXoffset = 0;
	int mTempYoffset = 0;
	ImageView mImgRadial;
	ImageView mImgLinear;
	TextView mTxtRadial;
	TextView mTxtLinear;
	
	// 0: filter panel is shown, otherwise the tool panel
	int mFilterToolSwitchType = 0;
	TextView mFilterTxt = null;
	TextView mToolTxt = null;


	protected Image mImage = null;
	protected PhotoEditor mPhotoEditor = null;
	protected EditingRecords mEditingRecords = null;
	
	// virtualView
	BlurImage mBlurInfo;

	// sharpen
	private BSeekBarLayout mIntensitySeekBar = null;

	// lightleak
	BSeekBarLayout mLightLeakIntensitySeekBar = null;

	// exposure
	BSeekBarLayout mOverlayIntensitySeekBar = null;

	// Multiple exposure
	BSeekBarLayout mMultiIntensitySeekBar = null;

	// Painted image
	private BSeekBarLayout mPaintIntensitySeekBar = null;
	

	// Painted image
	BSeekBarLayout mPaintBrushSeekBar = null;
	
	

	// last blur info
	BlurImage mOldBlurInfo;

	// exposure operation picture resource
	int[] mExposureImage1;	
	int[] mExposureImage2;	
	

	boolean mHasEditBtnIsRunning = false;

	private ArrayList<CollectionItem> mCollectionArrayList = new ArrayList<CollectionItem>();
	
	// current used filter id
	int mCurrentFilterID = 0;
	
	// exposure filter list
	int[] mExposureFilter;
	// light leak resource
	private int[] LightLeakNum = null;

	// paint image resource

	private int[] mFilter_81_Shape;
	private int[] mFilter_83_Shape;
	private int[] mFilter_86_Shape;
	private int[] mFilter_89_Brush;
	
	// edit bar

	private String[] mToolText;
	private int[] mToolImgId;
	
	

	
	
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
	

	/**
	 * Raw slider value; vigette() turns it into the step sent to the editor.
	 */
	int mVigetteValue = 0;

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
	
}
