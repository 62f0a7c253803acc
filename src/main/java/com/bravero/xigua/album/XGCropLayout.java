/*
 * Hosts a full-screen image crop editor inside an activity, built as views from a file path or
 * Uri. parseImagePath resolves the path, then init validates the file, decodes a screen-sized
 * display bitmap, and builds the crop view, two black covers and the top and bottom bars. A
 * background thread decodes the full-size source and then posts a message that slides the covers
 * open. Pressing crop maps the on-screen rectangle back into the file's own pixel coordinates and
 * hands the file and rectangle to a workshop activity. That activity's result is forwarded as this
 * activity's result.
 */
package com.bravero.xigua.album;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import evmetia.utils.MExif;

//裁剪布局类
public class XGCropLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener
{	
	/**
	 * Square:正方形裁切
	 * RectPortrait:长方形裁切
	 * Free:自由裁切 
	 * 
	 * 以上为非编辑状态
	 * 
	 * 
	 * EditSquare:编辑状态，正方形裁切
	 * EditRectPortrait:编辑状态，长方形裁切
	 * EditFree:编辑状态，自由裁切
	 *
	 */
	public enum CropStyle 
	{ 
		/**
		 * The Edit values come from the crop view after an edited crop size is restored; none of
		 * the three highlight buttons matches them.
		 */
		Square, RectPortrait, Free, EditSquare, EditRectPortrait, EditFree
	}

	/**
	 * Cast to Activity in many places, so this layout must be created with an Activity context.
	 */
	Context mContext = null;
	
	XGCropImageView mCropImageView = null;
	private RelativeLayout mBtnLayout = null;

	private static String TAG = "CropLayout ";
	private static final int CROP_OPEN_EYE = 0;
	private static final int CROP_FINISH = 1;
	
	
	/**
	 * Pixel size of the image file read by getBitmapSizeFromFile; final crop rectangles are
	 * clamped to it.
	 */
	Point oriSize;
	private ImageView mBackButton = null; 
	private TextView cropButton = null;
	private ImageView mSquareButton = null;
	private ImageView mSquareHighlightButton = null;
	private ImageView mRectangleButton = null;
	private ImageView mRectangleHighlightButton = null;	
	private ImageView mFreeButton = null;	
	private ImageView mFreeHighlightButton = null;

	/**
	 * Down-scaled and EXIF-rotated copy shown in the crop view; crop coordinates from the view are
	 * relative to it.
	 */
	Bitmap mDisplayBitmap = null;
	/**
	 * Written by the decode thread; the crop click joins that thread before reading it, and it may
	 * end up aliasing mDisplayBitmap.
	 */
	Bitmap mSourceBitmap = null;
	String mFileName = null;
	
	/**
	 * EXIF rotation in degrees; only 90, 180 and 270 change the mapping, and any other value is
	 * handled like 0.
	 */
	int mOrientation = 0;
		
	LogTimeEx mLogTime = null;
	
	private CropStyle mCropStyle = CropStyle.Free;
	
	/**
	 * Set when a crop starts so repeated clicks start no second workshop; cleared in onResume or
	 * when the file is missing.
	 */
	boolean mbProcessing = false;
	private boolean mbIsEdited = false;
	private int miCropWidth = 0;
	private int miCropHeight = 0;
	private String strNickName = null;
	
	/**
	 * Time of the first crop click or of the last ignored one, used for the 500 ms click filter.
	 */
	private long mLastCropTime = 0;
	private RelativeLayout topBar = null;
	private RelativeLayout bottomBar = null;

	/**
	 * Black covers over the top and bottom halves of the crop view; they hide the image until the
	 * source decode finishes.
	 */
	ImageView mTopEye = null;
	ImageView mBottomEye = null;

	/**
	 * Half the crop view height, so each cover spans exactly one half and moves by that much to
	 * clear it.
	 */
	int miEyeHeight = 0;

	/**
	 * Latest crop rectangle in file pixel coordinates; sent as the CropRect extra when the
	 * workshop starts.
	 */
	Rect dstCropArea = new Rect(0, 0, 0, 0);
	
	/**
	 * Only stores the context; no views exist until init runs through parseImagePath.
	 */
	public XGCropLayout(Context context)
	{
		super(context);
		mContext = context;
		mLogTime = new LogTimeEx();
	}
	
