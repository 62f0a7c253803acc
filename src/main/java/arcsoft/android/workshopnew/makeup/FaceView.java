/*
 * Displays a face bitmap inside a view and lets the user pan, fling, pinch-zoom, double-tap-zoom
 * and drag single landmark points while a magnifier shows the area under the dragged point. The
 * bitmap is drawn into mFaceRect. Every landmark keeps both an image-pixel position (srcpt) and a
 * view position (viewpt), and viewpt is recomputed from mFaceRect and mFaceScale after each move
 * or zoom. Gesture callbacks such as onScrollStart, onScroll, onScrollEnd, onFling and the
 * onMultiTouch methods are called from outside and step an integer state machine held in mState.
 * Animations run as a chain of Handler messages: each step computes its progress from elapsed time
 * and re-posts itself until the duration ends. Setup that depends on layout waits for the first
 * onDraw after a bitmap is set, and that draw also creates the Handler that every animation needs.
 */
package arcsoft.android.workshopnew.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

import arcsoft.android.workshopnew.R;

/**
 * Accepts setFaceBitmap and setDecetePoint in either order. The first draw with a bitmap computes
 * the layout, and setDecetePoint computes the point view positions from whatever mFaceRect holds
 * at that moment.
 */
public class FaceView extends View {
    /**
     * Part codes stored in DetectPoint.part and accepted by showFacePart; setDecetePoint maps
     * ranges of landmark indices to them.
     */
    public static final int FACE_PART_FACE = 0;
    public static final int FACE_PART_LEFT_EYE = 1;
    public static final int FACE_PART_MOUTH = 4;
    public static final int FACE_PART_NOSE = 3;
    public static final int FACE_PART_RIGHT_EYE = 2;
    /**
     * Message codes for the Handler. sendMessageToHandler clears all three kinds before posting
     * one, so at most one animation chain is queued.
     */
    private static final int DO_ANIMATION_FLING = 2;
    private static final int DO_ANIMATION_PAN = 1;
    private static final int DO_ANIMATION_SCALE = 3;
    private static final float MAX_FLING_VELOCITY = 3000.0F;
    private static final float MAX_SCALE_VALUE = 6.0F;
    private static final float MIN_FLING_VELOCITY = 300.0F;
    /**
     * Values for mState. NONE lasts until the first draw lays out the bitmap, and INIT means idle.
     * PAN, FLING, ZOOM and ADJUST (dragging a point) cover gestures, and ANIMATION holds while a
     * Handler chain runs. Most gesture handlers act only from INIT.
     */
    private static final int STATE_ADJUST = 4100;
    private static final int STATE_ANIMATION = 4101;
    private static final int STATE_FLING = 4102;
    private static final int STATE_INIT = 4097;
    private static final int STATE_NONE = 4096;
    private static final int STATE_PAN = 4098;
    private static final int STATE_ZOOM = 4099;
    private static final String TAG = "FaceView";
    /**
     * Animation parameters shared by showPoint, onScrollEnd, onFling and the play methods. The
     * deltas are total pan distances in view pixels, and the scale fields hold the start, the
     * target and their difference. mAnimationStartTime is 0 while no step has run yet, so the
     * first step records the current uptime.
     */
    private float mAnimationDeltaScale;
    private float mAnimationDeltaX;
    private float mAnimationDeltaY;
    private float mAnimationDstScale;
    private long mAnimationDuration;
    private float mAnimationFlingDeltaX;
    private float mAnimationFlingDeltaY;
    /**
     * Part of the pan already applied by earlier steps. Each step adds only total times t minus
     * this value, so the accumulated movement equals total times t without drift.
     */
    private float mAnimationLastDeltaX;
    private float mAnimationLastDeltaY;
    private float mAnimationScaleCenterX;
    private float mAnimationScaleCenterY;
    private float mAnimationStartScale;
    private long mAnimationStartTime;
    private float mAnimationVelocity;
    /**
     * Previous and current finger positions of a point drag, in view coordinates.
     */
    private float mCurX;
    private float mCurY;
    /**
     * Index into mDetectPoints of the point being dragged, or -1 when none is.
     */
    private int mActiviePointIndex;
    private int mBackgroundColor;
    private Context mContext;
    /**
     * Landmarks in input order. calcAllPartsRects reads indices 0 to 17, so at least 18 points are
     * needed once points are set.
     */
    private DetectPoint[] mDetectPoints;
    /**
     * Marker bitmaps for the active and the ordinary points, with their half-sizes, which are used
     * to center each bitmap on its point.
     */
    private Bitmap mDetectPointCheck;
    private float mDetectPointCheckRadius;
    private Bitmap mDetectPointNormal;
    private float mDetectPointNormalRadius;
    private float mDragActiviePointStartX;
    private float mDragActiviePointStartY;
    /**
     * Whether onDraw paints the landmark markers; showAllDetectPoints and hideAllDetectPoints
     * toggle it.
     */
    private boolean mDrawAllDetectPoints;
    private boolean mDrawMagnifier;
    private float mFaceBitmapHeight;
    private float mFaceBitmapWidth;
    /**
     * Bounding boxes of each face part in image-pixel coordinates, rebuilt by calcAllPartsRects.
     */
    private RectF mFacePartFace;
    private RectF mFacePartLeftEye;
    private RectF mFacePartMouth;
    private RectF mFacePartNose;
    private RectF mFacePartRightEye;
    private Handler mHandler;
    private Bitmap mMagnifierBitmap;
    /**
     * Magnifier half-width in view pixels; the magnifier rectangle is twice this wide and twice
     * this high.
     */
    private int mMagnifierRadius;
    private OnPointSelectListener mPointSelectListener;
    private float mPreX;
    private float mPreY;
    private boolean mDetectPointsPrepared;
    private boolean mEnableGestureDetector;
    private boolean mEnableScrollX;
    private boolean mEnableScrollY;
    /**
     * When true, the starting scale shows the whole bitmap (fit-in); otherwise the bitmap covers
     * the view (fit-out).
     */
    private boolean mNeedFitInImage;
    private boolean mShowMagnifier;
    /**
     * Finger movement between the two latest ACTION_MOVE events while a point is being dragged.
     */
    private float mOffsetX;
    private float mOffsetY;
    /**
     * View size and on-screen position captured at layout time. The screen position converts the
     * raw coordinates passed to onDrag into view coordinates.
     */
    private float mViewHeight;
    private float mViewLeft;
    private float mViewTop;
    private float mViewWidth;
    /**
     * Where the bitmap is drawn, in view coordinates. Its size is kept at the bitmap size times
     * mFaceScale, and every coordinate conversion reads its left and top.
     */
    private Bitmap mFaceBitmap;
    /**
     * View pixels per image pixel.
     */
    private float mFaceScale;
    private RectF mFaceRect;
    /**
     * Target rectangle of the pan snap-back animation, produced by getDstRect.
     */
    private RectF mDstRect;
    /**
     * Scale that fits the whole bitmap inside the view, and scale that makes the bitmap cover the
     * view; see fitView.
     */
    private float mFitInScale;
    private float mFitOutScale;
    private float mMaxScale;
    /**
     * Magnifier drawing objects. The source bitmap is drawn over the cropped magnifier content, in
     * the same rectangle, as an overlay.
     */
    private Paint mMagnifierPaint;
    private Rect mMagnifierRect;
    private Rect mMagnifierSrcRect;
    private Bitmap mMagnifierSrcBitmap;
    private int mState;

    /**
     * This one-argument constructor leaves mNeedFitInImage false, so the starting scale covers the
     * view.
     */
    public FaceView(Context context) {
        super(context);

        this.mNeedFitInImage = false;
        this.mShowMagnifier = false;
        this.mFitInScale = 1.0F;
        this.mFitOutScale = 1.0F;
        this.mMaxScale = 6.0F;
        this.mFaceBitmap = null;

        this.mFaceScale = 1.0F;
        this.mFaceRect = new RectF();
        this.mDstRect = new RectF();
        this.mDrawAllDetectPoints = false;

        this.mDetectPointsPrepared = false;
        this.mActiviePointIndex = -1;
        this.mDetectPointNormal = null;
        this.mDetectPointCheck = null;

        this.mFacePartFace = new RectF();
        this.mFacePartLeftEye = new RectF();
        this.mFacePartRightEye = new RectF();
        this.mFacePartNose = new RectF();
        this.mFacePartMouth = new RectF();

        this.mState = STATE_NONE;
        this.mEnableScrollX = true;
        this.mEnableScrollY = true;
        this.mAnimationVelocity = 2.0F;
        this.mAnimationLastDeltaX = 0.0F;
        this.mAnimationLastDeltaY = 0.0F;
        this.mAnimationFlingDeltaX = 0.0F;
        this.mAnimationFlingDeltaY = 0.0F;

        this.mDrawMagnifier = false;
        this.mMagnifierPaint = null;
        this.mMagnifierSrcBitmap = null;
        this.mMagnifierBitmap = null;
        this.mMagnifierRadius = 0;
        this.mMagnifierSrcRect = null;
        this.mMagnifierRect = null;

        this.mPreX = 0.0F;
        this.mPreY = 0.0F;
        this.mCurX = 0.0F;
        this.mCurY = 0.0F;
        this.mOffsetX = 0.0F;
        this.mOffsetY = 0.0F;

        this.mDragActiviePointStartX = 0.0F;
        this.mDragActiviePointStartY = 0.0F;

        this.mEnableGestureDetector = true;

        this.mPointSelectListener = null;
        this.mBackgroundColor = Color.BLACK;
        this.mContext = context;
    }

