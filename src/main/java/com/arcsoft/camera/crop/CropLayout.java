/*
 * Runs a photo-crop screen inside a host Activity. parseImagePath resolves the image path and
 * stores the edit parameters, then init checks the file's signature, size and aspect ratio,
 * decodes a screen-sized display bitmap, starts a background decode of a larger source bitmap, and
 * builds the CropImageView, two black shutter views, the top bar and the crop-style buttons. The
 * style buttons change the crop shape, and the crop button waits for the background decode, then
 * maps the on-screen rectangle into the stored image's pixel space and starts the workshop
 * Activity with it. Every failure and the final result are reported through the host Activity's
 * result, which is why the context must be an Activity.
 */
package com.arcsoft.camera.crop;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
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
import android.provider.MediaStore.Images;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camerahawk.ArcGlobalDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import evmetia.utils.MExif;

/**
 * Acts as the click and touch listener for its own buttons; each cast of mContext to Activity
 * needs the constructor's context to be an Activity.
 */
public class CropLayout extends RelativeLayout implements OnClickListener,
		OnTouchListener {
	private static String TAG = "CropLayout ";

	/**
	 * Message codes for mHandler: one opens the shutters after the source decode, the other
	 * finishes the host Activity after the closing animation.
	 */
	private final static int CROP_OPEN_EYE = 0;
	private final static int CROP_FINISH = 1;

	/**
	 * Square, RectPortrait and Free are chosen by the bottom buttons; calcCropArea handles each
	 * Edit value exactly like its plain counterpart.
	 */
	public enum CropStyle {
		Square, RectPortrait, Free, EditSquare, EditRectPortrait, EditFree
	}

	Context mContext = null;
	CropImageView mCropImageView = null;
	private RelativeLayout mBtnLayout = null;
	private ImageView mBackButton = null;
	private TextView cropButton = null;
	private ImageView mSquareButton = null;
	private ImageView mSquareHighlightButton = null;
	private ImageView mRectangleButton = null;
	private ImageView mRectangleHighlightButton = null;
	private ImageView mFreeButton = null;
	private ImageView mFreeHighlightButton = null;
	/**
	 * mDisplayBitmap is the screen-budget decode, rotated upright by the EXIF orientation;
	 * mSourceBitmap is filled by the decode thread and, if that decode fails, is replaced by
	 * mDisplayBitmap at crop time.
	 */
	Bitmap mDisplayBitmap = null;
	Bitmap mSourceBitmap = null;
	/**
	 * Pixel size of the file as stored, before any EXIF rotation; dstCropArea is expressed and
	 * clamped in this space.
	 */
	Point oriSize = null;
	String mFileName = null;
	/**
	 * EXIF rotation in degrees; calcCropArea has cases for 0, 90, 180 and 270 and treats any other
	 * value as 0.
	 */
	int mOrientation = 0;
	LogTimeEx mLogTime = null;
	private CropStyle mCropStyle = CropStyle.Free;
	/**
	 * Blocks a second workshop launch; set on an accepted crop click and cleared by onResume or
	 * when the file is missing.
	 */
	boolean mbProcessing = false;
	/**
	 * Edit-mode flag and target crop size from parseImagePath; passed to CropImageView and, with
	 * the nickname, to the workshop intent.
	 */
	private boolean mbIsEdited = false;
	private int miCropWidth = 0;
	private int miCropHeight = 0;
	private String strNickName = null;
	/**
	 * Time of the last counted crop click, used by the 500 ms filter in onClick; 0 means no click
	 * yet.
	 */
	private long mLastCropTime = 0;

	private RelativeLayout topBar = null;
	private RelativeLayout bottomBar = null;
	/**
	 * Two black panels, each half the crop view's height, that cover it together; moving them
	 * apart by miEyeHeight reveals the image.
	 */
	ImageView mTopEye = null;
	ImageView mBottomEye = null;
	int miEyeHeight = 0;
	/**
	 * Last crop rectangle in stored-image pixels; startWorkShop reads it, so it must be set before
	 * that call.
	 */
	Rect dstCropArea = new Rect(0, 0, 0, 0);

	/**
	 * Built with the default constructor, so it runs on the thread that created the layout; this
	 * lets the decode thread trigger the shutter animation safely through a message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CROP_OPEN_EYE:
				doOpenEyeAnimation();
				break;
			case CROP_FINISH:
				((Activity) mContext).finish();
				break;
			}
		}
	};

	/**
	 * A Thread can be started only once, so init, which starts it, must run only once per
	 * CropLayout; onClick joins it before cropping.
	 */
	Thread mDecodeSourceBitmapThread = new Thread() {
		@Override
		public void run() {
			mSourceBitmap = BitmapUtils.createBitmapFromFile(mFileName,
					ArcGlobalDef.PICTURE_MAX_PIXELS);
			if (mSourceBitmap != null) {
				// get the crop rectangle's scale limitation
				float fScaleLimit = 1.0f;
				// The source is decoded unrotated, so for 90 or 270 its height lines up with the
				// upright display width; e.g. display width 1000 against source height 4000 gives
				// a limit of 0.25.
				if (90 == mOrientation || 270 == mOrientation) {
					fScaleLimit = (float) mDisplayBitmap.getWidth()
							/ (float) mSourceBitmap.getHeight();
				} else {
					fScaleLimit = (float) mDisplayBitmap.getWidth()
							/ (float) mSourceBitmap.getWidth();
				}

				// set to the crop image view
				mCropImageView.setMinCropSize(fScaleLimit);
				// The shutters open 300 ms after a successful decode; when the decode returns null
				// no message is sent.
				mHandler.sendEmptyMessageDelayed(CROP_OPEN_EYE, 300);
			}
		}
	};

	/**
	 * Builds no views; parseImagePath must be called afterwards to run init.
	 */
	public CropLayout(Context context) {
		super(context);
		mContext = context;
		mLogTime = new LogTimeEx();
	}

	/**
	 * Runs its checks in order (signature, header size, size and ratio limits, display decode,
	 * second size query) and stops at the first failure, before any crop view is added.
	 */
	public void init() {
		LogUtils.LOG(Log.INFO, TAG + "init <----");
		
		if (mFileName != null) {
			MExif mExif = new MExif(mFileName);
			mExif.init();

			// If opening or reading fails, the exception is printed and the buffer stays all
			// zeros, so neither signature below matches and the invalid-format result is sent.
			byte[] check = new byte[10];
			try {
				FileInputStream fis = new FileInputStream(mFileName);
				fis.read(check);
				fis.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			boolean isJpg = false;
			boolean isPng = false;
			// Only the first two bytes are compared, against the signatures the code labels JPEG
			// and PNG.
			if (check[0] == (byte) 0xff && check[1] == (byte) 0xd8) {
				isJpg = true;
			}
			if (check[0] == (byte) 0x89 && check[1] == (byte) 0x50) {
				isPng = true;
			}
			
			// Each failure path stores the result code under crop_result_key, sets it as both the
			// Activity's intent and its RESULT_FIRST_USER result, then finishes.
			if (!isJpg && !isPng)
			{
				Intent resultData = new Intent();
				resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_INVALID_FORMAT);
				((Activity)mContext).setIntent(resultData);
				((Activity)mContext).setResult(Activity.RESULT_FIRST_USER, resultData);
				((Activity) mContext).finish();
				return;
			}
			
			this.setBackgroundColor(Color.BLACK);
			oriSize = BitmapUtils.getBitmapSizeFromFile(mFileName);
			if (null == oriSize)
			{
				Intent resultData = new Intent();
				resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_OPEN_FAILED);
				((Activity)mContext).setIntent(resultData);
				((Activity)mContext).setResult(Activity.RESULT_FIRST_USER, resultData);
				((Activity) mContext).finish();
				return;
			}

			// Each side must be 320 to MAX_CROP_BITMAP_SIZE, and neither side may exceed 16/5 of
			// the other: 3200x1000 passes (16000 is not above 16000), while 3300x1000 fails (16500
			// > 16000).
			if (oriSize.x < 320 || oriSize.y < 320 || oriSize.x > CropImageView.MAX_CROP_BITMAP_SIZE
					|| oriSize.y > CropImageView.MAX_CROP_BITMAP_SIZE || oriSize.x * 5 > oriSize.y * 16
					|| oriSize.y * 5 > oriSize.x * 16) {
				Intent resultData = new Intent();
				// When several limits fail, the first matching branch picks the code, so too small
				// wins over too large and too narrow.
				if (oriSize.x < 320 || oriSize.y < 320) {
					resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_PICTURE_TOO_SMALL);
				} else if (oriSize.x > CropImageView.MAX_CROP_BITMAP_SIZE || oriSize.y > CropImageView.MAX_CROP_BITMAP_SIZE) {
					resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_PICTURE_TOO_LARGE);
				} else if (oriSize.x * 5 > oriSize.y * 16
						|| oriSize.y * 5 > oriSize.x * 16) {
					resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_PICTURE_TOO_NARROW);
				}
				((Activity) mContext).setIntent(resultData);
				((Activity) mContext).setResult(Activity.RESULT_FIRST_USER,
						resultData);
				((Activity) mContext).finish();
			} else {
				// Pixel budget is half the screen's pixel count; e.g. 1080x1920 gives 1,036,800.
				int iScreenCapcity = (UIGlobalDef.APP_SCREEN_SIZE.width * UIGlobalDef.APP_SCREEN_SIZE.height)/2;
				mDisplayBitmap = BitmapUtils.createBitmapFromFile(mFileName, iScreenCapcity);
				if (null == mDisplayBitmap)
				{
					Intent resultData = new Intent();
					resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_OPEN_FAILED);
					((Activity)mContext).setIntent(resultData);
					((Activity)mContext).setResult(Activity.RESULT_FIRST_USER, resultData);
					((Activity) mContext).finish();
					return;
				}
				
				// This second size query, bounded by PICTURE_MAX_PIXELS, must return non-null or
				// the open-failed result is sent.
				Point px = BitmapUtils.getBitmapSizeFromFile(mFileName, ArcGlobalDef.PICTURE_MAX_PIXELS);
				if (null == px)
				{
					Intent resultData = new Intent();
					resultData.putExtra("crop_result_key", ArcGlobalDef.RESULT_CODE_CROP_OPEN_FAILED);
					((Activity)mContext).setIntent(resultData);
					((Activity)mContext).setResult(Activity.RESULT_FIRST_USER, resultData);
					((Activity) mContext).finish();
					return;
				}
				
				// Created before the decode thread starts because that thread calls setMinCropSize
				// on it.
				mCropImageView = new CropImageView(mContext, mCropStyle);
				mCropImageView.setParam(mbIsEdited, miCropWidth, miCropHeight);
				mDecodeSourceBitmapThread.start();

				mOrientation = MediaManager.getExifOrientation(mFileName);
				// Rotates the display bitmap upright and recycles the unrotated one, which is then
				// no longer referenced here.
				if (0 != mOrientation) {
					Bitmap bmpOri = mDisplayBitmap;
					mDisplayBitmap = BitmapUtils.rotateBitmap(mDisplayBitmap,
							mOrientation);
					bmpOri.recycle();
				}

				mCropImageView.setBackgroundColor(Color.BLACK);

				// add crop image view
				int topSpacing = ScaleUtils.scale(128);
				// The crop view is screen-width wide and scale(128) taller than wide, placed under
				// the scale(104) top bar.
				int height = ScaleUtils.SCREEN_WIDTH + topSpacing;
				LayoutParams params = new LayoutParams(
						ScaleUtils.SCREEN_WIDTH, height);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.topMargin = ScaleUtils.scale(104);
				addView(mCropImageView, params);

				mCropImageView.setImageBitmapResetBase(mDisplayBitmap, true);

				// Outside edit mode the crop frame starts from the display bitmap's size; in edit
				// mode from the requested crop width and height.
				if (!mbIsEdited) {
					mCropImageView.resetCropStyle(mDisplayBitmap.getWidth(),
							mDisplayBitmap.getHeight());
				} else {
					mCropImageView.resetCropStyle(miCropWidth, miCropHeight);
				}

				// Read back after resetCropStyle so the highlight buttons below show the view's
				// actual style.
				mCropStyle = mCropImageView.getCropStyle();

				if (mCropImageView.getScale() == 1.0f) {
					mCropImageView.center(true, true);
				}
				// Half the crop view height; the top eye sits at margin scale(104) and the bottom
				// eye right below it, and both are added after the crop view so they draw over it.
				miEyeHeight = height / 2;

				params = new LayoutParams(LayoutParams.MATCH_PARENT,
						miEyeHeight);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.topMargin = ScaleUtils.scale(104);
				mTopEye = new ImageView(mContext);
				mTopEye.setBackgroundColor(Color.BLACK);
				addView(mTopEye, params);

				params = new LayoutParams(LayoutParams.MATCH_PARENT,
						miEyeHeight);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.topMargin = ScaleUtils.scale(104) + miEyeHeight;
				mBottomEye = new ImageView(mContext);
				mBottomEye.setBackgroundColor(Color.BLACK);
				addView(mBottomEye, params);

				// add top menu BAR
				topBar = new RelativeLayout(mContext);
				topBar.setBackgroundColor(UIGlobalDef.CROP_TOP_BAR_COLOR);
				LayoutParams topBarParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, ScaleUtils.scale(104));
				addView(topBar, topBarParam);
				// back button
				mBackButton = new ImageView(mContext);
				mBackButton.setScaleType(ScaleType.CENTER);
				RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
						ScaleUtils.scale(88), ScaleUtils.scale(88));
				backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				topBar.addView(mBackButton, backButtonParams);
				mBackButton.setId(UIGlobalDef.ID_BTN_CROP_BACK);
				// Drawables and strings are looked up by name at runtime with getIdentifier, so
				// these resource names must exist in the app package.
				mBackButton
				.setImageResource(mContext.getResources().getIdentifier(
						"arccam_btn_back", "drawable",
						mContext.getPackageName()));
				mBackButton.setOnClickListener(this);
				// crop image view caption
				TextView captionView = new TextView(mContext);
				LayoutParams captionParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				captionParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				topBar.addView(captionView, captionParam);
				captionView.setId(UIGlobalDef.ID_BTN_CROP_TITLE);
				captionView.setText(mContext.getResources().getIdentifier(
						"arccam_crop_title", "string",
						mContext.getPackageName()));
				captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(40));
				captionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				captionView.setTextColor(Color.WHITE);
				// right button
				cropButton = new TextView(mContext);
				LayoutParams rightButtonParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				int padTextButton = ScaleUtils.scale(32);
				cropButton.setPadding(padTextButton, 0, padTextButton, 0);
				topBar.addView(cropButton, rightButtonParams);
				cropButton.setId(UIGlobalDef.ID_BTN_CROP_CROP);
				cropButton.setGravity(Gravity.CENTER_VERTICAL);
				cropButton.setText(mContext.getResources().getIdentifier(
						"arccam_crop_right_btn_crop", "string",
						mContext.getPackageName()));
				cropButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.scale(30));
				// Resting text color; onTouch sets the same value on ACTION_UP after the pressed
				// color.
				cropButton.setTextColor(-8001038);
				cropButton.setOnClickListener(this);
				// Also gets a touch listener for press feedback; onTouch returns false so the
				// click still reaches onClick.
				cropButton.setOnTouchListener(this);

				// add bottom menu bar
				bottomBar = new RelativeLayout(mContext);
				bottomBar
				.setBackgroundColor(-14342358);
				LayoutParams bottomBarParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				bottomBarParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				bottomBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// scale(232) is scale(104) for the top bar plus scale(128) of extra crop height,
				// so the bottom bar starts right under the crop view.
				bottomBarParam.topMargin = ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(232);
				addView(bottomBar, bottomBarParam);
				// Holds the three style buttons and their highlight overlays; hidden in edit mode.
				mBtnLayout = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				bottomBar.addView(mBtnLayout, btnLayoutParams);

				// square button
				mSquareButton = new ImageView(mContext);
				mSquareButton.setImageResource(mContext.getResources()
						.getIdentifier("arccam_btn_crop_square", "drawable",
								mContext.getPackageName()));
				RelativeLayout.LayoutParams squareButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				squareButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				squareButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				squareButtonParams.leftMargin = ScaleUtils.scale(120);
				mBtnLayout.addView(mSquareButton, squareButtonParams);
				mSquareButton.setId(UIGlobalDef.ID_BTN_CROP_SQUARE);
				mSquareButton.setOnClickListener(this);

				// square button highlight
				mSquareHighlightButton = new ImageView(mContext);
				int resHighlightID = mContext.getResources().getIdentifier(
						"arccam_crop_square_push", "drawable",
						mContext.getPackageName());
				mSquareHighlightButton.setImageResource(resHighlightID);
				LayoutParams sHighlightButtonParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				sHighlightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				sHighlightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				sHighlightButtonParams.leftMargin = ScaleUtils.scale(120);
				mBtnLayout.addView(mSquareHighlightButton,
						sHighlightButtonParams);
				mSquareHighlightButton
				.setId(UIGlobalDef.ID_BTN_CROP_SQUARE_HIGHLIGHT);
				mSquareHighlightButton
				.setVisibility((mCropStyle == CropStyle.Square) ? View.VISIBLE
						: View.INVISIBLE);

				// rectangle or photo layout button
				mRectangleButton = new ImageView(mContext);
				mRectangleButton.setImageResource(mContext.getResources()
						.getIdentifier("arccam_btn_crop_rectangle",
								"drawable", mContext.getPackageName()));
				RelativeLayout.LayoutParams rectangleButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rectangleButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rectangleButtonParams.leftMargin = ScaleUtils.scale(120);
				mBtnLayout.addView(mRectangleButton, rectangleButtonParams);
				mRectangleButton.setId(UIGlobalDef.ID_BTN_CROP_RECTANGLE);
				mRectangleButton.setOnClickListener(this);

				// rectangle button highlight
				mRectangleHighlightButton = new ImageView(mContext);
				resHighlightID = mContext.getResources().getIdentifier(
						"arccam_crop_rectangle_push", "drawable",
						mContext.getPackageName());
				mRectangleHighlightButton.setImageResource(resHighlightID);
				LayoutParams rHighlightButtonParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rHighlightButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				mBtnLayout.addView(mRectangleHighlightButton,
						rHighlightButtonParams);
				mRectangleHighlightButton
				.setId(UIGlobalDef.ID_BTN_CROP_RECTANGLE_HIGHLIGHT);
				mRectangleHighlightButton
				.setVisibility((mCropStyle == CropStyle.RectPortrait) ? View.VISIBLE
						: View.INVISIBLE);

				// free style button
				mFreeButton = new ImageView(mContext);
				mFreeButton.setImageResource(mContext.getResources()
						.getIdentifier("arccam_btn_crop_free", "drawable",
								mContext.getPackageName()));
				RelativeLayout.LayoutParams freeButtonParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				freeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				freeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				freeButtonParams.rightMargin = ScaleUtils.scale(120);
				mBtnLayout.addView(mFreeButton, freeButtonParams);
				mFreeButton.setId(UIGlobalDef.ID_BTN_CROP_FREE);
				mFreeButton.setOnClickListener(this);

				// free button highlight
				mFreeHighlightButton = new ImageView(mContext);
				resHighlightID = mContext.getResources().getIdentifier(
						"arccam_crop_free_push", "drawable",
						mContext.getPackageName());
				mFreeHighlightButton.setImageResource(resHighlightID);
				LayoutParams fHighlightButtonParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				fHighlightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				fHighlightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				fHighlightButtonParams.rightMargin = ScaleUtils.scale(120);
				mBtnLayout.addView(mFreeHighlightButton, fHighlightButtonParams);
				mFreeHighlightButton.setId(UIGlobalDef.ID_BTN_CROP_FREE_HIGHLIGHT);
				mFreeHighlightButton
				.setVisibility((mCropStyle == CropStyle.Free) ? View.VISIBLE
						: View.INVISIBLE);

				LogUtils.LOG(Log.INFO, TAG + "init ---->");

				// In edit mode the style row is hidden, so the style set by resetCropStyle cannot
				// be changed here.
				if (mbIsEdited) {
					mBtnLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Entry point: a non-null URI takes precedence over filePath; the parameters are stored before
	 * init because init reads them.
	 */
	public void parseImagePath(Uri dataURI, String filePath,
			boolean bIsEdited, int iCropWidth, int iCropHeight, String strName) {
		if (dataURI != null) {
			mFileName = getRealPathFromURI(dataURI);
		} else {
			mFileName = filePath;
		}

		LogUtils.LOG(Log.INFO, TAG + "mFileName = " + mFileName);

		mbIsEdited = bIsEdited;
		miCropWidth = iCropWidth;
		miCropHeight = iCropHeight;
		strNickName = strName;
		init();
	}

	private String getRealPathFromURI(Uri contentUri) {
		String result = null;
		if (contentUri.getScheme().toString().compareTo("content") == 0) {
			String[] proj = { Images.Media.DATA };
			CursorLoader loader = new CursorLoader(mContext, contentUri, proj,
					null, null, null);
			Cursor cursor = loader.loadInBackground();
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(Images.Media.DATA);
				if (column_index >= 0 && cursor.moveToFirst()) {
					result = cursor.getString(column_index);
				}
				cursor.close();
			}
		} else if (contentUri.getScheme().toString().compareTo("file") == 0) {
			result = contentUri.toString().replace("file://", "");
		}
		return result;
	}

	/**
	 * Scales the display-space rectangle by the upright original width over the display width,
	 * fixes the aspect for the style, then turns the rectangle back into stored orientation.
	 * Example: stored 4000x3000 at 90 degrees is upright 3000x4000; display 750x1000 gives scale
	 * 4; Free crop (100,200,400,600) becomes left 400, top 800, 1200x1600, then maps to
	 * (800,1400,2400,2600).
	 */
	final Rect calcCropArea(Rect cropArea, Point ptScreen, Point ptOriginal,
			int iExifOrientation) {
		Rect tmpCropArea = new Rect();
		int oriWidth = ptOriginal.x;
		int oriHeight = ptOriginal.y;

		// For 90 and 270 the stored sides are swapped so the width and height match the upright
		// display.
		if (90 == iExifOrientation || 270 == iExifOrientation) {
			oriWidth = ptOriginal.y;
			oriHeight = ptOriginal.x;
		}
		float fScale = (float) oriWidth / (float) ptScreen.x;
		int iOriLeft = (int) (cropArea.left * fScale);
		int iOriTop = (int) (cropArea.top * fScale);
		int iOriWidth, iOriHeight;

		if (iOriLeft < 0) {
			iOriLeft = 0;
		}

		if (iOriTop < 0) {
			iOriTop = 0;
		}

		if (mCropStyle == CropStyle.RectPortrait
				|| mCropStyle == CropStyle.EditRectPortrait) {
			// Images wider than 3:4 let the height drive: clamped to the image height, rounded
			// down to a multiple of 4, width = height/4*3; e.g. 1601 gives 1600x1200.
			if (oriWidth * 4 > oriHeight * 3) {
				iOriHeight = (int) (cropArea.height() * fScale);
				if (iOriHeight > oriHeight) {
					iOriHeight = oriHeight;
				}
				iOriHeight /= 4;
				iOriHeight *= 4;
				iOriWidth = iOriHeight / 4 * 3;
			} else {
				// Taller images let the width drive: clamped, rounded down to a multiple of 3,
				// height = width/3*4; e.g. 901 gives 900x1200.
				iOriWidth = (int) (cropArea.width() * fScale);
				if (iOriWidth > oriWidth) {
					iOriWidth = oriWidth;
				}

				iOriWidth /= 3;
				iOriWidth *= 3;
				iOriHeight = iOriWidth / 3 * 4;
			}
		} else if (mCropStyle == CropStyle.Free
				|| mCropStyle == CropStyle.EditFree) {
			iOriWidth = (int) (cropArea.width() * fScale);
			iOriHeight = (int) (cropArea.height() * fScale);
		} else// Square or EditSquare
		{
			// Square takes the scaled width, caps it at the shorter upright side and uses it for
			// both sides.
			iOriWidth = (int) (cropArea.width() * fScale);

			int iMin = oriWidth;
			if (iMin > oriHeight) {
				iMin = oriHeight;
			}

			if (iOriWidth <= iMin) {
				iOriHeight = iOriWidth;
			} else {
				iOriHeight = iMin;
			}
			iOriWidth = iOriHeight;
		}

		// Rotates the upright rectangle back into the stored pixel layout; 90 and 270 swap width
		// and height and count from the far edge of ptOriginal.
		switch (iExifOrientation) {
		case 0:
			tmpCropArea.left = iOriLeft;
			tmpCropArea.top = iOriTop;
			tmpCropArea.right = tmpCropArea.left + iOriWidth;
			tmpCropArea.bottom = tmpCropArea.top + iOriHeight;
			break;
		case 90:
			tmpCropArea.left = iOriTop;
			tmpCropArea.top = ptOriginal.y - (iOriLeft + iOriWidth);
			tmpCropArea.right = tmpCropArea.left + iOriHeight;
			tmpCropArea.bottom = tmpCropArea.top + iOriWidth;
			break;
		case 180:
			tmpCropArea.left = ptOriginal.x - (iOriLeft + iOriWidth);
			tmpCropArea.top = ptOriginal.y - (iOriTop + iOriHeight);
			tmpCropArea.right = tmpCropArea.left + iOriWidth;
			tmpCropArea.bottom = tmpCropArea.top + iOriHeight;
			break;
		case 270:
			tmpCropArea.left = ptOriginal.x - (iOriTop + iOriHeight);
			tmpCropArea.top = iOriLeft;
			tmpCropArea.right = tmpCropArea.left + iOriHeight;
			tmpCropArea.bottom = tmpCropArea.top + iOriWidth;
			break;
		default:
			tmpCropArea.left = iOriLeft;
			tmpCropArea.top = iOriTop;
			tmpCropArea.right = tmpCropArea.left + iOriWidth;
			tmpCropArea.bottom = tmpCropArea.top + iOriHeight;
			break;
		}
		return tmpCropArea;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case UIGlobalDef.ID_BTN_CROP_BACK:
		// Back and camera both close the shutters; the Activity finishes 50 ms after the top
		// shutter's animation ends.
		case UIGlobalDef.ID_BTN_CROP_CAMERA:
			doCloseEyeAnimation();
			break;
		// Each style button sets the style on the view, shows only its own highlight, then resets
		// the view's crop parameters; rectangle acts only once the display bitmap exists.
		case UIGlobalDef.ID_BTN_CROP_SQUARE:
			mCropStyle = CropStyle.Square;
			mCropImageView.setCropStyle(mCropStyle);
			mRectangleHighlightButton.setVisibility(View.INVISIBLE);
			mFreeHighlightButton.setVisibility(View.INVISIBLE);
			mSquareHighlightButton.setVisibility(View.VISIBLE);
			mCropImageView.resetPara();
			break;
		case UIGlobalDef.ID_BTN_CROP_RECTANGLE:
			if (mDisplayBitmap != null) {
				mCropStyle = CropStyle.RectPortrait;
				mCropImageView.setCropStyle(mCropStyle);
				mSquareHighlightButton.setVisibility(View.INVISIBLE);
				mFreeHighlightButton.setVisibility(View.INVISIBLE);
				mRectangleHighlightButton.setVisibility(View.VISIBLE);
				mCropImageView.resetPara();
			}
			break;
		case UIGlobalDef.ID_BTN_CROP_FREE:
			mCropStyle = CropStyle.Free;
			mCropImageView.setCropStyle(mCropStyle);
			mSquareHighlightButton.setVisibility(View.INVISIBLE);
			mRectangleHighlightButton.setVisibility(View.INVISIBLE);
			mFreeHighlightButton.setVisibility(View.VISIBLE);
			mCropImageView.resetPara();
			break;
		case UIGlobalDef.ID_BTN_CROP_CROP:
			LogUtils.LOG(Log.INFO, TAG + "onClick in mbProcessing "
					+ mbProcessing);
			// After the first click, a click less than 500 ms after the stored time is dropped and
			// becomes the new stored time; a later click passes without moving the stored time.
			long currentTime = System.currentTimeMillis();
			// ignore clicks that follow the previous one within 500 ms
			if (mLastCropTime == 0) {
				mLastCropTime = currentTime;
			} else if (currentTime - mLastCropTime < 500) {
				mLastCropTime = currentTime;
				return;
			}

			// The guard stays set after the workshop starts and is cleared only by onResume or the
			// missing-file path, so repeated taps launch nothing.
			if (mbProcessing == false) {
				mbProcessing = true;
				LogUtils.LOG(Log.INFO, TAG + "onClick mbProcessing "
						+ mbProcessing);
				// Runs on the handler's thread; join blocks there until the source decode
				// finishes.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mLogTime.start_All_TimeAnalysis();
						try {
							mDecodeSourceBitmapThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// If the source decode failed, the display bitmap stands in and
						// orientation 0 is used for the mapping.
						int iOrientation = mOrientation;
						if (mSourceBitmap == null) {
							mSourceBitmap = mDisplayBitmap;
							iOrientation = 0;
						}

						Rect cropArea = mCropImageView.getCropRect();
						if (cropArea != null) {
							Point ptDisplay = new Point(
									mDisplayBitmap.getWidth(),
									mDisplayBitmap.getHeight());

							// Clamps the rectangle to the display bitmap before scaling, so the
							// mapped rectangle starts inside the image.
							if (cropArea.left < 0) {
								cropArea.left = 0;
							}

							if (cropArea.top < 0) {
								cropArea.top = 0;
							}

							if (cropArea.right > ptDisplay.x) {
								cropArea.right = ptDisplay.x;
							}

							if (cropArea.bottom > ptDisplay.y) {
								cropArea.bottom = ptDisplay.y;
							}

							dstCropArea = calcCropArea(cropArea, ptDisplay,
									oriSize, iOrientation);

							// Clamps the mapped rectangle to the stored size, which is the space
							// calcCropArea returns.
							if (dstCropArea.left < 0) {
								dstCropArea.left = 0;
							}

							if (dstCropArea.top < 0) {
								dstCropArea.top = 0;
							}

							if (dstCropArea.right > oriSize.x) {
								dstCropArea.right = oriSize.x;
							}

							if (dstCropArea.bottom > oriSize.y) {
								dstCropArea.bottom = oriSize.y;
							}

							// The workshop gets the plain path parsed as a Uri; if the file is
							// gone a toast is shown and the guard is cleared so the user can try
							// again.
							File fileName = new File(mFileName);
							if (fileName.exists()) {
								Uri dataSource = Uri.parse(mFileName);
								startWorkShop(dataSource);
							} else {
								Toast.makeText(
										mContext,
										mContext.getResources()
										.getIdentifier(
												"arccam_crop_file_not_exist",
												"string",
												mContext.getPackageName()),
												Toast.LENGTH_SHORT).show();
								mbProcessing = false;
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Slides the top eye from -miEyeHeight to 0 and the bottom eye from miEyeHeight to 0 over 150
	 * ms; only the top animator's end sends the finish message.
	 */
	private void doCloseEyeAnimation() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator animator = ObjectAnimator.ofFloat(mTopEye,
						"translationY", -miEyeHeight, 0);
				animator.setDuration(150);
				animator.addListener(new AnimatorListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mHandler.sendEmptyMessageDelayed(CROP_FINISH, 50);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationStart(Animator animation) {
					}
				});
				animator.setInterpolator(new LinearInterpolator());
				animator.start();

				animator = ObjectAnimator.ofFloat(mBottomEye,
						"translationY", miEyeHeight, 0);
				animator.setDuration(150);
				animator.setInterpolator(new LinearInterpolator());
				animator.start();
			}
		});
	}

	/**
	 * Reverse of the closing animation: both eyes move miEyeHeight apart over 150 ms, uncovering
	 * the crop view.
	 */
	final void doOpenEyeAnimation() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator animator = ObjectAnimator.ofFloat(mTopEye,
						"translationY", 0, -miEyeHeight);
				animator.setDuration(150);
				animator.setInterpolator(new LinearInterpolator());
				animator.start();

				animator = ObjectAnimator.ofFloat(mBottomEye,
						"translationY", 0, miEyeHeight);
				animator.setDuration(150);
				animator.setInterpolator(new LinearInterpolator());
				animator.start();
			}
		});
	}

	/**
	 * Gives the crop text button a pressed color on ACTION_DOWN and restores it on ACTION_UP;
	 * returns false so the click is not consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case UIGlobalDef.ID_BTN_CROP_CROP:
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
		return false;
	}

	/**
	 * Starts the workshop by class name with the path as data, the edit flag, IsCroped false, the
	 * nickname and CropRect as [left, top, right, bottom], without a transition animation; a
	 * launch exception is only logged.
	 */
	final void startWorkShop(Uri uri) {
		LogUtils.LOG(Log.INFO, TAG + "startWorkShop <----");

		if (uri != null) {
			try {
				LogUtils.LOG(Log.INFO, TAG + "startWorkShop start activity "
						+ uri);
				Intent intent = new Intent();
				intent.setClassName(((Activity) mContext).getApplication(),
						"arcsoft.android.workshopnew.WorkshopActivity");
				intent.setData(uri);
				intent.putExtra(
						"Isedited",
						mbIsEdited);
				intent.putExtra("IsCroped",
						false);
				intent.putExtra("nick_name_key",
						strNickName);
				int[] cropRect = new int[] { dstCropArea.left,
						dstCropArea.top, dstCropArea.right, dstCropArea.bottom };
				intent.putExtra("CropRect", cropRect);
				((Activity) mContext).startActivityForResult(intent, ArcGlobalDef.REQUEST_CODE_EDITIMAGE);
				((Activity) mContext).overridePendingTransition(0, 0);
			} catch (Exception e) {
				LogUtils.LOG(Log.INFO, TAG + "startWorkShop exception" + e);
			}
		}
		LogUtils.LOG(Log.INFO, TAG + "startWorkShop ---->");
	}

	/**
	 * The host must forward its onResume so the crop button works again after returning from the
	 * workshop.
	 */
	public void onResume() {
		mbProcessing = false;
		LogUtils.LOG(Log.INFO, TAG + "onResume mbProcessing " + mbProcessing);
	}

	/**
	 * Detaches the bitmap from the view before recycling, and skips the source when it is the same
	 * object as the display bitmap so it is not recycled twice.
	 */
	public void onDestroy() {
		if (mCropImageView != null) {
			mCropImageView.setImageBitmapResetBase(null, true);
		}

		if (mSourceBitmap != null && mDisplayBitmap != mSourceBitmap) {
			mSourceBitmap.recycle();
		}

		if (mDisplayBitmap != null) {
			mDisplayBitmap.recycle();
		}
	}

	/**
	 * The host must forward this; only RESULT_OK for the edit request finishes the crop screen,
	 * and any other result leaves it open.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ArcGlobalDef.REQUEST_CODE_EDITIMAGE: {
			if (resultCode == Activity.RESULT_OK) {
				finishWithResult(data.getData());
			}
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Passes the workshop's returned Uri back to the caller as RESULT_OK and closes the host
	 * Activity.
	 */
	private void finishWithResult(Uri data) {
		Intent intent = new Intent();
		intent.setData(data);
		((Activity) mContext).setResult(Activity.RESULT_OK, intent);
		((Activity) mContext).finish();
	}
}
