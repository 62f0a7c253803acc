/*
 * Runs the trim screen for the first clip of a storyboard session. Init reads that clip's frame
 * size and rotation, lays out the title bar, frame bar and player, and wires two listeners. Trim
 * gestures on the frame bar drive the player's range, and drags on the preview pan a texture bind
 * rect in a 0–10000 space. Export notifications apply the bar's range to clip 0 while exporting
 * and clear it afterwards. Next launches the editor with the path list, the pan rect and the range
 * as extras. On first launch a background thread copies resources, and its end message hides the
 * wait mask.
 */
package com.arcsoft.videoeditor.toolpanel;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcKeyDef.ToolPanel;
import com.arcsoft.videoeditor.util.ArcNotifyParam;
import com.arcsoft.videoeditor.util.ArcOutputInfo;
import com.arcsoft.videoeditor.util.UtilFunc;
import com.arcsoft.videoeditor.view.PreviewMaskAnim;
import com.arcsoft.videoeditor.view.TrimFrameBarMgr;
import com.arcsoft.videoeditor.view.VEPlayerView;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.veutils.MUtils;
import evmetia.utils.MRect;

public class TrimToolPanel extends BaseToolPanel{
	
	/**
	 * Session whose clip 0 is the only clip read or trimmed here; set by Init and dropped by
	 * UnInit.
	 */
	private MStoryboardSession mStoryboard = null;
	VEPlayerView mVEPlayerView = null;
	TrimFrameBarMgr mTrimFrameBarMgr = null;
	/**
	 * Last touch position; each move step measures its delta from here and then resets it, so
	 * panning is incremental rather than measured from the original touch.
	 */
	final Point mDownPoint = new Point();
	/**
	 * Last pan rect applied while the player was paused; stays null if the user never pans, and
	 * then gotoEditor sends no RECT_ extras.
	 */
	MRect mRect;
	/**
	 * Frame width, height and rotation in degrees from the clip's file info; together they choose
	 * which axis a drag pans and in which direction.
	 */
	int mVideoWidth = 0;
	int mVideoHeight = 0;
	int mVideoRotationAngle = 0;
	/**
	 * Pairs export start with export end, so the player's stream is unbound once and rebound once
	 * even if a notification repeats.
	 */
	private boolean mIsExportStart = false;
	private PreviewMaskAnim mPreviewMaskAnim = null;
	/**
	 * mOutputInfo records the export result on the go-to-next notification, while
	 * mOrigalOutputInfo describes the untrimmed source with a full 0..10000 rect and its whole
	 * duration.
	 */
	private ArcOutputInfo mOutputInfo = null;
	private ArcOutputInfo mOrigalOutputInfo = null;
	
	public TrimToolPanel(Activity mContext) {
		super(mContext);
	}

	@Override
	protected ToolPanel GetCurrentPanelID() {
		return ToolPanel.TOOLPANEL_TRIM;
	}

	@Override
	protected int GetCurrentPanelLayoutID() {
		return UtilFunc.getResId(m_Activity, "VE_Trim_ToolPanel", "id");
	}

	@Override
	protected int GetCurrentPanelLayoutXMLID() {
		return UtilFunc.getResId(m_Activity, "ve_trim_toolpanel", "layout");
	}
	
	/**
	 * Shared by the back button, the title text and the next button, and ignored while the base
	 * flag m_bIgnoreUserInput is set; the title text matches neither branch, so its clicks do
	 * nothing.
	 */
	private final OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (m_bIgnoreUserInput)
				return;
			