    public FaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor reached from the two-argument form used for layout inflation. Unlike the
     * one-argument constructor, it ends with mNeedFitInImage set to true, so the whole bitmap
     * shows at first.
     */
    public FaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mNeedFitInImage = false;
        this.mShowMagnifier = false;

        this.mFitInScale = 1.0F;
        this.mFitOutScale = 1.0F;
        this.mMaxScale = 6.0F;
        this.mFaceBitmap = null;

        this.mFaceScale = 1.0F;
        this.mFaceRect = new RectF();
        this.mDstRect = new RectF();

        this.mDrawAllDetectPoints = false;
        this.mDetectPointsPrepared = false;
        this.mActiviePointIndex = -1;

        this.mDetectPointNormal = null;
        this.mDetectPointCheck = null;

        this.mFacePartFace = new RectF();
        this.mFacePartLeftEye = new RectF();
        this.mFacePartRightEye = new RectF();
        this.mFacePartNose = new RectF();
        this.mFacePartMouth = new RectF();

        this.mState = STATE_NONE;
        this.mEnableScrollX = true;
        this.mEnableScrollY = true;
        this.mAnimationVelocity = 2.0F;
        this.mAnimationLastDeltaX = 0.0F;
        this.mAnimationLastDeltaY = 0.0F;
        this.mAnimationFlingDeltaX = 0.0F;
        this.mAnimationFlingDeltaY = 0.0F;
        this.mDrawMagnifier = false;
        this.mMagnifierPaint = null;
        this.mMagnifierSrcBitmap = null;
        this.mMagnifierBitmap = null;
        this.mMagnifierRadius = 0;
        this.mMagnifierSrcRect = null;
        this.mMagnifierRect = null;
        this.mPreX = 0.0F;
        this.mPreY = 0.0F;
        this.mCurX = 0.0F;
        this.mCurY = 0.0F;
        this.mOffsetX = 0.0F;
        this.mOffsetY = 0.0F;
        this.mDragActiviePointStartX = 0.0F;
        this.mDragActiviePointStartY = 0.0F;
        this.mEnableGestureDetector = true;
        this.mPointSelectListener = null;
        this.mBackgroundColor = Color.BLACK;
        this.mNeedFitInImage = true;
        this.mShowMagnifier = false;
        this.mContext = context;
    }

    /**
     * Builds the part rectangles from inclusive ranges of image-space landmark indices: 0 to 17
     * for the face, 2 to 5 for the left eye, 6 to 9 for the right eye, 10 and 11 for the nose, 12
     * to 17 for the mouth. The face box therefore spans every landmark, and the ranges match the
     * part codes assigned in setDecetePoint. It must run again after any srcpt changes, as onDrag
     * does on release.
     */
    private void calcAllPartsRects() {
        PointF point = new PointF();
        point = getMin(0, 17, this.mDetectPoints);
        this.mFacePartFace.left = point.x;
        this.mFacePartFace.top = point.y;
        point = getMax(0, 17, this.mDetectPoints);
        this.mFacePartFace.right = point.x;
        this.mFacePartFace.bottom = point.y;
        point = getMin(2, 5, this.mDetectPoints);
        this.mFacePartLeftEye.left = point.x;
        this.mFacePartLeftEye.top = point.y;
        point = getMax(2, 5, this.mDetectPoints);
        this.mFacePartLeftEye.right = point.x;
        this.mFacePartLeftEye.bottom = point.y;
        point = getMin(6, 9, this.mDetectPoints);
        this.mFacePartRightEye.left = point.x;
        this.mFacePartRightEye.top = point.y;
        point = getMax(6, 9, this.mDetectPoints);
        this.mFacePartRightEye.right = point.x;
        this.mFacePartRightEye.bottom = point.y;
        point = getMin(10, 11, this.mDetectPoints);
        this.mFacePartNose.left = point.x;
        this.mFacePartNose.top = point.y;
        point = getMax(10, 11, this.mDetectPoints);
        this.mFacePartNose.right = point.x;
        this.mFacePartNose.bottom = point.y;
        point = getMin(12, 17, this.mDetectPoints);
        this.mFacePartMouth.left = point.x;
        this.mFacePartMouth.top = point.y;
        point = getMax(12, 17, this.mDetectPoints);
        this.mFacePartMouth.right = point.x;
        this.mFacePartMouth.bottom = point.y;
    }

    /**
     * Euclidean distance, used for picking the nearest point and for the magnifier radius test.
     */
    private double calcDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Maps an image-space rectangle to view space using the current mFaceRect and mFaceScale.
     */
    private RectF changeSrcRectToViewRect(RectF srcRect) {
        RectF viewRect = new RectF();
        viewRect.left = transCoordOriImageToViewX(srcRect.left);
        viewRect.right = transCoordOriImageToViewX(srcRect.right);
        viewRect.top = transCoordOriImageToViewY(srcRect.top);
        viewRect.bottom = transCoordOriImageToViewY(srcRect.bottom);
        return viewRect;
    }

    /**
     * Creates the Handler once. Animations require it, so they can start only after the first draw
     * with a bitmap.
     */
    private void createHandler() {
        if (this.mHandler == null)
            this.mHandler = new MyHandler(this);
    }

    /**
     * Draws every inactive point centered on its view position, then draws the active point last
     * so its marker lies on top. viewpt must be current, and each move keeps it current through
     * updataAllDetectPointsViewCoord.
     */
    private void drawAllDetectPoints(Canvas canvas) {
        for (int i = 0; ; i++) {
            if (i >= this.mDetectPoints.length) {
                if (this.mActiviePointIndex != -1)
                    canvas.drawBitmap(this.mDetectPointCheck, this.mDetectPoints[this.mActiviePointIndex].viewpt.x - this.mDetectPointCheckRadius, this.mDetectPoints[this.mActiviePointIndex].viewpt.y - this.mDetectPointCheckRadius, null);
                return;
            }
            if (i != this.mActiviePointIndex) {
                float x = this.mDetectPoints[i].viewpt.x;
                float y = this.mDetectPoints[i].viewpt.y;
                canvas.drawBitmap(this.mDetectPointNormal, x - this.mDetectPointNormalRadius, y - this.mDetectPointNormalRadius, null);
            }
        }
    }

    /**
     * Returns the scale that fits the bitmap inside the view (fitIn, the smaller ratio) or makes
     * it cover the view (the larger ratio). Example: a 1000x2000 bitmap in a 500x800 view gives
     * ratios 0.5 and 0.4, so fit-in returns 0.4 and fit-out returns 0.5. Before layout, getWidth
     * and getHeight return 0, which makes both results 0.
     */
    private float fitView(Bitmap bitmap, boolean fitIn) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (fitIn) {
            if (viewWidth / bitmapWidth < viewHeight / bitmapHeight)
                return viewWidth / bitmapWidth;
            return viewHeight / bitmapHeight;
        }
        if (viewWidth / bitmapWidth > viewHeight / bitmapHeight)
            return viewWidth / bitmapWidth;
        return viewHeight / bitmapHeight;
    }

    /**
     * Returns the landmark whose view position is nearest to (x, y); on a tie the lower index is
     * kept. It never returns -1, and it needs a non-empty array.
     */
    private int getActivePointIndex(float x, float y) {
        int index = 0;
        double minDistance = calcDistance(x, y, mDetectPoints[0].viewpt.x, mDetectPoints[0].viewpt.y);

        for (int k = 1; k < mDetectPoints.length; k++)
        {
            double distance = calcDistance(x, y, mDetectPoints[k].viewpt.x, mDetectPoints[k].viewpt.y);
            if (distance < minDistance)
            {
                minDistance = distance;
                index = k;
            }
        }
        return index;
    }

    /**
     * Computes where a panned rectangle should settle so no gap shows at a view edge. A left or
     * top edge inside the view is pulled to 0, and a right or bottom edge short of the view size
     * is pushed out to it, with the later checks winning. On an axis whose scrolling is disabled,
     * the rectangle is centered instead. Example: view width 500, rect left 30 and width 800 give
     * left 0 and right 800. Only the offset changes, never the size.
     */
    private RectF getDstRect(RectF rect) {
        RectF dstRect = new RectF();
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        dstRect.left = rect.left;
        dstRect.right = rect.right;
        dstRect.top = rect.top;
        dstRect.bottom = rect.bottom;
        if (left > 0.0F) {
            dstRect.left = 0.0F;
            dstRect.right = rect.width();
        }
        if (top > 0.0F) {
            dstRect.top = 0.0F;
            dstRect.bottom = rect.height();
        }
        if (right < this.mViewWidth) {
            dstRect.right = this.mViewWidth;
            dstRect.left = (dstRect.right - rect.width());
        }
        if (bottom < this.mViewHeight) {
            dstRect.bottom = this.mViewHeight;
            dstRect.top = (dstRect.bottom - rect.height());
        }
        if (!this.mEnableScrollX) {
            dstRect.left = ((this.mViewWidth - rect.width()) / 2.0F);
            dstRect.right = ((this.mViewWidth + rect.width()) / 2.0F);
        }
        if (!this.mEnableScrollY) {
            dstRect.top = ((this.mViewHeight - rect.height()) / 2.0F);
            dstRect.bottom = ((this.mViewHeight + rect.height()) / 2.0F);
        }
        return dstRect;
    }

    /**
     * Computes a zoom scale from the ratios of view size to rect size. When rect reaches the view
     * size on either axis, the larger ratio is taken; otherwise the smaller one. The ratio is then
     * multiplied by mFaceScale and 0.8 and capped at mMaxScale. Example: view 1000x800, rect
     * 200x100 and mFaceScale 0.5 give ratios 5 and 8; the smaller is 5, and 5 x 0.5 x 0.8 = 2.0.
     */
    private float getFitScaleWithRect(RectF rect) {
        float scale;
        if ((rect.width() >= this.mViewWidth) || (rect.height() >= this.mViewHeight)) {
            float viewWidth = this.mViewWidth;
            float rectWidth = rect.width();
            float widthRatio = viewWidth / rectWidth;
            float viewHeight = this.mViewHeight;
            float rectHeight = rect.height();
            if (widthRatio > viewHeight / rectHeight)
                scale = this.mViewWidth / rect.width();
            else
                scale = this.mViewHeight / rect.height();
        } else {
            if (this.mViewWidth / rect.width() < this.mViewHeight / rect.height())
                scale = this.mViewWidth / rect.width();
            else
                scale = this.mViewHeight / rect.height();
        }
        scale = scale * this.mFaceScale * 0.8F;
        if (scale > this.mMaxScale)
            scale = this.mMaxScale;
        return scale;
    }

    /**
     * Component-wise maximum of srcpt over the inclusive index range start to end, so x and y may
     * come from different points; together with getMin it yields a bounding box.
     */
    private PointF getMax(int start, int end, DetectPoint[] points) {
        float maxX = points[start].srcpt.x;
        float maxY = points[start].srcpt.y;
        PointF point = new PointF();
        for (int i = 1 + start; ; i++) {
            if (i > end) {
                point.x = maxX;
                point.y = maxY;
                return point;
            }
            if (points[i].srcpt.x > maxX)
                maxX = points[i].srcpt.x;
            if (points[i].srcpt.y > maxY)
                maxY = points[i].srcpt.y;
        }
    }

    /**
     * Component-wise minimum, the counterpart of getMax over the same inclusive range.
     */
    private PointF getMin(int start, int end, DetectPoint[] points) {
        float minX = points[start].srcpt.x;
        float minY = points[start].srcpt.y;
        PointF point = new PointF();
        for (int i = 1 + start; ; i++) {
            if (i > end) {
                point.x = minX;
                point.y = minY;
                return point;
            }
            if (points[i].srcpt.x < minX)
                minX = points[i].srcpt.x;
            if (points[i].srcpt.y < minY)
                minY = points[i].srcpt.y;
        }
    }

    /**
     * Works out the pan needed after scaling rect to a new scale (the second argument, multiplied
     * by the bitmap size) around (centerX, centerY), keeping that point at the same fraction of
     * the rectangle. On an axis where the scaled rectangle reaches the view size, the pan moves
     * the center toward (endX, dst) but is clamped so no gap opens at either edge. On a smaller
     * axis it just centers the rectangle. Example: left 0, width 1000, center 250, new width 2000,
     * view 1000, endX 500 give new left -250 and a pan of 250.
     */
    private void getRealPanDistance(RectF rect, float faceBitmapWidth, float centerX, float centerY, float endX, float dst, float[] distance) {
        float maxScaleX = rect.width();
        float maxScaleY = rect.height();
        float minScaleX = this.mFaceBitmapWidth * faceBitmapWidth;
        float minScaleY = this.mFaceBitmapHeight * faceBitmapWidth;
        float scaleX = (centerX - rect.left) / maxScaleX;
        float scaleY = (centerY - rect.top) / maxScaleY;
        RectF newRect = new RectF();
        newRect.left = (centerX - scaleX * minScaleX);
        newRect.top = (centerY - scaleY * minScaleY);
        newRect.right = (newRect.left + minScaleX);
        newRect.bottom = (newRect.top + minScaleY);
        distance[0] = 0.0F;
        distance[1] = 0.0F;
        // The clamp keeps the left edge at or before 0 and the right edge at or beyond the view
        // width.
        if (newRect.width() >= this.mViewWidth) {
            distance[0] = (endX - centerX);
            if (newRect.left + distance[0] > 0.0F)
                distance[0] = (-newRect.left);
            else if (newRect.right + distance[0] < this.mViewWidth)
                distance[0] = (this.mViewWidth - newRect.right);
        } else {
            distance[0] = (this.mViewWidth / 2.0F - newRect.centerX());
        }
        if (newRect.height() >= this.mViewHeight) {
            distance[1] = (dst - centerY);
            if (newRect.top + distance[1] > 0.0F)
                distance[1] = (-newRect.top);
            else if (newRect.bottom + distance[1] < this.mViewHeight)
                distance[1] = (this.mViewHeight - newRect.bottom);
        } else {
            distance[1] = (this.mViewHeight / 2.0F - newRect.centerY());
        }
    }

    /**
     * Crops the input to a circle. An opaque circle of radius width/2 - 8 is drawn on a
     * transparent bitmap, and SRC_IN then keeps input pixels only where that circle has alpha.
     * Example: a 200x200 input leaves a disc of radius 92 centered at (100, 100). Each call
     * allocates a new bitmap, and onDraw calls this on every frame that shows the magnifier.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap input) {
        Bitmap roundCornerBitmap = Bitmap.createBitmap(
                input.getWidth(),
                input.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas srcCanvas = new Canvas(roundCornerBitmap);
        Paint paint = new Paint();

        Rect mSrcRect = new Rect(
                0,
                0,
                input.getWidth(),
                input.getHeight());

        Rect mDstRect = new Rect(
                0,
                0,
                input.getWidth(),
                input.getHeight());

        int roundPx = input.getWidth() / 2;
        int roundPy = input.getHeight() / 2;
        float roundPr = input.getWidth() / 2 - 8;

        paint.setAntiAlias(true);
        srcCanvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);

        srcCanvas.drawCircle(roundPx, roundPy, roundPr, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        srcCanvas.drawBitmap(input, mSrcRect, mDstRect, paint);

        return roundCornerBitmap;
    }

    /**
     * Sends each Handler message to the matching animation step; each step re-posts its own
     * message until its duration ends.
     */
    final void handleMessage(Message message) {
        switch (message.what) {
            case DO_ANIMATION_PAN:
                playPanFinishAnimation();
                break;
            case DO_ANIMATION_FLING:
                playFlingAnimation();
                break;
            case DO_ANIMATION_SCALE:
                playScaleAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * One-time layout, run from onDraw while in STATE_NONE. It captures the bitmap size, the view
     * size and the screen position, then computes both fit scales and the starting scale. With
     * landmarks present, it zooms to the face box, centers the bitmap, and then pans so the face
     * center moves toward the view center without opening gaps. It ends in STATE_INIT, which
     * enables the gesture handlers.
     */
    private void initFaceView() {
        if ((this.mState == STATE_NONE) && (this.mFaceBitmap != null)) {
            this.mFaceBitmapWidth = this.mFaceBitmap.getWidth();
            this.mFaceBitmapHeight = this.mFaceBitmap.getHeight();
            this.mViewWidth = getWidth();
            this.mViewHeight = getHeight();
            int[] ptXY = new int[2];
            getLocationOnScreen(ptXY);
            this.mViewLeft = ptXY[0];
            this.mViewTop = ptXY[1];
            this.mFitInScale = fitView(this.mFaceBitmap, true);
            this.mFitOutScale = fitView(this.mFaceBitmap, false);
            if (this.mNeedFitInImage)
                this.mFaceScale = this.mFitInScale;
            else
                this.mFaceScale = this.mFitOutScale;
            if (this.mDetectPointsPrepared) {
                updataAllDetectPointsViewCoord();
                this.mFaceScale = getFitScaleWithRect(this.mFacePartFace);
                this.mFaceRect.left = (this.mViewWidth / 2.0F - this.mFaceBitmapWidth / 2.0F * this.mFaceScale);
                this.mFaceRect.top = (this.mViewHeight / 2.0F - this.mFaceBitmapHeight / 2.0F * this.mFaceScale);
                this.mFaceRect.right = (this.mFaceRect.left + this.mFaceBitmapWidth * this.mFaceScale);
                this.mFaceRect.bottom = (this.mFaceRect.top + this.mFaceBitmapHeight * this.mFaceScale);
                // Face-box center in view coordinates for the rectangle just centered;
                // getRealPanDistance moves this anchor toward the view center. Passing the current
                // scale keeps the size unchanged, so only the offset moves.
                float padingLeft = transCoordOriImageToViewX(this.mFacePartFace.centerX());
                float padingTop = transCoordOriImageToViewY(this.mFacePartFace.centerY());
                float[] distance = new float[2];
                getRealPanDistance(this.mFaceRect, this.mFaceScale, padingLeft, padingTop, this.mViewWidth / 2.0F, this.mViewHeight / 2.0F, distance);
                this.mFaceRect.left += distance[0];
                this.mFaceRect.top += distance[1];
                this.mFaceRect.right += distance[0];
                this.mFaceRect.bottom += distance[1];
            } else {
                this.mFaceRect.left = (this.mViewWidth / 2.0F - this.mFaceBitmapWidth / 2.0F * this.mFaceScale);
                this.mFaceRect.top = (this.mViewHeight / 2.0F - this.mFaceBitmapHeight / 2.0F * this.mFaceScale);
                this.mFaceRect.right = (this.mFaceRect.left + this.mFaceBitmapWidth * this.mFaceScale);
                this.mFaceRect.bottom = (this.mFaceRect.top + this.mFaceBitmapHeight * this.mFaceScale);
            }
            // Marker bitmap drawn by drawAllDetectPoints and makeMagnifierBitmap; it is loaded at
            // layout time.
            this.mDetectPointNormal = BitmapFactory.decodeResource(getResources(), R.drawable.keypointnormal);
            if (this.mShowMagnifier) {
            }
            this.mState = STATE_INIT;
        }
    }

    /**
     * Builds the magnifier content for view point (x, y). With f equal to half the magnifier
     * radius, it copies an image square of half-side f / mFaceScale around the point into a bitmap
     * the size of mMagnifierSrcRect. Other landmarks within f view pixels are drawn at twice their
     * offset from the center, since radius / f is 2 for a nonzero radius. The active marker is
     * drawn at the center. Example: radius 100 and scale 2 give f = 50 and a 50x50 square of image
     * pixels.
     */
    private Bitmap makeMagnifierBitmap(float x, float y, Bitmap bitmap) {
        float oriImgX = transCoordViewToOriImageX(x);
        float oriImgY = transCoordViewToOriImageY(y);
        float f = this.mMagnifierRadius / 2.0F;
        int orgRectLeft = (int)(oriImgX - f / this.mFaceScale);
        int orgRectTop = (int)(oriImgY - f / this.mFaceScale);
        int orgRectRight = (int)(oriImgX + f / this.mFaceScale);
        int orgRectBottom = (int)(oriImgY + f / this.mFaceScale);
        Rect orgRect = new Rect(orgRectLeft, orgRectTop, orgRectRight, orgRectBottom);

        Bitmap magnifierBitmap = Bitmap.createBitmap(
                this.mMagnifierSrcRect.width(),
                this.mMagnifierSrcRect.height(),
                Bitmap.Config.RGB_565);

        Canvas magnifierCanvas = new Canvas(magnifierBitmap);
        magnifierCanvas.drawBitmap(bitmap, orgRect, this.mMagnifierSrcRect, null);

        Rect viewRect = new Rect();
        float radius = this.mMagnifierRadius / f;
        // Skips the active point, which is drawn at the center afterwards, and any point more than
        // f view pixels from the center.
        for (int pointIndex = 0; pointIndex < this.mDetectPoints.length; pointIndex++) {
            if (pointIndex == this.mActiviePointIndex)
                continue;
            if (calcDistance(x, y, this.mDetectPoints[pointIndex].viewpt.x, this.mDetectPoints[pointIndex].viewpt.y) > f)
                continue;
            // position of the point inside the magnifier, relative to its center
            float left = this.mMagnifierRadius + (this.mDetectPoints[pointIndex].viewpt.x - x) * radius;
            float top = this.mMagnifierRadius + (this.mDetectPoints[pointIndex].viewpt.y - y) * radius;
            viewRect.left = ((int)(left - this.mDetectPointNormalRadius));
            viewRect.right = ((int)(left + this.mDetectPointNormalRadius));
            viewRect.top = ((int)(top - this.mDetectPointNormalRadius));
            viewRect.bottom = ((int)(top + this.mDetectPointNormalRadius));
            magnifierCanvas.drawBitmap(this.mDetectPointNormal, null, viewRect, null);
        }
        // The active marker sits at (mMagnifierRadius, mMagnifierRadius), the spot the dragged
        // point maps to.
        Rect activeRect = new Rect();
        activeRect.left = ((int)(this.mMagnifierRadius - this.mDetectPointCheckRadius));
        activeRect.right = ((int)(this.mMagnifierRadius + this.mDetectPointCheckRadius));
        activeRect.top = ((int)(this.mMagnifierRadius - this.mDetectPointCheckRadius));
        activeRect.bottom = ((int)(this.mMagnifierRadius + this.mDetectPointCheckRadius));
        magnifierCanvas.drawBitmap(this.mDetectPointCheck, null, activeRect, null);

        return magnifierBitmap;
    }

    /**
     * Inclusive hit test against the drawn bitmap rectangle, in view coordinates.
     */
    private boolean pointInFace(float x, float y) {
        return (x >= this.mFaceRect.left) && (x <= this.mFaceRect.right) && (y >= this.mFaceRect.top) && (y <= this.mFaceRect.bottom);
    }

    /**
     * Cancels any pending message of all three kinds before posting. Starting a new animation
     * therefore replaces the current chain instead of running two at once. mHandler must exist,
     * which onDraw ensures after the first draw with a bitmap.
     */
    private void sendMessageToHandler(int action) {
        this.mHandler.removeMessages(1);//DO_ANIMATION_PAN
        this.mHandler.removeMessages(2); //DO_ANIMATION_FLING
        this.mHandler.removeMessages(3);//DO_ANIMATION_SCALE
        Message message = this.mHandler.obtainMessage(action);
        this.mHandler.sendMessage(message);
    }

    /**
     * Starts an animated zoom from the current scale to the target, about the anchor given by the
     * first two arguments, while panning toward (endX, endY). The pan comes from
     * getRealPanDistance at the target scale. The duration is 100 ms per unit of scale increase
     * with a 200 ms floor: 1.0 to 6.0 gives 500 ms, and any zoom-out gives a negative value that
     * becomes 200. The parameters shadow fields with the same names, hence the this. prefixes.
     */
    private void showPoint(float mAnimationScaleCenterX, float mAnimationScaleCenterY, float mFaceScale, float mAnimationDstScale, float endX, float endY) {
        this.mAnimationScaleCenterX = mAnimationScaleCenterX;
        this.mAnimationScaleCenterY = mAnimationScaleCenterY;
        this.mAnimationStartScale = mFaceScale;
        this.mAnimationDstScale = mAnimationDstScale;
        float[] distance = new float[2];
        getRealPanDistance(this.mFaceRect, this.mAnimationDstScale, this.mAnimationScaleCenterX, this.mAnimationScaleCenterY, endX, endY, distance);
        this.mAnimationDeltaX = distance[0];
        this.mAnimationDeltaY = distance[1];
        this.mAnimationDeltaScale = (this.mAnimationDstScale - this.mAnimationStartScale);
        this.mAnimationDuration = ((long)(100.0F * this.mAnimationDeltaScale));
        if (this.mAnimationDuration < 200L)
            this.mAnimationDuration = 200L;
        this.mState = STATE_ANIMATION;
        sendMessageToHandler(DO_ANIMATION_SCALE);
    }

    /**
     * Image to view is x * scale + rect.left. Example: scale 2, left -100 and image x 300 give
     * view x 500; the inverse functions below undo this.
     */
    private float transCoordOriImageToViewX(float x) {
        return x * this.mFaceScale + this.mFaceRect.left;
    }

    private float transCoordOriImageToViewY(float y) {
        return y * this.mFaceScale + this.mFaceRect.top;
    }

    /**
     * Screen to view, using the location captured at layout; if the view later moves on screen,
     * these offsets no longer match.
     */
    private float transCoordScreenToViewX(float x) {
        return x - this.mViewLeft;
    }

    private float transCoordScreenToViewY(float y) {
        return y - this.mViewTop;
    }

    private float transCoordViewToOriImageX(float x) {
        return (x - this.mFaceRect.left) / this.mFaceScale;
    }

    private float transCoordViewToOriImageY(float y) {
        return (y - this.mFaceRect.top) / this.mFaceScale;
    }

    /**
     * Refreshes every viewpt from srcpt. It must follow any change to mFaceRect or mFaceScale, or
     * the markers and the nearest-point search use old positions.
     */
    private void updataAllDetectPointsViewCoord() {
        if (this.mDetectPointsPrepared)
            for (int i = 0; ; i++) {
                if (i >= this.mDetectPoints.length)
                    return;
                updataDetectPointViewCoord(i);
            }
    }

    /**
     * Writes a view position back to image coordinates for one point; indices at or beyond the
     * array length, and points not yet prepared, are ignored.
     */
    private void updataDetectPointOriCoord(int index, float x, float y) {
        if ((this.mDetectPointsPrepared) && (index < this.mDetectPoints.length)) {
            this.mDetectPoints[index].srcpt.x = transCoordViewToOriImageX(x);
            this.mDetectPoints[index].srcpt.y = transCoordViewToOriImageY(y);
        }
    }

    private void updataDetectPointViewCoord(int index) {
        if ((this.mDetectPointsPrepared) && (index < this.mDetectPoints.length)) {
            this.mDetectPoints[index].viewpt.x = transCoordOriImageToViewX(this.mDetectPoints[index].srcpt.x);
            this.mDetectPoints[index].viewpt.y = transCoordOriImageToViewY(this.mDetectPoints[index].srcpt.y);
        }
    }

    /**
     * Animates back to the fit-in scale around the center of the drawn rectangle, panning that
     * center toward the view center; does nothing unless idle.
     */
    public void backToInitState() {
        if (this.mState == STATE_INIT)
            showPoint((this.mFaceRect.left + this.mFaceRect.right) / 2.0F, (this.mFaceRect.top + this.mFaceRect.bottom) / 2.0F, this.mFaceScale, this.mFitInScale, this.mViewWidth / 2.0F, this.mViewHeight / 2.0F);
    }

    public long getAnimationDuration() {
        return this.mAnimationDuration;
    }

    /**
     * Returns the image-space landmarks truncated to int (3.9 becomes 3), or null until points are
     * set. Each call makes new Point objects.
     */
    public Point[] getDetectPoint() {
        if ((this.mDetectPoints == null) || (!this.mDetectPointsPrepared))
            return null;
        Point[] points = new Point[this.mDetectPoints.length];
        for (int i = 0; ; i++) {
            if (i >= this.mDetectPoints.length)
                return points;
            points[i] = new Point();
            points[i].x = ((int)this.mDetectPoints[i].srcpt.x);
            points[i].y = ((int)this.mDetectPoints[i].srcpt.y);
        }
    }

    /**
     * Cubic ease-out 1 - (1 - t)^3, clamped to [0, 1]. Progress 0.5 maps to 0.875, so movement is
     * fast at first and slows near the end.
     */
    float getInterpolation(float input) {
        float value = (float)(1.0D - Math.pow(1.0F - input, 3.0D));
        if (value < 0.0F)
            value = 0.0F;
        float result = value;
        if (result > 1.0F)
            result = 1.0F;
        return result;
    }

    /**
     * Hides the markers only while idle or animating, and only if they are showing, so repeated
     * calls do not invalidate.
     */
    public void hideAllDetectPoints() {
        if (((this.mState == STATE_INIT) || (this.mState == STATE_ANIMATION)) && (this.mDetectPointsPrepared) && (this.mDrawAllDetectPoints)) {
            this.mDrawAllDetectPoints = false;
            invalidate();
        }
    }

    public boolean isEnableGestureDetector() {
        return mEnableGestureDetector;
    }

    public boolean isShowAllDetectPoints() {
        return mDrawAllDetectPoints;
    }

    /**
     * Click hooks that do nothing and return false for any input.
     */
    public boolean onClick(float x, float y) {
        return false;
    }

    public boolean onClickUp(float x, float y) {
        return false;
    }

    /**
     * Double-tap zoom, active only when idle. In magnifier mode, at fit-in scale or below it zooms
     * to the face box (at least the fit-out scale) and pans the face center to the view center;
     * from a larger scale it returns to fit-in. Otherwise it toggles between fit-out and fit-in
     * around the tap point, with the tap as pan target, so the tapped spot stays under the finger
     * within edge clamping. Returns false in every case.
     */
    public boolean onDoubleClick(float x, float y) {

        if ((this.mEnableGestureDetector) && (this.mState == STATE_INIT)) {

            float dstScale;
            if (this.mShowMagnifier) {
                if (this.mFaceScale <= this.mFitInScale) {
                    dstScale = getFitScaleWithRect(this.mFacePartFace);
                    if (dstScale < this.mFitOutScale)
                        dstScale = this.mFitOutScale;

                    float startX = transCoordOriImageToViewX(this.mFacePartFace.centerX());
                    float startY =transCoordOriImageToViewY(this.mFacePartFace.centerY());
                    showPoint(startX, startY, this.mFaceScale, dstScale, this.mViewWidth / 2.0F, this.mViewHeight / 2.0F);
                } else {
                    
                    showPoint(x, y, this.mFaceScale, this.mFitInScale, this.mViewWidth / 2.0F, this.mViewHeight / 2.0F);
                }
            } else {
                if (this.mFaceScale <= this.mFitInScale)
                    dstScale = this.mFitOutScale;
                else
                    dstScale = this.mFitInScale;
                showPoint(x, y, this.mFaceScale, dstScale, x, y);
            }
        }
        return false;
    }

    /**
     * Point editing with the magnifier, active only when gestures and the magnifier are both
     * enabled; it returns true then and false otherwise. Action 0 (ACTION_DOWN) selects the
     * nearest landmark while markers are shown, ACTION_MOVE moves it, and any other action ends
     * the edit. Coordinates arrive in screen space and are converted with the view location
     * captured at layout.
     */
    public boolean onDrag(int action, float screenX, float screenY) {
        if ((this.mEnableGestureDetector) && (this.mShowMagnifier)) {
            if (action == 0) {

                if ((this.mState == STATE_INIT) && (this.mDrawAllDetectPoints)) {
                    float x = transCoordScreenToViewX(screenX);
                    float y = transCoordScreenToViewY(screenY);
                    this.mActiviePointIndex = getActivePointIndex(x, y);
                    if (this.mActiviePointIndex != -1) {

                        if (this.mPointSelectListener != null)
                            this.mPointSelectListener.onPointSelected(this.mActiviePointIndex);
                        this.mDragActiviePointStartX = this.mDetectPoints[this.mActiviePointIndex].viewpt.x;
                        this.mDragActiviePointStartY = this.mDetectPoints[this.mActiviePointIndex].viewpt.y;
                        this.mMagnifierBitmap = makeMagnifierBitmap(this.mDragActiviePointStartX, this.mDragActiviePointStartY, this.mFaceBitmap);
                        // Places the magnifier above the point: two radii wide, with its bottom
                        // edge 0.3 radius above the point. Example: radius 100 and point (300,
                        // 400) give left 200, right 400, top 170, bottom 370.
                        this.mMagnifierRect.left = ((int)(this.mDragActiviePointStartX - this.mMagnifierRadius));
                        this.mMagnifierRect.right = ((int)(this.mDragActiviePointStartX + this.mMagnifierRadius));
                        this.mMagnifierRect.top = ((int)(this.mDragActiviePointStartY - this.mMagnifierRadius * 2 - this.mMagnifierRadius * 0.3D));
                        this.mMagnifierRect.bottom = ((int)(this.mDragActiviePointStartY - this.mMagnifierRadius * 0.3D));
                        this.mDrawMagnifier = true;
                        this.mState = STATE_ADJUST;
                        invalidate();
                        this.mPreX = x;
                        this.mPreY = y;

                    }
                }
            } else if (MotionEvent.ACTION_MOVE == action) {
                if(mState==STATE_ADJUST)
                {
                    float x = transCoordScreenToViewX(screenX);
                    float y = transCoordScreenToViewY(screenY);
                    this.mCurX = x;
                    this.mCurY = y;
                    // Moves the dragged point by the finger delta since the last event, not to the
                    // finger position, so a touch that began off the point keeps its offset.
                    this.mOffsetX = (this.mCurX - this.mPreX);
                    this.mOffsetY = (this.mCurY - this.mPreY);
                    this.mDragActiviePointStartX += this.mOffsetX;
                    this.mDragActiviePointStartY += this.mOffsetY;
                    this.mMagnifierBitmap = makeMagnifierBitmap(this.mDragActiviePointStartX, this.mDragActiviePointStartY, this.mFaceBitmap);
                    this.mMagnifierRect.left = ((int)(this.mDragActiviePointStartX - this.mMagnifierRadius));
                    this.mMagnifierRect.right = ((int)(this.mDragActiviePointStartX + this.mMagnifierRadius));
                    this.mMagnifierRect.top = ((int)(this.mDragActiviePointStartY - this.mMagnifierRadius * 2 - this.mMagnifierRadius * 0.3D));
                    this.mMagnifierRect.bottom = ((int)(this.mDragActiviePointStartY - this.mMagnifierRadius * 0.3D));
                    this.mDrawMagnifier = true;
                    // Stores the new position in image space, then rebuilds every view position
                    // from it so the marker follows the finger.
                    updataDetectPointOriCoord(this.mActiviePointIndex, this.mDragActiviePointStartX, this.mDragActiviePointStartY);
                    updataAllDetectPointsViewCoord();
                    invalidate();
                    this.mPreX = x;
                    this.mPreY = y;
                }
            } else {
                if(mState==STATE_ADJUST)
                {

                    float x = transCoordScreenToViewX(screenX);
                    float y = transCoordScreenToViewY(screenY);
                    this.mDrawMagnifier = false;

                    this.mState=STATE_INIT;

                    // Returns to idle before notifying. The part boxes are rebuilt and
                    // onPointUnSelected is called only when the last move event had a nonzero
                    // delta, since mOffsetX and mOffsetY hold only that latest delta.
                    // onThumbRecover runs whenever a listener is set.
                    updataAllDetectPointsViewCoord();
                    this.mActiviePointIndex = -1;
                    if (this.mPointSelectListener != null) {
                        if((this.mOffsetX != 0.0F) || (this.mOffsetY != 0.0F))
                        {
                            calcAllPartsRects();
                            this.mPointSelectListener.onPointUnSelected(getDetectPoint());
                        }
                        this.mPointSelectListener.onThumbRecover();
                    }
                    this.mOffsetX = 0.0F;
                    this.mOffsetY = 0.0F;
                    invalidate();
                }
            }
            return true;
        }
        return false;

    }

    /**
     * Runs the deferred layout and creates the Handler on the first draw with a bitmap, because
     * sizes are valid only after layout. It then fills the background color, scales the bitmap
     * into mFaceRect, and draws the markers if enabled. Last comes the magnifier: a circular crop
     * with the overlay bitmap on top, both drawn into mMagnifierRect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if ((this.mFaceBitmap != null) && (this.mState == STATE_NONE)) {
            initFaceView();
            createHandler();
        }

        canvas.save();
        canvas.drawColor(this.mBackgroundColor);
        if ((this.mState != STATE_NONE) && (this.mFaceBitmap != null)) {
            canvas.drawBitmap(this.mFaceBitmap, null, this.mFaceRect, null);
            if (this.mDrawAllDetectPoints)
                drawAllDetectPoints(canvas);
        }
        if ((this.mDrawMagnifier) && (this.mMagnifierBitmap != null)) {
            canvas.drawBitmap(getRoundedCornerBitmap(this.mMagnifierBitmap), null, this.mMagnifierRect, this.mMagnifierPaint);
            canvas.drawBitmap(this.mMagnifierSrcBitmap, null, this.mMagnifierRect, this.mMagnifierPaint);
        }
        canvas.restore();
    }

    /**
     * Starts a fling only from PAN. Per axis, speeds below 300 are ignored, and only speeds above
     * 3000 produce a fixed travel of 600 pixels, clamped so the edge stops at the view border.
     * Speeds in between leave the deltas at zero, and the state returns to PAN. The duration is
     * distance / (2 x velocity): 600 / 4 = 150 ms. Returns false on every path.
     */
    public boolean onFling(float velocityX, float velocityY) {
        if ((!this.mEnableGestureDetector) || (this.mState != STATE_PAN))
            return false;
        this.mState = STATE_FLING;
        boolean positiveX = velocityX > 0.0F;
        boolean positiveY = velocityY > 0.0F;
        boolean canFlingX = (!(Math.abs(velocityX) < 300.0F)) && (this.mEnableScrollX);
        boolean canFlingY = (!(Math.abs(velocityY) < 300.0F)) && (this.mEnableScrollY);
        if (canFlingX && (Math.abs(velocityX) > 3000.0F))
            if (positiveX) {
                this.mAnimationFlingDeltaX = (3000.0F / 5.0F);
                if (this.mFaceRect.left + this.mAnimationFlingDeltaX > 0.0F)
                    this.mAnimationFlingDeltaX = (-this.mFaceRect.left);
            } else {
                this.mAnimationFlingDeltaX = (-3000.0F / 5.0F);
                if (this.mFaceRect.right + this.mAnimationFlingDeltaX < this.mViewWidth)
                    this.mAnimationFlingDeltaX = (this.mViewWidth - this.mFaceRect.right);
            }
        if (canFlingY && (Math.abs(velocityY) > 3000.0F))
            if (positiveY) {
                this.mAnimationFlingDeltaY = (3000.0F / 5.0F);
                if (this.mFaceRect.top + this.mAnimationFlingDeltaY > 0.0F)
                    this.mAnimationFlingDeltaY = (-this.mFaceRect.top);
            } else {
                this.mAnimationFlingDeltaY = (-3000.0F / 5.0F);
                if (this.mFaceRect.bottom + this.mAnimationFlingDeltaY < this.mViewHeight)
                    this.mAnimationFlingDeltaY = (this.mViewHeight - this.mFaceRect.bottom);
            }
        if ((this.mAnimationFlingDeltaX != 0.0F) || (this.mAnimationFlingDeltaY != 0.0F)) {
            this.mState = STATE_ANIMATION;
            this.mAnimationDuration = (long)(Math.sqrt(this.mAnimationFlingDeltaX * this.mAnimationFlingDeltaX + this.mAnimationFlingDeltaY * this.mAnimationFlingDeltaY) / (this.mAnimationVelocity * 2.0F));
            sendMessageToHandler(DO_ANIMATION_FLING);
            return false;
        }
        this.mState = STATE_PAN;
        return false;
    }

    /**
     * Enters ZOOM from idle. In other states it still returns true, and onMultiTouchMove scales
     * whatever the state.
     */
    public boolean onMultiTouchBegin(int x0, int y0, int x1, int y1) {
        if (!this.mEnableGestureDetector)
            return false;
        if (this.mState == STATE_INIT)
            this.mState = STATE_ZOOM;
        return true;
    }

    /**
     * Settles a pinch by clamping the scale into [fit-in, max] and animating there around the
     * finger midpoint, with the midpoint as pan target, so the edges also snap. Even with no
     * clamping, a 200 ms animation runs, and it returns the state to INIT.
     */
    public boolean onMultiTouchEnd(int x0, int y0, int x1, int y1) {
        if (!this.mEnableGestureDetector)
            return false;

        float newX = (x0 + x1) / 2.0F;
        float newY = (y0 + y1) / 2.0F;
        float dstScale;
        if (this.mFaceScale > this.mMaxScale)
            dstScale = this.mMaxScale;
        else if (this.mFaceScale < this.mFitInScale)
            dstScale = this.mFitInScale;
        else
            dstScale = this.mFaceScale;
        showPoint(newX, newY, this.mFaceScale, dstScale, newX, newY);
        return true;
    }

    /**
     * Multiplies the scale by addScale and resizes mFaceRect so the finger midpoint stays over the
     * same image point. Example: rect left 0 and width 1000 with midpoint 250 give fraction 0.25;
     * a new width of 1200 gives left -50. The distance argument is not read.
     */
    public boolean onMultiTouchMove(int x0, int y0, int x1, int y1, float addScale, double distance) {
        if (!this.mEnableGestureDetector)
            return false;

        this.mFaceScale *= addScale;
        float newX = (x0 + x1) / 2.0F;
        float newY = (y0 + y1) / 2.0F;
        float newWidth = this.mFaceRect.width();
        float newHeight = this.mFaceRect.height();
        float newScaleWidth = this.mFaceBitmapWidth * this.mFaceScale;
        float newScaleHeight = this.mFaceBitmapHeight * this.mFaceScale;
        float widthPercent = (newX - this.mFaceRect.left) / newWidth;
        float heightPercent = (newY - this.mFaceRect.top) / newHeight;
        this.mFaceRect.left = (newX - widthPercent * newScaleWidth);
        this.mFaceRect.top = (newY - heightPercent * newScaleHeight);
        this.mFaceRect.right = (this.mFaceRect.left + newScaleWidth);
        this.mFaceRect.bottom = (this.mFaceRect.top + newScaleHeight);
        updataAllDetectPointsViewCoord();
        invalidate();
        return true;
    }

    /**
     * Drags the bitmap by subtracting the distances, only while in PAN. The size is recomputed
     * from the scale, so the rect keeps its size. Returns true whenever gestures are enabled, even
     * if nothing moved.
     */
    public boolean onScroll(float startX, float startY, float currentX, float currentY, float distanceX, float distanceY) {
        if (!this.mEnableGestureDetector)
            return false;
        if (this.mState == STATE_PAN) {
            this.mFaceRect.left -= distanceX;
            this.mFaceRect.right = (this.mFaceRect.left + this.mFaceBitmapWidth * this.mFaceScale);
            this.mFaceRect.top -= distanceY;
            this.mFaceRect.bottom = (this.mFaceRect.top + this.mFaceBitmapHeight * this.mFaceScale);
            updataAllDetectPointsViewCoord();
            invalidate();
        }
        return true;
    }

    /**
     * Ends a pan by computing the settled rectangle. If an offset is needed, it animates there at
     * 2 pixels per ms, so a 100-pixel correction takes 50 ms; otherwise it goes straight back to
     * idle.
     */
    public void onScrollEnd(float startX, float startY, float currentX, float currentY, float distanceX, float distanceY) {
        if ((!this.mEnableGestureDetector) || (this.mState != STATE_PAN))
            return;
        this.mDstRect = getDstRect(this.mFaceRect);
        this.mAnimationDeltaX = (this.mDstRect.left - this.mFaceRect.left);
        this.mAnimationDeltaY = (this.mDstRect.top - this.mFaceRect.top);
        if ((this.mAnimationDeltaX != 0.0F) || (this.mAnimationDeltaY != 0.0F)) {
            this.mState = STATE_ANIMATION;
            this.mAnimationDuration = (long)(Math.sqrt(this.mAnimationDeltaX * this.mAnimationDeltaX + this.mAnimationDeltaY * this.mAnimationDeltaY) / this.mAnimationVelocity);
            sendMessageToHandler(DO_ANIMATION_PAN);
            return;
        }
        this.mState = STATE_INIT;
    }

    /**
     * Enters PAN from idle and disables scrolling on any axis where the bitmap is no larger than
     * the view, so getDstRect centers that axis when the pan ends.
     */
    public boolean onScrollStart(float startX, float startY, float currentX, float currentY, float distanceX, float distanceY) {
        if (!this.mEnableGestureDetector)
            return false;
        if (this.mState == STATE_INIT) {
            this.mState = STATE_PAN;
            this.mEnableScrollX = true;
            this.mEnableScrollY = true;
            if (this.mFaceRect.width() <= this.mViewWidth)
                this.mEnableScrollX = false;
            if (this.mFaceRect.height() <= this.mViewHeight)
                this.mEnableScrollY = false;
        }
        return true;
    }

    /**
     * Press hook with no effect.
     */
    public void onShowPress(float x, float y) {
        if (!this.mEnableGestureDetector)
            return;
    }

    /**
     * One fling step. It applies the eased share of the fling travel in increments; at the end it
     * adds the remainder so the total is exact, then clears the fling fields. If getDstRect wants
     * a correction, the fling chains into the pan snap-back. Clearing mAnimationStartTime lets the
     * next chain record its own start.
     */
    void playFlingAnimation() {
        long currentTime = SystemClock.uptimeMillis();
        if (this.mAnimationStartTime == 0L) {
            this.mAnimationStartTime = currentTime;
        }
        float t = 0;
        long deltaTime = currentTime - this.mAnimationStartTime;
        if (deltaTime < this.mAnimationDuration) {
            t = getInterpolation((float)deltaTime / (float)this.mAnimationDuration);
            this.mFaceRect.left += (this.mAnimationFlingDeltaX * t - this.mAnimationLastDeltaX);
            this.mFaceRect.top += (this.mAnimationFlingDeltaY * t - this.mAnimationLastDeltaY);
            this.mFaceRect.right += (this.mAnimationFlingDeltaX * t - this.mAnimationLastDeltaX);
            this.mFaceRect.bottom += (this.mAnimationFlingDeltaY * t - this.mAnimationLastDeltaY);
            this.mAnimationLastDeltaX = (this.mAnimationFlingDeltaX * t);
            this.mAnimationLastDeltaY = (this.mAnimationFlingDeltaY * t);
            updataAllDetectPointsViewCoord();
            invalidate();
            sendMessageToHandler(DO_ANIMATION_FLING);
        } else {
            this.mFaceRect.left += (this.mAnimationFlingDeltaX - this.mAnimationLastDeltaX);
            this.mFaceRect.top += (this.mAnimationFlingDeltaY - this.mAnimationLastDeltaY);
            this.mFaceRect.right += (this.mAnimationFlingDeltaX - this.mAnimationLastDeltaX);
            this.mFaceRect.bottom += (this.mAnimationFlingDeltaY - this.mAnimationLastDeltaY);
            this.mAnimationStartTime = 0L;
            this.mAnimationLastDeltaX = 0.0F;
            this.mAnimationLastDeltaY = 0.0F;
            this.mAnimationFlingDeltaX = 0.0F;
            this.mAnimationFlingDeltaY = 0.0F;
            this.mDstRect = getDstRect(this.mFaceRect);
            this.mAnimationDeltaX = (this.mDstRect.left - this.mFaceRect.left);
            this.mAnimationDeltaY = (this.mDstRect.top - this.mFaceRect.top);
            if ((this.mAnimationDeltaX != 0.0F) || (this.mAnimationDeltaY != 0.0F)) {
                this.mState = STATE_ANIMATION;
                this.mAnimationDuration = (long)(Math.sqrt(this.mAnimationDeltaX * this.mAnimationDeltaX + this.mAnimationDeltaY * this.mAnimationDeltaY) / this.mAnimationVelocity);
                sendMessageToHandler(DO_ANIMATION_PAN);
            } else {
                this.mState = STATE_INIT;
            }
            updataAllDetectPointsViewCoord();
            invalidate();
        }

    }

    /**
     * One snap-back step, moving by the eased share of the pan in increments. At the end it copies
     * mDstRect exactly, so rounding in the steps cannot leave the rect off target, and then
     * returns to idle.
     */
    void playPanFinishAnimation() {
        long currentTime = SystemClock.uptimeMillis();
        if (this.mAnimationStartTime == 0L)
        {
            this.mAnimationStartTime = currentTime;
        }


        long deltaTime = currentTime - this.mAnimationStartTime;

        if (deltaTime < this.mAnimationDuration) {
            float t = getInterpolation((float)deltaTime / (float)this.mAnimationDuration);
            this.mFaceRect.left += (this.mAnimationDeltaX * t - this.mAnimationLastDeltaX);
            this.mFaceRect.top += (this.mAnimationDeltaY * t - this.mAnimationLastDeltaY);
            this.mFaceRect.right += (this.mAnimationDeltaX * t - this.mAnimationLastDeltaX);
            this.mFaceRect.bottom += (this.mAnimationDeltaY * t - this.mAnimationLastDeltaY);
            this.mAnimationLastDeltaX = (this.mAnimationDeltaX * t);
            this.mAnimationLastDeltaY = (t * this.mAnimationDeltaY);
            updataAllDetectPointsViewCoord();
            invalidate();
            sendMessageToHandler(DO_ANIMATION_PAN);
        } else {
            this.mFaceRect.left = this.mDstRect.left;
            this.mFaceRect.right = this.mDstRect.right;
            this.mFaceRect.top = this.mDstRect.top;
            this.mFaceRect.bottom = this.mDstRect.bottom;
            this.mAnimationStartTime = 0L;
            this.mAnimationLastDeltaX = 0.0F;
            this.mAnimationLastDeltaY = 0.0F;
            this.mAnimationDeltaX = 0.0F;
            this.mAnimationDeltaY = 0.0F;
            this.mState = STATE_INIT;
            updataAllDetectPointsViewCoord();
            invalidate();
        }
    }

    /**
     * One zoom step. It sets the eased scale, then resizes mFaceRect so the anchor, shifted by the
     * pan applied so far, keeps its fraction of the rectangle, and adds the eased share of the
     * pan. Example: anchor 250 over a rect with left 0 and width 1000, halfway width 1500 and pan
     * 0 give left = 250 - 0.25 x 1500 = -125. The final step uses the exact target scale and the
     * full pan, then returns to idle.
     */
    void playScaleAnimation() {
        long currentTime = SystemClock.uptimeMillis();
        if (this.mAnimationStartTime == 0L)
            this.mAnimationStartTime = currentTime;
        long deltaTime = currentTime - this.mAnimationStartTime;
        if (deltaTime < this.mAnimationDuration) {
            float t = getInterpolation((float)deltaTime / (float)this.mAnimationDuration);
            this.mFaceScale = (this.mAnimationStartScale + t * this.mAnimationDeltaScale);
            float width = this.mFaceRect.width();
            float height = this.mFaceRect.height();

            float scaledWidth = this.mFaceBitmapWidth * this.mFaceScale;
            float scaledHeight = this.mFaceBitmapHeight * this.mFaceScale;
            // Adding mAnimationLastDeltaX accounts for the anchor having moved with the rectangle
            // during earlier steps.
            float percentX = (this.mAnimationScaleCenterX + this.mAnimationLastDeltaX - this.mFaceRect.left) / width;
            float percentY = (this.mAnimationScaleCenterY + this.mAnimationLastDeltaY - this.mFaceRect.top) / height;
            this.mFaceRect.left = (this.mAnimationScaleCenterX - percentX * scaledWidth + t * this.mAnimationDeltaX);
            this.mFaceRect.top = (this.mAnimationScaleCenterY - percentY * scaledHeight + t * this.mAnimationDeltaY);
            this.mFaceRect.right = (this.mFaceRect.left + scaledWidth);
            this.mFaceRect.bottom = (this.mFaceRect.top + scaledHeight);
            this.mAnimationLastDeltaX = (this.mAnimationDeltaX * t);
            this.mAnimationLastDeltaY = (t * this.mAnimationDeltaY);
            updataAllDetectPointsViewCoord();
            invalidate();
            sendMessageToHandler(DO_ANIMATION_SCALE);
        } else {
            this.mFaceScale = this.mAnimationDstScale;
            float width = this.mFaceRect.width();
            float height = this.mFaceRect.height();
            float scaledWidth = this.mFaceBitmapWidth * this.mFaceScale;
            float scaledHeight = this.mFaceBitmapHeight * this.mFaceScale;
            float percentX = (this.mAnimationScaleCenterX + this.mAnimationLastDeltaX - this.mFaceRect.left) / width;
            float percentY = (this.mAnimationScaleCenterY + this.mAnimationLastDeltaY - this.mFaceRect.top) / height;
            this.mFaceRect.left = (this.mAnimationScaleCenterX - percentX * scaledWidth + this.mAnimationDeltaX);
            this.mFaceRect.top = (this.mAnimationScaleCenterY - percentY * scaledHeight + this.mAnimationDeltaY);
            this.mFaceRect.right = (this.mFaceRect.left + scaledWidth);
            this.mFaceRect.bottom = (this.mFaceRect.top + scaledHeight);
            this.mAnimationLastDeltaX = 0.0F;
            this.mAnimationLastDeltaY = 0.0F;
            this.mAnimationStartTime = 0L;
            this.mAnimationDeltaX = 0.0F;
            this.mAnimationDeltaY = 0.0F;
            this.mState = STATE_INIT;
            updataAllDetectPointsViewCoord();
            invalidate();
        }
    }

    /**
     * Removes pending animation messages and drops the Handler, so queued steps stop running.
     */
    public void recycle() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
    }

    /**
     * Replaces the bitmap and repeats the layout that initFaceView performs, without touching
     * mState, so it works after the first draw. With a null bitmap it only invalidates. It reads
     * the view size and screen position here, so the view must already be laid out.
     */
    public void resetFaceBitmap(Bitmap bitmap) {
        this.mFaceBitmap = bitmap;
        if (this.mFaceBitmap != null) {
            this.mFaceBitmapWidth = this.mFaceBitmap.getWidth();
            this.mFaceBitmapHeight = this.mFaceBitmap.getHeight();
            this.mViewWidth = getWidth();
            this.mViewHeight = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            this.mViewLeft = location[0];
            this.mViewTop = location[1];
            this.mFitInScale = fitView(this.mFaceBitmap, true);
            this.mFitOutScale = fitView(this.mFaceBitmap, false);
            if (this.mNeedFitInImage)
                this.mFaceScale = this.mFitInScale;
            else
                this.mFaceScale = this.mFitOutScale;
            if (this.mDetectPointsPrepared) {
                updataAllDetectPointsViewCoord();
                this.mFaceScale = getFitScaleWithRect(this.mFacePartFace);
                this.mFaceRect.left = (this.mViewWidth / 2.0F - this.mFaceBitmapWidth / 2.0F * this.mFaceScale);
                this.mFaceRect.top = (this.mViewHeight / 2.0F - this.mFaceBitmapHeight / 2.0F * this.mFaceScale);
                this.mFaceRect.right = (this.mFaceRect.left + this.mFaceBitmapWidth * this.mFaceScale);
                this.mFaceRect.bottom = (this.mFaceRect.top + this.mFaceBitmapHeight * this.mFaceScale);
                float centerX = transCoordOriImageToViewX(this.mFacePartFace.centerX());
                float centerY = transCoordOriImageToViewY(this.mFacePartFace.centerY());
                float[] distance = new float[2];
                getRealPanDistance(this.mFaceRect, this.mFaceScale, centerX, centerY, this.mViewWidth / 2.0F, this.mViewHeight / 2.0F, distance);
                this.mFaceRect.left += distance[0];
                this.mFaceRect.top += distance[1];
                this.mFaceRect.right += distance[0];
                this.mFaceRect.bottom += distance[1];
            } else {
                this.mFaceRect.left = (this.mViewWidth / 2.0F - this.mFaceBitmapWidth / 2.0F * this.mFaceScale);
                this.mFaceRect.top = (this.mViewHeight / 2.0F - this.mFaceBitmapHeight / 2.0F * this.mFaceScale);
                this.mFaceRect.right = (this.mFaceRect.left + this.mFaceBitmapWidth * this.mFaceScale);
                this.mFaceRect.bottom = (this.mFaceRect.top + this.mFaceBitmapHeight * this.mFaceScale);
            }
            updataAllDetectPointsViewCoord();
        }
        invalidate();
    }

    /**
     * Copies the landmarks into image space and tags each with a part code by index: 0-1 face, 2-5
     * left eye, 6-9 right eye, 10-11 nose, 12-17 mouth. Later indices keep the int default 0,
     * which is the face code. It then builds the part boxes, marks the points prepared and
     * computes their view positions. A null array changes nothing.
     */
    public void setDecetePoint(Point[] points) {
        if (points != null) {
            int count = points.length;
            this.mDetectPoints = new DetectPoint[count];
            for (int i = 0; ; i++) {
                if (i >= count) {
                    calcAllPartsRects();
                    this.mDetectPointsPrepared = true;
                    updataAllDetectPointsViewCoord();
                    invalidate();
                    return;
                }

                this.mDetectPoints[i] = new DetectPoint();

                this.mDetectPoints[i].srcpt = new PointF();

                this.mDetectPoints[i].viewpt = new PointF();

                this.mDetectPoints[i].srcpt.x = points[i].x;
                this.mDetectPoints[i].srcpt.y = points[i].y;
                if ((i == 0) || (i == 1))
                    this.mDetectPoints[i].part = FACE_PART_FACE;
                else if ((i >= 2) && (i <= 5))
                    this.mDetectPoints[i].part = FACE_PART_LEFT_EYE;
                else if ((i >= 6) && (i <= 9))
                    this.mDetectPoints[i].part = FACE_PART_RIGHT_EYE;
                else if ((i == 10) || (i == 11))
                    this.mDetectPoints[i].part = FACE_PART_NOSE;
                else if ((i >= 12) && (i <= 17))
                    this.mDetectPoints[i].part = FACE_PART_MOUTH;
            }
        }
    }

    public void setEnableGestureDetector(boolean enable) {
        this.mEnableGestureDetector = enable;
    }

    public void setFaceBackground(int color) {
        this.mBackgroundColor = color;
    }

    /**
     * Null is ignored. The bitmap gets laid out on the next draw only while still in STATE_NONE;
     * after that, resetFaceBitmap does the layout.
     */
    public void setFaceBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.mFaceBitmap = bitmap;
            invalidate();
        }
    }

    /**
     * Read at layout time, so it takes effect only if set before the first draw or before a
     * resetFaceBitmap call.
     */
    public void setNeedFitInImage(boolean needFitInImage) {
        this.mNeedFitInImage = needFitInImage;
    }

    public void setOnPointSelectListener(OnPointSelectListener listener) {
        this.mPointSelectListener = listener;
    }

    /**
     * Enables onDrag point editing and changes what a double tap does.
     */
    public void setShowMagnifier(boolean showMagnifier) {
        this.mShowMagnifier = showMagnifier;
    }

    /**
     * Shows the markers while idle or animating, refreshing the view positions first so they match
     * the current rectangle.
     */
    public void showAllDetectPoints() {
        if (((this.mState == STATE_INIT) || (this.mState == STATE_ANIMATION)) && (this.mDetectPointsPrepared) && (!this.mDrawAllDetectPoints)) {
            this.mDrawAllDetectPoints = true;
            updataAllDetectPointsViewCoord();
            invalidate();
        }
    }

    /**
     * Zooms to a face part. A running animation is cancelled and its accumulators cleared, so
     * showPoint starts from a clean state. The part center in view space becomes the anchor and
     * the view center the pan target. For a part code outside the switch, the anchor stays at (0,
     * 0) and the target scale at 0.0.
     */
    public void showFacePart(int part) {
        float dstScale=0.0f;
        float startX =0.0f;
        float startY=0.0f;
        if (this.mState == STATE_ANIMATION) {
            // Only the scale message is removed here; showPoint then clears all three kinds before
            // posting.
            this.mHandler.removeMessages(DO_ANIMATION_SCALE);
            this.mAnimationLastDeltaX = 0.0F;
            this.mAnimationLastDeltaY = 0.0F;
            this.mAnimationStartTime = 0L;
            this.mAnimationDeltaX = 0.0F;
            this.mAnimationDeltaY = 0.0F;
            this.mState = STATE_INIT;
        }
        if (this.mState == STATE_INIT) {

            switch(part)
            {

                case FACE_PART_FACE:
                    startX = transCoordOriImageToViewX(this.mFacePartFace.centerX());
                    startY = transCoordOriImageToViewY(this.mFacePartFace.centerY());
                    dstScale = getFitScaleWithRect(this.mFacePartFace);
                    break;
                case FACE_PART_LEFT_EYE:
                    startX = transCoordOriImageToViewX(this.mFacePartLeftEye.centerX());
                    startY = transCoordOriImageToViewY(this.mFacePartLeftEye.centerY());
                    dstScale = getFitScaleWithRect(this.mFacePartLeftEye);
                    break;
                case FACE_PART_RIGHT_EYE:
                    startX = transCoordOriImageToViewX(this.mFacePartRightEye.centerX());
                    startY = transCoordOriImageToViewY(this.mFacePartRightEye.centerY());
                    dstScale = getFitScaleWithRect(this.mFacePartRightEye);
                    break;
                case FACE_PART_NOSE:
                    startX = transCoordOriImageToViewX(this.mFacePartNose.centerX());
                    startY = transCoordOriImageToViewY(this.mFacePartNose.centerY());
                    dstScale = getFitScaleWithRect(this.mFacePartNose);
                    break;
                case FACE_PART_MOUTH:
                    startX = transCoordOriImageToViewX(this.mFacePartMouth.centerX());
                    startY = transCoordOriImageToViewY(this.mFacePartMouth.centerY());
                    dstScale = getFitScaleWithRect(this.mFacePartMouth);
                    break;
                default:
                    break;
            }


            showPoint(
                    startX,
                    startY,
                    this.mFaceScale,
                    dstScale,
                    this.mViewWidth / 2.0F, this.mViewHeight / 2.0F);

        }

    }

    /**
     * Zooms to an image-space rectangle. The rectangle is mapped to view space and its center
     * becomes the anchor. The scale is getFitScaleWithRect of the view rectangle but never below
     * fit-in, and the pan target is the view center. Does nothing unless idle.
     */
    public void showRectToFitView(RectF rect) {
        if (this.mState != STATE_INIT)
            return;
        RectF viewRect = changeSrcRectToViewRect(rect);

        float centerX = (viewRect.left + viewRect.right) / 2.0F;
        float centerY = (viewRect.top + viewRect.bottom) / 2.0F;

        float dstScale;
        if (getFitScaleWithRect(viewRect) < this.mFitInScale)
            dstScale = this.mFitInScale;
        else
            dstScale = getFitScaleWithRect(viewRect);

        showPoint(centerX, centerY, this.mFaceScale, dstScale, this.mViewWidth / 2.0F, this.mViewHeight / 2.0F);
    }

    /**
     * A landmark: a part code plus its position in image pixels (srcpt) and in the view (viewpt).
     */
    class DetectPoint
    {
        int part;
        PointF srcpt;
        PointF viewpt;
    }

    /**
     * Holds the view weakly, so queued animation messages do not keep it alive; messages that
     * arrive after the view is collected are dropped.
     */
    static class MyHandler extends Handler
    {
        private final WeakReference<FaceView> mOwner;

        MyHandler(FaceView view)
        {
            this.mOwner = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message)
        {
            FaceView view = this.mOwner.get();
            if (view == null)
                return;
            view.handleMessage(message);
        }
    }

    /**
     * Callbacks from onDrag: the nearest point's index on touch down, the full image-space point
     * list when a moved point is released, and a call on every release of a drag.
     */
    public interface OnPointSelectListener
    {
        void onPointSelected(int index);

        void onPointUnSelected(Point[] points);

        void onThumbRecover();
    }

}
