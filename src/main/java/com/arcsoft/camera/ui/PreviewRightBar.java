/*
 * Builds and runs a camera control bar: photo and video capture buttons, rounded gallery-cover
 * buttons with placeholder backgrounds and dimming masks, mode-switch logos and two video-delete
 * buttons. The constructor creates the views, lays them out and starts media scanning. Covers come
 * from DecodeImageTask and DecodeVideoTask, started by setCoverBmp, updateGalleryCover,
 * RefreshGalleryTask or mHandler; they write the package-private fields here from a background
 * thread, then hand a bitmap to setGalleryBtnImage or setVideoGalleryBtnImage. mbCameraMode
 * selects which cover set is shown. Touches and clicks become UiCmdListener commands, so
 * setListener must be called before the capture buttons receive input.
 */
package com.arcsoft.camera.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camerahawk.ArcGlobalDef;

public class PreviewRightBar extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	
	private final String TAG = "PreviewRightBar";
	
	private ConfigMgr mConfigMgr = null; 
	/**
	 * Number of media entries; refreshed by the constructor and both decode tasks, and read by
	 * onClick, where 0 means there is nothing to open.
	 */
	int mFileCount = 0;
	/**
	 * Supplies the count and the per-index file info that the decode tasks walk from index 0 to
	 * mFileCount - 1.
	 */
	MediaManager mMediaManager = null;
	

	/**
	 * Side length in pixels of the square gallery, logo and delete buttons and of the requested
	 * thumbnails; set by initializeScaling.
	 */
	int mImageWidth = 0;
	
    Context mContext = null;
    private boolean mSuspend;
    
    /**
     * Path of the first non-video entry found by the last DecodeImageTask run.
     */
    String mCurrImageFilePath = null;
    
    /**
     * Drives the animated scroll started by smoothScrollTo and stepped by computeScroll.
     */
    private Scroller mScroller;
    
    
    /**
     * ARGB value with alpha 0x80 over black, so a mask dims the button under it to about half
     * brightness.
     */
    private static final int MASKGROUND_COLOR = 0x80000000;
    /**
     * DecodeImageTask applies the same 320-pixel minimum as a literal, so both places have to
     * change together.
     */
    public static final int MIN_BITMAP_SIZE = 320;
    
    /**
     * Minimum gap in milliseconds between accepted clicks on mode logos and gallery buttons.
     */
    private static final int CLICK_DIFF_TIME = 500;
    
    /**
     * Shorter gap used for mode logos while a mode switch is pending, and for the delete buttons.
     */
    private static final int CLICK_DIFF_MODE_TIME = 300;
    
    /**
     * One timestamp shared by every debounced button, so a quick click on one button can suppress
     * a click on another.
     */
    long mLastClickTime = 0;
    
    /**
     * True until DecodeImageTask delivers a bitmap; while true the image gallery click reports
     * that there is no media.
     */
    private boolean bNoImage = true;
    
    /**
     * Set when a mode switch command is sent; while true onTouch swallows all capture-button
     * events. Cleared by setRespModeSwitchState or by an accepted gallery or delete click.
     */
    boolean mbRespModeSwitch = false;
    
    private String strNickName = null;
    
    
    /**
     * Order matters: initializeScaling must set mImageWidth before initLayout sizes the buttons,
     * and mbIsEdited must be stored before initButtons reads it. Field initializers, including
     * mHandler and the later default of mbIsEdited, have already run when this body starts, so the
     * argument is not overwritten.
     */
    public PreviewRightBar(Context context, MediaManager mediamgr, ConfigMgr configMgr, boolean bIsEdited, String strName) {
		super(context);
		initializeScaling();
		mContext = context;
		mConfigMgr = configMgr;
		mMediaManager = mediamgr;
		mFileCount = mMediaManager.getMediaFilesCount();
		mbIsEdited = bIsEdited;
		strNickName = strName;
		initButtons();
		initLayout();
		mScroller = new Scroller(mContext);
	}
    
    /**
     * Returns a new ARGB_8888 bitmap of the same size in which the source is painted through a
     * clamped shader into a rectangle with corner radius scale(8); pixels outside the rounded
     * corners stay transparent and the source is left unchanged.
     */
    private Bitmap getRoundDrawable(Bitmap bTemp) {
    	Bitmap out = Bitmap.createBitmap(bTemp.getWidth(), bTemp.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas cv = new Canvas(out);
    	Paint p = new Paint();
    	p.setShader(new BitmapShader(bTemp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    	p.setAntiAlias(true);
    	cv.drawRoundRect(new RectF(0, 0, bTemp.getWidth(), bTemp.getHeight()), ScaleUtils.scale(8), ScaleUtils.scale(8), p);
    	return out;
    }
    
    /**
     * Same rounded copy drawn with alpha 126 of 255, roughly half opacity, used as the pressed
     * look of a cover.
     */
    private Bitmap getRoundDrawablePressed(Bitmap bTemp) {
    	Bitmap out = Bitmap.createBitmap(bTemp.getWidth(), bTemp.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas cv = new Canvas(out);
    	Paint p = new Paint();
    	p.setAlpha(126);
    	p.setShader(new BitmapShader(bTemp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    	p.setAntiAlias(true);
    	cv.drawRoundRect(new RectF(0, 0, bTemp.getWidth(), bTemp.getHeight()), ScaleUtils.scale(8), ScaleUtils.scale(8), p);
    	return out;
    }
    
    

	/**
	 * Creates every child and adds it in a fixed order; later children draw over earlier ones,
	 * which is why each mask is added after the buttons it covers. Resources are looked up by
	 * name, and the cover background must be a bitmap drawable because of the cast below.
	 */
	private void initButtons()
	{		
		Drawable drawable = null;
		
		drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("arccamera_gallery_bg", "drawable", mContext.getPackageName()));
		mBtnVideoBackground = new ImageView(mContext);
		mBtnVideoBackground.setImageBitmap(this.getRoundDrawable(((BitmapDrawable)drawable).getBitmap()));
		mBtnVideoBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mBtnVideoBackground.setId(UIGlobalDef.ID_BTN_VIDEO_GALLERY_COVER);
		mBtnVideoBackground.setOnClickListener(this);
		this.addView(mBtnVideoBackground);
		
		//video gallery btn
		mBtnVideoGalleryThumbnail = new ImageView(mContext);
		mBtnVideoGalleryThumbnail.setClickable(true);
		mBtnVideoGalleryThumbnail.setOnClickListener(this);
		mBtnVideoGalleryThumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mBtnVideoGalleryThumbnail.setId(UIGlobalDef.ID_BTN_VIDEO_GALLERY);
		this.addView(mBtnVideoGalleryThumbnail);
		
		mBtnVideoLogo = new ImageView(mContext);
		mBtnVideoLogo.setClickable(true);
		mBtnVideoLogo.setOnClickListener(this);
		int NmState = mContext.getResources().getIdentifier("arccam_btn_video", "drawable", mContext.getPackageName());
	    mBtnVideoLogo.setImageResource(NmState);
	    mBtnVideoLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    mBtnVideoLogo.setId(UIGlobalDef.ID_BTN_VIDEO_LOGO);
	    this.addView(mBtnVideoLogo);
	    
	    //for edit mode, hide the video logo button
	    if(mbIsEdited) {
	    	mBtnVideoLogo.setVisibility(INVISIBLE);
	    }
		
		
		mBtnVideoMask = new ImageView(mContext);
		mBtnVideoMask.setBackgroundColor(MASKGROUND_COLOR);
		this.addView(mBtnVideoMask);
		mBtnVideoMask.setVisibility(View.INVISIBLE);
		
		//photo capture button
		mBtnCamera = new ImageView(mContext);
		mBtnCamera.setClickable(true);
		// Capture buttons get touch and long-click listeners but no click listener, so onTouch and
		// onLongClick handle them and onClick never sees them.
		mBtnCamera.setOnTouchListener(this);
		mBtnCamera.setOnLongClickListener(this);
		mBtnCamera.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mBtnCamera.setId(UIGlobalDef.ID_BTN_CAMERA);
		this.addView(mBtnCamera);
		
		//video record button
		mBtnVideo = new ImageView(mContext);
		mBtnVideo.setClickable(true);
		mBtnVideo.setOnTouchListener(this);
		mBtnVideo.setOnLongClickListener(this);
		mBtnVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mBtnVideo.setId(UIGlobalDef.ID_BTN_VIDEO);
		this.addView(mBtnVideo);		

		//camera gallery btn
	    mBtnGalleryBackground = new ImageView(mContext);		
		mBtnGalleryBackground.setImageBitmap(this.getRoundDrawable(this.getRoundDrawable(((BitmapDrawable)drawable).getBitmap())));
		mBtnGalleryBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mBtnGalleryBackground.setId(UIGlobalDef.ID_BTN_IMAGE_GALLERY_COVER);
		mBtnGalleryBackground.setOnClickListener(this);
		this.addView(mBtnGalleryBackground);
		
		mBtnCameraLogo = new ImageView(mContext);
		mBtnCameraLogo.setClickable(true);
		mBtnCameraLogo.setOnClickListener(this);
	    NmState = mContext.getResources().getIdentifier("arccam_btn_camera", "drawable", mContext.getPackageName());
	    mBtnCameraLogo.setImageResource(NmState);
	    mBtnCameraLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    mBtnCameraLogo.setId(UIGlobalDef.ID_BTN_CAMERA_LOGO);
	    this.addView(mBtnCameraLogo);
	    
	    //gallery btn
		mBtnImageGalleryThumb = new ImageView(mContext);
		mBtnImageGalleryThumb.setClickable(true);
		mBtnImageGalleryThumb.setOnClickListener(this);
		mBtnImageGalleryThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		mBtnImageGalleryThumb.setId(UIGlobalDef.ID_BTN_IMAGE_GALLERY);
		this.addView(mBtnImageGalleryThumb);
		// Stays hidden until setGalleryBtnImage receives a bitmap; the placeholder background
		// shows in its place.
		mBtnImageGalleryThumb.setVisibility(INVISIBLE);
		
		//delete video buttons
	    mVideoDeleteBtn = new ImageView(mContext);	       	    
	    mVideoDeleteBtn.setOnClickListener(this);
    	int resId = mContext.getResources().getIdentifier("arccam_btn_delete_video", "drawable", mContext.getPackageName());
	    mVideoDeleteBtn.setBackgroundResource(resId);
	    mVideoDeleteBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    mVideoDeleteBtn.setId(UIGlobalDef.ID_BTN_VIDEO_DELETE);
	    this.addView(mVideoDeleteBtn);
	    
	    mVideoDeleteSelectBtn = new ImageView(mContext);	       	    
	    mVideoDeleteSelectBtn.setOnClickListener(this);
    	resId = mContext.getResources().getIdentifier("arccam_btn_delete_video_select", "drawable", mContext.getPackageName());
	    mVideoDeleteSelectBtn.setBackgroundResource(resId);
	    mVideoDeleteSelectBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    mVideoDeleteSelectBtn.setId(UIGlobalDef.ID_BTN_VIDEO_DELETE_SELECT);
	    this.addView(mVideoDeleteSelectBtn);
	    
	    mVideoDeleteBtn.setEnabled(true);
	    
	    mBtnGalleryMask = new ImageView(mContext);
	    mBtnGalleryMask.setBackgroundColor(MASKGROUND_COLOR);
		this.addView(mBtnGalleryMask);
		mBtnGalleryMask.setVisibility(View.INVISIBLE);	
	}
	
	/**
	 * Only portrait mode positions the children; the margins span two screen widths, camera
	 * controls on the first and video controls on the second, so one page is reached by scrolling.
	 * Example with SCREEN_WIDTH 1080: padding is 108, so the image cover sits at x = 108; a
	 * 200-pixel capture button gives camera at 540 - 100 = 440 and video at 1620 - 100 = 1520,
	 * each centred on its page.
	 */
	private void initLayout()
	{
		setBackgroundColor(0xff000000);
		
		int trueWidth = 0;
		int padding = 0;
		
		
		if(ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
			trueWidth = ScaleUtils.SCREEN_WIDTH / 10;
			padding = trueWidth;
			
			//camera gallery thumb
			RelativeLayout.LayoutParams lpGalleryBtn = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpGalleryBtn.addRule(RelativeLayout.CENTER_VERTICAL);
			lpGalleryBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpGalleryBtn.leftMargin = padding;						
			mBtnImageGalleryThumb.setLayoutParams(lpGalleryBtn);
			
			//delete video buttons
			RelativeLayout.LayoutParams lpDeleteVideoBtn = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpDeleteVideoBtn.addRule(RelativeLayout.CENTER_VERTICAL);
			lpDeleteVideoBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// 11 * padding is 11/10 of the screen width, the same spot as the camera logo, which
			// setVideoDeleteBtnVisibility hides while a delete button shows.
			lpDeleteVideoBtn.leftMargin = padding*11;
			mVideoDeleteBtn.setLayoutParams(lpDeleteVideoBtn);
			mVideoDeleteBtn.setVisibility(View.INVISIBLE);
			
			mVideoDeleteSelectBtn.setLayoutParams(lpDeleteVideoBtn);
			mVideoDeleteSelectBtn.setVisibility(View.INVISIBLE);
			
			//camera gallery background
			lpGalleryBtn = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpGalleryBtn.addRule(RelativeLayout.CENTER_VERTICAL);
			lpGalleryBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpGalleryBtn.leftMargin = padding;						
			mBtnGalleryBackground.setLayoutParams(lpGalleryBtn);
			
			//camera gallery mask
			lpGalleryBtn = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpGalleryBtn.addRule(RelativeLayout.CENTER_VERTICAL);
			lpGalleryBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpGalleryBtn.leftMargin = padding;						
			mBtnGalleryMask.setLayoutParams(lpGalleryBtn);
			
			mBtnCamera.setBackgroundResource(mContext.getResources().getIdentifier("arccam_btn_preview_camera_capture", "drawable", mContext.getPackageName()));
			// From here padding holds the capture button size, not a margin.
			padding = ScaleUtils.scale(UIGlobalDef.RIGHT_BAR_CAPTURE_BUTTON_SIZE.width);
			//layout params for the photo capture button
			RelativeLayout.LayoutParams layoutBkLp = new RelativeLayout.LayoutParams(padding, padding);
			layoutBkLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutBkLp.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutBkLp.leftMargin = ScaleUtils.SCREEN_WIDTH / 2 - padding / 2;
			mBtnCamera.setLayoutParams(layoutBkLp);
			
			mBtnVideo.setBackgroundResource(mContext.getResources().getIdentifier("arccam_btn_preview_record_capture", "drawable", mContext.getPackageName()));
			//layout params for the video record button
			RelativeLayout.LayoutParams btnVideo = new RelativeLayout.LayoutParams(padding, padding);
			btnVideo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnVideo.addRule(RelativeLayout.CENTER_VERTICAL);
			btnVideo.leftMargin = ScaleUtils.SCREEN_WIDTH * 3 / 2 - padding / 2;
			mBtnVideo.setLayoutParams(btnVideo);
			
			//video gallery thumb
			RelativeLayout.LayoutParams lpGalleryVideoImage = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpGalleryVideoImage.addRule(RelativeLayout.CENTER_VERTICAL);
			lpGalleryVideoImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The video cover's right edge lands at 19/10 of the screen width, mirroring the image
			// cover's 1/10 inset on the first page.
			lpGalleryVideoImage.leftMargin = ScaleUtils.SCREEN_WIDTH * 19 / 10 - mImageWidth;
			mBtnVideoGalleryThumbnail.setLayoutParams(lpGalleryVideoImage);
			
			//video gallery background
			RelativeLayout.LayoutParams lpGalleryVoideoBk = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpGalleryVoideoBk.addRule(RelativeLayout.CENTER_VERTICAL);
			lpGalleryVoideoBk.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpGalleryVoideoBk.leftMargin = ScaleUtils.SCREEN_WIDTH * 19 / 10 - mImageWidth;
			mBtnVideoBackground.setLayoutParams(lpGalleryVoideoBk);
			
			//video gallery mask
			lpGalleryVoideoBk = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpGalleryVoideoBk.addRule(RelativeLayout.CENTER_VERTICAL);
			lpGalleryVoideoBk.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpGalleryVoideoBk.leftMargin = ScaleUtils.SCREEN_WIDTH * 19 / 10 - mImageWidth;
			mBtnVideoMask.setLayoutParams(lpGalleryVoideoBk);
			
			//video logo button
			RelativeLayout.LayoutParams lpLogoButton = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpLogoButton.addRule(RelativeLayout.CENTER_VERTICAL);
			lpLogoButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Right edge at 9/10 of the first page, while the camera logo below starts at 11/10,
			// so each logo sits near the page boundary on the other mode's page.
			lpLogoButton.leftMargin = ScaleUtils.SCREEN_WIDTH * 9 / 10 - mImageWidth;
			mBtnVideoLogo.setLayoutParams(lpLogoButton);
			
			//camera logo button
			lpLogoButton = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			lpLogoButton.addRule(RelativeLayout.CENTER_VERTICAL);
			lpLogoButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpLogoButton.leftMargin = ScaleUtils.SCREEN_WIDTH * 11 / 10;
			mBtnCameraLogo.setLayoutParams(lpLogoButton);
		}
		
		// Runs on every call, including each onConfigurationChanged.
		mMediaManager.prepareMediaScanning();
	}
	
	private void initializeScaling() {
    	// Computed once; initLayout and both decode tasks read it.
    	mImageWidth = ScaleUtils.scale(UIGlobalDef.RIGHT_BAR_BUTTON_SIZE.width);
	}
    
    /**
     * Called by DecodeImageTask on the UI thread. A null bitmap marks that there is no image and,
     * in camera mode, swaps the placeholder in. Otherwise the cover gets a state list of the
     * rounded and dimmed rounded copies; the thumbnail is shown only in camera mode, but the
     * placeholder is hidden and the mask cleared in either mode.
     */
    final void setGalleryBtnImage(Bitmap bm) {
    	if(bm == null)
    	{
    		bNoImage = true;
    		
    		if(mbCameraMode) {
    			mBtnImageGalleryThumb.setVisibility(INVISIBLE);
    			mBtnGalleryBackground.setVisibility(View.VISIBLE);
    		}
    		return;
    	}
    	
    	bNoImage = false;
    	
    	StateListDrawable btnDrawable = null;
        BitmapDrawable bd = null;
        BitmapDrawable bdPressed = null;
        Bitmap bitmap = null;
        btnDrawable = new StateListDrawable();
        bitmap = getRoundDrawable(bm);
        bd = new BitmapDrawable(mContext.getResources(), bitmap);
        bitmap = this.getRoundDrawablePressed(bm);
        bdPressed = new BitmapDrawable(mContext.getResources(), bitmap);
        // The pressed entry must come first: a StateListDrawable uses the first matching entry and
        // the empty state set matches every state.
        btnDrawable.addState(new int[]{android.R.attr.state_pressed}, bdPressed);
        btnDrawable.addState(new int[]{}, bd);

        mBtnImageGalleryThumb.setImageDrawable(btnDrawable);

        		
        setGalleryMaskVisibility(View.INVISIBLE);
        if(mbCameraMode) {
        	mBtnImageGalleryThumb.setVisibility(VISIBLE);
        }
        
        mBtnGalleryBackground.setVisibility(INVISIBLE);
    }
    
    /**
     * Video counterpart of setGalleryBtnImage, called by DecodeVideoTask: the thumbnail is shown
     * only in video mode and the video mask is left as it is.
     */
    final void setVideoGalleryBtnImage(Bitmap bm) {
    	if(bm == null)
    	{
    		bNoVideo = true;
    		
    		
    		if(!mbCameraMode) {
    			mBtnVideoGalleryThumbnail.setVisibility(INVISIBLE);
    			mBtnVideoBackground.setVisibility(View.VISIBLE);
    		}
    		return;
    	}
    	
    	bNoVideo = false;
    	
    	StateListDrawable btnDrawable = null;
        BitmapDrawable bd = null;
        BitmapDrawable bdPressed = null;
        Bitmap bitmap = null;
        btnDrawable = new StateListDrawable();
        bitmap = getRoundDrawable(bm);
        bd = new BitmapDrawable(mContext.getResources(), bitmap);
        bitmap = this.getRoundDrawablePressed(bm);
        bdPressed = new BitmapDrawable(mContext.getResources(), bitmap);
        btnDrawable.addState(new int[]{android.R.attr.state_pressed}, bdPressed);
        btnDrawable.addState(new int[]{}, bd);
        
        if(!mbCameraMode) {
        	mBtnVideoGalleryThumbnail.setVisibility(VISIBLE);
        }
        
        mBtnVideoGalleryThumbnail.setImageDrawable(btnDrawable);
        mBtnVideoBackground.setVisibility(INVISIBLE);
    }
       
    
    @Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
    
    /**
     * Continuous mode: while true and mRefreshed is false, DecodeImageTask reschedules itself
     * through mHandler as long as the first image path is unchanged.
     */
    boolean bContinousGetMMCount = false;
    /**
     * Set by DecodeImageTask once the first image path differs from mBackUpPath; reset on each
     * capture touch-down so the next capture is waited for again.
     */
    boolean mRefreshed = false;
    /**
     * Passing false leaves continuous mode as it was rather than clearing it; RefreshGalleryTask
     * does the count check and cover update.
     */
    public void refreshGallery(boolean bIsCamera) {
    	if(bIsCamera) {
    		bContinousGetMMCount = bIsCamera;
    	}
    	
    	RefreshGalleryTask task = new RefreshGalleryTask(this);
		task.execute();
	}
		
    
  	// retries the gallery cover decoding until media files are available
  	Handler mHandler = new Handler() {
  		// The Handler is created during construction with the constructing thread's looper, so
  		// messages posted from background tasks are handled there. While the count is 0 the
  		// message re-posts itself every 30 ms with no limit; otherwise it starts a
  		// DecodeImageTask, which may post this message again.
  		@Override
  		public void handleMessage(Message msg) 
  		{
  			switch(msg.what)
  			{
  			case UIGlobalDef.CAMAPP_GET_MEDIA_MANAGER_IMAGE_COUNT:
  				if(mMediaManager.getMediaFilesCount() == 0) {
  					this.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_GET_MEDIA_MANAGER_IMAGE_COUNT, 30);
  				} 
  				else {
  					DecodeImageTask task = new DecodeImageTask(PreviewRightBar.this);
  					task.execute();
  				}  					
  				break;
  			default:
  				break;
  			}
  		}
  	};

	public ImageView getModeButton(){
		// The video cover thumbnail acts as the mode button; setImageRes changes the same view.
		return mBtnVideoGalleryThumbnail;
	}  
	
	/**
	 * Duration scales with horizontal distance: a full screen width takes 300 ms, e.g. with width
	 * 1080 a 540-pixel scroll takes 150 ms. The vertical start is the scroller's last final Y, not
	 * getScrollY, and invalidate starts the computeScroll steps.
	 */
	public void smoothScrollTo(int x, int y) {
		int scrollX = getScrollX();
		int dx = x - scrollX;
		
		int duration = (int) (300 * Math.abs((double)(x - scrollX)/ScaleUtils.SCREEN_WIDTH));
		mScroller.startScroll(scrollX, mScroller.getFinalY(), dx, y - mScroller.getFinalY(), duration);
		invalidate();
	}
	
	public boolean isScrolling() {
		if (!mScroller.isFinished()) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Starts both decoders independently; both write mFileCount, and each delivers its bitmap on
	 * the UI thread when done.
	 */
	public void updateGalleryCover(){
		
			new DecodeImageTask(this).execute();
		
			new DecodeVideoTask(this).execute();
		
	}
	
	/** get the current nickname **/
	public String getNickName() {
		return strNickName;
	}
	
	private boolean mbSwitching = false;

	public boolean isSwitching() {
		return mbSwitching;
	}

	public void setIsSwitching(boolean switching) {
		mbSwitching = switching;
	}
	
	public String getCurrImageFilePath() {
		return mCurrImageFilePath;
	}
	
	
	/**
	 * True until a non-empty video is found; written by DecodeVideoTask in the background and by
	 * setVideoGalleryBtnImage.
	 */
	boolean bNoVideo = true;
	/**
	 * Last target rotation in degrees passed to the animators in rotateBtn.
	 */
	private int mCurrentOrientation = 0;
	/**
	 * Path seen by the previous DecodeImageTask run; compared with mCurrImageFilePath to detect a
	 * new first image.
	 */
	String mBackUpPath;
	
	/**
	 * Called by RefreshGalleryTask when media exist; starts the same two decoders as
	 * updateGalleryCover.
	 */
	public void setCoverBmp(boolean refreshGallery) {
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarsetCoverBmp <---");
		DecodeImageTask task = new DecodeImageTask(this);
		task.execute();
		
		DecodeVideoTask taskVideo = new DecodeVideoTask(this);
		taskVideo.execute();
		
		
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarsetCoverBmp --->");
	}
	

	/**
	 * Re-applies cover visibility from bNoImage or bNoVideo for the current mode only; the other
	 * mode's views keep their state.
	 */
	public void updateRightBar() {
		
		if(mbCameraMode) {
			mBtnGalleryBackground.setVisibility( (bNoImage ? View.VISIBLE: View.INVISIBLE));
			if(bNoImage) {
				mBtnImageGalleryThumb.setVisibility(INVISIBLE);
			} else {
				mBtnImageGalleryThumb.setVisibility(VISIBLE);
			}
		} else {
			mBtnVideoBackground.setVisibility((bNoVideo ? View.VISIBLE: View.INVISIBLE));
			if(bNoVideo) {
				mBtnVideoGalleryThumbnail.setVisibility(INVISIBLE);
			} else {
				mBtnVideoGalleryThumbnail.setVisibility(VISIBLE);
			}
		}
	}
	
	public void setRespModeSwitchState(boolean bState)
	{
		mbRespModeSwitch = bState;
	}
	
	/**
	 * Repeats the whole layout pass, including prepareMediaScanning.
	 */
	public void onConfigurationChanged()
	{
		initLayout();
	}

	/**
	 * While true, onClick ignores every button and reports that a photo is being saved instead.
	 */
	private boolean mbForbid = false;
	
	/**
	 * True means photo mode; decides which cover set setGalleryBtnImage, setVideoGalleryBtnImage
	 * and updateRightBar show.
	 */
	private boolean mbCameraMode = true;

	public void setCameraMode(boolean bCameraMode) {
		mbCameraMode = bCameraMode;
	}

	public boolean getCameraMode() {
		return mbCameraMode;
	}
	
	private boolean mbIsEdited = false;

	/**
	 * In video mode, forbidding dims the video cover, then either disables the delete button when
	 * it is visible or dims the image cover, and disables the camera logo; in camera mode only the
	 * video logo is disabled. Releasing undoes this and always clears the image cover mask in
	 * video mode.
	 */
	public void onForbid(boolean bForbid) {
		mbForbid = bForbid;
		if(mbForbid) {
			if(!mbCameraMode) {
				mBtnVideoMask.setVisibility(View.VISIBLE);
				if(mVideoDeleteBtn.getVisibility() == View.VISIBLE) { //in edit mode
					mVideoDeleteBtn.setEnabled(false);
				}
				else {
					mBtnGalleryMask.setVisibility(View.VISIBLE);
				}
				mBtnCameraLogo.setEnabled(false);
			} else {
				mBtnVideoLogo.setEnabled(false);
			}
		} else {
			if(!mbCameraMode) {
				mBtnVideoMask.setVisibility(View.INVISIBLE);
				if(mVideoDeleteBtn.getVisibility() == View.VISIBLE) { //in edit mode
					mVideoDeleteBtn.setEnabled(true);
				}
				mBtnGalleryMask.setVisibility(View.INVISIBLE);
				mBtnCameraLogo.setEnabled(true);
			} else {
				mBtnVideoLogo.setEnabled(true);
			}
		}
	}
	
	/**
	 * A visibility of 0 is View.VISIBLE; any other value hides both delete buttons. bSelectState
	 * picks which one shows. In video mode the camera logo is hidden while a delete button is up,
	 * since in portrait both sit at 11/10 of the screen width.
	 */
	public void setVideoDeleteBtnVisibility(int visibility, boolean bSelectState)
	{
		if(visibility == 0)
		{
			if(!bSelectState) {
				mVideoDeleteBtn.setVisibility(View.VISIBLE);
				mVideoDeleteSelectBtn.setVisibility(View.INVISIBLE);
			}
			else {
				mVideoDeleteBtn.setVisibility(View.INVISIBLE);
				mVideoDeleteSelectBtn.setVisibility(View.VISIBLE);
			}			
			
			if(!mbCameraMode)
				mBtnCameraLogo.setVisibility(View.INVISIBLE);
		}
		else
		{
			mVideoDeleteBtn.setVisibility(View.INVISIBLE);
			mVideoDeleteSelectBtn.setVisibility(View.INVISIBLE);
			
			if(!mbCameraMode)
				mBtnCameraLogo.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isSuspended(){
		return mSuspend;
	}
	
	public void setSuspend(boolean suspend)
	{
		mSuspend = suspend;
	}
	
	private boolean mbAutoRecording = false;

	public void setBAutoRecord(boolean bAuto) {
		mbAutoRecording = bAuto;
	}

	public boolean getBAutoRecord() {
		return mbAutoRecording;
	}

	public void setIsTimering(boolean bTimering) {
		mbIsTimering = bTimering;
	}

	// enable/disable rightbar button
	public void setBtnEnable(int btnId, boolean enable) {
		switch (btnId) {
		case UIGlobalDef.ID_BTN_CAMERA:
			mBtnCamera.setEnabled(enable);
			break;
		case UIGlobalDef.ID_BTN_IMAGE_GALLERY:
			mBtnGalleryBackground.setEnabled(enable);
			mBtnImageGalleryThumb.setEnabled(enable);
			break;
		case UIGlobalDef.ID_BTN_VIDEO:
			mBtnVideo.setEnabled(enable);
			break;
		default:
			break;
		}
	}

	/**
	 * Only ID_BTN_MODE is handled, and it is skipped while mbDoSwitchAnimation is set.
	 */
	public void setImageRes(int btnId, int imgId) {
		switch (btnId) {
		case UIGlobalDef.ID_BTN_MODE:
			if (mbDoSwitchAnimation) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_ERR,
						"PreviewRightBarmbDoSwitchAnimation is true, return!");
				break;
			}

			if (mBtnVideoGalleryThumbnail != null) {
				mBtnVideoGalleryThumbnail.setImageResource(imgId);
			}
			break;
		default:
			break;
		}
	}

	/** using by video mode **/
	public boolean getLongClickState() {
		return mbLongClickRecMode;
	}

	public void resetLongClickParam() {
		mbLongClickRecMode = false;
	}


	/**
	 * Clears the picture but leaves bNoVideo unchanged, so the video gallery click still opens the
	 * gallery if a video was found earlier.
	 */
	public void resetVideoGalleryCover() {
		mBtnVideoGalleryThumbnail.setImageBitmap(null);
	}

	/**
	 * Maps changedAngle 0 to 3 to a target rotation in degrees (portrait: 90, 0, -90, then 180 or
	 * -180 when coming from -90; otherwise 0, -90, 180 or -180, 90). It animates ten views from
	 * mCurrentOrientation to that target in 300 ms; the capture buttons are not rotated. The start
	 * value is first switched between 180 and -180 so the turn takes the short way: from 180 to
	 * -90 the start becomes -180, a 90-degree turn instead of 270. The target is stored as the
	 * next start.
	 */
	public void rotateBtn(int changedAngle) {
		int direction = -180;
		if (ArcGlobalDef.ENABLE_PORTRAIT_MODE) {
			switch (changedAngle) {
			case 0:
				if (mCurrentOrientation == -180)
					mCurrentOrientation = 180;
				direction = 90;
				break;
			case 1:
				if (mCurrentOrientation == -180)
					mCurrentOrientation = 180;

				direction = 0;
				break;
			case 2:
				// goes to 270
				if (mCurrentOrientation == 180)
					mCurrentOrientation = -180;
				direction = -90;
				break;
			case 3:
				// goes to 180
				if (mCurrentOrientation == -90)
					direction = -180;
				else
					direction = 180;
				break;
			default:
				direction = 0;
				break;
			}
		} else {
			switch (changedAngle) {
			case 0:
				// goes to 0
				if (mCurrentOrientation == -180)
					mCurrentOrientation = 180;
				direction = 0;
				break;
			case 1:
				// goes to 270
				if (mCurrentOrientation == 180)
					mCurrentOrientation = -180;
				direction = -90;

				break;
			case 2:
				// goes to 180

				if (mCurrentOrientation == -90)
					direction = -180;
				else
					direction = 180;
				break;
			case 3:
				// goes to 90
				if (mCurrentOrientation == -180)
					mCurrentOrientation = 180;
				direction = 90;
				break;
			default:
				direction = 0;
				break;
			}
		}

		int seed = 300;
		if (mBtnVideoGalleryThumbnail != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnVideoGalleryThumbnail, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnVideoBackground != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnVideoBackground, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnImageGalleryThumb != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnImageGalleryThumb, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnGalleryBackground != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnGalleryBackground, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mVideoDeleteBtn != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mVideoDeleteBtn, "rotation", mCurrentOrientation, direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mVideoDeleteSelectBtn != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mVideoDeleteSelectBtn, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnVideoLogo != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnVideoLogo, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnCameraLogo != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnCameraLogo, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnGalleryMask != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnGalleryMask, "rotation", mCurrentOrientation, direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		if (mBtnVideoMask != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnVideoMask, "rotation", mCurrentOrientation,
                    direction);
            animator.setDuration(seed);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

		mCurrentOrientation = direction;
	}
	
	/**
	 * Set through setIsTimering; while true, capture touches cancel the timer instead of
	 * capturing.
	 */
	private boolean mbIsTimering = false;
	/**
	 * Set when a long press in video mode sends CAPTURE_UP; the matching touch-up clears it and
	 * sends CAPTURE_UP again.
	 */
	private boolean mbLongClickRecMode = false;
	
	//UI
	private ImageView mBtnVideoGalleryThumbnail = null;
	private ImageView mBtnVideoBackground = null;
	private ImageView mBtnVideoMask = null;
	private ImageView mBtnVideoLogo = null;
	
	private ImageView mBtnCamera = null;
	private ImageView mBtnVideo = null;
	private ImageView mVideoDeleteBtn = null;
	private ImageView mVideoDeleteSelectBtn = null;
	private ImageView mBtnCameraLogo = null;
	ImageView mBtnImageGalleryThumb = null;
	private ImageView mBtnGalleryBackground = null;
	private ImageView mBtnGalleryMask = null;
	
	
	//listener
	UiCmdListener mListener; 
	public void setListener(UiCmdListener listener)
	{
		mListener = listener;
	}
	
	//animation switch
	private boolean mbDoSwitchAnimation = false;
	
	/**
	 * While a timer or auto recording runs, a long press only cancels the timer or sends
	 * CAPTURE_UP. Otherwise, in video mode, the first long press enters long-click recording and
	 * sends CAPTURE_UP; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (mbIsTimering || mbAutoRecording) {
			if (mbIsTimering) {
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL, this);

			}
			if (mbAutoRecording) {
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, this);

			}
			return false;

		}

		if (!mbLongClickRecMode) {
			if (!mbCameraMode) {
				mbLongClickRecMode = true;
				
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, this);
				
			}
		}
		return false;
	}

	/**
	 * Returning false lets the view's own touch handling run, which is what detects the long press
	 * that calls onLongClick; returning true while a mode switch is pending blocks that too.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBaronTouch <---");

		if (mbRespModeSwitch)
			return true;

		switch (v.getId()) {
		case UIGlobalDef.ID_BTN_CAMERA:
		case UIGlobalDef.ID_BTN_VIDEO: {			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mbIsTimering) {
					return false;
				}
				// A new capture starts a new wait in DecodeImageTask for a changed cover path.
				mRefreshed = false;
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, this);
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, this);
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_HIDE_TOAST, this);
				break;
			case MotionEvent.ACTION_UP:
				if (mbIsTimering) {
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL, this);
					return false;
				}
				// Touch-up after a long press: ends long-click mode and sends the second
				// CAPTURE_UP.
				if (mbLongClickRecMode) {
					mbLongClickRecMode = false;
					
						mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, this);
					
					break;

				} else if (mbAutoRecording || mbCameraMode) {
					if (mbAutoRecording) {
						mbAutoRecording = false;
					}
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, this);
					break;
				}

				// A short tap in video mode does not record; it sets the forbid state and shows
				// the long-press hint.
				if (!mbCameraMode) {
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SET_FORBID_STATE, this);

					mListener.onUiCmd(UIGlobalDef.CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER, null);
				}

				// finish the action up
				break;
			// Cancel reports a release rather than a capture-up, and in video mode it also clears
			// auto recording.
			case MotionEvent.ACTION_CANCEL:
				if (!mbCameraMode) {
					if (mbAutoRecording) {
						mbAutoRecording = false;
					}
				}

				if (mbIsTimering) {
					return false;
				}
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED, this);

				break;
			}
			break;
		}

		}
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBaronTouch --->");
		return false;
	}
	
	@Override
	public void onClick(View v) 
	{
		
		if (mbForbid) {
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarclick the button on capturing state!");
			mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING, null);
			return;
		}
		
		switch(v.getId()){
		case UIGlobalDef.ID_BTN_CAMERA_LOGO:
			long currentTime = System.currentTimeMillis();
			// Debounce: a 300 ms gap is enough while a switch is already pending, 500 ms
			// otherwise. mLastClickTime is updated even for ignored taps, so after an accepted
			// tap, taps 200 ms and then 250 ms later are both ignored.
			if(currentTime - mLastClickTime > (mbRespModeSwitch ? CLICK_DIFF_MODE_TIME : CLICK_DIFF_TIME))
		 {
				mbRespModeSwitch = true;
				//enter the modeChange process
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_TO_CAMERA_MODE, null);
		 }
		 mLastClickTime = currentTime;
			break;
			
		case UIGlobalDef.ID_BTN_VIDEO_LOGO:
			currentTime = System.currentTimeMillis();
			if(currentTime - mLastClickTime > (mbRespModeSwitch ? CLICK_DIFF_MODE_TIME : CLICK_DIFF_TIME))
			{
				mbRespModeSwitch = true;
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_TO_VIDEO_MODE, null);
			}
			mLastClickTime = currentTime;
			break;
			
		

		case UIGlobalDef.ID_BTN_IMAGE_GALLERY:
		case UIGlobalDef.ID_BTN_IMAGE_GALLERY_COVER:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarclick the gallery button");
			// bNoImage is checked along with the count, since the list can hold only videos.
			if(mFileCount == 0 || bNoImage) {
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_NO_MEDIA, null);
				LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "PreviewRightBarno media in gallery!");
				break;
			}
	
			if(mHandler != null){
				// Posting defers the gallery command until the current click has finished; the 500
				// ms debounce is applied inside the runnable.
				mHandler.post(new Runnable(){
					
					@Override
					public void run() {
						if(mListener != null){
							long currentTime = System.currentTimeMillis();
							if(currentTime - mLastClickTime > CLICK_DIFF_TIME)
							{
								mbRespModeSwitch = false;
								mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK, null);
							}
							mLastClickTime = currentTime;
						}
					
					}});
			}
			break;
		case UIGlobalDef.ID_BTN_VIDEO_GALLERY:
		case UIGlobalDef.ID_BTN_VIDEO_GALLERY_COVER:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, "PreviewRightBarclick the grid button");
			// Same flow for the video gallery, gated on bNoVideo instead.
			if(mFileCount == 0 || bNoVideo) {
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_NO_MEDIA, null);
				LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, "PreviewRightBarno media in gallery!");
				break;
			}
	
			if(mHandler != null){
				mHandler.post(new Runnable(){
					
					@Override
					public void run() {
						if(mListener != null){
							long currentTime = System.currentTimeMillis();
							if(currentTime - mLastClickTime > CLICK_DIFF_TIME)
							{
								mbRespModeSwitch = false;
								mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIDEOVIEW_CLICK, null);
							}
							mLastClickTime = currentTime;
						}
					
					}});
			}
			break;
		case UIGlobalDef.ID_BTN_VIDEO_DELETE:
		case UIGlobalDef.ID_BTN_VIDEO_DELETE_SELECT:
			if(mListener != null) {
				currentTime = System.currentTimeMillis();
				// Delete clicks use the shorter 300 ms gap.
				if(currentTime - mLastClickTime > CLICK_DIFF_MODE_TIME)
				{
					mbRespModeSwitch = false;
					mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_DELETE_VIDEO_BUTTON_PRESSED, null);
				}
				mLastClickTime = currentTime;
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * setGalleryBtnImage calls this to clear the dimming once an image cover arrives.
	 */
	public void setGalleryMaskVisibility(int visibility) {
		mBtnGalleryMask.setVisibility(visibility);
	}
}
