package arcsoft.android.workshopnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import arcsoft.android.workshopnew.ui.ArcEditLayout;
import arcsoft.android.workshopnew.ui.BSeekBar;
import arcsoft.android.workshopnew.ui.BSeekBarLayout;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.ui.CustomProgressDialog;
import arcsoft.android.workshopnew.ui.MotionBlurView;
import arcsoft.android.workshopnew.utils.Log;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;
import arcsoft.photoeditor.PhotoEditor;
import java.util.Timer;
import evmetia.utils.MBitmapFactory;

@SuppressLint("NewApi")
public class WorkshopActivity extends Activity implements View.OnClickListener, PhotoEditor.IObserver
{
	protected Image 	    mImage       = null;
    protected EditingRecords mEditingRecords = null;

    static Handler mFilterTooBtnHandler = null;

	/**
	 * Static, so all instances of the activity share it; messages 156, 160 and 161 go through it.
	 */
	static Handler mHandler = null;
	private RelativeLayout	 	     mLayoutImageLoading = null;

	private CustomProgressDialog     mProgressDialog;
    ImageView mTipsImg = null;

	TextView mTipsTxt = null;
	View mTipsLayout = null; View mBrushTip = null;
	ImageView mFlipBtn = null;
	ImageView mFlipTip = null;
	
	float zoomRatio;
	private Timer mTimer = null;
	private RelativeLayout mTitleBarLayout = null;
	RelativeLayout mMenuLayout = null;
	RelativeLayout mFilterLayout = null; RelativeLayout mToolLayout = null;
	private ImageView mLightLeakRotateBtn = null;
	private ImageView mRevertBtn = null;
	/**
	 * Intensity values start at 100.
	 */
	int mOrignalFilterIntensity = 100; int mNewestFilterIntensity = 100;
	static Handler mBlurAnimationHandler = null;
	boolean mBlurStart = false;
	RelativeLayout mColorRelativeLayoutEx = null;
	RelativeLayout mImgDisplayLayout = null;
	private TextView mConfirmBtn = null;
	ImageView mEditView = null;
	private MotionBlurView mMBView = null;
	private Button mOldNewBtn = null;

	ImageView mEditViewMask = null;
	ArcEditLayout mPoster = null;
	private BSeekBarLayout mIntensitySeekBar = null;
	MBitmapAnimator mbmpAnimator = null;
	int mCurrentFilterID = 0;
	String mPosterStr = "";

	BlurImage mBlurInfo;
	FilterParam mFilterParam;
	private View mLayoutFilterFirstUseHint;
	boolean mMenuLayoutIsFadeOut;
	ObjectAnimator mMenuLayoutAnim;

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
					if (mImage == null || mImage.getSrcBitmap() == null) {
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
				// Action 0 is ACTION_DOWN. Consuming it claims the gesture for this layout; every
				// other action is reported as unhandled.
				if (event.getAction() == 0)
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
				
				@Override
				public void onMBlurEnd(int x, int y, Rect r) {
					motionBlurListener(x, y);
				}

				@Override
				public void onMBlurBegin() {
				}
			});
		} else{
			mMBView.setVisibility(View.GONE);
			mMBView.setMBlurListener(null);
		}
		// Message 156 is queued 5 s after every call.
		mHandler.sendEmptyMessageDelayed(156, 5000);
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
			// Message 161 is queued 5 s after the hint is first built.
			mHandler.sendEmptyMessageDelayed(161, 5000);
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
		// Pending 160 messages are removed first, so repeated calls restart the 5 s timeout
		// instead of stacking.
		mHandler.removeMessages(160);
		mHandler.sendEmptyMessageDelayed(160, 5000);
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
		mBlurAnimationHandler = new BlurAnimationHandler();
		BlurAnimationStart(1000, 80);
	}
	
}
