/*
 * A preview-screen strip holding a close image (the back button) and a text "next" button that
 * turns clicks into UiCmdListener commands. onClick chooses a command from the recording,
 * camera/video mode and forbid flags that onForbid, setBAutoRecord and setCameraMode keep. onTouch
 * only recolors the next button while it is pressed. onSwitching removes the next button's
 * listeners, and onEndSwitching restores them through setNextBtnState from the stored enable and
 * highlight flags. rotateBtn animates the back button toward each new device orientation.
 * setListener must run before any click, because onClick calls mListener without a null check.
 */
package com.arcsoft.camera.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camerahawk.ArcGlobalDef;

import java.io.File;

public class PreviewLeftBar extends RelativeLayout implements View.OnTouchListener, View.OnClickListener
{
	private final String TAG = "PreviewLeftBar";
	
	private Context mContext = null;
	private ImageView mBtnBack = null;
	private TextView  mBtnNext = null;
	private UiCmdListener mListener = null;
	private boolean mbForbid = false;
	private boolean mbForbidTouch = false;
	
	private boolean mbCameraMode = true;
	private boolean mbRecording = false;
	private boolean mbHighlightNext = false;
	private boolean mbFrontBackChanging = false;
	
	/**
	 * Colors are ARGB. The pressed highlight is the highlight color with alpha 0x7F, so it shows
	 * at about half opacity.
	 */
	private final static int MASKGROUND_COLOR = 0xFFCCCCCC;
	private final static int MASKGROUNDDISABLE_COLOR = 0xFF5C5C5C;
	private final static int MASKHIGHLIGHT_COLOR = 0xFF85E9F2;
	private final static int MASKHIGHLIGHT_COLOR_PRESS = 0x7F85E9F2;
	
	private int mCurrentOrientation = 0;
	/**
	 * Last orientation index passed to rotateBtn, returned by getOrientation; it starts at 1
	 * before any rotation.
	 */
	private int mRemainOrientation = 1;

	private boolean mbBtnNextEnable = false;
	
