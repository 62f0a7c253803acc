/*
 * Implements an interactive crop overlay on top of a zoomable image view: one finger on a corner
 * handle (or an edge handle in Free style) shrinks the crop rect, one finger elsewhere pans the
 * image, and a second finger added during a pan pinch-zooms it. The crop is kept twice, as
 * mCropBitmapRect in bitmap pixels and mCropViewRect in view pixels, and rectPostMatrix converts
 * between them through mDisplayMatrix and its inverse. On release after a resize the view computes
 * a zoom factor and posts a message to CropHandler, which animates the image so the crop grows
 * back toward mReserveRect. onDraw lays out the initial crop on its first call, and resetCropRect
 * paints the dimmed surround, border, grid and handles on every call.
 */
package com.arcsoft.camera.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.arcsoft.camera.crop.CropLayout.CropStyle;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CropImageView extends ImageViewTouchBase {
  private static String TAG = "CropImageView ";

  /**
   * MIN_CROP_VIEW_RECT_WIDTH and MIN_CROP_VIEW_RECT_HEIGHT are design-unit sizes; every use below
   * passes them through ScaleUtils.scale before comparing with view pixels, and Free style uses
   * the width value as its minimum on both axes.
   */
  public static final int MIN_CROP_VIEW_RECT_WIDTH = 206;
  public static final int MIN_CROP_VIEW_RECT_HEIGHT = 275;
  public static final int MIN_LANDSCAPE_CROP_VIEW_RECT_WIDTH = 206;
  public static final int MIN_LANDSCAPE_CROP_VIEW_RECT_HEIGHT = 155;
  public static final int MIN_FREE_CROP_VIEW_RECT_WIDTH = 150;
  /**
   * Scaled once into mMinCropBitmapSize by the constructor; setMinCropSize can later shrink or
   * grow that copy.
   */
  public static final int MIN_CROP_BITMAP_SIZE = 320;
  public static final int MAX_CROP_BITMAP_SIZE = 6000;

  /**
   * Touch states are bit-coded: every plain corner and edge resize carries 0x10, every edit-mode
   * corner resize carries 0x40 and panning is 0x20, so masks such as (mTouchState & TOUCH_SCALE)
   * != 0 classify a state without listing each code.
   */
  private static final int TOUCH_TRANSLATE = 0x20;
  private static final int TOUCH_SCALE = 0x10;
  private static final int TOUCH_SCALE_LT = 0x11;
  private static final int TOUCH_SCALE_RT = 0x12;
  private static final int TOUCH_SCALE_RB = 0x13;
  private static final int TOUCH_SCALE_LB = 0x14;
  private static final int TOUCH_SCALE_LEFT = 0x15;
  private static final int TOUCH_SCALE_TOP = 0x16;
  private static final int TOUCH_SCALE_RIGHT = 0x17;
  private static final int TOUCH_SCALE_BOTTOM = 0x18;

  private static final int TOUCH_EDIT_SCALE = 0x40;
  private static final int TOUCH_EDIT_SCALE_LT = 0x41;
  private static final int TOUCH_EDIT_SCALE_RT = 0x42;
  private static final int TOUCH_EDIT_SCALE_RB = 0x43;
  private static final int TOUCH_EDIT_SCALE_LB = 0x44;
  private static final int TOUCH_NONE = 0;
  /**
   * Scaled into mPreferCropViewWidth at construction; the first onDraw replaces it with the width
   * of the initial crop rect.
   */
  private static final int PREFER_CROP_VIEW_SIZE = 400 ;
    /**
     * Per-move growth limit for a resize factor: after a drag's first move, scaleX or scaleY may
     * rise at most 5% above the previous move's value.
     */
    private static final float DELTA_SCALE = 1.05f ;

  private Paint mCropRectPaint = null;
  private Paint mCropRectOutsidePaint = null;
  private Paint mCropTopBottomPaint = null;

  /**
   * The whole displayed bitmap in view pixels, recomputed in getImageViewMatrix and free to extend
   * past the view; mBitmapVisibleViewRect is the same rect clipped to the view, with a 10-unit
   * scaled margin kept at the top and bottom.
   */
  private Rect mBitmapViewRect = null;
  private Rect mBitmapVisibleViewRect = null;
  /**
   * Crop in bitmap pixels and the value getCropRect returns; null until the first onDraw, and null
   * again after setCropStyle, which makes the next onDraw lay the crop out afresh.
   */
  private Rect mCropBitmapRect = null;
  /**
   * Same crop in view pixels; package-private because CropHandler reads its centre when starting
   * the zoom animation.
   */
  Rect mCropViewRect = null;
  /**
   * Snapshot of mCropViewRect taken at ACTION_DOWN; every resize factor and every minimum-size
   * check during the drag is measured against this rect, not the live one.
   */
  private Rect mCropViewRectBeforeTouch = null;

  /**
   * Inverse of mDisplayMatrix, refreshed in getImageViewMatrix; maps the edited view rect back to
   * bitmap pixels.
   */
  private Matrix mDisplayInverseMatrix = new Matrix();

  /**
   * Handle images decoded in the constructor and drawn by resetCropRect: four corners, plus the
   * two mid-edge images that only Free style shows.
   */
  private Bitmap mBitmapLeftTop = null;
  private Bitmap mBitmapRightTop = null;
  private Bitmap mBitmapRightBottom = null;
  private Bitmap mBitmapLeftBottom = null;
  private Bitmap mBitmapLeftRight = null;
  private Bitmap mBitmapTopBottom = null;

  private boolean mbDrawControlPoint = true;

  /**
   * Current TOUCH_* code, picked by getTouchState at ACTION_DOWN and set back to TOUCH_NONE on
   * release; it selects the resize or pan path for moves, gates the pinch, and decides whether the
   * thirds grid is drawn.
   */
  private int mTouchState = TOUCH_NONE;
  /**
   * Down point after clamping to the handle's allowed range; it seeds mLastMoveX and mLastMoveY.
   */
  private float mTouchDownX = 0;
  private float mTouchDownY = 0;
  /**
   * During a resize these keep the clamped down point and are the denominators of the scale
   * ratios; during a pan they hold the previous move's point, so each move pans by the delta only.
   */
  private float mLastMoveX = 0;
  private float mLastMoveY = 0;

  /**
   * Scaled minimum crop size in bitmap pixels; mMinCropViewSize is that size times the display
   * matrix's X scale and is recomputed on every onDraw, e.g. a scaled 320 times 0.25 gives 80.
   */
  private int mMinCropBitmapSize = 0;
  private int mMinCropViewSize = 0;
  private float mMinCropViewScaleBeforeTouch = 0;
  /**
   * Target crop size in view pixels; the first onDraw sets both from the initial crop rect, and on
   * release the zoom factor is this size divided by the current crop size, e.g. 600 over 300 gives
   * 2.
   */
  private int mPreferCropViewWidth = 0;
  private int mPreferCropViewHeight = 0;

  /**
   * Finger distance at the previous pinch event; each two-finger move zooms by the current
   * distance over this one and then stores the current distance, so zooming is incremental.
   */
  private double mPinchDist = 1.0;
  /**
   * Zoom factor CropHandler passes to zoomTo; set on release from the prefer-to-current size
   * ratio, and capped by resetReserveRect in Free style.
   */
  float mZoomScale = 1.0f;
  /**
   * Factors of the previous resize move, used by the DELTA_SCALE cap; 0 means no move yet in this
   * drag and is restored on release.
   */
  private float mLastScaleX = 0 ;
  private float mLastScaleY = 0 ;
   /**
    * Current resize factors relative to mCropViewRectBeforeTouch, written by onTouchEvent and
    * checkCropViewRectMinSize and passed to rectPostScaleCenter; the release branch,
    * resetReserveRect and rectPostScaleCenter have locals or parameters of the same names that
    * shadow these fields.
    */
   private float scaleX = 1.0f ;
   private float scaleY = 1.0f ;

  /**
   * View-pixel crop rect that the zoom animation targets and that touch-down snaps back to;
   * created by the first onDraw, so it is null before then, and package-private for CropHandler.
   */
  Rect mReserveRect = null;
  /**
   * True from ACTION_DOWN until the first move or release; while set, resetCropRect snaps the crop
   * rect to mReserveRect.
   */
  private boolean mbTouchDown = false;
  /**
   * Set on release and cleared at the next touch-down; while set, onDraw stops remapping the crop
   * rect from bitmap pixels.
   */
  private boolean mbTouchUp = false;
  /**
   * Set by CropHandler when a zoom starts and cleared at touch-down and by resetPara; while set,
   * each draw snaps the crop rect to mReserveRect and getImageViewMatrix may re-align the image.
   */
  boolean mbResetCrop = false;
  /**
   * Crop centre relative to the bitmap's top-left in view pixels, captured by getCropCenterOffset
   * right before the zoom animation and passed to zoomTo.
   */
  float mCropZoomOffsetX = 0;
  float mCropZoomOffsetY = 0;
  /**
   * Zoom factors of the last release that posted a zoom; a new release posts one only when its
   * factors differ from these by more than 0.000001 or bMaxOrMin is set.
   */
  private float mLastZoomScaleX = 1.0f;
  private float mLastZoomScaleY = 1.0f;
  /**
   * Set by CropHandler's check message and cleared at touch-down; in Free style it lets
   * resetCropRect re-fit the crop to the visible bitmap.
   */
  boolean bZoomChecking = false ;
  /**
   * CropHandler makes no explicit super call, so it uses Handler's no-argument constructor and
   * binds to the Looper of the thread that constructs this view.
   */
  private final Handler mHandlerCropImageView = new CropHandler(this);
    /**
     * Lets getImageViewMatrix run checkBitmapViewRectTranslate only once after a zoom; re-armed at
     * each touch-down.
     */
    private boolean bFirstAdjust = true ;
    /**
     * Set when a move had to be clamped; forces the next release to post a zoom even if the size
     * ratios are unchanged, and is cleared at touch-down or when that zoom is posted.
     */
    private boolean bMaxOrMin = false;

  /**
   * Records the crop centre relative to the bitmap's top-left corner in view pixels, e.g. crop
   * centre (540, 900) with the bitmap at (-100, 200) gives (640, 700); CropHandler calls it just
   * before zoomTo.
   */
  final void getCropCenterOffset() {
    mCropZoomOffsetX = mCropViewRect.centerX() - mBitmapViewRect.left;
    mCropZoomOffsetY = mCropViewRect.centerY() - mBitmapViewRect.top;
  }

  /**
   * The style comes from the caller; the crop rects stay empty and mReserveRect null until the
   * first onDraw lays them out from the displayed bitmap.
   */
  public CropImageView(Context context, CropStyle cropStyle) {
    super(context);

    // set the crop style
    mCropStyle = cropStyle;

    // Border stroke in translucent white, 4 scaled units wide; the outside paint below is
    // translucent black for the dimmed surround.
    mCropRectPaint = new Paint();
    mCropRectPaint.setColor(0xb3ffffff);
    mCropRectPaint.setStyle(Paint.Style.STROKE);
    mCropRectPaint.setStrokeWidth(ScaleUtils.scale(4));

    mCropTopBottomPaint = new Paint();
    mCropTopBottomPaint.setColor(0xff000000);

    mCropRectOutsidePaint = new Paint();
    mCropRectOutsidePaint.setColor(0xb2000000);

    // init the rects
    mBitmapViewRect = new Rect();
    mBitmapVisibleViewRect = new Rect();
    mCropViewRect = new Rect();
    mCropViewRectBeforeTouch = new Rect();

    // Handle images are resolved by drawable name through getIdentifier, so these six names must
    // exist as drawables in the app's own package.
    mBitmapLeftTop = BitmapFactory.decodeResource(context.getResources(),
        context.getResources().getIdentifier("crop_left_top", "drawable", context.getPackageName()));
    mBitmapRightTop = BitmapFactory.decodeResource(context.getResources(), context.getResources()
        .getIdentifier("crop_right_top", "drawable", context.getPackageName()));
    mBitmapRightBottom = BitmapFactory.decodeResource(context.getResources(), context.getResources()
        .getIdentifier("crop_right_bottom", "drawable", context.getPackageName()));
    mBitmapLeftBottom = BitmapFactory.decodeResource(context.getResources(), context.getResources()
        .getIdentifier("crop_left_bottom", "drawable", context.getPackageName()));
    mBitmapLeftRight = BitmapFactory.decodeResource(context.getResources(),
        context.getResources().getIdentifier("crop_left_right", "drawable", context.getPackageName()));
    mBitmapTopBottom = BitmapFactory.decodeResource(context.getResources(), context.getResources()
        .getIdentifier("crop_top_bottom", "drawable", context.getPackageName()));

    // get the minimal crop bitmap size of image
    mMinCropBitmapSize = ScaleUtils.scale(MIN_CROP_BITMAP_SIZE);
    // Prefer width starts from the scaled default; prefer height stays 0 until the first onDraw
    // sets both from the initial crop rect.
    mPreferCropViewWidth = ScaleUtils.scale(PREFER_CROP_VIEW_SIZE);
    mPreferCropViewWidth = ScaleUtils.scale(PREFER_CROP_VIEW_SIZE);
  }

  /**
   * Euclidean distance between two points, e.g. (0, 0) and (3, 4) give 5.
   */
  private double calcDistance(float x1, float y1, float x2, float y2) {
    return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
  }

  /**
   * Pans the image so that each edge of the visible bitmap lying inside mReserveRect moves out to
   * the matching reserve edge. Precondition: mReserveRect exists, which holds once onDraw has run.
   */
  private void checkBitmapViewRectTranslate() {
    float translateX = 0;
    float translateY = 0;
    Rect originalRect = new Rect();
    originalRect.set(mBitmapViewRect);

    // An inside edge yields the shift that brings it back, e.g. visible left 120 against reserve
    // left 100 gives translateX -20; the right and bottom checks run after left and top, so when
    // both sides of an axis fail, the right or bottom shift is used.
    if (mBitmapVisibleViewRect.left > mReserveRect.left)
      translateX = mReserveRect.left - mBitmapVisibleViewRect.left;
    if (mBitmapVisibleViewRect.top > mReserveRect.top)
      translateY = mReserveRect.top - mBitmapVisibleViewRect.top;
    if (mBitmapVisibleViewRect.right < mReserveRect.right)
      translateX = mReserveRect.right - mBitmapVisibleViewRect.right;
    if (mBitmapVisibleViewRect.bottom < mReserveRect.bottom)
      translateY = mReserveRect.bottom - mBitmapVisibleViewRect.bottom;

    // After panBy, mBitmapViewRect is shifted by the same offset here, so code later in this event
    // sees the new position without waiting for getImageViewMatrix.
    if (translateX != 0 || translateY != 0) {
      panBy(translateX, translateY);

      Matrix matrix = new Matrix();
      matrix.postTranslate(translateX, translateY);
      rectPostMatrix(mBitmapViewRect, originalRect, matrix);
    }
  }

  /**
   * Enforces the minimum crop size for the dragged handle: when the clamped finger (x, y) would
   * leave the before-touch rect below the style's minimum on an axis, it overwrites scaleX or
   * scaleY with the factor that makes that side exactly the minimum, e.g. a before-touch width of
   * 600 and a scaled minimum of 206 give 206 / 600 ≈ 0.343. In the square styles a triggered limit
   * sets both factors to the same value.
   */
  private void checkCropViewRectMinSize(float x, float y) {
    if (mCropStyle == CropStyle.Square || mCropStyle == CropStyle.EditSquare) {
      switch (mTouchState) {
      case TOUCH_SCALE_LT:
      case TOUCH_EDIT_SCALE_LT:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX;
        } else if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.height();
        }
        scaleX = scaleY;
        break;
      case TOUCH_SCALE_RT:
      case TOUCH_EDIT_SCALE_RT:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX;
        } else if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY;
        }
        break;
      case TOUCH_SCALE_RB:
      case TOUCH_EDIT_SCALE_RB:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX;
        } else if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY;
        }
        break;
      case TOUCH_SCALE_LB:
      case TOUCH_EDIT_SCALE_LB:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX;
        } else if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY;
        }
        break;
      }
    } else if (mCropStyle == CropStyle.RectPortrait || mCropStyle == CropStyle.EditRectPortrait) {
      // Both axis checks run, so when the finger crosses both limits, the height check, coming
      // second, decides both factors.
      switch (mTouchState) {
      case TOUCH_SCALE_LT:
      case TOUCH_EDIT_SCALE_LT:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX * 4 / 3.0f;
        }
        if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY * 3 / 4.0f;
        }
        break;
      case TOUCH_SCALE_RT:
      case TOUCH_EDIT_SCALE_RT:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX * 4 / 3.0f;
        }
        if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY * 3 / 4.0f;
        }
        break;
      case TOUCH_SCALE_RB:
      case TOUCH_EDIT_SCALE_RB:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX * 4 / 3.0f;
        }
        if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY * 3 / 4.0f;
        }
        break;
      case TOUCH_SCALE_LB:
      case TOUCH_EDIT_SCALE_LB:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)) {
          scaleX = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) / mCropViewRectBeforeTouch.width();
          scaleY = scaleX * 4 / 3.0f;
        }
        if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT)) {
          scaleY = (float) ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT) / mCropViewRectBeforeTouch.height();
          scaleX = scaleY * 3 / 4.0f;
        }
        break;
      }
    } else if (mCropStyle == CropStyle.Free || mCropStyle == CropStyle.EditFree) {
    	// minFactor stays 1 unless the displayed bitmap's shorter side is at most the scaled 206;
    	// then it becomes smallBitmapFactor, which is 1 when both prefer sizes reach that width
    	// and 0.7281553 otherwise, lowering the minimum to about 150 scaled pixels (206 ×
    	// 0.7281553).
    	float minFactor = 1.0f ;
    	float smallBitmapFactor;
        if (mPreferCropViewWidth >= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) &&
                mPreferCropViewHeight >= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
            smallBitmapFactor = 1.0f ;
        }else {
            smallBitmapFactor = 0.7281553f ;
        }

        // only a small displayed bitmap may relax the minimal crop size
        if (Math.min(mBitmapViewRect.width(), mBitmapViewRect.height()) <= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH)){
            minFactor = smallBitmapFactor ;
        }

      // Free style also handles the four mid-edge states, each touching only the factor of its own
      // axis.
      switch (mTouchState) {
      case TOUCH_SCALE_LT:
      case TOUCH_EDIT_SCALE_LT:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.width();
        }
        if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.height();
        }
        break;
      case TOUCH_SCALE_RT:
      case TOUCH_EDIT_SCALE_RT:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.width();
        }
        if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.height();
        }
        break;
      case TOUCH_SCALE_RB:
      case TOUCH_EDIT_SCALE_RB:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.width();
        }
        if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.height();
        }
        break;
      case TOUCH_SCALE_LB:
      case TOUCH_EDIT_SCALE_LB:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.width();
        }
        if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.height();
        }
        break;
      case TOUCH_SCALE_LEFT:
        if (mCropViewRectBeforeTouch.right - x < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.width();
        }
        break;
      case TOUCH_SCALE_TOP:
        if (mCropViewRectBeforeTouch.bottom - y < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.height();
        }
        break;
      case TOUCH_SCALE_RIGHT:
        if (x - mCropViewRectBeforeTouch.left < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleX = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.width();
        }
        break;
      case TOUCH_SCALE_BOTTOM:
        if (y - mCropViewRectBeforeTouch.top < ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor) {
          scaleY = ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH) * minFactor / mCropViewRectBeforeTouch.height();
        }
        break;
      }
    }
  }

  /**
   * The smaller of the bitmap's view width and height, or for RectPortrait of its width and three
   * quarters of its height with integer division first, e.g. 1080 by 1200 gives min(1080, 300 * 3)
   * = 900.
   */
  private int getMaxCropViewWidth() {
    if (mCropStyle == CropStyle.RectPortrait) {
      return Math.min(mBitmapViewRect.width(), mBitmapViewRect.height() / 4 * 3);
    } else {
      return Math.min(mBitmapViewRect.width(), mBitmapViewRect.height());
    }
  }

  /**
   * Initial crop in bitmap pixels, centred in the bitmap: Square takes the largest centred square,
   * Free the whole bitmap, RectPortrait the largest centred 3:4 portrait rect, and EditFree a
   * centred rect with the mEditCropWidth to mEditCropHeight aspect spanning the full height or
   * width.
   */
  private Rect getFitinCropRect(int bitmapWidth, int bitmapHeight) {
    Rect cropRect = null;
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;

    switch (mCropStyle) {
    case Square:
    case EditSquare:
      // E.g. 4000 by 3000 gives left 500, right 3500, top 0, bottom 3000.
      if (bitmapWidth >= bitmapHeight) {
        left = (bitmapWidth - bitmapHeight) / 2;
        right = (bitmapWidth + bitmapHeight) / 2;
        top = 0;
        bottom = bitmapHeight;
      } else {
        left = 0;
        right = bitmapWidth;
        top = (bitmapHeight - bitmapWidth) / 2;
        bottom = (bitmapHeight + bitmapWidth) / 2;
      }
      break;
    case Free:
      left = 0;
      top = 0;
      right = bitmapWidth;
      bottom = bitmapHeight;
      break;
    case RectPortrait:
    case EditRectPortrait:
      int newWidth = 0;
      int newHeight = 0;
      // When the bitmap is wider than 3:4 the height sets the size, otherwise the width; integer
      // division keeps the width a multiple of 3 and the height a multiple of 4, e.g. 4000 by 3000
      // gives 2250 by 3000 at left 875, top 0.
      if (bitmapWidth * 4 > bitmapHeight * 3) {
        newHeight = bitmapHeight / 4 * 4;
        newWidth = newHeight / 4 * 3;
      } else {
        newWidth = bitmapWidth / 3 * 3;
        newHeight = newWidth / 3 * 4;
      }
      left = (bitmapWidth - newWidth) / 2;
      right = (bitmapWidth + newWidth) / 2;
      top = (bitmapHeight - newHeight) / 2;
      bottom = (bitmapHeight + newHeight) / 2;
      break;
    case EditFree:
      // Compares the miMaxCropWidth to miMaxCropHeight aspect, not the bitmap's, with the edit
      // aspect: if the former is at least as wide, the rect spans the full bitmap height,
      // otherwise the full width.
      if (miMaxCropWidth * mEditCropHeight >= miMaxCropHeight * mEditCropWidth) { // wider
    	int width = mEditCropWidth * bitmapHeight / mEditCropHeight ;
        left = (bitmapWidth - width) / 2;
        right = (bitmapWidth + width) / 2;
        top = 0;
        bottom = bitmapHeight;
      } else {
    	int height = mEditCropHeight * bitmapWidth / mEditCropWidth ;
        left = 0;
        right = bitmapWidth;
        top = (bitmapHeight - height) / 2;
        bottom = (bitmapHeight + height) / 2;
      }
      break;
    }
    cropRect = new Rect(left, top, right, bottom);
    return cropRect;
  }

  /**
   * Hit-tests a touch against the crop rect with a tolerance of areaSize: a point beyond the rect
   * grown by areaSize, or inside it away from every handle, pans; a point near a corner resizes
   * from that corner, using the edit codes when mbEdit is set; a point near an edge midpoint
   * resizes that edge only in CropStyle.Free and pans in any other style. Corners are tested in
   * LT, RT, RB, LB order, so the first match wins on small rects.
   */
  private int getTouchState(Rect rect, int x, int y, int areaSize) {
    if (rect == null) return TOUCH_NONE;
    // A point exactly areaSize past an edge already counts as outside.
    if (x <= rect.left - areaSize || x >= rect.right + areaSize || y <= rect.top - areaSize
        || y >= rect.bottom + areaSize) return TOUCH_TRANSLATE;

    // E.g. rect (100, 100, 500, 700) with areaSize 50: (130, 90) hits the left-top corner, while
    // (300, 95) misses every corner but hits the top-edge midpoint.
    if (Math.abs(rect.left - x) <= areaSize && Math.abs(rect.top - y) <= areaSize) { // left-top corner
      if (!mbEdit)
        return TOUCH_SCALE_LT;
      else
        return TOUCH_EDIT_SCALE_LT;
    } else if (Math.abs(rect.right - x) <= areaSize && Math.abs(rect.top - y) <= areaSize) { // right-top corner
      if (!mbEdit)
        return TOUCH_SCALE_RT;
      else
        return TOUCH_EDIT_SCALE_RT;
    } else if (Math.abs(rect.right - x) <= areaSize && Math.abs(rect.bottom - y) <= areaSize) { // right-bottom corner
      if (!mbEdit)
        return TOUCH_SCALE_RB;
      else
        return TOUCH_EDIT_SCALE_RB;
    } else if (Math.abs(rect.left - x) <= areaSize && Math.abs(rect.bottom - y) <= areaSize) { // left-bottom corner
      if (!mbEdit)
        return TOUCH_SCALE_LB;
      else
        return TOUCH_EDIT_SCALE_LB;
    } else if (Math.abs(rect.left - x) <= areaSize && Math.abs((rect.top + rect.bottom) / 2 - y) <= areaSize) { // left edge
      if (mCropStyle == CropStyle.Free) return TOUCH_SCALE_LEFT;
    } else if (Math.abs((rect.left + rect.right) / 2 - x) <= areaSize && Math.abs(rect.top - y) <= areaSize) { // top edge
      if (mCropStyle == CropStyle.Free) return TOUCH_SCALE_TOP;
    } else if (Math.abs(rect.right - x) <= areaSize && Math.abs((rect.top + rect.bottom) / 2 - y) <= areaSize) { // right edge
      if (mCropStyle == CropStyle.Free) return TOUCH_SCALE_RIGHT;
    } else if (Math.abs((rect.left + rect.right) / 2 - x) <= areaSize && Math.abs(rect.bottom - y) <= areaSize) { // bottom edge
      if (mCropStyle == CropStyle.Free) return TOUCH_SCALE_BOTTOM;
    }
    return TOUCH_TRANSLATE;
  }

  /**
   * After onDraw remaps the crop from bitmap pixels, pins each side the current handle does not
   * move back to mReserveRect, so only the dragged sides take the remapped values; other states
   * leave the rect unchanged.
   */
  private void rectCropViewPointRevise() {
    if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
      mCropViewRect.right = mReserveRect.right;
      mCropViewRect.bottom = mReserveRect.bottom;
    } else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
      mCropViewRect.left = mReserveRect.left;
      mCropViewRect.bottom = mReserveRect.bottom;
    } else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
      mCropViewRect.left = mReserveRect.left;
      mCropViewRect.top = mReserveRect.top;
    } else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
      mCropViewRect.right = mReserveRect.right;
      mCropViewRect.top = mReserveRect.top;
    } else if (mTouchState == TOUCH_SCALE_LEFT) {
      mCropViewRect.top = mReserveRect.top;
      mCropViewRect.right = mReserveRect.right;
      mCropViewRect.bottom = mReserveRect.bottom;
    } else if (mTouchState == TOUCH_SCALE_TOP) {
      mCropViewRect.left = mReserveRect.left;
      mCropViewRect.right = mReserveRect.right;
      mCropViewRect.bottom = mReserveRect.bottom;
    } else if (mTouchState == TOUCH_SCALE_RIGHT) {
      mCropViewRect.left = mReserveRect.left;
      mCropViewRect.top = mReserveRect.top;
      mCropViewRect.bottom = mReserveRect.bottom;
    } else if (mTouchState == TOUCH_SCALE_BOTTOM) {
      mCropViewRect.left = mReserveRect.left;
      mCropViewRect.top = mReserveRect.top;
      mCropViewRect.right = mReserveRect.right;
    }
  }

  /**
   * Maps src through matrix into dst using only the X scale, applied to both axes, and the
   * translation; skew and perspective entries are ignored. Returns 2 with dst untouched when any
   * argument is null, and 0 otherwise, though no caller here reads the result.
   */
  private int rectPostMatrix(Rect dst, Rect src, Matrix matrix) {
    if (null == src || null == dst || null == matrix) return 2;

    final int srcWidth = src.width();
    final int srcHeight = src.height();

    final float scale = getValue(matrix, Matrix.MSCALE_X);
    final float transx = getValue(matrix, Matrix.MTRANS_X);
    final float transy = getValue(matrix, Matrix.MTRANS_Y);
    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "rectPostMatrix scale " + scale + ", transx " + transx + ", transy " + transy);
    int dstWidth, dstHeight;
    // An exact 4:3 landscape source keeps its ratio: the height is rounded half-up to a multiple
    // of 3 and the width derived from it, e.g. 400 by 300 at scale 1.5 gives 300 × 1.5 / 3 = 150,
    // so height 450 and width 600.
    if (srcWidth * 3 == srcHeight * 4) {
      dstHeight = new BigDecimal(srcHeight * scale / 3).setScale(0, RoundingMode.HALF_UP).intValue() * 3;
      dstWidth = dstHeight / 3 * 4;
    } else if (srcWidth * 4 == srcHeight * 3) {
      // Exact 3:4 portrait sources round the width the same way, e.g. 300 by 400 at scale 0.7
      // gives width 210 and height 280.
      dstWidth = new BigDecimal(srcWidth * scale / 3).setScale(0, RoundingMode.HALF_UP).intValue() * 3;
      dstHeight = dstWidth / 3 * 4;
    } else {
      // Any other ratio scales each side separately and truncates toward zero.
      dstWidth = (int) (srcWidth * scale);
      dstHeight = (int) (srcHeight * scale);
    }

    // The origin is truncated as well, and the far edges come from the rounded size rather than
    // from mapping src's far edges, so the ratio set above is kept exactly.
    dst.left = (int) (src.left * scale + transx);
    dst.top = (int) (src.top * scale + transy);
    dst.right = dst.left + dstWidth;
    dst.bottom = dst.top + dstHeight;

    return 0;
  }

  /**
   * Resizes src into dst with per-style sizing and keeps fixed the sides opposite the dragged
   * handle rather than the centre. Square, RectPortrait and EditFree use the larger of the two
   * factors, so the axis the finger shrank less wins; Free applies each factor to its own axis.
   * E.g. Square src (100, 100, 700, 700), left-top drag, scale 0.5: size 300, dst (400, 400, 700,
   * 700).
   */
  private int rectPostScaleCenter(Rect dst, Rect src, float scaleX, float scaleY) {
    if (null == src || null == dst) return 2;

    int croppingWidth = src.width();
    int croppingHeight = src.height();

    int dstWidth = 0;
    int dstHeight = 0;

    if (mCropStyle == CropStyle.Square || mCropStyle == CropStyle.EditSquare) {
      final float scale = Math.max(scaleX, scaleY);
      dstWidth = (int) (croppingWidth * scale);
      dstHeight = (int) (croppingHeight * scale);
    } else if (mCropStyle == CropStyle.RectPortrait || mCropStyle == CropStyle.EditRectPortrait) {
      // Rounded down to multiples of 3 so the 4:3 or 3:4 ratio stays exact, e.g. 300 by 400 at
      // scale 0.5 gives width 150 and height 200.
      final float scale = Math.max(scaleX, scaleY);
      if (croppingWidth * 3 == croppingHeight * 4) {
        dstHeight = (int) (scale * croppingHeight) / 3 * 3;
        dstWidth = dstHeight / 3 * 4;
      } else if (croppingWidth * 4 == croppingHeight * 3) {
        dstWidth = (int) (scale * croppingWidth) / 3 * 3;
        dstHeight = dstWidth / 3 * 4;
      }
    } else if (mCropStyle == CropStyle.Free) {
      dstWidth = (int) (scaleX * croppingWidth);
      dstHeight = (int) (scaleY * croppingHeight);
    } else if (mCropStyle == CropStyle.EditFree) { // edit free style
      // The height follows the width through the edit aspect, e.g. width 600 with an edit aspect
      // of 3 by 2 gives 400.
      final float scale = Math.max(scaleX, scaleY);
      dstWidth = (int) (scale * croppingWidth);
      dstHeight = dstWidth * mEditCropHeight / mEditCropWidth;
    }

    // Edge states move only their own side; any other state leaves dst unchanged.
    if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
      dst.left = src.left + croppingWidth - dstWidth;
      dst.top = src.top + croppingHeight - dstHeight;
      dst.right = src.right;
      dst.bottom = src.bottom;
    } else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
      dst.left = src.left;
      dst.top = src.top + croppingHeight - dstHeight;
      dst.right = src.right - (croppingWidth - dstWidth);
      dst.bottom = src.bottom;
    } else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
      dst.left = src.left;
      dst.top = src.top;
      dst.right = src.right - (croppingWidth - dstWidth);
      dst.bottom = src.bottom - (croppingHeight - dstHeight);
    } else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
      dst.left = src.left + croppingWidth - dstWidth;
      dst.top = src.top;
      dst.right = src.right;
      dst.bottom = src.bottom - (croppingHeight - dstHeight);
    } else if (mTouchState == TOUCH_SCALE_LEFT) {
      dst.left = src.left + croppingWidth - dstWidth;
      dst.top = src.top;
      dst.right = src.right;
      dst.bottom = src.bottom;
    } else if (mTouchState == TOUCH_SCALE_TOP) {
      dst.left = src.left;
      dst.top = src.top + croppingHeight - dstHeight;
      dst.right = src.right;
      dst.bottom = src.bottom;
    } else if (mTouchState == TOUCH_SCALE_RIGHT) {
      dst.left = src.left;
      dst.top = src.top;
      dst.right = src.right - (croppingWidth - dstWidth);
      dst.bottom = src.bottom;
    } else if (mTouchState == TOUCH_SCALE_BOTTOM) {
      dst.left = src.left;
      dst.top = src.top;
      dst.right = src.right;
      dst.bottom = src.bottom - (croppingHeight - dstHeight);
    }

    return 0;
  }

  /**
   * Runs on every draw: first settles mCropViewRect, then paints it. While a reset or touch-down
   * is pending the crop snaps to mReserveRect, and after a zoom check in Free style it is
   * re-fitted to the visible bitmap; Free style is then clamped inside the visible bitmap and a
   * 32-unit scaled margin from the view edges. Only the view rect changes here, not
   * mCropBitmapRect.
   */
  private void resetCropRect(Canvas canvas) {

	  // iMinXY is the view's shorter side; the re-fit below centres the crop horizontally on
	  // iMinXY / 2.
	  int iMinXY = getWidth() ;
	  if (iMinXY > getHeight()) iMinXY = getHeight() ;
    if (mbResetCrop || mbTouchDown) {
      mCropViewRect.set(mReserveRect);
      if (bZoomChecking) {
        if (mCropStyle == CropStyle.Free){
          if (mCropViewRect.top < mBitmapVisibleViewRect.top || mCropViewRect.bottom > mBitmapVisibleViewRect.bottom) {
            mCropViewRect.set(mBitmapVisibleViewRect);
            // Trims the side farther from iMinXY / 2 so the rect becomes symmetric about it, e.g.
            // iMinXY 1080 with visible 0 to 900 gives left 180, right 900; the result also becomes
            // the new reserve.
            if ((iMinXY / 2 - mBitmapVisibleViewRect.left) > (mBitmapVisibleViewRect.right - iMinXY / 2)) {
              mCropViewRect.left = iMinXY - mBitmapVisibleViewRect.right;
            } else {
              mCropViewRect.right = iMinXY - mBitmapVisibleViewRect.left;
            }
            mReserveRect.set(mCropViewRect);
          }
        }
      }
    }

    if (mCropStyle == CropStyle.Free) {
      int iLeft=Math.max(mBitmapVisibleViewRect.left, ScaleUtils.scale(32));
      int iTop=Math.max(mBitmapVisibleViewRect.top, ScaleUtils.scale(32));
      int iRight=Math.min(mBitmapVisibleViewRect.right, getWidth()-ScaleUtils.scale(32));
      int iBottom=Math.min(mBitmapVisibleViewRect.bottom, getHeight()-ScaleUtils.scale(32));
      if (mCropViewRect.left < iLeft) mCropViewRect.left=iLeft;
      if (mCropViewRect.top < iTop) mCropViewRect.top=iTop;
      if (mCropViewRect.right > iRight) mCropViewRect.right=iRight;
      if (mCropViewRect.bottom > iBottom) mCropViewRect.bottom=iBottom;
    }

    // The four dim rects cover everything outside the crop: full-width bands above and below, and
    // strips left and right between its top and bottom; they use the app screen size, not the view
    // size.
    canvas.drawRect(0, 0, UIGlobalDef.APP_SCREEN_SIZE.width, mCropViewRect.top, mCropRectOutsidePaint); // top
    canvas.drawRect(0, mCropViewRect.bottom, UIGlobalDef.APP_SCREEN_SIZE.width, UIGlobalDef.APP_SCREEN_SIZE.height,
        mCropRectOutsidePaint); // bottom
    canvas.drawRect(0, mCropViewRect.top, mCropViewRect.left, mCropViewRect.bottom, mCropRectOutsidePaint); // left
    canvas.drawRect(mCropViewRect.right, mCropViewRect.top, UIGlobalDef.APP_SCREEN_SIZE.width, mCropViewRect.bottom,
        mCropRectOutsidePaint); // right
    canvas.drawRect(mCropViewRect, mCropRectPaint); // cropRect
    // The thirds grid appears only while a corner or edge resize is in progress.
    if ((mTouchState & TOUCH_SCALE) != 0 || (mTouchState & TOUCH_EDIT_SCALE) != 0) {
      int xGridSize = (mCropViewRect.right - mCropViewRect.left) / 3;
      int yGridSize = (mCropViewRect.bottom - mCropViewRect.top) / 3;
      canvas.drawLine(mCropViewRect.left, mCropViewRect.top + yGridSize, mCropViewRect.right, mCropViewRect.top + yGridSize,
          mCropRectPaint); // top-horizontal
      canvas.drawLine(mCropViewRect.left, mCropViewRect.bottom - yGridSize, mCropViewRect.right, mCropViewRect.bottom
          - yGridSize, mCropRectPaint); // bottom-horizontal
      canvas.drawLine(mCropViewRect.left + xGridSize, mCropViewRect.top, mCropViewRect.left + xGridSize, mCropViewRect.bottom, mCropRectPaint); // Left-Vertical
      canvas.drawLine(mCropViewRect.right - xGridSize, mCropViewRect.top, mCropViewRect.right - xGridSize, mCropViewRect.bottom, mCropRectPaint); // right-Vertical
    }

    if (mbDrawControlPoint) {
      int lefttopW = mBitmapLeftTop.getWidth();
      int lrW = mBitmapLeftRight.getWidth();
      int lrH = mBitmapLeftRight.getHeight();

      int left = mCropViewRect.left;
      int right = mCropViewRect.right;
      int top = mCropViewRect.top;
      int bottom = mCropViewRect.bottom;

      // Each corner image is offset by half the mid-edge image's width so it straddles the border;
      // right and bottom corners also subtract the corner image's width so the image sits inside
      // the corner.
      canvas.drawBitmap(mBitmapLeftTop, left - lrW / 2, top - lrW / 2, null); //l t
      canvas.drawBitmap(mBitmapLeftBottom, left - lrW / 2, bottom - lefttopW + lrW / 2, null);  //l b
      canvas.drawBitmap(mBitmapRightTop, right - lefttopW + lrW / 2, top - lrW / 2, null);  //r t
      canvas.drawBitmap(mBitmapRightBottom, right - lefttopW + lrW / 2, bottom - lefttopW + lrW / 2, null); //r b

      // Mid-edge handles are drawn only for CropStyle.Free, matching getTouchState, which returns
      // edge states only in that style.
      if (mCropStyle == CropStyle.Free) {
        canvas.drawBitmap(mBitmapLeftRight, left - lrW / 2, (top + bottom) / 2 - lrH / 2, null); // left middle
        canvas.drawBitmap(mBitmapTopBottom, (left + right) / 2 - lrH / 2, top - lrW / 2, null); // top middle
        canvas.drawBitmap(mBitmapLeftRight, right - lrW / 2, (top + bottom) / 2 - lrH / 2, null); // right middle
        canvas.drawBitmap(mBitmapTopBottom, (left + right) / 2 - lrH / 2, bottom - lrW / 2, null); // bottom middle
      }
    }
  }

  /**
   * Called on release in Free style: takes the zoom factor as the larger prefer-to-current ratio,
   * limits it so the zoomed crop stays within miMaxCropWidth by miMaxCropHeight, centres
   * mReserveRect in the view at that size, and passes resetMinZoom the larger of its size over the
   * prefer size. E.g. crop 300 by 200, prefer 600 by 500, max width 700 and a larger max height:
   * factor 2.5 would give 750 wide, so the factor becomes 700 / 300 ≈ 2.33 and the reserve is 700
   * by 466.
   */
  private void resetReserveRect(float scaleX, float scaleY) {

    boolean bMaxLimit = false;
    mZoomScale = Math.max(scaleX, scaleY);
    int cropViewWidth = (int) (mCropViewRect.width() * mZoomScale);
    int cropViewHeight = (int) (mCropViewRect.height() * mZoomScale);

    float scaleX1 = 1.0f;
    if (cropViewWidth > miMaxCropWidth) {
      scaleX1 = (float) miMaxCropWidth / mCropViewRect.width();
      bMaxLimit = true;
    }
    float scaleY1 = 1.0f;
    if (cropViewHeight > miMaxCropHeight) {
      scaleY1 = (float) miMaxCropHeight / mCropViewRect.height();
      bMaxLimit = true;
    }

    // Neither limit triggered, or a limit equals the current size exactly (its factor is then 1
    // with bMaxLimit set), in which case the crop keeps its current size.
    if (scaleX1 == 1.0f && scaleY1 == 1.0f) {
      if (bMaxLimit){
        mZoomScale = 1;
        cropViewWidth = mCropViewRect.width();
        cropViewHeight = mCropViewRect.height();
      }

    } else if (scaleX1 == 1.0f || scaleY1 == 1.0f) {
      // Only one axis factor is 1: if that axis still overflows, the crop is already at its limit
      // and stays unscaled; otherwise the larger factor is used.
      if (Math.abs(scaleY1 - 1) < 0.000001 && cropViewHeight > miMaxCropHeight) {
        mZoomScale = 1.0f;
        cropViewWidth = (int) mCropViewRect.width();
        cropViewHeight = (int) mCropViewRect.height();
      } else {
        mZoomScale = Math.max(scaleX1,scaleY1);
        cropViewWidth = (int) (mCropViewRect.width() * mZoomScale);
        cropViewHeight = (int) (mCropViewRect.height() * mZoomScale);
      }
    } else {
      // Both axes overflow, so the smaller factor makes both fit.
      mZoomScale = Math.min(scaleX1, scaleY1);
      cropViewWidth = (int) (mCropViewRect.width() * mZoomScale);
      cropViewHeight = (int) (mCropViewRect.height() * mZoomScale);
    }

    // Integer halves, so an odd size loses one pixel, e.g. width 467 gives a reserve 466 wide.
    mReserveRect.left = getWidth() / 2 - cropViewWidth / 2;
    mReserveRect.top = getHeight() / 2 - cropViewHeight / 2;
    mReserveRect.right = getWidth() / 2 + cropViewWidth / 2;
    mReserveRect.bottom = getHeight() / 2 + cropViewHeight / 2;
    resetMinZoom(Math.max((float) cropViewWidth / mPreferCropViewWidth, (float) cropViewHeight / mPreferCropViewHeight));
  }

  /**
   * Returns the live field, not a copy: later touches mutate the same object, and it is null
   * before the first onDraw or after setCropStyle.
   */
  public Rect getCropRect() {
    return mCropBitmapRect;
  }

  public CropStyle getCropStyle() {
    return mCropStyle;
  }

  /**
   * Besides returning the display matrix, refreshes the bitmap view rects and the inverse matrix
   * from mDisplayMatrix after the super call; after a zoom, with bZoomedSetMatrix and mbResetCrop
   * both set, it runs checkBitmapViewRectTranslate once, guarded by bFirstAdjust.
   */
  @Override
  protected Matrix getImageViewMatrix() {
    super.getImageViewMatrix();

    if (mBitmapDisplayed != null) {

      rectPostMatrix(mBitmapViewRect, new Rect(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight()),
          mDisplayMatrix);
      mBitmapVisibleViewRect.left = Math.max(0, mBitmapViewRect.left);
      mBitmapVisibleViewRect.right = Math.min(getWidth(), mBitmapViewRect.right);
      mBitmapVisibleViewRect.top = Math.max(ScaleUtils.scale(10), mBitmapViewRect.top);
      mBitmapVisibleViewRect.bottom = Math.min(getHeight() - ScaleUtils.scale(10), mBitmapViewRect.bottom);

      mDisplayMatrix.invert(mDisplayInverseMatrix);
      if (bZoomedSetMatrix && mbResetCrop && bFirstAdjust){
        bFirstAdjust = false ;
        checkBitmapViewRectTranslate() ;
      }
    }

    return mDisplayMatrix;
  }

  /**
   * Minimum zoom is the smaller of the prefer crop width over the view width and the prefer height
   * over the view height less a 20-unit scaled margin, e.g. 600 by 800 in a 1080 by 1940 view with
   * a 20-pixel margin gives min(0.556, 0.417) = 0.417; with no bitmap it is 1.
   */
  @Override
  protected float minZoom() {
    float minZoom;
    if (mBitmapDisplayed == null) {
      minZoom = 1;
      LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom mMinZoom = 1.0");
    } else {
      // get the min scale of crop image
      minZoom = Math.min((float) mPreferCropViewWidth / getWidth(), (float) mPreferCropViewHeight
          / (getHeight() - ScaleUtils.scale(20))) ;
      LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom mMinZoom = " + minZoom);
    }

    return minZoom;
  }

  /**
   * The first draw needs mBitmapDisplayed non-null: it fits the initial crop in bitmap pixels,
   * maps it to view pixels, and makes that rect both the reserve and the prefer size.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // if the crop views original position not set, set them
    if (mCropBitmapRect == null) {
      mCropBitmapRect = getFitinCropRect(mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
      rectPostMatrix(mCropViewRect, mCropBitmapRect, mDisplayMatrix);
      mReserveRect = new Rect();
      mReserveRect.set(mCropViewRect);
      mPreferCropViewWidth = mReserveRect.width();
      mPreferCropViewHeight = mReserveRect.height();
    } // recompute only while the user is adjusting and not translating
    else if (!mbTouchUp && (mTouchState & TOUCH_TRANSLATE) == 0) {
      // This remapping also runs before any touch, since TOUCH_NONE has no translate bit and
      // mbTouchUp starts false.
      rectPostMatrix(mCropViewRect, mCropBitmapRect, mDisplayMatrix);
      rectCropViewPointRevise();
    }

    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDraw mCropBitmapRect " + mCropBitmapRect + ", ("
        + mCropBitmapRect.width() + "," + mCropBitmapRect.height() + ")");
    LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onDraw mCropViewRect " + mCropViewRect + ", ("
        + mCropViewRect.width() + "," + mCropViewRect.height() + ")");

    // get the min scale of displayed crop image view
    mMinCropViewSize = (int) (mMinCropBitmapSize * getValue(mDisplayMatrix, Matrix.MSCALE_X));

    // Drawn after super.onDraw, so the overlay is painted over whatever that call drew.
    resetCropRect(canvas);

  }

  /**
   * One finger resizes or pans, with the branch fixed at ACTION_DOWN; two fingers pinch-zoom only
   * when the gesture started as a pan. Events that reach the end are also passed to
   * super.onTouchEvent, and every path returns true.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getPointerCount() == 1) { // cropping action
      // if the bitmap to be cropped hasn't been loaded, don't handle any touch event
      if (mCropBitmapRect == null) return true;

      float x = event.getX();
      float y = event.getY();
      LogUtils.LOG(LogUtils.LOG_LEVEL_DBG,TAG+"onTouchEvent singletouch action = "+event.getAction()+", (x, y) = ("+x+", "+y+")");
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {

          // Each gesture starts unclamped.
          bMaxOrMin = false ;

        // while the zoom animation runs, only remember the touch point
        if (bZooming) {
          mLastMoveX = x;
          mLastMoveY = y;
          return true;
        }

        // Re-arms per-gesture state: mbTouchDown makes the next draw snap the crop to
        // mReserveRect, clearing mbTouchUp re-enables remapping in onDraw, and bFirstAdjust allows
        // one image re-alignment after the next zoom.
        bZoomChecking = false;
        bFirstAdjust = true ;
        mbResetCrop = false;
        mbTouchDown = true;
        mbTouchUp = false;
        bZoomedSetMatrix = false;
        // Handles are hit within a 50-unit scaled tolerance.
        mTouchState = getTouchState(mCropViewRect, (int) x, (int) y, ScaleUtils.scale(50));
        mCropViewRectBeforeTouch.set(mCropViewRect);
        mMinCropViewScaleBeforeTouch = (float) mMinCropViewSize / mCropViewRectBeforeTouch.width();
        mTouchDownX = x;
        mTouchDownY = y;
        // Allowed finger range: the view inset by a 32-unit scaled margin, narrowed per handle so
        // the crop cannot go below its minimum. Corner drags in Square and RectPortrait shrink the
        // range by the minimum from the view bounds, while Free uses the opposite before-touch
        // side, e.g. a left-top drag with before-touch right 900, bottom 1400 and a scale factor
        // of 1 allows at most (694, 1194). ACTION_MOVE repeats this computation, so both copies
        // must change together.
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        minX = ScaleUtils.scale(32);
        maxX = getWidth()-ScaleUtils.scale(32);
        minY = ScaleUtils.scale(32);
        maxY = getHeight()-ScaleUtils.scale(32);

        if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
          // For EditSquare, EditRectPortrait and EditFree none of the style checks in these corner
          // branches match, so only the horizontal adjustment applies to them.
          maxX -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          if (mCropStyle == CropStyle.Free) {
            maxX = mCropViewRectBeforeTouch.right - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            maxY = mCropViewRectBeforeTouch.bottom - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          } else if (mCropStyle == CropStyle.Square)
           maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          else if (mCropStyle == CropStyle.RectPortrait) {
            maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
          }
        } else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
          minX += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          if (mCropStyle == CropStyle.Free) {
            minX = mCropViewRectBeforeTouch.left + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            maxY = mCropViewRectBeforeTouch.bottom - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          } else if (mCropStyle == CropStyle.Square)
            maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          else if (mCropStyle == CropStyle.RectPortrait) maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
        } else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
          minX += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          if (mCropStyle == CropStyle.Free) {
            minX = mCropViewRectBeforeTouch.left + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            minY = mCropViewRectBeforeTouch.top + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          } else if (mCropStyle == CropStyle.Square)
            minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          else if (mCropStyle == CropStyle.RectPortrait) minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
        } else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
          maxX -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          if (mCropStyle == CropStyle.Free) {
            maxX = mCropViewRectBeforeTouch.right - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            minY = mCropViewRectBeforeTouch.top + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          } else if (mCropStyle == CropStyle.Square)
            minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          else if (mCropStyle == CropStyle.RectPortrait) minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
        } else if (mTouchState == TOUCH_SCALE_LEFT) {
          // The left-edge limit moves in to the bitmap only when the bitmap's left side is inside
          // the view.
          if (mBitmapVisibleViewRect.left > 0) {
            minX = Math.max(mBitmapVisibleViewRect.left, ScaleUtils.scale(32));
          }
          maxX = mCropViewRectBeforeTouch.right - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
        } else if (mTouchState == TOUCH_SCALE_TOP) {
          minY = Math.max(mBitmapVisibleViewRect.top, ScaleUtils.scale(32));
          maxY = mCropViewRectBeforeTouch.bottom - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
        } else if (mTouchState == TOUCH_SCALE_RIGHT) {
          minX = mCropViewRectBeforeTouch.left + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          if (mBitmapVisibleViewRect.right < getWidth()) {
            maxX = Math.min(mBitmapVisibleViewRect.right, ScaleUtils.SCREEN_WIDTH - ScaleUtils.scale(32));
          }
        } else if (mTouchState == TOUCH_SCALE_BOTTOM) {
          minY = mCropViewRectBeforeTouch.top + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          maxY = Math.min(mBitmapVisibleViewRect.bottom, ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(96));
        }
        // Clamping the down point and copying it into the last-move fields means the first move's
        // ratios are measured from the clamped point, not the raw touch.
        if (mTouchDownX < minX) mTouchDownX = minX;
        else if (mTouchDownX > maxX) mTouchDownX = maxX;
        if (mTouchDownY < minY) mTouchDownY = minY;
        else if (mTouchDownY > maxY) mTouchDownY = maxY;
        mLastMoveX = mTouchDownX;
        mLastMoveY = mTouchDownY;
        invalidate();
        break;
      }
      // Release: after a resize, derives the zoom that brings the crop back toward the prefer size
      // and posts it to CropHandler; after a pan, re-aligns the image with the reserve rect. All
      // per-gesture state is then cleared.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        mbTouchDown = false;
        if ((mTouchState & TOUCH_SCALE) != 0 || (mTouchState & TOUCH_EDIT_SCALE) != 0) {
          // Locals that shadow the scaleX and scaleY fields, e.g. prefer width 600 over a crop 300
          // wide gives 2.
          float scaleX = (float) mPreferCropViewWidth / mCropViewRect.width();
          float scaleY = (float) mPreferCropViewHeight / mCropViewRect.height();
          // Fixed-ratio styles keep the reserve rect and only take the larger factor; Free also
          // re-centres and caps the reserve through resetReserveRect.
          if (mCropStyle != CropStyle.Free) mZoomScale = Math.max(scaleX, scaleY);
          else resetReserveRect(scaleX, scaleY);

          // The zoom is skipped when both factors match the last posted ones to within 0.000001
          // and no clamp was hit during the drag.
          if ((Math.abs(mLastZoomScaleX - scaleX) > 0.000001 || Math.abs(mLastZoomScaleY - scaleY) > 0.000001) || bMaxOrMin) {
            if (Math.abs(mLastZoomScaleX - scaleX) > 0.000001) mLastZoomScaleX = scaleX;
            if (Math.abs(mLastZoomScaleY - scaleY) > 0.000001) mLastZoomScaleY = scaleY;
            if (bMaxOrMin) bMaxOrMin = false ;
            // While bZooming stays set, moves are ignored and touch-downs only record the point.
            bZooming = true;
            // starts the zoom animation in CropHandler
            mHandlerCropImageView.sendEmptyMessageDelayed(UIGlobalDef.CAMAPP_MSG_CROP_ZOOM, 150L);
          }
        }

        if ((mTouchState & TOUCH_TRANSLATE) != 0) {
            checkBitmapViewRectTranslate() ;
        }

        mTouchState = TOUCH_NONE;
        mbDrawControlPoint = true;
        mTouchDownX = 0;
        mTouchDownY = 0;
        // Zero in the last-scale fields tells the next drag's first move to skip the DELTA_SCALE
        // cap.
        mLastScaleX = 0;
        mLastScaleY = 0;
        mbTouchUp = true;
        invalidate();
        break;
      }
      case MotionEvent.ACTION_MOVE: {

        // Moves are dropped while a zoom animation runs; otherwise mbTouchDown is cleared so draws
        // stop snapping the crop to the reserve.
        if (bZooming) {
          return true ;
        }
        mbTouchDown = false;
          // Same allowed range as at ACTION_DOWN; any clamp here sets bMaxOrMin so the release
          // posts a zoom.
          int minX = 0;
          int maxX = 0;
          int minY = 0;
          int maxY = 0;
          minX = ScaleUtils.scale(32);
          maxX = getWidth()-ScaleUtils.scale(32);
          minY = ScaleUtils.scale(32);
          maxY = getHeight()-ScaleUtils.scale(32);
          if (mTouchState == TOUCH_SCALE_LT || mTouchState == TOUCH_EDIT_SCALE_LT) {
            maxX -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            if (mCropStyle == CropStyle.Free) {
              maxX = mCropViewRectBeforeTouch.right - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
              maxY = mCropViewRectBeforeTouch.bottom - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            } else if (mCropStyle == CropStyle.Square)
              maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            else if (mCropStyle == CropStyle.RectPortrait) {
              maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
            }
          } else if (mTouchState == TOUCH_SCALE_RT || mTouchState == TOUCH_EDIT_SCALE_RT) {
            minX += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            if (mCropStyle == CropStyle.Free) {
              minX = mCropViewRectBeforeTouch.left + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
              maxY = mCropViewRectBeforeTouch.bottom - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            } else if (mCropStyle == CropStyle.Square)
              maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            else if (mCropStyle == CropStyle.RectPortrait) maxY -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
          } else if (mTouchState == TOUCH_SCALE_RB || mTouchState == TOUCH_EDIT_SCALE_RB) {
            minX += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            if (mCropStyle == CropStyle.Free) {
              minX = mCropViewRectBeforeTouch.left + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
              minY = mCropViewRectBeforeTouch.top + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            } else if (mCropStyle == CropStyle.Square)
              minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            else if (mCropStyle == CropStyle.RectPortrait) minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
          } else if (mTouchState == TOUCH_SCALE_LB || mTouchState == TOUCH_EDIT_SCALE_LB) {
            maxX -= ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            if (mCropStyle == CropStyle.Free) {
              maxX = mCropViewRectBeforeTouch.right - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
              minY = mCropViewRectBeforeTouch.top + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            } else if (mCropStyle == CropStyle.Square)
              minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            else if (mCropStyle == CropStyle.RectPortrait) minY += ScaleUtils.scale(MIN_CROP_VIEW_RECT_HEIGHT);
          } else if (mTouchState == TOUCH_SCALE_LEFT) {
            if (mBitmapVisibleViewRect.left > 0) {
              minX = Math.max(mBitmapVisibleViewRect.left, ScaleUtils.scale(32));
            }
            maxX = mCropViewRectBeforeTouch.right - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          } else if (mTouchState == TOUCH_SCALE_TOP) {
            minY = Math.max(mBitmapVisibleViewRect.top, ScaleUtils.scale(32));
            maxY = mCropViewRectBeforeTouch.bottom - ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
          } else if (mTouchState == TOUCH_SCALE_RIGHT) {
            minX = mCropViewRectBeforeTouch.left + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            if (mBitmapVisibleViewRect.right < getWidth()) {
              maxX = Math.min(mBitmapVisibleViewRect.right, ScaleUtils.SCREEN_WIDTH - ScaleUtils.scale(32));
            }
          } else if (mTouchState == TOUCH_SCALE_BOTTOM) {
            minY = mCropViewRectBeforeTouch.top + ScaleUtils.scale(MIN_CROP_VIEW_RECT_WIDTH);
            maxY = Math.min(mBitmapVisibleViewRect.bottom, ScaleUtils.SCREEN_WIDTH + ScaleUtils.scale(96));
          }

          if (x < minX){
            x = minX ;
            bMaxOrMin = true ;
          } else if (x > maxX){
            x = maxX ;
            bMaxOrMin = true ;
          }
          if (y < minY) {
            y = minY ;
            bMaxOrMin = true ;
          } else if (y > maxY){
            y = maxY ;
            bMaxOrMin = true ;
          }

        // Resize factors are the finger's distance from the anchored side now over its distance at
        // touch-down (mLastMoveX and mLastMoveY stay at the clamped down point during a resize),
        // e.g. a left-top drag with before-touch right 900, down x 120 and current x 300 gives
        // scaleX = 600 / 780 ≈ 0.77.
        if ((mTouchState & TOUCH_SCALE) != 0 || (mTouchState & TOUCH_EDIT_SCALE) != 0) {
            switch(mTouchState){
                case TOUCH_SCALE_LT:  case TOUCH_EDIT_SCALE_LT:
                    scaleX = (mCropViewRectBeforeTouch.right - x) / (mCropViewRectBeforeTouch.right - mLastMoveX) ;
                    scaleY = (mCropViewRectBeforeTouch.bottom - y) / (mCropViewRectBeforeTouch.bottom - mLastMoveY) ;
                    break;
                case TOUCH_SCALE_RB:  case TOUCH_EDIT_SCALE_RB:
                    scaleX = (x - mCropViewRectBeforeTouch.left) / (mLastMoveX - mCropViewRectBeforeTouch.left) ;
                    scaleY = (y - mCropViewRectBeforeTouch.top) / (mLastMoveY - mCropViewRectBeforeTouch.top) ;
                    break;
                case TOUCH_SCALE_RT:  case TOUCH_EDIT_SCALE_RT:
                    scaleX = (x - mCropViewRectBeforeTouch.left) / (mLastMoveX - mCropViewRectBeforeTouch.left) ;
                    scaleY = (mCropViewRectBeforeTouch.bottom - y) / (mCropViewRectBeforeTouch.bottom - mLastMoveY) ;
                    break;
                case TOUCH_SCALE_LB:  case TOUCH_EDIT_SCALE_LB:
                    scaleX = (mCropViewRectBeforeTouch.right - x) / (mCropViewRectBeforeTouch.right - mLastMoveX) ;
                    scaleY = (y - mCropViewRectBeforeTouch.top) / (mLastMoveY - mCropViewRectBeforeTouch.top) ;
                    break;
                case TOUCH_SCALE_LEFT:
                    if (mCropStyle == CropStyle.Free){
                        scaleX = (mCropViewRectBeforeTouch.right - x) / (mCropViewRectBeforeTouch.right - mLastMoveX) ;
                    }
                    break;
                case TOUCH_SCALE_TOP:
                    if (mCropStyle == CropStyle.Free){
                        scaleY = (mCropViewRectBeforeTouch.bottom - y) / (mCropViewRectBeforeTouch.bottom - mLastMoveY) ;
                    }
                    break;
                case TOUCH_SCALE_RIGHT:
                    if (mCropStyle == CropStyle.Free){
                        scaleX = (x - mCropViewRectBeforeTouch.left) / (mLastMoveX - mCropViewRectBeforeTouch.left) ;
                    }
                    break;
                case TOUCH_SCALE_BOTTOM:
                    if (mCropStyle == CropStyle.Free){
                        scaleY = (y - mCropViewRectBeforeTouch.top) / (mLastMoveY - mCropViewRectBeforeTouch.top) ;
                    }
                    break;
            }

          // the crop rect never grows beyond its size at touch-down
          if (scaleX > 1.0f) scaleX = 1.0f ;
          if (scaleY > 1.0f) scaleY = 1.0f ;

          // After the first move, each factor may rise at most DELTA_SCALE above the previous
          // move's, so dragging back outward regrows the crop gradually, e.g. 0.60 followed by a
          // raw 0.80 gives 0.63.
          if (Math.abs(mLastScaleX) < 0.000001){
            mLastScaleX = scaleX ;
          }else {
            if (scaleX > mLastScaleX * DELTA_SCALE ) scaleX = mLastScaleX * DELTA_SCALE ;
            mLastScaleX = scaleX ;
          }

            if (Math.abs(mLastScaleY) < 0.000001){
                mLastScaleY = scaleY ;
            }else {
                if (scaleY > mLastScaleY * DELTA_SCALE ) scaleY = mLastScaleY * DELTA_SCALE ;
                mLastScaleY = scaleY ;
            }

          // The minimum-size check runs after the growth cap and may overwrite either factor, so
          // the minimum wins; mLastScaleX and mLastScaleY keep the values from before this check.
          checkCropViewRectMinSize(x, y);

          // The new view rect is mapped back to bitmap pixels at once, and the next onDraw maps it
          // forward again and pins the anchored sides.
          rectPostScaleCenter(mCropViewRect, mCropViewRectBeforeTouch, scaleX, scaleY);
          rectPostMatrix(mCropBitmapRect, mCropViewRect, mDisplayInverseMatrix);
          invalidate();
        } else {
          // Pan path, also taken when mTouchState is TOUCH_NONE: the image moves by the finger
          // delta since the last move, is pulled back to cover the reserve, and the unchanged view
          // crop is re-read as a new bitmap crop.
          panBy(x - mLastMoveX, y - mLastMoveY);
          checkBitmapViewRectTranslate();

          rectPostMatrix(mCropBitmapRect, mCropViewRect, mDisplayInverseMatrix);

          mLastMoveX = x;
          mLastMoveY = y;

        }
        break;
      }
      }

    } else if (event.getPointerCount() == 2) { // zoom in or zoom out the bitmap image
      // Pinch only when the first finger started a pan; ACTION_POINTER_UP still counts both
      // pointers, so it arrives in this branch.
      if (mTouchState == TOUCH_TRANSLATE) {
        final float x1 = event.getX(0);
        final float y1 = event.getY(0);
        final float x2 = event.getX(1);
        final float y2 = event.getY(1);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          double currentDist = calcDistance(x1, y1, x2, y2);
          // Incremental factor relative to the previous event, e.g. fingers moving from 200 to 220
          // apart give 1.1, applied about the view centre raised by 10 scaled units.
          double zoom = currentDist / mPinchDist;
          if (zoom != 1.0) {
            zoomTo((float) zoom, getWidth() / 2, getHeight() / 2 - ScaleUtils.scale(10), true);
          }
          mPinchDist = currentDist;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
          mPinchDist = calcDistance(x1, y1, x2, y2);
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
        	// When a finger lifts, adjustScale runs, then the crop in bitmap pixels is re-read
        	// through mDisplayInverseMatrix.
        	adjustScale();
        	rectPostMatrix(mCropBitmapRect, mCropViewRect, mDisplayInverseMatrix);
          mPinchDist = 0;
        }
      }
    }

    super.onTouchEvent(event);
    return true;
  }

  /**
   * Picks the crop style from the image's exact aspect: 3:4 portrait gives RectPortrait, square
   * gives Square and anything else Free, or the Edit variants when mbEdit is set, with square
   * tested first there; mbFreeMode is updated only outside edit mode. E.g. 3000 by 4000 gives
   * RectPortrait, while 4000 by 3000 gives Free. It does not lay out the crop again; setCropStyle
   * does.
   */
  public void resetCropStyle(int imageWidth, int imageHeight){
    if (!mbEdit) {
    	if (imageWidth*4==imageHeight*3) {
    		mCropStyle = CropStyle.RectPortrait;
    	} else if (imageWidth == imageHeight) {
    		mCropStyle = CropStyle.Square;
    	} else {
    		mCropStyle = CropStyle.Free;
    	}
    	if (mCropStyle == CropStyle.Free) {
    		mbFreeMode = true;
    	} else {
    		mbFreeMode = false;
    	}
    } else {
      if (imageWidth == imageHeight) mCropStyle = CropStyle.EditSquare;
      else if (imageWidth*4==imageHeight*3) mCropStyle = CropStyle.EditRectPortrait;
      else mCropStyle = CropStyle.EditFree;
    }
  }

  /**
   * Clears mbResetCrop so later draws stop snapping the crop to mReserveRect until a touch-down or
   * the next zoom.
   */
  public void resetPara() {
    mbResetCrop = false;
  }

  /**
   * Switches style and discards the current crop: with mCropBitmapRect null, the next onDraw fits
   * a new crop, reserve rect and prefer size from the bitmap.
   */
  public void setCropStyle(CropStyle cropStyle) {
    mCropStyle = cropStyle;
    mbFreeMode = (mCropStyle == CropStyle.Free) ? true : false;
    bZooming = false;
    resetImageBitmapResetBase();
    mCropBitmapRect = null;
    mTouchState = TOUCH_NONE;
    resetMinZoom(1.0f) ;
    resetCropLastScale();
    reset();
  }

  /**
   * Scales the stored minimum cumulatively and truncates it to int, so two calls with 0.5 turn a
   * scaled 320 into 80; the view-pixel minimum is refreshed at once from the current display
   * scale.
   */
  public void setMinCropSize(float scale) {
    mMinCropBitmapSize *= scale;
    mMinCropViewSize = (int) (mMinCropBitmapSize * getValue(mDisplayMatrix, Matrix.MSCALE_X));
  }
}