	//计算裁剪区域
	final Rect calcCropArea(Rect cropArea, Point oriImageSize, Point curImageSize, int orientation)
	{
		// Called with cropArea in display-bitmap pixels, oriImageSize as the display bitmap size
		// and curImageSize as the file size, and returns the rectangle in unrotated file pixels.
		Rect resultRect = new Rect();
		int cut_Width = 0;
		int cut_Height = 0;
		int iLeft = 0;
		int iTop = 0;
		
		int screenWidth = curImageSize.x;
		int screenHeight = curImageSize.y;
		// The display bitmap is already rotated, so for 90 and 270 the file's sides are swapped to
		// match its orientation before scaling.
		if(orientation == 90 || orientation == 270)
		{
			screenWidth = curImageSize.y;
			screenHeight = curImageSize.x;
		}
		
		// Single scale from display to file pixels, taken from widths only. Example: display 1000
		// wide, file 4000 wide, so afterParam is 4 and a left of 100 becomes 400.
		float afterParam =  ((float)screenWidth)/((float)oriImageSize.x);
		iLeft = (int)(((float)cropArea.left) * afterParam);
		iTop = (int)(((float)cropArea.top) * afterParam);
		// Rounding or a slightly negative input could give a negative origin, so it is pinned to
		// 0.
		if(iLeft < 0)
			iLeft = 0;
		if(iTop < 0)
			iTop = 0;

		// Portrait rectangle is kept at exactly 3:4. When the image is wider than 3:4, the height
		// drives the size; otherwise the width does.
		if (mCropStyle == CropStyle.RectPortrait || mCropStyle == CropStyle.EditRectPortrait) {
			// Example: a 4000x3000 image gives 16000 > 9000, so the height branch is used; a crop
			// height of 400 scales to 1600, stays under 3000, and gives a 1200x1600 result.
			if (screenWidth * 4 > screenHeight * 3) {
				int iTmpLength = (int) (((float) cropArea.height())*afterParam);
				if(iTmpLength > screenHeight)
					iTmpLength = screenHeight;		
				// Rounds down to a multiple of 4 so that 3/4 of it is a whole number and the ratio
				// stays exact; the else branch rounds to a multiple of 3 for the same reason.
				iTmpLength /= 4;
				iTmpLength *= 4;
				cut_Width = 3 * iTmpLength / 4;
				cut_Height = iTmpLength;
			} else {
				int iTmpLength = (int) (((float) cropArea.width())*afterParam);
				if (iTmpLength > screenWidth)
					iTmpLength = screenWidth;
				iTmpLength /= 3;
				iTmpLength *= 3;

				cut_Width = iTmpLength;
				cut_Height = 4 * iTmpLength / 3;
			}
		} else if (mCropStyle == CropStyle.Free || mCropStyle == CropStyle.EditFree) {
			// Free crop scales both sides independently, with no clamp to the image.
			cut_Width = (int) (((float) cropArea.width()) * afterParam);
			cut_Height = (int) (((float) cropArea.height()) * afterParam);
		} else {
			// Square crop uses only the width, clamped to the shorter image side so the square can
			// fit.
			int iTmpLength = (int) (((float) cropArea.width()) * afterParam);
			// Shorter of the two oriented sides; the square length is capped to it.
			int iScreenTmpLen = (screenHeight > screenWidth ? screenWidth : screenHeight);
			if (iTmpLength > iScreenTmpLen)
				iTmpLength = iScreenTmpLen;
			cut_Width = iTmpLength;
			cut_Height = iTmpLength;
		}
		
		// Exclusive end corner in rotated space, used to mirror the rectangle back for 90, 180 and
		// 270.
		int iEndX = iLeft + cut_Width;
		int iEndY = iTop + cut_Height;
		
		//根据画面的方向调整区域位置
		switch(orientation)
		{
		// Turns the rectangle back into the unrotated file. Example: file 4000x3000, crop at
		// (400,200) with size 1200x800 gives left 200, top 3000-1600=1400, right 1000, bottom
		// 2600.
		case 90:
			resultRect.left = iTop;
			resultRect.top = curImageSize.y - iEndX;
			resultRect.right = resultRect.left + cut_Height;
			resultRect.bottom = resultRect.top + cut_Width; 
			break;
		// A 180 turn mirrors both axes; the sides keep their lengths.
		case 180:
			resultRect.left = screenWidth - iEndX;
			resultRect.top = screenHeight - iEndY;
			resultRect.right = resultRect.left + cut_Width;
			resultRect.bottom = resultRect.top + cut_Height; 
			break;
		// Inverse of the 90 case: the x end becomes the distance from the right edge and the sides
		// swap.
		case 270:
			resultRect.left = curImageSize.x - iEndY;
			resultRect.top = iLeft;
			resultRect.right = resultRect.left + cut_Height;
			resultRect.bottom = resultRect.top + cut_Width; 
			break;
		// Without rotation the scaled rectangle is already in file coordinates.
		case 0:
		default:
			resultRect.left = iLeft;
			resultRect.top = iTop;
			resultRect.right = resultRect.left + cut_Width;
			resultRect.bottom = resultRect.top + cut_Height;
			break;
		}
		return resultRect;
	}