	public PreviewLeftBar(Context context, ConfigMgr configMgr) 
	{
		super(context);
		mContext = context;
		initButtons();
		initLayout();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// The front/back switch flag blocks only this press recoloring; onClick does not check it.
		if(!mbForbidTouch && !mbFrontBackChanging)
		{
			switch (v.getId()) 
			{
			case UIGlobalDef.ID_BTN_LEFT_BAR_NEXT: // next button
				// Pressing the highlighted next button dims it, and releasing restores full
				// highlight; a non-highlighted button keeps its color.
				if(!mbRecording)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							if(mbHighlightNext)
							{
								mBtnNext.setTextColor(MASKHIGHLIGHT_COLOR_PRESS);
							}
							break;
						case MotionEvent.ACTION_UP:
							if(mbHighlightNext)
							{
								mBtnNext.setTextColor(MASKHIGHLIGHT_COLOR);
							}
							break;
						default:
							break;
								
					}
				}
				break;
			default:
				break;
			}
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch --->");
		}
		else
		{
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the button on capturing state!");
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// and onClick is called on release.
		return false;
	}
	
	@Override
	public void onClick(View view) 
	{
		// While touch is forbidden, any click except flash or mode switch only asks the listener
		// to show the photo-is-saving notice.
		if (mbForbidTouch && view.getId() != UIGlobalDef.ID_BTN_FLASH && view.getId() != UIGlobalDef.ID_BTN_MODE_SWITCH)
		{
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the button on capturing state! mbForbid = " + mbForbid);
			mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING, null);
			return;
		}
		switch (view.getId()) 
		{
			case UIGlobalDef.ID_BTN_MAIN_BACK: // back button
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the back button");
				// Back while recording clears the flag and sends capture pressed, down and up in
				// that order, so the listener gets one full capture-button sequence.
				if(mbRecording)
				{
					mbRecording = false;
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, this);
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, this);
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, this);
				}
				else 
				{
					if(!mbCameraMode)
					{
						mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_VIDEO_MODE_BACK, null);
					}
					else
					{
						mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_MAIN_BACK, null);
					}
				}
				break;
			case UIGlobalDef.ID_BTN_LEFT_BAR_NEXT: // next button
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the next button");
				// Ignored while recording; setNextBtnState also detaches this listener whenever
				// the button is disabled.
				if(!mbRecording)
				{
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_LEFTBAR_NEXT_CLICK, null);
				}
				break;
			case UIGlobalDef.ID_BTN_CAMERA_VIDEO: // camera/video button
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the camera/video button");
				// The select page is closed before the switch command is sent.
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_SWITCH_CLICK, null);
				break;
			default:
				break;
		}
	}

	private void initButtons()
	{
		// The next button starts disabled and gray with no usable state until setNextBtnState
		// runs; its label is looked up by resource name at runtime.
		mBtnNext = new TextView(mContext);
		mBtnNext.setClickable(true);
		mBtnNext.setOnTouchListener(this);
		mBtnNext.setEnabled(false);
		mBtnNext.setOnClickListener(this);
		mBtnNext.setText(mContext.getResources().getIdentifier("arccam_left_bar_btn_next", 
				"string", mContext.getPackageName()));
		mBtnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ScaleUtils.scale(30));
		mBtnNext.setTextColor(MASKGROUNDDISABLE_COLOR);
		mBtnNext.setGravity(Gravity.CENTER);
		mBtnNext.setId(UIGlobalDef.ID_BTN_LEFT_BAR_NEXT);
		addView(mBtnNext);
		
		mBtnBack = new ImageView(mContext);
		mBtnBack.setClickable(true);
		mBtnBack.setEnabled(true);
	    mBtnBack.setOnClickListener(this);
		mBtnBack.setImageResource(mContext.getResources().getIdentifier("arccam_btn_close",
				"drawable", mContext.getPackageName()));
		mBtnBack.setScaleType(ScaleType.CENTER_INSIDE);
		mBtnBack.setId(UIGlobalDef.ID_BTN_MAIN_BACK);
		addView(mBtnBack);
	}
	
	/**
	 * Layout params are applied only in portrait mode. onConfigurationChanged calls this again,
	 * which rebuilds them and sets the next button's visibility from the current mode.
	 */
	private void initLayout()
	{
		// Alpha 0xCB makes the dark bar background partly see-through over the preview.
		setBackgroundColor(0xCB151515);
		
		if (ArcGlobalDef.ENABLE_PORTRAIT_MODE)
		{

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.LEFT_BAR_NEXT_BUTTON_SIZE.width), ScaleUtils.scale(UIGlobalDef.LEFT_BAR_NEXT_BUTTON_SIZE.height));
			param.addRule(	RelativeLayout.CENTER_VERTICAL);
			param.addRule(	RelativeLayout.ALIGN_PARENT_LEFT);
			param.leftMargin = ScaleUtils.scale(8);
			mBtnBack.setLayoutParams(param);
			
			RelativeLayout.LayoutParams paramNext = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScaleUtils.scale(UIGlobalDef.LEFT_BAR_NEXT_TEXT_SIZE.height)); 
			paramNext.addRule(RelativeLayout.CENTER_VERTICAL);
			paramNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int nPadding = ScaleUtils.scale(32);
			mBtnNext.setPadding(nPadding, 0, nPadding, 0);
			mBtnNext.setLayoutParams(paramNext);
			
			mBtnNext.setVisibility(mbCameraMode ? View.GONE : View.VISIBLE);

		}
	}
	
	public void onConfigurationChanged()
	{
		this.initLayout();
	}
	
	public void setCameraMode(boolean mode)
	{
		mbCameraMode = mode;
		if(mbCameraMode)
		{
			mBtnNext.setVisibility(View.GONE);
		}
		else
		{
			mBtnNext.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * In camera mode the next button is hidden, so only its color is left untouched. When
	 * forbidden, the back button stays enabled only if touch is still allowed, which is the
	 * recording case set up by onForbid.
	 */
	private void updateLeftBar()
	{
		if(mbForbid)
		{
			if(!mbCameraMode)
			{
				mBtnNext.setTextColor(MASKGROUNDDISABLE_COLOR);
			}
			mBtnBack.setEnabled(!mbForbidTouch);
		}
		else
		{
			if(!mbCameraMode)
			{
				if(mbHighlightNext)
				{
					mBtnNext.setTextColor(MASKHIGHLIGHT_COLOR);
				}
				else
				{
					mBtnNext.setTextColor(MASKGROUNDDISABLE_COLOR);
				}
			}
			mBtnBack.setEnabled(true);
		}
	}
	
	public void setListener(UiCmdListener listener)
	{
		mListener = listener;
	}
	
	public void onForbid(boolean bForbid)
	{
		//Just lock the left button 
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onForbid mbForbid =  " + mbForbid);
		{
			mbForbidTouch = mbForbid = bForbid;
			// While recording, only mbForbid is set. Touch and click stay live, and updateLeftBar
			// keeps the back button enabled, so it can still stop recording.
			if(mbForbid && mbRecording)
			{
				mbForbidTouch = false;
			}
			updateLeftBar();			
		}
	}
	
	public void onSwitching()
	{
		// Removing the listeners as well as disabling the button means no touch or click callback
		// can reach this bar during the switch.
		mBtnNext.setEnabled(false);
		mBtnNext.setClickable(false);
		mBtnNext.setTextColor(MASKGROUNDDISABLE_COLOR);
		
		mBtnNext.setOnTouchListener(null);
		mBtnNext.setOnClickListener(null);
		
		mBtnBack.setEnabled(false);
		mBtnBack.setClickable(false);
	}
	
	public void onEndSwitching()
	{
		mBtnBack.setEnabled(true);
		mBtnBack.setClickable(true);
		// Replays the last enable and highlight values, so the next button returns to its
		// pre-switch state.
		setNextBtnState(mbBtnNextEnable, mbHighlightNext);
	}
	
	public void setNextBtnState(boolean bEnabled, boolean bHighlight)
	{
		mBtnNext.setEnabled(bEnabled);
		
		mbBtnNextEnable = bEnabled;
		
		// Listeners are attached only when enabled. Disabling therefore removes them, and enabling
		// attaches them again.
		mBtnNext.setOnTouchListener(bEnabled?this:null);
		mBtnNext.setOnClickListener(bEnabled?this:null);
		if(bEnabled)
		{
			// Enabled colors: highlight if bHighlight, else light gray. Disabled is always dark
			// gray, whatever the highlight flag says.
			mBtnNext.setTextColor(bHighlight?MASKHIGHLIGHT_COLOR:MASKGROUND_COLOR);
		}
		else
		{
			mBtnNext.setTextColor(MASKGROUNDDISABLE_COLOR);
		}
		this.mbHighlightNext = bHighlight;
	}
	
	/**
	 * Animates the back button's rotation over 300 ms from mCurrentOrientation to an angle picked
	 * for the orientation index 0 to 3. Other indices leave the target at 0. The plus/minus 180
	 * rewrites keep each turn at 90 degrees instead of 270. Example in portrait mode: index 2
	 * gives -90, then index 3 sees current -90 and targets -180 (a 90 degree turn), then index 0
	 * rewrites current to 180 and animates 180 to 90.
	 */
	public void rotateBtn(int orientation)
	{
		mRemainOrientation = orientation;
		
		int targetOrientation = 0;//set the right rotation degree
		if (ArcGlobalDef.ENABLE_PORTRAIT_MODE)
		{
			switch (orientation)
			{
			case 0:
				// The value -180 is swapped for the equivalent 180 before animating toward
				// positive targets, so the animation never takes the long way round.
				if(mCurrentOrientation == -180)
				{
					mCurrentOrientation = 180;
					targetOrientation = 90;
				}
				else
					targetOrientation = 90;
				break;
			case 1:
				if(mCurrentOrientation == -180)
				{
					mCurrentOrientation = 180;
					targetOrientation = 0;
				}				
				else				
					targetOrientation = 0;
				break;
			case 2:
				// Before turning to -90, 180 becomes the equivalent -180 so the turn stays at 90
				// degrees.
				if(mCurrentOrientation == 180)
				{
					mCurrentOrientation = -180;
				}
				targetOrientation = -90;
				break;
				
			case 3:
				// Coming from -90, -180 is one quarter turn away, while 180 would be three
				// quarters.
				if(mCurrentOrientation  == -90)
					targetOrientation = -180;
				else
					targetOrientation = 180;
				break;
			default:
				break;
			}
			//set the animation			
			if(mBtnBack != null)
			{
				ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnBack, "rotation", mCurrentOrientation, targetOrientation);
				animator.setDuration(300);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.start();
			}
		}
		else
		{
			// The non-portrait branch uses the same wrap rules, but the index-to-angle table is
			// shifted by one step from the portrait one.
			switch (orientation)
			{
				case 0:
					if(mCurrentOrientation == -180)
					{
						mCurrentOrientation = 180;
						targetOrientation = 0;
					}
					else
						targetOrientation = 0;
					break;
				case 1:
					if(mCurrentOrientation == 180)
					{
						mCurrentOrientation = -180;
						targetOrientation = -90;
					}				
					else				
						targetOrientation = -90;
					break;
				case 2:
					if(mCurrentOrientation == -90)
						targetOrientation = -180;
					else
						targetOrientation = 180;
					break;
				case 3:
					if(mCurrentOrientation == -180)
					{
						mCurrentOrientation = 180;
						targetOrientation = 90;
					}
					else
						targetOrientation = 90;
					break;
				default:
					break;
			}
			//set the animation			
			if(mBtnBack != null)
			{
				ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnBack, "rotation", mCurrentOrientation, targetOrientation);
				animator.setDuration(300);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.start();
			}
		}

		// The stored angle is the target, so the next call animates from where this animation ends
		// and not from its current frame.
		mCurrentOrientation = targetOrientation;
	}
	
	/**
	 * Enables or disables only the back button; setButtonEnable below does the same, and any other
	 * id is ignored.
	 */
	public void setBtnEnabled(int id, boolean enable)
	{
		switch (id) 
		{
			case UIGlobalDef.ID_BTN_MAIN_BACK: // back button
				if(mBtnBack != null)
				{
					mBtnBack.setEnabled(enable);
				}
			    break;
			default:
				break;
		}
	}
	
	public void setFrontBackChangeState(boolean bChanging)
	{
		mbFrontBackChanging = bChanging;
	}
	
	//set button' state
	public void setButtonEnable(int id, boolean enable)
	{
		switch (id) 
		{
		case UIGlobalDef.ID_BTN_MAIN_BACK: // back button
			if(mBtnBack != null)
			{
				mBtnBack.setEnabled(enable);
			}
			break;
				
		default:
			break;
		}
	}
	
	public boolean getBAutoRecord()
	{
		return mbRecording;
	}
	
	/**
	 * Only stores the flag. Recording changes how onClick handles back and next, and how onForbid
	 * leaves touch allowed.
	 */
	public void setBAutoRecord(boolean bAutoRecord)
	{
		mbRecording = bAutoRecord;
		if(mbCameraMode)
		{
		}
	}
	
	public boolean GetCameraMode()
	{
		return mbCameraMode;
	}
	
	public boolean checkFileExist(String fileName)
	{
		// Returns true for any existing path, whether it names a file or a directory.
		File file = new File(fileName);
		return file.exists();
	}
	
	public int getOrientation()
	{
		return mRemainOrientation;
	}
}