			if (UtilFunc.getResId(m_Activity, 
					"VE_Trim_Back_Button", "id") == v.getId()) {
			
				// The player is pre-released before finish; the hardware back key follows the same
				// sequence in OnKeyUp.
				if (mVEPlayerView != null)
					mVEPlayerView.preReleasePlayer();
				
				((BaseActivity)m_Activity).finish();
				
			} else if (UtilFunc.getResId(m_Activity, 
					"VE_Trim_Next_Button", "id") == v.getId()) {
				
				// Next is ignored while the frame bar is flinging, so the range passed to the
				// editor is never taken mid-fling.
				if((mTrimFrameBarMgr != null) && (mTrimFrameBarMgr.isGalleryFling()))
					return;
				
				if (IsNormalClick()) {
					gotoEditor();
				}
			}
		}
	};
	
	/**
	 * Starts the editor activity by class name with the TRIM_SWITH_TO_VE flag and the current
	 * media path list. The pan rect is added only after a pan, and RANGE_POS/RANGE_LEN are added
	 * only when the bar yields a range. Passing 0, 0 to overridePendingTransition suppresses the
	 * transition animation.
	 */
	final void gotoEditor() {
		
		Intent i = new Intent();
		i.setClassName(m_Activity.getApplication(), "com.arcsoft.videoeditor.VideoEditorActivity");
		
		i.putExtra("TRIM_SWITH_TO_VE", true);
		
		if (mRect != null) {
			
			i.putExtra("RECT_TOP", mRect.top);
			i.putExtra("RECT_RIGHT", mRect.right);
			i.putExtra("RECT_BOTTOM", mRect.bottom);
			i.putExtra("RECT_LEFT", mRect.left);
		}
		
		ArrayList<String> szPathList = ((BaseActivity)m_Activity).getCurMediaPathList();
		
		i.putExtra("FILE_PATH_LIST", szPathList);
		
		if (mTrimFrameBarMgr != null) {
			
			MPositionRange posRange = mTrimFrameBarMgr.getClipRange();
			
			if (posRange != null) {
				
				i.putExtra("RANGE_POS", posRange.mPos);
				i.putExtra("RANGE_LEN", posRange.mLen);
			}
		}
		
		m_Activity.startActivity(i);
		m_Activity.overridePendingTransition(0, 0);
	}
	
	/**
	 * Builds the whole-source description: the first media path, no output path, range 0 to the
	 * storyboard duration, and a rect covering 0..10000 on both axes. It needs mStoryboard already
	 * set and a non-empty path list, because get(0) throws on an empty list; Init calls it only
	 * after both are in place.
	 */
	private void initOutputInfo() {
		
		if (mOrigalOutputInfo == null) {
			
			mOrigalOutputInfo = new ArcOutputInfo();
		}
		
		ArrayList<String> szMediaPathList = ((BaseActivity)m_Activity).getCurMediaPathList();
		
		String mediaPath = szMediaPathList.get(0);
		
		MRect bindRect = new MRect();
		bindRect.left = 0;
		bindRect.right = 10000;
		bindRect.top = 0;
		bindRect.bottom = 10000;
		
		MPositionRange posRange = new MPositionRange();
		posRange.mPos = 0;
		posRange.mLen = this.mStoryboard.getDuration();
		
		mOrigalOutputInfo.setParam(mediaPath, null, posRange, bindRect);
	}
	
	/**
	 * Sizes the title bar from a dimen resource and lays out three parts. The back icon is a
	 * square of iconHeight on the left, the title spans half the screen width in the centre, and
	 * the next text sits on the right with horizontal padding. All three get the shared click
	 * listener; with no activity nothing is done.
	 */
	private void initTitleUI() {
		
		if (m_Activity == null)
			return;

		RelativeLayout titleLayout  = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Title_Layout", "id"));

		int height = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity,
				"VE_Trim_Title_Height", "dimen"));

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		titleLayout.setLayoutParams(layoutParam);

		// left component
		ImageView backButton = (ImageView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Back_Button", "id"));

		int iconHeight = UtilFunc.getDimensRelativeHeight(m_Activity,
				UtilFunc.getResId(m_Activity, "VE_Trim_Title_Icon_Width",
						"dimen"));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				iconHeight, iconHeight);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.leftMargin = 0;

		backButton.setLayoutParams(lp);
		backButton.setOnClickListener(mOnClickListener);

		// center component
		int centerTextSize = UtilFunc.getDimensRelativeHeight(m_Activity,
				UtilFunc.getResId(m_Activity, "VE_Trim_Title_Center_Text_Size",
						"dimen"));
		final TextView centerText = (TextView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Title_Text", "id"));
		// The computed size is applied as raw pixels (COMPLEX_UNIT_PX), not scaled sp.
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
		Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
		centerText.setTypeface(typeFace);

		RelativeLayout.LayoutParams lp4CenterText = new RelativeLayout.LayoutParams(
				AppContext.SCREEN_WIDTH / 2, iconHeight);
		lp4CenterText.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp4CenterText.addRule(RelativeLayout.CENTER_VERTICAL);
		centerText.setLayoutParams(lp4CenterText);
		centerText.setOnClickListener(mOnClickListener);

		// right component

		int rightTextSize = UtilFunc.getDimensRelativeHeight(m_Activity,
				UtilFunc.getResId(m_Activity, "VE_Trim_Title_Right_Text_Size",
						"dimen"));
		final TextView rightText = (TextView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Next_Button", "id"));
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);

		RelativeLayout.LayoutParams lp4RightText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, iconHeight);
		lp4RightText.addRule(RelativeLayout.CENTER_VERTICAL);
		lp4RightText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4RightText.rightMargin = 0;

		int padding = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc
				.getResId(m_Activity, "VE_Trim_Title_Icon_Margin_Right",
						"dimen"));
		rightText.setPadding(padding, 0, padding, 0);
		rightText.setLayoutParams(lp4RightText);
		rightText.setOnClickListener(mOnClickListener);
	}
	
	@Override
	public void Refresh() {
	}
	
	@Override
	public void OnConfigurationChanged(Configuration newConfig) {
	}
	
	/**
	 * Snapshot of the export: the first media path, the given output path, the activity's current
	 * texture bind rect, and the frame bar's range, which is null when no bar exists.
	 */
	private void recordOutputInfo(String outputPath) {
		
		if (mOutputInfo == null) {
			
			mOutputInfo = new ArcOutputInfo();
		}
		
		ArrayList<String> szMediaPathList = ((BaseActivity)m_Activity).getCurMediaPathList();
		
		String mediaPath = szMediaPathList.get(0);
		
		MRect bindRect = ((BaseActivity)m_Activity).getTextureBindRect();
		
		MPositionRange posRange = null;
		if (mTrimFrameBarMgr != null)
			posRange = mTrimFrameBarMgr.getClipRange();
		
		mOutputInfo.setParam(mediaPath, outputPath, posRange, bindRect);
	}
	
	/**
	 * Applies a range to clip 0 through UtilFunc.setClipRange. A null range is replaced by pos 0
	 * and length -1, and the export-end and go-to-next paths use this to undo the trimmed range.
	 * Does nothing without a session or when clip 0 is null.
	 */
	private void setClipRange(MPositionRange posRange) {
		
		if (mStoryboard != null) {
			
			MClip clip = mStoryboard.getClip(0);
			if (clip != null) {
				
				MPositionRange orignalPosRange = posRange;
				
				if (posRange == null) {
					
					orignalPosRange = new MPositionRange();
					orignalPosRange.mPos = 0;
					orignalPosRange.mLen = -1;
				}
				
				UtilFunc.setClipRange(clip, orignalPosRange);
			}
		}
	}
	
	@Override
	public boolean OnKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed on key down so the base class never sees it; the actual finish happens
		// on key up.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.OnKeyDown(keyCode, event);
	}
	
	@Override
	public boolean OnKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (mVEPlayerView != null)
				mVEPlayerView.preReleasePlayer();
			
			((BaseActivity)m_Activity).finish();
			return true;
		} else
			return super.OnKeyUp(keyCode, event);
	}
	
	/**
	 * Releases the frame bar, then the player, then drops the session, the mask reference and both
	 * output infos. stopCopyResource only clears the thread reference, so a copy already running
	 * still completes and posts its end message.
	 */
	@Override
	public int UnInit() {
		
		if (mTrimFrameBarMgr != null)
			mTrimFrameBarMgr.Uninit();
		mTrimFrameBarMgr = null;
		
		if (mVEPlayerView != null)
			mVEPlayerView.unInit();
		mVEPlayerView = null;
		
		this.mStoryboard = null;
		
		if (mPreviewMaskAnim != null)
			mPreviewMaskAnim = null;
		
		this.mOutputInfo = null;
		this.mOrigalOutputInfo = null;
		stopCopyResource();
		
		return super.UnInit();
	}
	
	/**
	 * Releases the player ahead of UnInit; UnInit then finds it null and skips it.
	 */
	public void preUnInit() {
		if (mVEPlayerView != null) {
			mVEPlayerView.unInit();
			mVEPlayerView = null;

		}
	}
	
	/**
	 * Returns 1 when the storyboard is null or clip 0's file has no file info, otherwise the base
	 * Init result. The session must be stored first, because the file-info lookup, the frame bar,
	 * the player and initOutputInfo all read it.
	 */
	public int Init(MStoryboardSession storyboard) {
		
		if (storyboard == null)
			return 1;
		
		this.mStoryboard = storyboard;
		
		String fileName = UtilFunc.GetClipFileName(this.mStoryboard.getClip(0));
		MFileInfo fileInfo = MUtils.getFileInfo(AppContext.GetInstance().GetVEEngine(), fileName);
		if (fileInfo == null)
			return 1;
		
		mVideoWidth = fileInfo.mFrameWidth;
		mVideoHeight = fileInfo.mFrameHeight;
		mVideoRotationAngle = fileInfo.mVideoRotationAngle;
		
		//init titleLayout
		initTitleUI();
		
		//init bottomLayout
		RelativeLayout bottomLayout = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Bottom_Layout", "id"));
		// The bottom area fills everything below the player layout.
		RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bottomLp.addRule(RelativeLayout.BELOW, UtilFunc.getResId(m_Activity, "VE_Trim_Player_Layout", "id"));
		bottomLayout.setLayoutParams(bottomLp);
		
		//init frameBarLayout
		RelativeLayout framebarLayout = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Gallery_Layout", "id"));
		int gallery_height = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Trim_Gallery_Item_Height", "dimen"));
		RelativeLayout.LayoutParams framebarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, gallery_height);
		framebarLp.addRule(RelativeLayout.CENTER_VERTICAL);
		framebarLayout.setLayoutParams(framebarLp);
		
		// The frame bar is built on the gallery view, gets this panel's listener and is then fed
		// the session.
		mTrimFrameBarMgr = new TrimFrameBarMgr(m_Activity, UtilFunc.getResId(m_Activity, "VE_Trim_Gallery", "id"));
		mTrimFrameBarMgr.setOnFrameBarListener(mTrimFrameBarListener);
		mTrimFrameBarMgr.init(mStoryboard);
		
		//init playerView
		
		mVEPlayerView = (VEPlayerView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Player_View", "id"));
		mVEPlayerView.init(m_Activity, mStoryboard, false);
    	mVEPlayerView.setVEPlayerListener(mVEPlayerListener);
    	mVEPlayerView.setVisibility(View.VISIBLE);
    	
    	initOutputInfo();
    	
    	// Only on the activity's first launch is the resource copy started.
    	if (((BaseActivity)m_Activity).isFirstlanch())
    		starCopyResource();
    	
    	return super.Init();
	}
	
	/**
	 * Shows the wait mask, which onPlayerReady later hides, and sizes the player as a square
	 * centred below the title. The side is the screen width minus the navigation bar height when
	 * one exists; for example 1080 − 144 gives a 936×936 player.
	 */
	public void initUILayout() {
		
		showWaitMask(true);
		
		
		RelativeLayout rlPlayerLayout = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Trim_Player_Layout", "id"));
		int previewSize = 0;
		
		int additionalHeight = 0;
		if (UtilFunc.checkDeviceHasNavigationBar(m_Activity))
			additionalHeight = UtilFunc.getNavigationBarHeight(m_Activity);

		previewSize = AppContext.SCREEN_WIDTH - additionalHeight;
		
		RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(previewSize, previewSize);
		rlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlLayoutParams.addRule(RelativeLayout.BELOW, UtilFunc.getResId(m_Activity, "VE_Trim_Title_Layout", "id"));
		rlPlayerLayout.setLayoutParams(rlLayoutParams);
	}
	
	/**
	 * Creates the mask view once and adds it full-size to the panel layout, so later calls reuse
	 * the same view. Showing it hides the player's button and hiding it restores the button.
	 */
	final void showWaitMask(boolean isShow) {
		
		if (isShow) {
			
			if (mPreviewMaskAnim == null) {
				
				mPreviewMaskAnim = new PreviewMaskAnim(m_Activity);
				RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				this.GetLayout().addView(mPreviewMaskAnim, rlLayoutParams);
			}

			mPreviewMaskAnim.ShowMaskAnim();
			
			if (mVEPlayerView != null)
				mVEPlayerView.setPlayerButtonVisible(false);
		} else {
			
			if (mPreviewMaskAnim != null)
				mPreviewMaskAnim.HideMaskAnim();
			
			if (mVEPlayerView != null)
				mVEPlayerView.setPlayerButtonVisible(true);
		}
	}
	
	private final VEPlayerView.IVEPlayerListener mVEPlayerListener = new VEPlayerView.IVEPlayerListener() {

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			if (mVEPlayerView == null)
				return false;
			
			// DOWN records the anchor and MOVE pans the bind rect; other actions are still
			// consumed.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownPoint.x = (int)event.getX();
				mDownPoint.y = (int)event.getY();
				break;
				
			case MotionEvent.ACTION_MOVE:
				// square videos cannot be panned
				if (mVideoHeight == mVideoWidth)
					break;
				
				MRect rect = ((BaseActivity)m_Activity).getTextureBindRect();
				
				int upValue = 0;
				int leftValue = 0;
				int rightValue = 0;
				int bottomValue = 0;

				// For a wide video the rect pans horizontally. With rotation 90 or 270 the
				// vertical finger delta is used, because the frame is shown turned. The delta is
				// scaled to the 0..10000 space by screen width, so 54 px on a 1080-wide screen
				// gives 500. Rotation 0 or 90 subtracts it from both edges and other rotations add
				// it.
				if (mVideoWidth > mVideoHeight) {

					leftValue = rect.left;
					rightValue = rect.right;

					int videoShowWidth = rightValue - leftValue;

					if (90 == mVideoRotationAngle || 270 == mVideoRotationAngle) 
						upValue = (int) event.getY() - mDownPoint.y;  
					else 
						upValue = (int) event.getX() - mDownPoint.x;
					
					upValue = upValue * 10000 / AppContext.SCREEN_WIDTH;
					
					if (mVideoRotationAngle == 0 || 90 == mVideoRotationAngle) {
						leftValue -= upValue;
						rightValue -= upValue;
					} else {
						leftValue += upValue;
						rightValue = (rightValue + upValue);
					}
					
					// Clamping keeps the window's width. For example, with 2000..8000 and a scaled
					// delta of −2500 the edges become 4500..10500, so right is clamped to 10000
					// and left becomes 4000.
					if (leftValue < 0) {

						leftValue = 0;
						rightValue = videoShowWidth;
					} else if (rightValue > 10000) {
						rightValue = 10000;
						leftValue = rightValue - videoShowWidth;
					}

					rect.left = leftValue;
					rect.right = rightValue;
				} else {
					
					bottomValue = rect.bottom;
					upValue = rect.top;

					int videoShowHeight = bottomValue - upValue;

					if (90 == mVideoRotationAngle || 270 == mVideoRotationAngle)
						leftValue = (int) event.getX() - mDownPoint.x;
					else
						leftValue = (int) event.getY() - mDownPoint.y;

					leftValue = leftValue * 10000 / AppContext.SCREEN_WIDTH;
					
					if (mVideoRotationAngle == 0 || 90 == mVideoRotationAngle) {

						upValue -= leftValue;
						bottomValue -= leftValue;
					} else {

						upValue += leftValue;
						bottomValue = (bottomValue + leftValue);
					}

					if (upValue < 0) {

						upValue = 0;
						bottomValue = videoShowHeight;
					} else if (bottomValue > 10000) {
						bottomValue = 10000;
						upValue = bottomValue - videoShowHeight;
					}

					rect.top = upValue;
					rect.bottom = bottomValue;
				}
				
				// Re-anchors to the current point, so the next move applies only the new motion.
				mDownPoint.x = (int)event.getX();
				mDownPoint.y = (int)event.getY();

				// The rect is stored and applied only while paused; during playback the move is
				// computed but discarded.
				if(!mVEPlayerView.isPlayerPlaying()) {
					mRect = rect;
					mVEPlayerView.setTextureBindRect(rect);
				}
				
				break;
				
			default:
				break;
			}
			
			// Every event is reported as handled once a player exists.
			return true;
		}

		@Override
		public void onPlayerReady() {
			
			if (mTrimFrameBarMgr != null)
				mTrimFrameBarMgr.onPlayerReady();
			
			showWaitMask(false);
		}

		@Override
		public void onUpdateProgress(int duration) {
			
			if (mTrimFrameBarMgr != null)
				mTrimFrameBarMgr.onUpdateProgress(duration);
		}

		// Reports true while the gallery is flinging, letting the player block itself during the
		// fling.
		@Override
		public boolean blockPlayer() {
			if (mTrimFrameBarMgr != null)
				return mTrimFrameBarMgr.isGalleryFling();
			else
				return false;			
		}
	};
	
	/**
	 * Forwards trim start, change and end and range resets from the frame bar to the player; the
	 * other gallery events are ignored and long clicks are not consumed.
	 */
	private final TrimFrameBarMgr.TrimFrameBarListener mTrimFrameBarListener = new TrimFrameBarMgr.TrimFrameBarListener() {
		
		@Override
		public void onResetPlayerRange(MPositionRange range) {
			
			if (mVEPlayerView != null)
			{
				UtilFunc.Log("BaseToolPanel", "onResetPlayerRange: range.mPos = " + range.mPos + "; range.mLen = " + range.mLen);
				mVEPlayerView.setPlayerRange(range);
			}
		}
		
		@Override
		public void onGalleryTrimChanged(int time) {
			
			if (mVEPlayerView != null)
				mVEPlayerView.trimChange(time);
		}
		
		@Override
		public void onGalleyItemDoubleClick(View v, int index) {
			//not do anything
		}
		
		@Override
		public boolean onGalleryItemLongClick(int index, int index_end) {
			return false;
		}
		
		@Override
		public void onGalleryItemClick(int index) {
			//not do anything
		}

		@Override
		public void onGalleryTrimStart(boolean isStart, int time) {
			
			if (mVEPlayerView != null)
				mVEPlayerView.trimStart(time);
		}

		@Override
		public void onGalleryTrimEnd(MPositionRange range, boolean bFinished) {
			
			if (mVEPlayerView != null) {
				UtilFunc.Log("BaseToolPanel", "onGalleryTrimChanged: range.mPos = " + range.mPos + "; range.mLen = " + range.mLen);
				mVEPlayerView.trimEnd(range, bFinished);
			}
		}
		
		@Override
		public void onGalleryMoving(int time) {
		}

		@Override
		public void onGalleryMoveStart() {
		}

		@Override
		public void onGalleryMoveStop() {
		}

		@Override
		public void onGalleryEventDown() {
		}

		@Override
		public void onGalleryEventUp() {
		}
	};
	
	@Override
	public int OnSystemEvent(int type, Bundle param1, Bundle param2) {
		
		return 0;
	}
	
	/**
	 * Export start masks the player, unbinds its stream and trims clip 0 to the bar's range, so
	 * only the chosen part is produced. Export end clears the range, rebinds the stream without
	 * auto-play and unmasks. Go-to-next records the output path carried as the notify param's
	 * second object when it is a String, clears the range, pre-releases the player and posts the
	 * after-notification with a delay argument of 300, which removes both masks.
	 */
	@Override
	public int onNotify(int nType, Object param) {
		
		switch(nType) {

		case ArcKeyDef.NOTIFY_EXPORT_START:
			
			if ((mVEPlayerView != null) && !mIsExportStart) {
				
				UtilFunc.Log("BaseToolPanel", "NOTIFY_EXPORT_START");
				mVEPlayerView.enableMaskView(true);
				mVEPlayerView.unbindStreamForProduce();
				mIsExportStart = true;
			}
			
			setClipRange(mTrimFrameBarMgr.getClipRange());
			
			showWaitMask(true);
			break;
			
		case ArcKeyDef.NOTIFY_EXPORT_END:
			
			setClipRange(null);
			
			if ((mVEPlayerView != null) && mIsExportStart) {
				
				UtilFunc.Log("BaseToolPanel", "NOTIFY_EXPORT_END");
				mVEPlayerView.bindStreamAfterProduce();
				mVEPlayerView.setNeedPlayPlayer(false);
				mVEPlayerView.enableMaskView(false);
				mIsExportStart = false;
			}
			
			showWaitMask(false);
			break;
			
		case ArcKeyDef.NOTIFY_ALL_GOTO_NEXT_ACTIVITY:
			
			UtilFunc.Log("BaseToolPanel", "NOTIFY_ALL_GOTO_NEXT_ACTIVITY");
			if (param != null && param instanceof ArcNotifyParam) {
				
				ArcNotifyParam notifyParam = (ArcNotifyParam)param;
				Object objSeconrd = notifyParam.getObjSecond();
				
				if (objSeconrd != null && objSeconrd instanceof String) {
					
					String outputPath = (String)objSeconrd;
					recordOutputInfo(outputPath);
				}
			}
			
			setClipRange(null);
			
			if (mVEPlayerView != null) {
				
				mVEPlayerView.preReleasePlayer();
			}
			
			mIsExportStart = false;
			
			this.postNotifyMessage(ArcKeyDef.NOTIFY_ALL_AFTER_GOTO_NEXT_ACTIVITY, 
					null, 
					300);
			break;
			
		case ArcKeyDef.NOTIFY_ALL_AFTER_GOTO_NEXT_ACTIVITY:
			
			if (mVEPlayerView != null)
				mVEPlayerView.enableMaskView(false);
			
			showWaitMask(false);
			break;
		}
		
		// Every notification, handled or not, also reaches the player and then the base class.
		if (mVEPlayerView != null) {
			
			mVEPlayerView.onSystemEvent(nType);
		}
		
		return super.onNotify(nType, param);
	}
	
	/**
	 * Non-null once a copy has started; starCopyResource checks it, so at most one copy thread
	 * runs until stopCopyResource clears it.
	 */
	private Thread mThreadCopyResource = null;

	private static final int MSG_COPYSOURCE_START = 1;
	private static final int MSG_COPYSOURCE_END = 2;
	/**
	 * Created with the default constructor, so messages run on the looper of the thread that built
	 * the panel. START goes through the same single-thread guard, and END hides the wait mask.
	 */
	final Handler mHandlerCopySource = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_COPYSOURCE_START:
				starCopyResource();
				break;
			case MSG_COPYSOURCE_END:
				showWaitMask(false);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Copies the activity's resources off the handler's thread and then posts END, so the mask is
	 * hidden on the handler's thread rather than the worker.
	 */
	final class CopyResourceRunnable implements Runnable {

		@Override
		public void run() {

			((BaseActivity) m_Activity).copyResources();

			mHandlerCopySource.sendEmptyMessage(MSG_COPYSOURCE_END);
		}

	}

	final void starCopyResource() {

		if (mThreadCopyResource == null) {
			CopyResourceRunnable r = new CopyResourceRunnable();
			mThreadCopyResource = new Thread(r);
			mThreadCopyResource.setName("CopyResourceRunnable");
			mThreadCopyResource.start();
		}
	}

	private void stopCopyResource() {

		mThreadCopyResource = null;
	}
}
