/*
 * Lets a user choose a crop window over a displayed bitmap in one of several crop styles. It keeps
 * two copies of the window in step: mCropViewRect in view pixels and mCropBitmapRect in bitmap
 * pixels, converted through the display matrix and its inverse. onDraw builds the first window
 * from the bitmap size, then dims everything outside it and draws its border, grid and handles.
 * onTouchEvent hit-tests the window to pick a corner or edge resize, an image pan or a pinch zoom,
 * clamping the pointer and enforcing minimum sizes. After a resize is released, a Handler posts a
 * delayed zoom and then a delayed check; onDraw must run once with a bitmap before touches do
 * anything.
 */
package com.bravero.xigua.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.bravero.xigua.album.XGCropLayout.CropStyle;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class XGCropImageView extends XGImageViewTouchBase {
	private static String TAG = "CropImageView ";
	/**
	 * Touch states are bit-coded: every corner or edge resize carries the 0x10 bit, panning is
	 * 0x20 and edit-mode corner resizes carry 0x40, so the code tests them with & and TOUCH_NONE
	 * fails every test.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SCALE = 0x10;
	private static final int TOUCH_SCALE_LT = (TOUCH_SCALE + 1);	//0x11
	private static final int TOUCH_SCALE_RT = (TOUCH_SCALE + 2);	//0x12
	private static final int TOUCH_SCALE_RB = (TOUCH_SCALE + 3);	//0x13
	private static final int TOUCH_SCALE_LB = (TOUCH_SCALE + 4);	//0x14
	/**
	 * Edge-midpoint states; getTouchState returns them only in the Free style, and
	 * checkCropViewRectMinSize handles them only in the Free styles.
	 */
	private static final int TOUCH_SCALE_LEFT = (TOUCH_SCALE + 5);	//0x15
	private static final int TOUCH_SCALE_TOP = (TOUCH_SCALE + 6);	//0x16
	private static final int TOUCH_SCALE_RIGHT = (TOUCH_SCALE + 7);	//0x17
	private static final int TOUCH_SCALE_BOTTOM = (TOUCH_SCALE + 8);	//0x18
	private static final int TOUCH_TRANSLATE = 0x20;
	private static final int TOUCH_EDIT_SCALE = 0x40;
	private static final int TOUCH_EDIT_SCALE_LT = (TOUCH_EDIT_SCALE + 1);	//0x41
	private static final int TOUCH_EDIT_SCALE_RT = (TOUCH_EDIT_SCALE + 2);	//0x42
	private static final int TOUCH_EDIT_SCALE_RB = (TOUCH_EDIT_SCALE + 3);	//0x43
	private static final int TOUCH_EDIT_SCALE_LB = (TOUCH_EDIT_SCALE + 4);	//0x44
	/**
	 * Unscaled length passed through ScaleUtils.scale in the constructor; the first onDraw
	 * replaces both preferred sizes with the first window's view size.
	 */
	private static final int PREFER_CROP_VIEW_SIZE = 400;
	public static final int MIN_CROP_BITMAP_SIZE = 320;
	public static final int MAX_CROP_BITMAP_SIZE = 6000;
	/**
	 * Minimum window sides in unscaled units: the width applies to the square and free styles
	 * (sometimes reduced to 150 in free), the height to the 3:4 portrait style.
	 */
	public static final int MIN_CROP_VIEW_RECT_WIDTH = 206;
	public static final int MIN_FREE_CROP_VIEW_RECT_WIDTH = 150;
	public static final int MIN_CROP_VIEW_RECT_HEIGHT = 275;
	public static final int MIN_LANDSCAPE_CROP_VIEW_RECT_WIDTH = 206;
	public static final int MIN_LANDSCAPE_CROP_VIEW_RECT_HEIGHT = 155;
	private static final float DELTA_SCALE = 1.05F;	//若每次放大scale超过上次的5%，则以5%变化率放大
	private Paint mCropRectPaint = null;
	private Paint mCropRectOutsidePaint = null;
	private Paint mCropTopBottomPaint = null;
	private Rect mBitmapViewRect = null;	//图片在CropImageView中匹配大小的位置
	private Rect mBitmapVisibleViewRect = null;	//图片在CropImageView中可视的显示区域
	private Rect mCropBitmapRect = null;	//需要裁剪的原图中的矩形抠图区域
	Rect mCropViewRect = null;	//被裁剪的小图用来显示裁剪区域的矩形（同比例缩放）
	private Rect mCropViewRectBeforeTouch = null;	//按下之前记录被裁剪的小图同比例缩放前的尺寸
	/**
	 * Refreshed in getImageViewMatrix and used to map the view-space window back to bitmap pixels.
	 */
	private Matrix mDisplayInverseMatrix = new Matrix();
	/**
	 * Handle images drawn at the window corners and, in the Free style, at the edge midpoints.
	 */
	private Bitmap mBitmapLeftTop = null;
	private Bitmap mBitmapRightTop = null;
	private Bitmap mBitmapRightBottom = null;
	private Bitmap mBitmapLeftBottom = null;
	private Bitmap mBitmapLeftRight = null;
	private Bitmap mBitmapTopBottom = null;
	private boolean mbDrawControlPoint = true;
	/**
	 * Set on ACTION_DOWN by getTouchState and reset to TOUCH_NONE on up or cancel; two-finger
	 * pinch is handled only while it is TOUCH_TRANSLATE.
	 */
	private int mTouchState = TOUCH_NONE;
	private float mTouchDownX = 0.0F;
	private float mTouchDownY = 0.0F;
	/**
	 * Updated on down and on each pan move; during a resize it keeps the clamped touch-down point,
	 * so resize factors are measured against the start of the gesture.
	 */
	private float mLastMoveX = 0.0F;
	private float mLastMoveY = 0.0F;
	private int mMinCropBitmapSize = 0;	//小图的裁剪区域的最小尺寸(原图的裁剪区域也按同比例缩小）
	private int mMinCropViewSize = 0;	//在CropImageView中matrix.scale变换是x和y轴方向一样的，所以最小尺寸取一个边长即可
	private float mMinCropViewScaleBeforeTouch = 0.0F;
	private int mPreferCropViewWidth = 0;	//首选的抠图窗口的边长（小图显示区域），触摸状态发生变化后需要修正
	private int mPreferCropViewHeight = 0;
	/**
	 * Finger distance at the previous pinch step; each pinch move zooms by the ratio of the new
	 * distance to this one.
	 */
	private double mPinchDist = 1.0;
	/**
	 * Target zoom factor that the handler passes to zoomTo; it is set when a resize is released.
	 */
	float mZoomScale = 1.0f;
	/**
	 * Factor from the previous move of the current resize; 0 marks the first move and is restored
	 * on release.
	 */
	private float mLastScaleX = 0.0F;
	private float mLastScaleY = 0.0F;
	/**
	 * Working resize factors relative to mCropViewRectBeforeTouch, written in ACTION_MOVE and
	 * raised by checkCropViewRectMinSize; resetReserveRect and minZoom declare same-named
	 * parameters or locals that shadow them.
	 */
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;
	/**
	 * Created in the first onDraw. mCropViewRect is copied from it on touch-down and after a zoom
	 * reset, resetReserveRect recenters it, and rectCropViewPointRevise pins anchored edges to it.
	 */
	Rect mReserveRect = null;
	/**
	 * True from ACTION_DOWN until the first move or the release; while true, resetCropRect snaps
	 * the window to mReserveRect.
	 */
	private boolean mbTouchDown = false;
	/**
	 * True from release until the next ACTION_DOWN; while true, onDraw does not re-derive the
	 * window from bitmap coordinates.
	 */
	private boolean mbTouchUp = false;
	/**
	 * Set by the zoom message and cleared on ACTION_DOWN or by resetPara; while set, each frame
	 * snaps the window to mReserveRect.
	 */
	boolean mbResetCrop = false;
	/**
	 * Crop center measured from the displayed bitmap's top-left in view pixels, taken just before
	 * the zoom message calls zoomTo.
	 */
	float mCropZoomOffsetX = 0.0f;
	float mCropZoomOffsetY = 0.0f;

	/**
	 * Release factors of the last resize that posted a zoom; a release with the same factors and
	 * no clamped pointer posts nothing.
	 */
	private float mLastZoomScaleX = 1.0f;
	private float mLastZoomScaleY = 1.0f;
	/**
	 * Set by the second handler message and cleared on ACTION_DOWN; while set, resetCropRect may
	 * refit a Free window to the visible bitmap.
	 */
	boolean bZoomChecking = false;
	/**
	 * Lets getImageViewMatrix run the pan correction once per gesture; ACTION_DOWN re-arms it.
	 */
	private boolean bFirstAdjust = true;

	//触摸动作中超出边界时被修正到边界上
	private boolean bMaxOrMin = false;

	/**
	 * Bound to the Looper of the thread that builds the view. The first message is posted 150 ms
	 * after a resize is released, and it always queues the second one 300 ms later.
	 */
	private final Handler mHandlerCropImageView = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 117571683: {	//缩放裁剪区域
				// The offsets are taken before zoomTo moves the bitmap, so they describe where the
				// window sat over the image before the zoom.
				getCropCenterOffset();
				mbResetCrop = true;
				// When the image is already at its maximum scale no zoom runs, so bZooming is
				// cleared here to let touches through again.
				if (!isCropMaxScale()) {
					zoomTo(mReserveRect, mZoomScale, mCropViewRect.centerX(), mCropViewRect.centerY(), false, 200.0f, true, mCropZoomOffsetX, mCropZoomOffsetY);
				} else {
					bZooming = false;
				}
				sendEmptyMessageDelayed(117571684, 300);
			}
			break;
			case 117571684:	//缩放完成后检查裁剪区域
				bZoomChecking = true;
				invalidate();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public XGCropImageView(Context context, CropStyle cropStyle) {
		super(context);
		mCropStyle = cropStyle;
		mCropRectPaint = new Paint();
		// The border is a translucent white stroke whose width is scaled, the outside fill is
		// translucent black, and the top-bottom paint is opaque black.
		mCropRectPaint.setColor(0xB3FFFFFF);
		mCropRectPaint.setStyle(Paint.Style.STROKE);
		mCropRectPaint.setStrokeWidth(ScaleUtils.scale(4));

		mCropTopBottomPaint = new Paint();
		mCropTopBottomPaint.setColor(0xFF000000);
		mCropRectOutsidePaint = new Paint();
		mCropRectOutsidePaint.setColor(0xB2000000);
		mBitmapViewRect = new Rect();
		mBitmapVisibleViewRect = new Rect();
		mCropViewRect = new Rect();
		mCropViewRectBeforeTouch = new Rect();
		// Handle images are looked up by resource name in the app's own package at runtime.
		mBitmapLeftTop = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("crop_left_top", "drawable", context.getPackageName()));
		mBitmapRightTop = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("crop_right_top", "drawable", context.getPackageName()));
		mBitmapRightBottom = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("crop_right_bottom", "drawable", context.getPackageName()));
		mBitmapLeftBottom = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("crop_left_bottom", "drawable", context.getPackageName()));
		mBitmapLeftRight = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("crop_left_right", "drawable", context.getPackageName()));
		mBitmapTopBottom = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("crop_top_bottom", "drawable", context.getPackageName()));
		// The minimum crop size is held in scaled units; setMinCropSize can shrink it later.
		mMinCropBitmapSize = ScaleUtils.scale(MIN_CROP_BITMAP_SIZE);
		mPreferCropViewWidth = ScaleUtils.scale(PREFER_CROP_VIEW_SIZE);	//初始化时的matrix.scale=1, 用mPreferCropViewSize时注意单位转换: "* displayMatrix.scale"
		mPreferCropViewHeight = ScaleUtils.scale(PREFER_CROP_VIEW_SIZE);
	}
	//pithagora
	private double calcDistance(float x1, float y1, float x2, float y2) {
		// Plain Euclidean distance in float, widened to double for the pinch ratio.
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	/**
	 * Shifts the image so that its visible area covers mReserveRect on each axis, then moves
	 * mBitmapViewRect by the same offset. If the image falls short on both sides of an axis, the
	 * right or bottom check runs last and its offset wins. Example: visible left 120 and reserve
	 * left 100 give dx = -20, which pans the image 20 px left. mBitmapVisibleViewRect is not
	 * changed here; getImageViewMatrix rebuilds it.
	 */
	private void checkBitmapViewRectTranslate(){
		Rect oldViewRect = new Rect();
		oldViewRect.set(mBitmapViewRect);
		float dx = 0;
		float dy = 0;
		if (mBitmapVisibleViewRect.left > mReserveRect.left){
			dx = mReserveRect.left - mBitmapVisibleViewRect.left;
		}

		if (mBitmapVisibleViewRect.top > mReserveRect.top) {
			dy = mReserveRect.top - mBitmapVisibleViewRect.top;
		}

		if (mBitmapVisibleViewRect.right < mReserveRect.right) {
			dx = mReserveRect.right - mBitmapVisibleViewRect.right;
		}

		if (mBitmapVisibleViewRect.bottom < mReserveRect.bottom) {
			dy = mReserveRect.bottom - mBitmapVisibleViewRect.bottom;
		}

		if(dx != 0 || dy != 0) {
			panBy(dx, dy);
            Matrix matrix = new Matrix();
            matrix.postTranslate(dx, dy);
            // A pure translation has scale 1, so rectPostMatrix only offsets the copy taken before
            // panBy.
            rectPostMatrix(mBitmapViewRect, oldViewRect, matrix);
		}
	}

	/**
	 * Raises scaleX and scaleY so that a resize cannot shrink the window below the style's
	 * minimum. The pointer's distance from the anchored opposite edge is measured in view pixels.
	 * The new factor is the minimum side divided by the size at touch-down: a 400 px wide window
	 * with a 206 px scaled minimum gives scaleX 0.515. Factors that keep the window above the
	 * minimum are left as computed. The square styles keep both factors equal, the 3:4 styles
	 * couple them, and the free styles set each axis on its own.
	 */
	private void checkCropViewRectMinSize(float x, float y) {
		float factor = 1.0f;
		if(mCropStyle == CropStyle.Square || mCropStyle == CropStyle.EditSquare){
			switch (mTouchState) {
			case TOUCH_SCALE_LT:
			case TOUCH_EDIT_SCALE_LT:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX;
				}else if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.height();
				}
				// This runs after either branch or after none, so in this corner case scaleX
				// always ends equal to scaleY.
				scaleX = scaleY;
			break;
			case TOUCH_SCALE_RT:
			case TOUCH_EDIT_SCALE_RT:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX;
				}else if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.height();
					scaleX = scaleY;
				}
			break;
			case TOUCH_SCALE_RB:
			case TOUCH_EDIT_SCALE_RB:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX;
				}else if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.height();
					scaleX = scaleY;
				}
			break;
			case TOUCH_SCALE_LB:
			case TOUCH_EDIT_SCALE_LB:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX;
				}else if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.height();
					scaleX = scaleY;
				}
			break;
			}
		}else if(mCropStyle == CropStyle.RectPortrait || mCropStyle == CropStyle.EditRectPortrait){
			switch (mTouchState) {
			case TOUCH_SCALE_LT:
			case TOUCH_EDIT_SCALE_LT:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX * 4 / 3f;
				}
				// Both checks run; when both fire, the height-based pair is written last and is
				// the one kept.
				if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / (float) mCropViewRectBeforeTouch.height();
					scaleX = scaleY * 3 / 4f;
				}
			break;
			case TOUCH_SCALE_RT:
			case TOUCH_EDIT_SCALE_RT:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX * 4 / 3f;
				}
				if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / (float) mCropViewRectBeforeTouch.height();
					scaleX = scaleY * 3 / 4f;
				}
			break;
			case TOUCH_SCALE_RB:
			case TOUCH_EDIT_SCALE_RB:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX * 4 / 3f;
				}
				if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / (float) mCropViewRectBeforeTouch.height();
					scaleX = scaleY * 3 / 4f;
				}
			break;
			case TOUCH_SCALE_LB:
			case TOUCH_EDIT_SCALE_LB:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
					scaleX = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / (float)mCropViewRectBeforeTouch.width();
					scaleY = scaleX * 4 / 3f;
				}
				if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)){
					scaleY = (float)ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / (float) mCropViewRectBeforeTouch.height();
					scaleX = scaleY * 3 / 4f;
				}
			break;
			}
		}else if(mCropStyle == CropStyle.Free || mCropStyle == CropStyle.EditFree){
			// The minimum drops to 150/206 of the normal one only when the preferred window is
			// itself narrower or shorter than the scaled minimum width.
			float freeFactor = ((mPreferCropViewWidth >= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH))
					&& (mPreferCropViewHeight >= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH))) ? 1.0f : 
						(float)MIN_FREE_CROP_VIEW_RECT_WIDTH / (float)MIN_CROP_VIEW_RECT_WIDTH;
			// The reduced minimum applies only when the bitmap's shorter displayed side is at most
			// the scaled minimum width; otherwise factor stays 1.
			if(Math.min(mBitmapViewRect.width(), mBitmapViewRect.height()) <= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
				factor = freeFactor;
			}
			switch (mTouchState) {
			case TOUCH_SCALE_LT:
			case TOUCH_EDIT_SCALE_LT:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.width();
				}
				if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.height();
				}
			break;
			case TOUCH_SCALE_RT:
			case TOUCH_EDIT_SCALE_RT:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.width();
				}
				if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.height();
				}
			break;
			case TOUCH_SCALE_RB:
			case TOUCH_EDIT_SCALE_RB:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.width();
				}
				if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.height();
				}
			break;
			case TOUCH_SCALE_LB:
			case TOUCH_EDIT_SCALE_LB:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.width();
				}
				if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.height();
				}
			break;
			case TOUCH_SCALE_LEFT:
				if(mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.width();
				}
			break;
			case TOUCH_SCALE_TOP:
				if(mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.height();
				}
			break;
			case TOUCH_SCALE_RIGHT:
				if(x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.width();
				}
			break;
			case TOUCH_SCALE_BOTTOM:
				if(y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor){
					scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * factor / mCropViewRectBeforeTouch.height();
				}
			break;
			}
		}
	}

	/**
	 * 得到缩放裁剪区域中心点在显示图中的位置
	 */
	final void getCropCenterOffset(){
		// Both offsets are in view pixels relative to mBitmapViewRect's top-left corner, not to
		// the view's.
		mCropZoomOffsetX = mCropViewRect.centerX() - mBitmapViewRect.left;
		mCropZoomOffsetY = mCropViewRect.centerY() - mBitmapViewRect.top;
	}

	/**
	 * 得到原图中以一定比例且在图片中居中的裁剪窗口
	 * @param iOriBitmapWidth 原始图片的宽度
	 * @param iOriBitmapHeight 原始图片的高度
	 * @return 原始图片中的裁剪窗口
	 */
	private Rect getFitinCropRect(int iOriBitmapWidth, int iOriBitmapHeight){
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		switch(mCropStyle){
		case Square:
		case EditSquare:
			//图片求最短边
			if(iOriBitmapWidth >= iOriBitmapHeight){
				// A centered square on the shorter side: a 4000x3000 bitmap gives left 500, top 0,
				// right 3500, bottom 3000.
				left = (iOriBitmapWidth - iOriBitmapHeight) / 2;
				top = 0;
				right = (iOriBitmapWidth + iOriBitmapHeight) / 2;
				bottom = iOriBitmapHeight;
			}else{
				left = 0;
				top = (iOriBitmapHeight - iOriBitmapWidth) / 2;
				right = iOriBitmapWidth;
				bottom = (iOriBitmapHeight + iOriBitmapWidth) / 2;
			}
			break;
		case RectPortrait:
		case EditRectPortrait:{
			//并计算所求抠图的宽和高
			int iCropWidth = 0;
			int iCropHeight = 0;
			// A bitmap wider than 3:4 uses its full height rounded down to a multiple of 4,
			// otherwise its full width rounded down to a multiple of 3, so the result is exactly
			// 3:4. For 4000x3000 this gives height 3000, width 2250, left 875 and right 3125.
			if(iOriBitmapWidth * 4 > iOriBitmapHeight * 3){
				iCropHeight = iOriBitmapHeight / 4 * 4;
				iCropWidth = iCropHeight / 4 * 3;
			}else{
				iCropWidth = iOriBitmapWidth / 3 * 3;
				iCropHeight = iCropWidth / 3 * 4;
			}
			left = (iOriBitmapWidth - iCropWidth) / 2;
			top = (iOriBitmapHeight - iCropHeight) / 2;
			right = (iCropWidth + iOriBitmapWidth) / 2;
			bottom = (iCropHeight + iOriBitmapHeight) / 2;
			}break;
		case Free:
			left = 0;
			top = 0;
			right = iOriBitmapWidth;
			bottom = iOriBitmapHeight;
			break;
		case EditFree:{
			// Picks the axis by comparing miMaxCropWidth:miMaxCropHeight with
			// mEditCropWidth:mEditCropHeight, cross-multiplied to stay in integers. It then keeps
			// one full bitmap side, derives the other from the edit ratio and centers it. Example:
			// 4000x3000 with a 1:1 edit ratio in the first branch gives width 3000, left 500 and
			// right 3500.
			if (miMaxCropWidth * mEditCropHeight >= miMaxCropHeight * mEditCropWidth) {
				int iCropWidth = iOriBitmapHeight * mEditCropWidth / mEditCropHeight;
				int iCropHeight = 0;
				left = (iOriBitmapWidth - iCropWidth) / 2;
				top = 0;
				right = (iCropWidth + iOriBitmapWidth) / 2;
				bottom = iCropHeight + iOriBitmapHeight;
			} else {
				int iCropHeight = iOriBitmapWidth * mEditCropHeight / mEditCropWidth;
				int iCropWidth = 0;
				left = 0;
				top = (iOriBitmapHeight - iCropHeight) / 2;
				right = iCropWidth + iOriBitmapWidth;
				bottom = (iCropHeight + iOriBitmapHeight) / 2;
			}
		}break;
		// Any other style leaves an empty rect at the origin.
		default:
			break;
		}
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Largest window width that fits the displayed bitmap; for RectPortrait the height is first
	 * cut to 3/4 with integer division, so a height of 1000 allows a width of 750.
	 */
	private int getMaxCropViewWidth(){
		if(mCropStyle == CropStyle.RectPortrait){
			return Math.min(mBitmapViewRect.width(), mBitmapViewRect.height() / 4 * 3);
		}else{
			return Math.min(mBitmapViewRect.width(), mBitmapViewRect.height());
		}
	}

	/**
	 * Hit-tests a point against rect with a band of touchScale pixels. Points beyond the band pan.
	 * The corners are then tried top-left, top-right, bottom-right, bottom-left, so on a window no
	 * wider than twice the band the earlier corner wins. Edge midpoints come last, and only the
	 * Free style turns them into edge resizes. Example: rect (100,100,500,500) with band 50:
	 * (460,95) is top-right, and (300,120) is TOP in Free and a pan otherwise. Corner states use
	 * their edit variants when mbEdit is set.
	 */
	private int getTouchState(Rect rect, int x, int y, int touchScale) {
		if(rect == null)
			return TOUCH_NONE;
		// Equality counts as outside, so a point exactly touchScale beyond an edge pans.
		if (x <= rect.left - touchScale
				|| x >= rect.right + touchScale
				|| y <= rect.top - touchScale
				|| y >= rect.bottom + touchScale) {
			return TOUCH_TRANSLATE;
		}
		if (Math.abs(rect.left - x) <= touchScale
				&& Math.abs(rect.top - y) <= touchScale) {
			return (mbEdit ? TOUCH_EDIT_SCALE_LT : TOUCH_SCALE_LT);
		} else if (Math.abs(rect.right - x) <= touchScale
				&& Math.abs(rect.top - y) <= touchScale) {
			return (mbEdit ? TOUCH_EDIT_SCALE_RT : TOUCH_SCALE_RT);
		} else if (Math.abs(rect.right - x) <= touchScale
				&& Math.abs(rect.bottom - y) <= touchScale) {
			return (mbEdit ? TOUCH_EDIT_SCALE_RB : TOUCH_SCALE_RB);
		} else if (Math.abs(rect.left - x) <= touchScale
				&& Math.abs(rect.bottom - y) <= touchScale) {
			return (mbEdit ? TOUCH_EDIT_SCALE_LB : TOUCH_SCALE_LB);
		} else if (Math.abs(rect.left - x) <= touchScale
				&& Math.abs((rect.top + rect.bottom) / 2 - y) <= touchScale) {
			if(mCropStyle == CropStyle.Free){
				return TOUCH_SCALE_LEFT;
			}else{
				return TOUCH_TRANSLATE;
			}
		} else if (Math.abs((rect.left + rect.right) / 2 - x) <= touchScale
				&& Math.abs(rect.top - y) <= touchScale) {
			if(mCropStyle == CropStyle.Free){
				return TOUCH_SCALE_TOP;
			}else{
				return TOUCH_TRANSLATE;
			}
		} else if (Math.abs(rect.right - x) <= touchScale
				&& Math.abs((rect.top + rect.bottom) / 2 - y) <= touchScale) {
			if(mCropStyle == CropStyle.Free){
				return TOUCH_SCALE_RIGHT;
			}else{
				return TOUCH_TRANSLATE;
			}
		} else if (Math.abs((rect.left + rect.right) / 2 - x) <= touchScale
				&& Math.abs(rect.bottom - y) <= touchScale) {
			if(mCropStyle == CropStyle.Free){
				return TOUCH_SCALE_BOTTOM;
			}else{
				return TOUCH_TRANSLATE;
			}
		} else {
			return TOUCH_TRANSLATE;
		}
	}

	/**
	 * After the window has been re-derived from bitmap coordinates, this re-pins the edges that
	 * stay fixed in the current resize to mReserveRect, so rounding in the round trip cannot move
	 * the anchored side. Only the dragged corner or edge keeps its mapped position; pan and none
	 * states change nothing.
	 */
	private void rectCropViewPointRevise(){
		if(mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT){
			mCropViewRect.right = mReserveRect.right;
			mCropViewRect.bottom = mReserveRect.bottom;
		}else if(mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT){
			mCropViewRect.left = mReserveRect.left;
			mCropViewRect.bottom = mReserveRect.bottom;
		}else if(mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB){
			mCropViewRect.left = mReserveRect.left;
			mCropViewRect.top = mReserveRect.top;
		}else if(mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB){
			mCropViewRect.right = mReserveRect.right;
			mCropViewRect.top = mReserveRect.top;
		}else if(mTouchState == TOUCH_SCALE_LEFT){
			mCropViewRect.top = mReserveRect.top;
			mCropViewRect.right = mReserveRect.right;
			mCropViewRect.bottom = mReserveRect.bottom;
		}else if(mTouchState == TOUCH_SCALE_TOP){
			mCropViewRect.left = mReserveRect.left;
			mCropViewRect.right = mReserveRect.right;
			mCropViewRect.bottom = mReserveRect.bottom;
		}else if(mTouchState == TOUCH_SCALE_RIGHT){
			mCropViewRect.left = mReserveRect.left;
			mCropViewRect.top = mReserveRect.top;
			mCropViewRect.bottom = mReserveRect.bottom;
		}else if(mTouchState == TOUCH_SCALE_BOTTOM){
			mCropViewRect.left = mReserveRect.left;
			mCropViewRect.top = mReserveRect.top;
			mCropViewRect.right = mReserveRect.right;
		}
	}

	/**
	 * 将源矩形rectSrc的宽、高、起点坐标按照matrix变换作用得到目标矩形rectDst
	 * @param rectDst 填充目标矩形
	 * @param rectSrc 提供源矩形
	 * @param matrix 提供变换矩阵
	 * @return 操作结果标识
	 */
	private int rectPostMatrix(Rect rectDst, Rect rectSrc, Matrix matrix){
		// Maps rectSrc through only the scale and translation parts of matrix, using the x scale
		// for both axes. An exact 4:3 or 3:4 rect has the side divisible by 3 rounded half-up to a
		// multiple of 3, and the other side is derived from it, so the ratio survives: 300x400 at
		// scale 0.51 becomes 153x204. Other rects truncate each side. Returns 2 if any argument is
		// null, otherwise 0.
		if(rectSrc == null || rectDst == null || matrix == null)
			return 2;
		int srcWidth = rectSrc.width();
		int srcHeight = rectSrc.height();
		float scale = getValue(matrix, Matrix.MSCALE_X);
		float transx = getValue(matrix, Matrix.MTRANS_X);
		float transy = getValue(matrix, Matrix.MTRANS_Y);
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "rectPostMatrix scale " + scale + ", transx " + transx + ", transy " + transy);
		int scaledWidth = 0;
		int scaledHeight = 0;
		if(srcWidth * 3 == srcHeight * 4){
			scaledHeight = new BigDecimal(srcHeight * scale / 3.0f).setScale(0, RoundingMode.HALF_UP).intValue() * 3;
			scaledWidth = scaledHeight / 3 * 4;
		}else if(srcWidth * 4 == srcHeight * 3){
			scaledWidth = new BigDecimal(srcWidth * scale / 3.0f).setScale(0, RoundingMode.HALF_UP).intValue() * 3;
			scaledHeight = scaledWidth / 3 * 4;
		}else{
			scaledWidth = (int)(srcWidth * scale);
			scaledHeight = (int)(srcHeight * scale);
		}
		// Left and top are truncated toward zero; right and bottom come from the rounded sizes,
		// not from mapping the far corner.
		rectDst.left = (int)(rectSrc.left * scale + transx);
		rectDst.top = (int)(rectSrc.top * scale + transy);
		rectDst.right = rectDst.left + scaledWidth;
		rectDst.bottom = rectDst.top + scaledHeight;
		return 0;
	}

	/**
	 * Resizes rectSrc by the factors and writes the result to rectDst, holding fixed the edge or
	 * corner opposite the dragged one. Every style but Free applies the larger factor to both
	 * axes, and EditFree then takes its height from the edit ratio. Example for a top-left drag:
	 * (100,100,500,500) at 0.8 becomes 320x320, giving rectDst (180,180,500,500). For the 3:4
	 * styles the sizes are set only when the source is exactly 3:4 or 4:3. In pan or none states
	 * rectDst is untouched. Returns 2 on null rects, otherwise 0.
	 */
	private int rectPostScaleCenter(Rect rectDst, Rect rectSrc, float scalex, float scaley){
		if(rectSrc == null || rectDst == null)
			return 2;
		int srcWidth = rectSrc.width();
		int srcHeight = rectSrc.height();

		int scaledWidth = 0;
		int scaledHeight = 0;

		if(mCropStyle == CropStyle.Square || mCropStyle == CropStyle.EditSquare){
			float scale = Math.max(scalex, scaley);
			scaledWidth = (int)(srcWidth * scale);
			scaledHeight = (int)(srcHeight * scale);
		}else if(mCropStyle == CropStyle.RectPortrait || mCropStyle == CropStyle.EditRectPortrait){
			float scale = Math.max(scalex, scaley);
			if(srcWidth * 3 == srcHeight * 4){
				// Truncating to a multiple of 3 lets the derived side be an exact 4/3 of it.
				scaledHeight = (int)(srcHeight * scale) / 3 * 3;
				scaledWidth = scaledHeight / 3 * 4;
			}else if(srcWidth * 4 == srcHeight * 3){
				scaledWidth = (int)(srcWidth * scale) / 3 * 3;
				scaledHeight = scaledWidth / 3 * 4;
			}
		}else if(mCropStyle == CropStyle.Free){
			//scaleX和scaleY是相对于之前Rect的，此处rectSrc是原始的初始Rect
			scaledWidth = (int)(srcWidth * scalex);
			scaledHeight = (int)(srcHeight * scaley);
		}else if(mCropStyle == CropStyle.EditFree){
			float scale = Math.max(scalex, scaley);
			scaledWidth = (int)(srcWidth * scale);
			// The height follows the edit ratio from the scaled width, so only the width factor
			// decides the size.
			scaledHeight = mEditCropHeight * scaledWidth / mEditCropWidth;
		}

		if(mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT){
			rectDst.left = rectSrc.left + (srcWidth - scaledWidth);
			rectDst.top = rectSrc.top + (srcHeight - scaledHeight);
			rectDst.right = rectSrc.right;
			rectDst.bottom = rectSrc.bottom;
		}else if(mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT){
			rectDst.left = rectSrc.left;
			rectDst.top = rectSrc.top + (srcHeight - scaledHeight);
			rectDst.right = rectSrc.right - (srcWidth - scaledWidth);
			rectDst.bottom = rectSrc.bottom;
		}else if(mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB){
			rectDst.left = rectSrc.left;
			rectDst.top = rectSrc.top;
			rectDst.right = rectSrc.right - (srcWidth - scaledWidth);
			rectDst.bottom = rectSrc.bottom - (srcHeight - scaledHeight);
		}else if(mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB){
			rectDst.left = rectSrc.left + (srcWidth - scaledWidth);
			rectDst.top = rectSrc.top;
			rectDst.right = rectSrc.right;
			rectDst.bottom = rectSrc.bottom - (srcHeight - scaledHeight);
		}else if(mTouchState == TOUCH_SCALE_LEFT){
			rectDst.left = rectSrc.left + (srcWidth - scaledWidth);
			rectDst.top = rectSrc.top;
			rectDst.right = rectSrc.right;
			rectDst.bottom = rectSrc.bottom;
		}else if(mTouchState == TOUCH_SCALE_TOP){
			rectDst.left = rectSrc.left;
			rectDst.top = rectSrc.top + (srcHeight - scaledHeight);
			rectDst.right = rectSrc.right;
			rectDst.bottom = rectSrc.bottom;
		}else if(mTouchState == TOUCH_SCALE_RIGHT){
			rectDst.left = rectSrc.left;
			rectDst.top = rectSrc.top;
			rectDst.right = rectSrc.right - (srcWidth - scaledWidth);
			rectDst.bottom = rectSrc.bottom;
		}else if(mTouchState == TOUCH_SCALE_BOTTOM){
			rectDst.left = rectSrc.left;
			rectDst.top = rectSrc.top;
			rectDst.right = rectSrc.right;
			rectDst.bottom = rectSrc.bottom - (srcHeight - scaledHeight);
		}
		return 0;
	}

	/**
	 * Settles mCropViewRect for this frame and then paints the overlay: dimming around the window,
	 * its border, a 3x3 grid while resizing, and the handle bitmaps. Besides drawing, it changes
	 * mCropViewRect and, in one case, mReserveRect.
	 */
	private void resetCropRect(Canvas canvas){
		int screen_width = getWidth();
		int screen_height = getHeight();

		// Swaps the values so that screen_width is the shorter view side; the refit below centers
		// on half of it.
		if (screen_width > screen_height) {
			screen_width = getHeight();
			screen_height = getWidth();
		}

		// On touch-down or after a zoom reset, the window snaps to mReserveRect.
		if(mbResetCrop || mbTouchDown){
			mCropViewRect.set(mReserveRect);
			// After the post-zoom check, a Free window that overruns the visible bitmap vertically
			// is replaced by the visible bitmap. The side farther from center is then pulled in so
			// the window is symmetric about screen_width / 2. Example: width 1080 and visible
			// 100..900 give 440 > 360, so left becomes 180 and the window spans 180..900.
			if(bZoomChecking && mCropStyle == CropStyle.Free && (mCropViewRect.top < mBitmapVisibleViewRect.top || mCropViewRect.bottom > mBitmapVisibleViewRect.bottom)){
				mCropViewRect.set(mBitmapVisibleViewRect);
				if(screen_width / 2 - mBitmapVisibleViewRect.left > mBitmapVisibleViewRect.right - screen_width / 2){
					mCropViewRect.left = screen_width - mBitmapVisibleViewRect.right;
				} else {
					mCropViewRect.right = screen_width - mBitmapVisibleViewRect.left;
				}
				mReserveRect.set(mCropViewRect);
			}
		}

		if(mCropStyle == CropStyle.Free){
			// Free windows are clamped inside the visible bitmap and a scaled 32-unit margin from
			// the view edges.
			int left = Math.max(mBitmapVisibleViewRect.left, ScaleUtils.scale(32));
			int top = Math.max(mBitmapVisibleViewRect.top, ScaleUtils.scale(32));
			int right = Math.min(mBitmapVisibleViewRect.right, getWidth() - ScaleUtils.scale(32));
			int bottom = Math.min(mBitmapVisibleViewRect.bottom, getHeight() - ScaleUtils.scale(32));
			if(mCropViewRect.left < left){
				mCropViewRect.left = left;
			}
			if (mCropViewRect.top < top) {
				mCropViewRect.top = top;
			}
			if (mCropViewRect.right > right) {
				mCropViewRect.right = right;
			}
			if (mCropViewRect.bottom > bottom) {
				mCropViewRect.bottom = bottom;
			}
		}
		// The dimming is drawn as four bands around the window, sized by the app screen size from
		// UIGlobalDef rather than by the view.
		canvas.drawRect(0, 0, UIGlobalDef.APP_SCREEN_SIZE.width, mCropViewRect.top, mCropRectOutsidePaint);
		canvas.drawRect(0, mCropViewRect.bottom, UIGlobalDef.APP_SCREEN_SIZE.width, UIGlobalDef.APP_SCREEN_SIZE.height, mCropRectOutsidePaint);
		canvas.drawRect(0, mCropViewRect.top, mCropViewRect.left, mCropViewRect.bottom, mCropRectOutsidePaint);
		canvas.drawRect(mCropViewRect.right, mCropViewRect.top, UIGlobalDef.APP_SCREEN_SIZE.width, mCropViewRect.bottom, mCropRectOutsidePaint);
		canvas.drawRect(mCropViewRect, mCropRectPaint);
		if((mTouchState & TOUCH_SCALE) != 0 || (mTouchState & TOUCH_EDIT_SCALE) != 0){
			int rectWidthPiece = (mCropViewRect.right - mCropViewRect.left) / 3;
			int rectHeightPiece = (mCropViewRect.bottom - mCropViewRect.top) / 3;
			canvas.drawLine(mCropViewRect.left, mCropViewRect.top + rectHeightPiece, mCropViewRect.right, mCropViewRect.top + rectHeightPiece, mCropRectPaint);
			canvas.drawLine(mCropViewRect.left, mCropViewRect.bottom - rectHeightPiece, mCropViewRect.right, mCropViewRect.bottom - rectHeightPiece, mCropRectPaint);
			canvas.drawLine(mCropViewRect.left + rectWidthPiece, mCropViewRect.top, mCropViewRect.left + rectWidthPiece, mCropViewRect.bottom, mCropRectPaint);
			canvas.drawLine(mCropViewRect.right - rectWidthPiece, mCropViewRect.top, mCropViewRect.right - rectWidthPiece, mCropViewRect.bottom, mCropRectPaint);
		}
		if (mbDrawControlPoint) {
			// The corner bitmap's width serves as its offset on both axes, and the edge bitmap's
			// width serves as the line thickness; each handle is shifted by half that thickness so
			// it straddles the border.
			int controlPointWidth = mBitmapLeftTop.getWidth();
			int controlLineWidth = mBitmapLeftRight.getWidth();
			int controlLineHeight = mBitmapLeftRight.getHeight();
			int rctLeft = mCropViewRect.left;
			int rctRight = mCropViewRect.right;
			int rctTop = mCropViewRect.top;
			int rctBottom = mCropViewRect.bottom;
			canvas.drawBitmap(mBitmapLeftTop, rctLeft - controlLineWidth / 2, rctTop - controlLineWidth / 2, null);
			canvas.drawBitmap(mBitmapLeftBottom, rctLeft - controlLineWidth / 2, rctBottom - controlPointWidth + controlLineWidth / 2, null);
			canvas.drawBitmap(mBitmapRightTop, rctRight - controlPointWidth + controlLineWidth / 2, rctTop - controlLineWidth / 2, null);
			canvas.drawBitmap(mBitmapRightBottom, rctRight - controlPointWidth + controlLineWidth / 2, rctBottom - controlPointWidth + controlLineWidth / 2, null);
			if(mCropStyle == CropStyle.Free){
				canvas.drawBitmap(mBitmapLeftRight, (rctLeft - controlLineWidth / 2), (rctTop + rctBottom) / 2 - controlLineHeight / 2, null);
				canvas.drawBitmap(mBitmapTopBottom, (rctLeft + rctRight) / 2 - controlLineHeight / 2, rctTop - controlLineWidth / 2, null);
				canvas.drawBitmap(mBitmapLeftRight, (rctRight - controlLineWidth / 2), (rctTop + rctBottom) / 2 - controlLineHeight / 2, null);
				canvas.drawBitmap(mBitmapTopBottom, (rctLeft + rctRight) / 2 - controlLineHeight / 2, rctBottom - controlLineWidth / 2, null);
			}
		}
	}

	/**
	 * Used for the Free style. It sets mZoomScale to the larger requested factor and adjusts it if
	 * the zoomed window would exceed miMaxCropWidth or miMaxCropHeight. It then centers
	 * mReserveRect in the view at the zoomed size and resets the minimum zoom from that size over
	 * the preferred size. Example: window 300x200 with preferred 600x600 gives factors 2 and 3, so
	 * 3 and 900x600. With a width limit of 800 and a larger height limit, cropScaleX is 800/300
	 * and the result is 800x533.
	 */
	private void resetReserveRect(float scaleX, float scaleY) {
		boolean bWidthOver = false;
		boolean bHeightOver = false;
		mZoomScale = Math.max(scaleX, scaleY);
		int cropViewRectWidth = (int) (mCropViewRect.width() * mZoomScale);
		int cropViewRectHeight = (int) (mCropViewRect.height() * mZoomScale);
		float cropScaleX = 1.0f;
		float cropScaleY = 1.0f;
		if (cropViewRectWidth > miMaxCropWidth) {
			bWidthOver = true;
			cropScaleX = (float) miMaxCropWidth / (float) mCropViewRect.width();
		}
		if (cropViewRectHeight > miMaxCropHeight) {
			bHeightOver = true;
			cropScaleY = (float) miMaxCropHeight / (float) mCropViewRect.height();
		}
		// If both limits are exceeded, the tighter ratio is used. If the height is over but its
		// ratio is exactly 1, the window already matches the limit and the zoom stays 1. Otherwise
		// the larger ratio is used, and a limit that was not exceeded leaves its ratio at 1.
		if (cropScaleX != 1.0f || cropScaleY != 1.0f) {
			if (cropScaleX != 1.0f && cropScaleY != 1.0f) {
				mZoomScale = Math.min(cropScaleX, cropScaleY);
			} else if (Math.abs(cropScaleY - 1.0) < 0.000001
					&& cropViewRectHeight > miMaxCropHeight) {
				mZoomScale = 1.0f;
				cropScaleX = mCropViewRect.width();
				cropScaleY = mCropViewRect.height();
			} else {
				mZoomScale = Math.max(cropScaleX, cropScaleY);
			}
			cropViewRectWidth = (int)(mCropViewRect.width() * mZoomScale);
			cropViewRectHeight = (int)(mCropViewRect.height() * mZoomScale);
		} else if (bWidthOver || bHeightOver) {
			mZoomScale = 1.0f;
			cropViewRectWidth = mCropViewRect.width();
			cropViewRectHeight = mCropViewRect.height();
		}
		// Halving with integer division drops a pixel on odd sizes: a computed height of 533 gives
		// a 532-pixel rect.
		mReserveRect.left = getWidth() / 2 - cropViewRectWidth / 2;
		mReserveRect.top = getHeight() / 2 - cropViewRectHeight / 2;
		mReserveRect.right = getWidth() / 2 + cropViewRectWidth / 2;
		mReserveRect.bottom = getHeight() / 2 + cropViewRectHeight / 2;

		resetMinZoom(Math.max((float)cropViewRectWidth / (float)mPreferCropViewWidth, (float)cropViewRectHeight / (float)mPreferCropViewHeight));
	}

	/**
	 * Returns the live field itself; it is null before the first onDraw and after setCropStyle.
	 */
	public Rect getCropRect(){
		return mCropBitmapRect;
	}

	public CropStyle getCropStyle(){
		return mCropStyle;
	}

	@Override
	protected Matrix getImageViewMatrix() {
		// Every read of the matrix also refreshes the bitmap's view-space rects and the inverse
		// matrix, and the touch and pan code relies on these. The visible rect is the displayed
		// bitmap clipped to the view, with a scaled 10-unit inset at top and bottom.
		super.getImageViewMatrix();
		if(mBitmapDisplayed == null)
			return mDisplayMatrix;

		rectPostMatrix(mBitmapViewRect, new Rect(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight()), mDisplayMatrix);
		mBitmapVisibleViewRect.left = Math.max(0, mBitmapViewRect.left);
		mBitmapVisibleViewRect.right = Math.min(getWidth(), mBitmapViewRect.right);
		mBitmapVisibleViewRect.top = Math.max(ScaleUtils.scale(10), mBitmapViewRect.top);
		mBitmapVisibleViewRect.bottom = Math.min(getHeight() - ScaleUtils.scale(10), mBitmapViewRect.bottom);

		mDisplayMatrix.invert(mDisplayInverseMatrix);

		// Once per gesture, when the base class has set the matrix for a zoom that follows a crop
		// reset, the image is pushed back to cover mReserveRect.
		if (bZoomedSetMatrix && mbResetCrop && bFirstAdjust) {
			bFirstAdjust = false;
			checkBitmapViewRectTranslate();
		}
		return mDisplayMatrix;
	}

	/**
	 * 首选的抠图窗口相对视图尺寸的最小缩放系数
	 * getWidth()和getHeight()是CropImageView自身确定下来的，在创建时还没有，必须onMeasure过后才会有的
	 */
	@Override
	protected float minZoom(){
		// The smaller ratio wins: with a preferred 400x400, a 1080x1900 view and a 20 px inset,
		// the ratios are about 0.370 and 0.213, so the result is 0.213.
		float minZoom;
		if(mBitmapDisplayed == null){
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom mMinZoom = 1.0");
			minZoom = 1.0f;
		}else{
			float scaleX = (float)mPreferCropViewWidth / (float)getWidth();
			float scaleY = (float)mPreferCropViewHeight / (float)(getHeight() - ScaleUtils.scale(20));
			minZoom = Math.min(scaleX, scaleY);
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom mMinZoom = " + minZoom);
		}
		return minZoom;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		
		// The image is drawn first so the overlay lands on top. The first branch needs
		// mBitmapDisplayed to be set. It also creates mReserveRect, which the touch and zoom code
		// use, and fixes the preferred size to the first window's view size.
		super.onDraw(canvas);
		if(mCropBitmapRect == null){
			mCropBitmapRect = getFitinCropRect(mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
			rectPostMatrix(mCropViewRect, mCropBitmapRect, mDisplayMatrix);
			mReserveRect = new Rect();
			mReserveRect.set(mCropViewRect);
			mPreferCropViewWidth = mReserveRect.width();
			mPreferCropViewHeight = mReserveRect.height();
		}else if(!mbTouchUp && (mTouchState & TOUCH_TRANSLATE) == 0){
			rectPostMatrix(mCropViewRect, mCropBitmapRect, mDisplayMatrix);
			rectCropViewPointRevise();
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDraw mCropBitmapRect " + mCropBitmapRect + ", (" + mCropBitmapRect.width() + "," + mCropBitmapRect.height() + ")");
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDraw mCropViewRect " + mCropViewRect + ", (" + mCropViewRect.width() + "," + mCropViewRect.height() + ")");
		// The minimum window size in view pixels is the bitmap-space minimum times the current
		// display scale; ACTION_DOWN reads it.
		mMinCropViewSize = (int)(mMinCropBitmapSize * getValue(mDisplayMatrix, Matrix.MSCALE_X));
		resetCropRect(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Single-pointer events drive resizing and panning; two-pointer events pinch-zoom only
		// while the first finger's state is TOUCH_TRANSLATE. Any event not returned early is
		// passed to super and then consumed.
		if (event.getPointerCount() == 1) {
			// There is nothing to hit-test until the first onDraw has built the window.
			if (mCropBitmapRect == null)
				return true;

			float x = event.getX();
			float y = event.getY();
			LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouchEvent singletouch action = " + event.getAction() + ", (x, y) = (" + x + ", " + y + ")");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			bMaxOrMin = false;
			// While an automatic zoom is running, new gestures are ignored and never reach super.
			if (bZooming) {
				mLastMoveX = x;
				mLastMoveY = y;
				return true;
			}
			bZoomChecking = false;
			bFirstAdjust = true;
			mbResetCrop = false;
            mbTouchDown = true;
			mbTouchUp = false;
			bZoomedSetMatrix = false;
			// The hit band is 50 units, scaled.
			mTouchState = getTouchState(mCropViewRect, (int) x, (int) y, ScaleUtils.scale(50));
			mCropViewRectBeforeTouch.set(mCropViewRect);
			//以小图初始宽度计算得出的最小缩放尺寸
			mMinCropViewScaleBeforeTouch = (float)mMinCropViewSize / mCropViewRectBeforeTouch.width();
			mTouchDownX = x;
			mTouchDownY = y;
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			int freeMinL = ScaleUtils.scale(32);
			int freeMinT = ScaleUtils.scale(32);
			int freeMaxR = getWidth() - ScaleUtils.scale(32);
			int freeMaxB = getHeight() - ScaleUtils.scale(32);
			int freeMinCLRWidth = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
			int freeMinCTBHeight = ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
			// Bounds for the touch-down point depend on the state. In Free, a dragged corner stays
			// at least the scaled minimum width from the opposite edges of the window at
			// touch-down: with right at 900 and a 206 minimum, a top-left drag reaches x 694 at
			// most. Other styles use bounds derived from the view size, and pans keep a scaled
			// 32-unit margin.
			if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
				if(mCropStyle == CropStyle.Free){
					left = freeMinL;
					top = freeMinT;
					right = mCropViewRectBeforeTouch.right - freeMinCLRWidth;
					bottom = mCropViewRectBeforeTouch.bottom - freeMinCLRWidth;
				}else{
					left = freeMinL;
					top = freeMinT;
					right = getWidth() - freeMinCLRWidth - freeMinL;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						bottom = getHeight() - freeMinCLRWidth - freeMinT;
					}else if(mCropStyle == CropStyle.RectPortrait){
						bottom = getHeight() - freeMinCTBHeight - freeMinT;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
				if(mCropStyle == CropStyle.Free){
					left = mCropViewRectBeforeTouch.left + freeMinCLRWidth;
					top = freeMinT;
					right = freeMaxR;
					bottom = mCropViewRectBeforeTouch.bottom - freeMinCLRWidth;
				}else{
					left = freeMinL + freeMinCLRWidth;
					top = freeMinT;
					right = freeMaxR;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						bottom = getHeight() - freeMinCLRWidth - freeMinT;
					}else if(mCropStyle == CropStyle.RectPortrait){
						bottom = getHeight() - freeMinCTBHeight - freeMinT;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
				if(mCropStyle == CropStyle.Free){
					left = mCropViewRectBeforeTouch.left + freeMinCLRWidth;
					top = mCropViewRectBeforeTouch.top + freeMinCLRWidth;
					right = freeMaxR;
					bottom = freeMaxB;
				}else{
					left = freeMinL + freeMinCLRWidth;
					top = freeMinT;
					right = freeMaxR;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						top = freeMinT + freeMinCLRWidth;
					}else if(mCropStyle == CropStyle.RectPortrait){
						top = freeMinT + freeMinCTBHeight;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
				if(mCropStyle == CropStyle.Free){
					left = freeMinL;
					top = mCropViewRectBeforeTouch.top + freeMinCLRWidth;
					right = mCropViewRectBeforeTouch.right - freeMinCLRWidth;
					bottom = freeMaxB;
				}else{
					left = freeMinL;
					top = freeMinT;
					right = getWidth() - freeMinCLRWidth - freeMinL;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						top = freeMinT + freeMinCLRWidth;
					}else if(mCropStyle == CropStyle.RectPortrait){
						top = freeMinT + freeMinCTBHeight;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_LEFT) {
				left = mBitmapVisibleViewRect.left > 0 ? Math.max(mBitmapVisibleViewRect.left, ScaleUtils.scale(32)) : freeMinL;
				top = freeMinT;
				right = mCropViewRectBeforeTouch.right - freeMinCLRWidth;
				bottom = freeMaxB;
			} else if (mTouchState == TOUCH_SCALE_TOP) {
				left = freeMinL;
				top = Math.max(mBitmapVisibleViewRect.top, ScaleUtils.scale(32));
				right = freeMaxR;
				bottom = mCropViewRectBeforeTouch.bottom - freeMinCLRWidth;
			} else if (mTouchState == TOUCH_SCALE_RIGHT){
				left = mCropViewRectBeforeTouch.left + freeMinCLRWidth;
				top = freeMinT;
				if(mBitmapVisibleViewRect.right < getWidth()){
					right = Math.min(mBitmapVisibleViewRect.right, ScaleUtils.SCREEN_WIDTH - ScaleUtils.scale(32));
				}else{
					right = freeMaxR;
				}
				bottom = freeMaxB;
			} else if (mTouchState == TOUCH_SCALE_BOTTOM){
				left = freeMinL;
				top = mCropViewRectBeforeTouch.top + freeMinCLRWidth;
				right = freeMaxR;
				bottom = Math.min(mBitmapVisibleViewRect.bottom, ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(96));
			} else {
				left = freeMinL;
				top = freeMinT;
				right = freeMaxR;
				bottom = freeMaxB;
			}
			// Clamping the start point means the ratios in ACTION_MOVE are measured from an
			// in-bounds origin.
			if (mTouchDownX < left) {
				mTouchDownX = left;
			} else if (mTouchDownX > right) {
				mTouchDownX = right;
			}
			if (mTouchDownY < top) {
				mTouchDownY = top;
			} else if (mTouchDownY > bottom) {
				mTouchDownY = bottom;
			}
			mLastMoveX = mTouchDownX;
			mLastMoveY = mTouchDownY;
			invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:{
			if (bZooming) {
				return true;
			}
			// The first move ends the touch-down snap in resetCropRect.
			mbTouchDown = false;
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			int freeMinL = ScaleUtils.scale(32);
			int freeMinT = ScaleUtils.scale(32);
			int freeMaxR = getWidth() - ScaleUtils.scale(32);
			int freeMaxB = getHeight() - ScaleUtils.scale(32);
			int freeMinCLRWidth = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
			int freeMinCTBHeight = ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
			// These are the same bounds as in ACTION_DOWN, recomputed from the current view size.
			if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
				if(mCropStyle == CropStyle.Free){
					left = freeMinL;
					top = freeMinT;
					right = mCropViewRectBeforeTouch.right - freeMinCLRWidth;
					bottom = mCropViewRectBeforeTouch.bottom - freeMinCLRWidth;
				}else{
					left = freeMinL;
					top = freeMinT;
					right = getWidth() - freeMinCLRWidth - freeMinL;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						bottom = getHeight() - freeMinCLRWidth - freeMinT;
					}else if(mCropStyle == CropStyle.RectPortrait){
						bottom = getHeight() - freeMinCTBHeight - freeMinT;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
				if(mCropStyle == CropStyle.Free){
					left = mCropViewRectBeforeTouch.left + freeMinCLRWidth;
					top = freeMinT;
					right = freeMaxR;
					bottom = mCropViewRectBeforeTouch.bottom - freeMinCLRWidth;
				}else{
					left = freeMinL + freeMinCLRWidth;
					top = freeMinT;
					right = freeMaxR;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						bottom = getHeight() - freeMinCLRWidth - freeMinT;
					}else if(mCropStyle == CropStyle.RectPortrait){
						bottom = getHeight() - freeMinCTBHeight - freeMinT;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
				if(mCropStyle == CropStyle.Free){
					left = mCropViewRectBeforeTouch.left + freeMinCLRWidth;
					top = mCropViewRectBeforeTouch.top + freeMinCLRWidth;
					right = freeMaxR;
					bottom = freeMaxB;
				}else{
					left = freeMinL + freeMinCLRWidth;
					top = freeMinT;
					right = freeMaxR;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						top = freeMinT + freeMinCLRWidth;
					}else if(mCropStyle == CropStyle.RectPortrait){
						top = freeMinT + freeMinCTBHeight;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
				if(mCropStyle == CropStyle.Free){
					left = freeMinL;
					top = mCropViewRectBeforeTouch.top + freeMinCLRWidth;
					right = mCropViewRectBeforeTouch.right - freeMinCLRWidth;
					bottom = freeMaxB;
				}else{
					left = freeMinL;
					top = freeMinT;
					right = getWidth() - freeMinCLRWidth - freeMinL;
					bottom = freeMaxB;
					if(mCropStyle == CropStyle.Square){
						top = freeMinT + freeMinCLRWidth;
					}else if(mCropStyle == CropStyle.RectPortrait){
						top = freeMinT + freeMinCTBHeight;
					}
				}
			} else if (mTouchState == TOUCH_SCALE_LEFT) {
				left = mBitmapVisibleViewRect.left > 0 ? Math.max(mBitmapVisibleViewRect.left, ScaleUtils.scale(32)) : freeMinL;
				top = freeMinT;
				right = mCropViewRectBeforeTouch.right - freeMinCLRWidth;
				bottom = freeMaxB;
			} else if (mTouchState == TOUCH_SCALE_TOP) {
				left = freeMinL;
				top = Math.max(mBitmapVisibleViewRect.top, ScaleUtils.scale(32));
				right = freeMaxR;
				bottom = mCropViewRectBeforeTouch.bottom - freeMinCLRWidth;
			} else if (mTouchState == TOUCH_SCALE_RIGHT){
				left = mCropViewRectBeforeTouch.left + freeMinCLRWidth;
				top = freeMinT;
				if(mBitmapVisibleViewRect.right < getWidth()){
					right = Math.min(mBitmapVisibleViewRect.right, ScaleUtils.SCREEN_WIDTH - ScaleUtils.scale(32));
				}else{
					right = freeMaxR;
				}
				bottom = freeMaxB;
			} else if (mTouchState == TOUCH_SCALE_BOTTOM){
				left = freeMinL;
				top = mCropViewRectBeforeTouch.top + freeMinCLRWidth;
				right = freeMaxR;
				bottom = Math.min(mBitmapVisibleViewRect.bottom, ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(96));
			} else {
				left = freeMinL;
				top = freeMinT;
				right = freeMaxR;
				bottom = freeMaxB;
			}
			// Any clamp sets bMaxOrMin, which forces a zoom on release even if the release factor
			// did not change.
			if (x < left) {
				bMaxOrMin = true;
				x = left;
			} else if (x > right) {
				bMaxOrMin = true;
				x = right;
			}
			if (y < top) {
				y = top;
				bMaxOrMin = true;
			} else if (y > bottom) {
				y = bottom;
				bMaxOrMin = true;
			}
			// In the pan state the image moves by the pointer delta under a fixed window, is
			// pushed back to cover mReserveRect, and the bitmap crop rect is recomputed through
			// the inverse matrix.
			if((mTouchState & TOUCH_SCALE) == 0 && (mTouchState & TOUCH_EDIT_SCALE) == 0){
				//移动中的图不能越界
				panBy((x - mLastMoveX), (y - mLastMoveY));
				checkBitmapViewRectTranslate();
				rectPostMatrix(mCropBitmapRect, mCropViewRect, mDisplayInverseMatrix);
				mLastMoveX = x;
				mLastMoveY = y;
			}else{
					// Each factor is the pointer's distance from the anchored edge over the same
					// distance at touch-down. Example: a bottom-right drag with left 100,
					// touch-down x 500 and current x 420 gives scaleX 320/400 = 0.8.
					if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
						//用差值算出宽度比例，免于乘后又除得计算误差
						scaleX = (float)(mCropViewRectBeforeTouch.right - x) / (float)(mCropViewRectBeforeTouch.right - mLastMoveX);
						scaleY = (float)(mCropViewRectBeforeTouch.bottom - y) / (float)(mCropViewRectBeforeTouch.bottom - mLastMoveY);
					} else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
						scaleX = (float)(x - mCropViewRectBeforeTouch.left) / (float)(mLastMoveX - mCropViewRectBeforeTouch.left);
						scaleY = (float)(mCropViewRectBeforeTouch.bottom - y) / (float)(mCropViewRectBeforeTouch.bottom - mLastMoveY);
					} else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
						scaleX = (float)(x - mCropViewRectBeforeTouch.left) / (float)(mLastMoveX - mCropViewRectBeforeTouch.left);
						scaleY = (float)(y - mCropViewRectBeforeTouch.top) / (float)(mLastMoveY - mCropViewRectBeforeTouch.top);
					} else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
						scaleX = (float)(mCropViewRectBeforeTouch.right - x) / (float)(mCropViewRectBeforeTouch.right - mLastMoveX);
						scaleY = (float)(y - mCropViewRectBeforeTouch.top) / (float)(mLastMoveY - mCropViewRectBeforeTouch.top);
					} else if (mTouchState == TOUCH_SCALE_LEFT) {
						if(mCropStyle == CropStyle.Free){
							scaleX = (float)(mCropViewRectBeforeTouch.right - x) / (float)(mCropViewRectBeforeTouch.right - mLastMoveX);
						}
					} else if (mTouchState == TOUCH_SCALE_TOP) {
						if(mCropStyle == CropStyle.Free){
							scaleY = (float)(mCropViewRectBeforeTouch.bottom - y) / (float)(mCropViewRectBeforeTouch.bottom - mLastMoveY);
						}
					} else if (mTouchState == TOUCH_SCALE_RIGHT){
						if(mCropStyle == CropStyle.Free){
							scaleX = (float)(x - mCropViewRectBeforeTouch.left) / (float)
									(mLastMoveX - mCropViewRectBeforeTouch.left);
						}
					} else if (mTouchState == TOUCH_SCALE_BOTTOM){
						if(mCropStyle == CropStyle.Free){
							scaleY = (float)(y - mCropViewRectBeforeTouch.top) / (float)(mLastMoveY - mCropViewRectBeforeTouch.top);
						}
					}

					// The condition holds for every style except Free, so factors are capped at 1
					// and only Free can grow past its size at touch-down.
					if(!(mCropStyle == CropStyle.Free)
							|| mCropStyle == CropStyle.EditRectPortrait
							|| mCropStyle == CropStyle.EditSquare
							|| mCropStyle == CropStyle.EditFree){
						scaleX = scaleX > 1.0f ? 1.0f : scaleX;
						scaleY = scaleY > 1.0f ? 1.0f : scaleY;
					}
					// Zero marks the first move of a resize. After that, each move may raise a
					// factor by at most 5% over the previous move, so 0.8 allows at most 0.84
					// next.
					if(Math.abs(mLastScaleX) < 0.000001){
						mLastScaleX = scaleX;
					}else{
 						scaleX = scaleX > mLastScaleX * DELTA_SCALE ? mLastScaleX * DELTA_SCALE : scaleX;
						mLastScaleX = scaleX;
					}
					if(Math.abs(mLastScaleY) < 0.000001){
						mLastScaleY = scaleY;
					}else{
						scaleY = scaleY > mLastScaleY * DELTA_SCALE ? mLastScaleY * DELTA_SCALE : scaleY;
						mLastScaleY = scaleY;
					}
					//上边的计算出来的scaleX要跟minimum的最小缩放比较，如果超出转换靠近TOUCH_EDIT_SCALE的区域时同样不能越界
					checkCropViewRectMinSize(x, y);
					// The factors have already been raised to the minimum; the new window is built
					// from the touch-down window rather than the previous frame's, then mapped to
					// bitmap pixels.
					rectPostScaleCenter(mCropViewRect, mCropViewRectBeforeTouch, scaleX, scaleY);
					rectPostMatrix(mCropBitmapRect, mCropViewRect, mDisplayInverseMatrix);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			{
				mbTouchDown = false;
				// On releasing a resize, the factors bring the window back toward the preferred
				// size: a 300 px wide window with 600 preferred gives 2. Free also recenters
				// mReserveRect and may cap the factor.
				if((mTouchState & TOUCH_SCALE) != 0 || (mTouchState & TOUCH_EDIT_SCALE) != 0){
					float fScaleX = mPreferCropViewWidth / (float) mCropViewRect.width();
					float fScaleY = mPreferCropViewHeight / (float) mCropViewRect.height();
					if (mCropStyle != CropStyle.Free) {
						mZoomScale = Math.max(fScaleX, fScaleY);
					} else {
						resetReserveRect(fScaleX, fScaleY);
					}
					// A zoom is posted only when a factor differs from the last posted one or the
					// pointer was clamped; bZooming then blocks new gestures until it is cleared.
					if (Math.abs(mLastZoomScaleX - fScaleX) > 0.000001
							|| Math.abs(mLastZoomScaleY - fScaleY) > 0.000001
							|| bMaxOrMin) {
						if (Math.abs(mLastZoomScaleX - fScaleX) > 0.000001) {
							mLastZoomScaleX = fScaleX;
						}
						if (Math.abs(mLastZoomScaleY - fScaleY) > 0.000001) {
							mLastZoomScaleY = fScaleY;
						}
						if (bMaxOrMin) {
							bMaxOrMin = false;
						}
						bZooming = true;
						mHandlerCropImageView.sendEmptyMessageDelayed(117571683, 150);
					}
				}

				// A released pan snaps the image back over mReserveRect.
				if ((mTouchState & TOUCH_TRANSLATE) != 0) {
					checkBitmapViewRectTranslate();
				}

				// Per-gesture state is reset here; mbTouchUp stops onDraw from re-deriving the
				// window until the next down.
				mTouchState = TOUCH_NONE;
				mbDrawControlPoint = true;
				mTouchDownX = 0.0F;
				mTouchDownY = 0.0F;
				mLastScaleX = 0.0F;
				mLastScaleY = 0.0F;
				mbTouchUp = true;
				invalidate();
			}
			break;
			default:
				break;
			}
		}else if (event.getPointerCount() == 2 && mTouchState == TOUCH_TRANSLATE) {
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				double dist = calcDistance(x1, y1, x2, y2);
				// The zoom is incremental: a distance of 330 after 300 zooms by 1.1, around a
				// point 10 scaled units above the view center.
				double delta_scale = dist / mPinchDist;
				if (delta_scale != 1.0) {
					zoomTo((float)delta_scale, getWidth() / 2, getHeight() / 2 - ScaleUtils.scale(10), true);
				}
				mPinchDist = dist;
			} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
				// The second finger landing sets the baseline distance for the following moves.
				mPinchDist = calcDistance(x1, y1, x2, y2);
			} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				// When a finger lifts, adjustScale runs and the bitmap crop rect is recomputed for
				// the unchanged view window.
				adjustScale();
				rectPostMatrix(mCropBitmapRect, mCropViewRect, mDisplayInverseMatrix);
				mPinchDist = 0.0;
			}
		}
		// Events that were not returned early always reach super and are reported as consumed.
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Derives the style from a target width and height: exactly 3:4 gives the portrait style,
	 * equal sides the square, and anything else free, using the edit variants when mbEdit is set.
	 * The check order differs between modes, which matters only for 0x0: non-edit picks the
	 * portrait style and edit picks the edit square. Only the non-edit branch updates mbFreeMode.
	 */
	public void resetCropStyle(int width, int height){
		if (!mbEdit) {
			if (width * 4 == height * 3) {
				mCropStyle = CropStyle.RectPortrait;
			} else if (width == height) {
				mCropStyle = CropStyle.Square;
			} else {
				mCropStyle = CropStyle.Free;
			}
			mbFreeMode = (mCropStyle == CropStyle.Free);
		} else {
			if (width == height) {
				mCropStyle = CropStyle.EditSquare;
			} else if (width * 4 == height * 3) {
				mCropStyle = CropStyle.EditRectPortrait;
			} else {
				mCropStyle = CropStyle.EditFree;
			}
		}
	}

	/**
	 * After this, resetCropRect snaps the window to mReserveRect only while a touch is down.
	 */
	public void resetPara(){
		mbResetCrop = false;
	}

	/**
	 * Nulling mCropBitmapRect makes the next onDraw rebuild the window with getFitinCropRect for
	 * the new style, and makes single touches do nothing until then.
	 */
	public void setCropStyle(CropStyle mode){
		mCropStyle = mode;
		mbFreeMode = (mCropStyle == CropStyle.Free);
		bZooming = false;
		resetImageBitmapResetBase();
		mCropBitmapRect = null;
		mTouchState = TOUCH_NONE;
		resetMinZoom(1.0f);
		resetCropLastScale();
        reset();
	}

	/**
	 * Multiplies the current minimum, so calls compound: a minimum of 320 with factor 0.5 applied
	 * twice gives 160, then 80. The compound assignment truncates to int, and the view-space
	 * minimum is recomputed from the current display scale.
	 */
	public void setMinCropSize(float cropScale){
		mMinCropBitmapSize *= cropScale;
		mMinCropViewSize = (int)(mMinCropBitmapSize * getValue(mDisplayMatrix, Matrix.MSCALE_X));
	}
	
}