	// closes the two covers over the image, then finishes the activity
	private void doCloseEyeAnimation() {
		// Posted to mHandler so the animators are created on the handler's thread, even when a
		// click triggers this.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Moves the covers from their open offsets back to 0, where they hide the crop
				// view again.
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(mTopEye, "translationY", -miEyeHeight, 0.0f);
				anim1.setDuration(150);
				anim1.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Only the top animation has a listener; both run 150 ms, so finishing 50
						// ms after it ends lets the bottom cover close too.
						mHandler.sendEmptyMessageDelayed(CROP_FINISH, 50);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationStart(Animator animation) {
					}});
				anim1.setInterpolator(new LinearInterpolator());
				anim1.start();
				// Mirror of the top cover, moving back up from one half height below.
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(mBottomEye, "translationY", miEyeHeight, 0.0f);
				anim2.setDuration(150);
				anim2.setInterpolator(new LinearInterpolator());
				anim2.start();
			};
		});
	}
	
	// slides the two covers away to reveal the image
	final void doOpenEyeAnimation() {
		// Runs once the full-size source is decoded, through the CROP_OPEN_EYE message.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The top cover moves up by its own height and the bottom cover moves down by the
				// same amount. Both bars are added later in init, so they draw over the moved
				// covers.
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(mTopEye, "translationY", 0.0f, -miEyeHeight);
				anim1.setDuration(150);
				anim1.setInterpolator(new LinearInterpolator());
				anim1.start();
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(mBottomEye, "translationY", 0.0f, miEyeHeight);
				anim2.setDuration(150);
				anim2.setInterpolator(new LinearInterpolator());
				anim2.start();
			};
		});
	}
	
	/**
	 * Handler built with the no-argument constructor, so it uses the looper of the thread that
	 * constructs this layout; the decode thread reaches the UI only through it.
	 */
	Handler mHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
	    	// Sent by the decode thread 300 ms after a successful full-size decode.
	    	case CROP_OPEN_EYE:
				doOpenEyeAnimation();
				break;
				
	        // Sent after the close animation, so the activity finishes only once the covers are
	        // shut.
	        case CROP_FINISH:
				((Activity) mContext).finish();
				break;

	        default:
	            break;
	        }
	    }
	};
	
	/**
	 * Passes the workshop's returned Uri on as this activity's RESULT_OK data.
	 */
	private void finishWithResult(Uri data){
		Intent intent = new Intent();
		intent.setData(data);
		((Activity)mContext).setResult(Activity.RESULT_OK, intent);
		((Activity)mContext).finish();
	}
	
	/**
	 * Gives a file path for content and file schemes; any other scheme gives null, and init then
	 * returns at once.
	 */
	private String getRealPathFromURI(Uri contentUri) {
  
		String returnPath = null; 
        // A content Uri is resolved through the MediaStore DATA column of its first row.
        if(contentUri.getScheme().toString().compareTo("content") == 0) 
        {
			String [] proj ={MediaStore.Images.Media.DATA};
			CursorLoader loader = new CursorLoader(mContext, contentUri, proj, null, null, null);
			// Runs the query on the calling thread.
			Cursor cursor = loader.loadInBackground();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
		    returnPath = cursor.getString(column_index);
        }      
        else if(contentUri.getScheme().toString().compareTo("file") == 0)        
        {
        	// A file Uri is turned into a path by removing its scheme prefix.
        	returnPath = contentUri.toString().replace("file://", "");
        }    
        
        return returnPath;
    }

	// decodes the full-size source image in the background
	Thread mDecodeSourceBitmapThread = new Thread() {
		@Override
		public void run() {
			// Decodes with a larger size argument than the display copy. On failure nothing is
			// posted, so the covers stay closed and the crop click falls back to the display
			// bitmap.
			mSourceBitmap = BitmapUtils.createBitmapFromFile(mFileName, 
					13631488);			
			if(null != mSourceBitmap){
				// Ratio of display width to source width, both in display orientation; for 90 or
				// 270 the unrotated source's height is the matching side.
				float minScale ;
				if(mOrientation == 90 || mOrientation == 270){
					minScale = ((float) mDisplayBitmap.getWidth()) / mSourceBitmap.getHeight();
				}else {
					minScale = ((float) mDisplayBitmap.getWidth()) / mSourceBitmap.getWidth();
				}
				mCropImageView.setMinCropSize(minScale);
				// The 300 ms delay comes before the covers open.
				mHandler.sendEmptyMessageDelayed(CROP_OPEN_EYE, 300);
			}
		}
	};


	/**
	 * Opens the workshop activity by class name for result 4106, which onActivityResult handles.
	 * Any exception, such as a missing activity, is only logged.
	 */
	final void startWorkShop(Uri uri) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"startWorkShop <----");
		if (uri != null) {
			try {
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"startWorkShop start activity " + uri);
				// The crop is not applied here; the workshop gets the original file Uri plus the
				// rectangle as four ints.
				Intent intent = new Intent();
				intent.setClassName(((Activity)mContext).getApplication(), 
						"arcsoft.android.workshopnew.WorkshopActivity");
				intent.setData(uri);
				// Edit state and nickname are passed through unchanged from parseImagePath.
				intent.putExtra("Isedited", mbIsEdited);
				intent.putExtra("IsCroped", false);
				intent.putExtra("nick_name_key", strNickName);
				intent.putExtra("CropRect", new int[]{dstCropArea.left, dstCropArea.top, 
						dstCropArea.right, dstCropArea.bottom});
				((Activity)mContext).startActivityForResult(intent, 4106);
				((Activity)mContext).overridePendingTransition(0, 0);
			} catch (Exception e) {
				// After a failed start mbProcessing stays true until onResume clears it.
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"startWorkShop exception" + e);
			}
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"startWorkShop ---->");
	}

	//初始化布局
	public void init()
	{
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"init <----");
		
		// Without a path nothing is built and the layout stays empty.
		if (mFileName != null) {
			MExif checkExif = new MExif(mFileName);
			checkExif.init();
		} else {
			return;
		}
		
		// Only the first two bytes are tested. If the file can't be opened or read, the buffer
		// stays zero and matches neither signature.
		boolean bIsimage = false;
		FileInputStream fis;
		byte[] buf = new byte[10];
		try {
			fis = new FileInputStream(mFileName);
			fis.read(buf);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// JPEG or PNG signature
		if ((buf[0] == (byte) 0xff && buf[1] == (byte) 0xd8)
				|| (buf[0] == (byte) 0x89 && buf[1] == (byte) 0x50)) {
			bIsimage = true;
		}

		// On a failed check it finishes with result code 1 and crop_result_key 4108; the
		// validation steps below report the same way with other keys.
		if(!bIsimage){
			Intent result = new Intent();
			result.putExtra("crop_result_key", 4108);
			((Activity) mContext).setIntent(result);
			((Activity) mContext).setResult(1, result);
			((Activity) mContext).finish();
			return;
		}
		
		setBackgroundColor(Color.BLACK);
		
		//检查原图的大小是否满足要求
		oriSize = BitmapUtils.getBitmapSizeFromFile(mFileName);
		// Null means the file's size could not be read; this is reported with key 4109.
		if(oriSize == null)
		{
			Intent result = new Intent();
			result.putExtra("crop_result_key", 4109);
			((Activity) mContext).setIntent(result);
			((Activity) mContext).setResult(1, result);
			((Activity) mContext).finish();
			return;
		}
		// Each side must be 320 to 6000 pixels and neither side may exceed 16/5 of the other.
		// Example: 4000x1200 fails since 20000 > 19200, while 3200x1000 passes since 16000 is not
		// greater than 16000.
		if(oriSize.x < 320 || oriSize.y < 320 || oriSize.x > 6000 || oriSize.y >6000 || 
		   oriSize.x * 5 > oriSize.y * 16 || oriSize.y * 5 > oriSize.x * 16)
		{
			Intent result = new Intent();
			// When several limits fail, too small wins over too large, and aspect ratio is
			// reported last.
			if (oriSize.x < 320 || oriSize.y < 320) {
				result.putExtra("crop_result_key", 4110);
			} else if (oriSize.x > 6000 || oriSize.y > 6000) {
				result.putExtra("crop_result_key", 4111);
			} else {					
				result.putExtra("crop_result_key", 4112);
			}
			((Activity)mContext).setIntent(result);
			((Activity)mContext).setResult(1, result);
			((Activity)mContext).finish();
			return;
		}
		
		
		// Half the app screen's pixel count is the size argument for the display decode, keeping
		// the on-screen copy small.
		int imageSize = UIGlobalDef.APP_SCREEN_SIZE.width
						* UIGlobalDef.APP_SCREEN_SIZE.height / 2; 
		//显示图原始数据
		mDisplayBitmap = BitmapUtils.createBitmapFromFile(mFileName, imageSize);
		if(mDisplayBitmap == null)
		{
			Intent result = new Intent();
			result.putExtra("crop_result_key", 4109);
			((Activity)mContext).setIntent(result);
			((Activity)mContext).setResult(1, result);
			((Activity)mContext).finish();
			return;
		}
		// Only checked for null; its size is not used.
		Point bmpSize = BitmapUtils.getBitmapSizeFromFile(mFileName, 13631488);
		if(bmpSize == null)
		{
			Intent result = new Intent();
			result.putExtra("crop_result_key", 4109);
			((Activity) mContext).setIntent(result);
			((Activity) mContext).setResult(1, result);
			((Activity) mContext).finish();
			return;
		}
		
		//创建裁切控件
		mCropImageView = new XGCropImageView(mContext, mCropStyle);
		// Edit mode and the stored crop size must reach the view before resetCropStyle below.
		mCropImageView.setParam(mbIsEdited, miCropWidth, miCropHeight);

		// Starts the single source-decode thread; a Thread can be started once, so init must not
		// run twice on one instance.
		mDecodeSourceBitmapThread.start();

		// The display bitmap is decoded unrotated; EXIF rotation is applied here and the unrotated
		// copy is recycled.
		mOrientation = MediaManager.getExifOrientation(mFileName);
        if(mOrientation != 0)
        {
        	Bitmap temp = mDisplayBitmap;
        	mDisplayBitmap = BitmapUtils.rotateBitmap(
        				temp, mOrientation);
        	temp.recycle();
        }
		
		
		mCropImageView.setBackgroundColor(Color.BLACK);
		// The crop view is a square as wide as the screen, placed just below the scaled 104-pixel
		// top bar.
		int iCropImageHeight = ScaleUtils.SCREEN_WIDTH;
		LayoutParams layoutpar = new LayoutParams(ScaleUtils.SCREEN_WIDTH,
													iCropImageHeight);
		layoutpar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutpar.topMargin = ScaleUtils.scale(104);
		addView(mCropImageView, layoutpar);
		
		//设置位图
		mCropImageView.setImageBitmapResetBase(mDisplayBitmap, true);
		
		//重置裁切方式
		if(!mbIsEdited)//不是编辑状态
		{
			// When not editing, the crop frame starts from the whole display bitmap; when editing,
			// it starts from the stored crop width and height.
			mCropImageView.resetCropStyle(mDisplayBitmap.getWidth(), mDisplayBitmap.getHeight());
		}
		else//是编辑状态
		{
			mCropImageView.resetCropStyle(miCropWidth, miCropHeight);
		}
		// Reads the style back from the view so the highlight buttons and calcCropArea match what
		// the view chose.
		mCropStyle = mCropImageView.getCropStyle();
		
		//布局裁切控件
		if(mCropImageView.getScale() == 1.F)
			mCropImageView.center(true, true);

		// The covers are added after the crop view so they draw over it, starting closed at
		// translation 0.
		miEyeHeight = iCropImageHeight / 2;
		LayoutParams topEyeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, miEyeHeight);
		topEyeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topEyeParams.topMargin = ScaleUtils.scale(104);
		mTopEye = new ImageView(mContext);
		mTopEye.setBackgroundColor(Color.BLACK);		
		addView(mTopEye, topEyeParams);

		LayoutParams bottomEyeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, miEyeHeight);
		bottomEyeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bottomEyeParams.topMargin = ScaleUtils.scale(104) + miEyeHeight;
		mBottomEye = new ImageView(mContext);
		mBottomEye.setBackgroundColor(Color.BLACK);		
		addView(mBottomEye, bottomEyeParams);

		topBar = new RelativeLayout(mContext);
		topBar.setBackgroundColor(-14342358);
		LayoutParams rl = new LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtils.scale(104));
		// The top bar is added after the covers, so the top cover slides under it when opened.
		addView(topBar, rl);
		
		//创建并布局返回按钮
		mBackButton = new ImageView(mContext);
		mBackButton.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(88), ScaleUtils.scale(88));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topBar.addView(mBackButton, layoutParams);
		// These fixed ids are what onClick and onTouch switch on; changing one needs the matching
		// case changed too.
		mBackButton.setId(130023432);
		mBackButton.setImageResource(mContext.getResources().getIdentifier(
    			"arccam_btn_back", "drawable", mContext.getPackageName()));
		mBackButton.setOnClickListener(this);

		//创建并布局标题
		TextView title = new TextView(mContext);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topBar.addView(title, layoutParams);
		title.setId(130023433);
		title.setText(mContext.getResources().getIdentifier(
				"arccam_crop_title", "string", mContext.getPackageName()));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(40));
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.setTextColor(Color.WHITE);

		//创建并布局裁切按钮
        cropButton = new TextView(mContext);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int padding = ScaleUtils.scale(32);
		cropButton.setPadding(padding, 0, padding, 0);
        topBar.addView(cropButton, layoutParams);
        cropButton.setId(130023434);
        cropButton.setGravity(Gravity.CENTER_VERTICAL);
        cropButton.setText(mContext.getResources().getIdentifier(
        		"arccam_crop_right_btn_crop", "string", mContext.getPackageName()));
        cropButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(30));
        cropButton.setTextColor(-8001038);
		cropButton.setOnClickListener(this);
		cropButton.setOnTouchListener(this);
		
		//创建并布局底栏样式按钮
		bottomBar = new RelativeLayout(mContext);
		bottomBar.setBackgroundColor(-14342358);
		layoutpar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The bottom bar starts right below the square crop view and fills the rest; added after
		// the bottom cover, it hides that cover when open.
		layoutpar.topMargin = ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(104);
		addView(bottomBar, layoutpar);
		
		mBtnLayout = new RelativeLayout(mContext);
		layoutpar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomBar.addView(mBtnLayout, layoutpar);

		//正方形裁切按钮
		mSquareButton = new ImageView(mContext);
		mSquareButton.setImageResource(mContext.getResources().getIdentifier(
    			"arccam_btn_crop_square", "drawable", mContext.getPackageName()));
		layoutpar = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutpar.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutpar.leftMargin = ScaleUtils.scale(120);
		mBtnLayout.addView(mSquareButton, layoutpar);
		mSquareButton.setId(130023436);
		mSquareButton.setOnClickListener(this);
		
		mSquareHighlightButton = new ImageView(mContext);
		mSquareHighlightButton.setImageResource(mContext.getResources().getIdentifier(
    			"arccam_crop_square_push", "drawable", mContext.getPackageName()));
		layoutpar = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutpar.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutpar.leftMargin = ScaleUtils.scale(120);
		mBtnLayout.addView(mSquareHighlightButton, layoutpar);
		mSquareHighlightButton.setId(130023437);
		// Each style has a plain button and a highlight image in the same place; the highlight for
		// the current style alone is shown.
		mSquareHighlightButton.setVisibility((mCropStyle == CropStyle.Square)? 
				View.VISIBLE : View.INVISIBLE);
		
		//长方形裁切按钮
		mRectangleButton = new ImageView(mContext);
		mRectangleButton.setImageResource(mContext.getResources().getIdentifier(
				"arccam_btn_crop_rectangle", "drawable", mContext.getPackageName()));
        layoutpar = new LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutpar.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutpar.leftMargin = ScaleUtils.scale(120);
		mBtnLayout.addView(mRectangleButton, layoutpar);
		mRectangleButton.setId(130023438);
		mRectangleButton.setOnClickListener(this);
		
		mRectangleHighlightButton = new ImageView(mContext);
		mRectangleHighlightButton.setImageResource(mContext.getResources().getIdentifier(
				"arccam_crop_rectangle_push", "drawable", mContext.getPackageName()));
        layoutpar = new LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutpar.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBtnLayout.addView(mRectangleHighlightButton, layoutpar);

		mRectangleHighlightButton.setId(130023439);
		mRectangleHighlightButton.setVisibility((mCropStyle == CropStyle.RectPortrait)? 
				View.VISIBLE : View.INVISIBLE);

		//自由裁切按钮
		mFreeButton = new ImageView(mContext);
		mFreeButton.setImageResource(mContext.getResources().getIdentifier(
    			"arccam_btn_crop_free", "drawable", mContext.getPackageName()));
		layoutpar = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutpar.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutpar.rightMargin = ScaleUtils.scale(120);
		mBtnLayout.addView(mFreeButton, layoutpar);
		mFreeButton.setId(130023440);
		mFreeButton.setOnClickListener(this);

		mFreeHighlightButton = new ImageView(mContext);
		mFreeHighlightButton.setImageResource(mContext.getResources().getIdentifier(
    			"arccam_crop_free_push", "drawable", mContext.getPackageName()));
		layoutpar = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutpar.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutpar.rightMargin = ScaleUtils.scale(120);
		mBtnLayout.addView(mFreeHighlightButton, layoutpar);
		mFreeHighlightButton.setId(130023441);
		mFreeHighlightButton.setVisibility((mCropStyle == CropStyle.Free)? 
				View.VISIBLE : View.INVISIBLE);
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"init ---->");
		// In edit mode the style row is hidden, so the style can't be changed.
		if(mbIsEdited)
			mBtnLayout.setVisibility(View.INVISIBLE);
	}

	
	
	//返回回调
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the workshop's request code is handled; a cancelled workshop leaves this screen
		// open.
		switch(requestCode){
		case 4106:{
			if(resultCode == Activity.RESULT_OK){
				Uri uri = data.getData();
				finishWithResult(uri);
			}
			break;
		}
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		// Dispatches on the fixed view ids set in init.
		int id = view.getId();
		switch(id)
		{
		//裁切
		case 130023434:
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"onClick in mbProcessing "+mbProcessing);
			// Click filter: the first click records the time, and a click within 500 ms of the
			// recorded time is dropped and becomes the new reference. Example: clicks at 1000,
			// 1300 and 1900 ms give run, drop, run, with 1300 kept.
			long nowClickTime = System.currentTimeMillis();
			if (mLastCropTime == 0){
				mLastCropTime = nowClickTime;
			} else if (nowClickTime - mLastCropTime < 500) {
				mLastCropTime = nowClickTime;
				break;
			} 
			
			// A crop counts only when none is in progress; the flag is cleared by onResume or a
			// missing file.
			if(!mbProcessing){
				mbProcessing = true;
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"onClick mbProcessing "+mbProcessing);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mLogTime.start_All_TimeAnalysis();
						// Copied so the fallback below can set it to 0 without changing the field.
						int orientation = mOrientation;
						try {
							// Blocks the handler's thread until the source decode ends, so
							// mSourceBitmap is final when read.
							mDecodeSourceBitmapThread.join();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// If the source failed to decode, the display bitmap stands in; it is
						// already rotated, so no further rotation is applied.
						if(null == mSourceBitmap){
							mSourceBitmap = mDisplayBitmap;
							orientation = 0;
						}
						Rect cropArea = mCropImageView.getCropRect();
						if (cropArea != null) {
							// The view's rectangle is clamped to the display bitmap, mapped to
							// file pixels with calcCropArea, then clamped again to the file size,
							// because rounding and scaling can overshoot.
							Point curImageSize = 
									new Point(mDisplayBitmap.getWidth(), mDisplayBitmap.getHeight());
														
							//检测开始
							if(cropArea.left < 0)
								cropArea.left = 0;
							if(cropArea.top < 0)
								cropArea.top = 0;
							if(cropArea.right > curImageSize.x)
								cropArea.right = curImageSize.x;
							if(cropArea.bottom > curImageSize.y)
								cropArea.bottom = curImageSize.y;
							//检测结束

							dstCropArea = calcCropArea(cropArea, curImageSize, oriSize, orientation);
							
							//再检测
							if(dstCropArea.left < 0)
								dstCropArea.left = 0;
							if(dstCropArea.top < 0)
								dstCropArea.top = 0;
							if(dstCropArea.right > oriSize.x)
								dstCropArea.right = oriSize.x;
							if(dstCropArea.bottom > oriSize.y)
								dstCropArea.bottom = oriSize.y;
							
							// The file is checked again since it may have been removed after init;
							// only then is the workshop launched.
							File fn = new File(mFileName);
							if(fn.exists()) {
								Uri uri = Uri.parse(mFileName);
							startWorkShop(uri);							
							} else {
								Toast.makeText(mContext, mContext.getResources().getIdentifier(
					        			"arccam_crop_file_not_exist", "string", mContext.getPackageName()), Toast.LENGTH_SHORT).show();
								// Cleared here so the user can try again after the toast.
								mbProcessing = false;
							}
						}
					}
				});
			}
			break;
		// back / cancel
		case 130023432:
		case 130023445:
			// Back and cancel both close the covers first; the activity finishes only through the
			// CROP_FINISH message.
			doCloseEyeAnimation();
			break;
			
		//正方形裁切
		case 130023436:
			// Each style button sets the style on the view, switches the highlight and resets the
			// view's crop state.
			mCropStyle = CropStyle.Square;
			mCropImageView.setCropStyle(mCropStyle);
			mRectangleHighlightButton.setVisibility(View.INVISIBLE);
			mFreeHighlightButton.setVisibility(View.INVISIBLE);
			mSquareHighlightButton.setVisibility(View.VISIBLE);
			mCropImageView.resetPara();
			break;
			
		//长方形裁切
		case 130023438:
			// Unlike the other style cases, this one does nothing while no display bitmap exists.
			if(mDisplayBitmap == null)
				break;
			mCropStyle = CropStyle.RectPortrait;
			mCropImageView.setCropStyle(mCropStyle);
			mSquareHighlightButton.setVisibility(View.INVISIBLE);
			mFreeHighlightButton.setVisibility(View.INVISIBLE);
			mRectangleHighlightButton.setVisibility(View.VISIBLE);
			mCropImageView.resetPara();
			break;
		
		//自由裁切
		case 130023440:
			mCropStyle = CropStyle.Free;
			mCropImageView.setCropStyle(mCropStyle);
			mSquareHighlightButton.setVisibility(View.INVISIBLE);
			mRectangleHighlightButton.setVisibility(View.INVISIBLE);
			mFreeHighlightButton.setVisibility(View.VISIBLE);
			mCropImageView.resetPara();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the crop button reacts, dimming its text on press and restoring it on release.
		int id = v.getId();
		switch(id)
		{
		case 130023434:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cropButton.setTextColor(2139482610);
				break;
			case MotionEvent.ACTION_UP:
				cropButton.setTextColor(-8001038);
				break;
			}
			break;
		}
		// Returns false so the touch is not consumed and onClick still fires.
		return false;
	}
	
	public void onDestroy(){
		// The view's bitmap is cleared before recycling, so it no longer references recycled
		// bitmaps.
		if(mCropImageView != null)
			mCropImageView.setImageBitmapResetBase(null, true);
		// After the fallback both fields point at the same bitmap, so the source is recycled only
		// when it is a separate one.
		if(mSourceBitmap != null && mDisplayBitmap != mSourceBitmap)
			mSourceBitmap.recycle();
		if(mDisplayBitmap != null)
			mDisplayBitmap.recycle();
	}


	public void onResume()
	{
		// Re-enables the crop button when the user comes back from the workshop without a result.
		mbProcessing = false;
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"onResume mbProcessing "+mbProcessing);
	}
	
	public void parseImagePath(Uri uri, String path, boolean isEdited, int width, int height, String nickname)
	{
		// A Uri takes precedence over the plain path.
		if(uri != null) 
			mFileName = getRealPathFromURI(uri);
		else
			mFileName = path;
		
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG+"mFileName = "+mFileName);
		mbIsEdited = isEdited;
		miCropWidth = width;
		miCropHeight = height;
		strNickName = nickname;
		// Builds the whole layout at once; since init starts the decode thread, this may be called
		// only once per instance.
		init();
	}
		
}
