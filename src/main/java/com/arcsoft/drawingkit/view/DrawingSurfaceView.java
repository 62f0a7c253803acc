/*
 * Captures touch strokes into a layered drawing model and repaints them onto a transparent surface
 * from a background thread. Touch events flow from onTouchEvent through onTouchDown, onTouchMove
 * and onTouchUp, which build a DrawingLine and append it to the last SingleLayerTouchPenDrawing
 * held by the MultiLayerTouchPenDrawing. The thread started in surfaceCreated calls doStep about
 * every 10 ms and redraws at the delegate's current progress. init must run before the surface
 * callbacks, surfaceChanged builds the model once the surface width matches the layout width, and
 * checkInit initialises it lazily. mLock guards the model and stroke state shared by the UI and
 * render threads.
 */
package com.arcsoft.drawingkit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.drawing.MultiLayerTouchPenDrawing;
import com.arcsoft.drawingkit.drawing.SingleLayerBasePenDrawing;
import com.arcsoft.drawingkit.drawing.SingleLayerTouchPenDrawing;
import com.arcsoft.drawingkit.listener.IDrawingDelegate;
import com.arcsoft.drawingkit.pen.BasePen;
import com.arcsoft.drawingkit.utils.BitmapMemPool;
import com.arcsoft.drawingkit.utils.RenderInterrupt;
import com.arcsoft.drawingkit.utils.Utils;

import java.util.List;

/**
 * Each stroke point is stamped with the delegate's progress, so rendering at a given progress
 * value shows only the strokes drawn up to that time.
 */
public class DrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = "DrawingSurfaceView";

    private SurfaceHolder mHolder;


    /**
     * Moves shorter than this in both axes are dropped by onTouchMove.
     */
    private final float TOUCH_TOLERANCE = 1.0f;
    /**
     * Last accepted touch position, used for the move tolerance and for the speed that getPressure
     * computes.
     */
    private float mLastX = 0, mLastY = 0;
    /**
     * Render loop thread; null whenever no loop is running.
     */
    private Thread mThead = null;
    private IDrawingDelegate mDelegate = null;
    private MultiLayerTouchPenDrawing mMultiLayerDrawing = null;
    private SingleLayerTouchPenDrawing mLastPenDrawing = null;
    private DrawingLine mDrawingLine = null;
    /**
     * While true, touch input is ignored by onTouchEvent.
     */
    private boolean mIsSeeking = false;
    /**
     * Set by any touch-down or clearAll and never reset in this class.
     */
    private boolean mIsDirty = false;
    /**
     * While true, doStep redraws on every step, even when the model reports nothing new.
     */
    private boolean mTouching = false;
    /**
     * Starts true so the first doStep after startup or after surface loss paints a full frame.
     */
    private boolean mHasSurfaceDestory = true;
    private boolean mIsPlayComplete = false;
    /**
     * Cleared when a touch-down fails for lack of memory or initialisation, so the following move
     * and up events of that gesture are skipped.
     */
    private boolean mHasEnoughMem = true;
    private int miPlayDuration = 0;
    private int mPenType = 0;
    private float mPenWidth = 0;

    /**
     * Smoothed speed, pressure and time of the last sample, used only when SUPPORT_PRESSURE is
     * false and pressure is synthesised.
     */
    private float mPreVolecity = 0;
    private float mPrePressure = 0;
    private long mPreTimeStamp = 0;


    /**
     * Cached copy of the last rendered frame, shown scaled while the model is rebuilt after a
     * width change.
     */
    private Bitmap mLastFrame = null;
    private Canvas mLastFrameCanvas = null;
    private Bitmap mCurFrame = null;
    private Canvas mCurFrameCanvas = null;
    private Matrix mMatrix = new Matrix();
    private String mFilePath = null;
    /**
     * Static settings shared by every instance of this view.
     */
    public static boolean PEN_ONLY = false;
    public static boolean SUPPORT_PRESSURE = true;
    public static int MAX_LAYER_COUNT = Integer.MAX_VALUE;
    /**
     * Width the current model was built for; -1 forces a build on the first matching
     * surfaceChanged.
     */
    private int mWidth = -1;
    private final int MAX_REFRESH_LAST_FRAME_COUNT = 30;
    /**
     * Starts at the maximum so normal rendering is used until surfaceChanged resets it to 0.
     */
    private int mNumberCount = MAX_REFRESH_LAST_FRAME_COUNT;

    private final String TEMP_DRAWING_FILE_PATH = Environment.getExternalStorageDirectory() + "/drawing.spbr";


    public DrawingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initialises the model on first use at the layout size; on failure drops the model and all
     * stroke references. Returns true only when a model exists, so callers can bail out on false.
     */
    private boolean checkInit() {

        if (null != mMultiLayerDrawing && !mMultiLayerDrawing.isInited()) {
            int iInitWidth = getLayoutParams().width;
            int iInitHeight = getLayoutParams().height;

            if (mMultiLayerDrawing.init(iInitWidth, iInitHeight)) {
                mLastPenDrawing = mMultiLayerDrawing.getLastDrawingLayer();
                mDrawingLine = mLastPenDrawing.getLastLine();
            } else {
                mMultiLayerDrawing.release();
                mMultiLayerDrawing = null;
                mLastPenDrawing = null;
                mDrawingLine = null;
            }
        }

        return null != mMultiLayerDrawing;
    }

    /**
     * Clears and posts three successive canvases instead of one; any exception, including a null
     * canvas from an unready surface, is printed and ignored.
     */
    private void clearCanvas(SurfaceHolder holder) {
        try {
            Canvas canvas = holder.lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Guards the model, the layer and line references and the touch and seek flags against
     * concurrent use by the UI thread and the render thread.
     */
    private final Object mLock = new Object();

    /**
     * Runs on the render thread. If a play duration is known and progress has moved back before
     * it, for example after a seek, touches are accepted again. Drawing happens only while
     * touching, right after surface loss, or when the model needs a redraw at this progress.
     */
    final void doStep() {

        if (RenderInterrupt.Interrupt) {
            return;
        }

        synchronized (mLock) {

            if (null == mMultiLayerDrawing || null == mDelegate || !checkInit()) {
                return;
            }

            int curTime = mDelegate.getProgress();
            if (0 != miPlayDuration && curTime < miPlayDuration) {
                mIsPlayComplete = false;
            }
            if (mTouching || mHasSurfaceDestory || mMultiLayerDrawing.needDrawing(curTime)) {
                drawPenLines(curTime, mTouching);
                mHasSurfaceDestory = false;
            }
        }
    }

    /**
     * Called from doStep and from onTouchUp. A null canvas means the surface is unavailable, so
     * the render loop is stopped; a new loop starts only in surfaceCreated.
     */
    private void drawPenLines(int curTime, boolean bTouchMode) {
        try {
            Canvas canvas = mHolder.lockCanvas();
            if (null == canvas) {
                if (null != mThead) {
                    mThead.interrupt();
                    mThead = null;
                }
                return;
            }

            // After a rebuild, the first 30 draws repaint the cached frame while the new model
            // catches up, then live rendering resumes.
            if (mNumberCount < MAX_REFRESH_LAST_FRAME_COUNT) {
                renderLastFrame(canvas);
                mNumberCount++;
            } else {
                renderCurFrame(canvas, curTime, bTouchMode);
            }
            mHolder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a synthetic fading tail when pressure is synthesised. It needs at least two points
     * and a smoothed speed of 10 or more. The length is speed squared over 50 plus 20, raised to
     * 40 when the last point is wider than 30, and capped at 50. For speed 20 that gives 400/50+20
     * = 28; for speed 40 it gives 52, capped to 50.
     */
    private void insertTail(DrawingLine touchPoint, int curTime) {
        if (null == touchPoint || touchPoint.getPointCount() < 2) {
            return;
        }

        if (mPreVolecity < 10) {
            return;
        }

        int tail = touchPoint.getPointCount();
        DrawingPoint lastPoint = touchPoint.getPoint(tail - 2);
        DrawingPoint vTemp = touchPoint.getPoint(tail - 1);

        float fTailLength = mPreVolecity * mPreVolecity / 50 + 20;
        if (vTemp.width > 30 && fTailLength < 40) {
            fTailLength = 40;
        }
        if (fTailLength > 50) {
            fTailLength = 50;
        }
        float fLastX = vTemp.x;
        float fLastY = vTemp.y;

        // The tail extends the last segment's direction; the offset is that direction scaled to
        // the tail length.
        float fDistance = (float) Math.sqrt(Math.pow(lastPoint.x - fLastX, 2) + Math.pow(lastPoint.y - fLastY, 2));
        float fOffX = fTailLength * (fLastX - lastPoint.x) / fDistance;
        float fOffY = fTailLength * (fLastY - lastPoint.y) / fDistance;

        // Three points are added at one, two and three thirds of the tail, with pressure falling
        // from two thirds of the last pressure to one third and then to 0, so the width tapers.
        DrawingPoint vSubTemp = new DrawingPoint(fLastX + fOffX / 3, fLastY + fOffY / 3, mPrePressure * 2 / 3
                , BasePen.getPointWidth(mPenType, mPenWidth, mPrePressure * 2 / 3), curTime);
        touchPoint.addPoint(vSubTemp);


        vSubTemp = new DrawingPoint(fLastX + 2 * fOffX / 3, fLastY + 2 * fOffY / 3, mPrePressure / 3
                , BasePen.getPointWidth(mPenType, mPenWidth, mPrePressure / 3), curTime);
        touchPoint.addPoint(vSubTemp);

        vSubTemp = new DrawingPoint(fLastX + fOffX, fLastY + fOffY, 0
                , BasePen.getPointWidth(mPenType, mPenWidth, 0), curTime);
        touchPoint.addPoint(vSubTemp);
    }


    /**
     * Reports whether the last point should be dropped. Only pen types 0, 1 and 2 with at least
     * four points qualify, and only when the last two points both have pressure below 0.1 or have
     * equal pressure.
     */
    public static boolean needFitPenTail(List<DrawingPoint> aTouchPoint, int penType) {
        boolean ret = false;
        if (aTouchPoint == null) {
            return ret;
        }

        if (penType != 0 && 2 != penType && 1 != penType) {

            return false;
        }

        int tail = aTouchPoint.size();
        if (tail < 4) {
            return ret;
        }

        DrawingPoint lastPoint = aTouchPoint.get(tail - 1);

        DrawingPoint vTemp = aTouchPoint.get(tail - 2);
        if ((lastPoint.pressure < 0.1f && vTemp.pressure < 0.1f) || vTemp.pressure == lastPoint.pressure) {
            ret = true;
        }
        return ret;
    }

    /**
     * Draws the model into an off-screen bitmap at the layout size, then copies it to the screen
     * and to the cache unless rendering was disabled meanwhile.
     */
    private void renderCurFrame(Canvas canvas, int curTime, boolean bTouchMode) {

        int iInitWidth = getLayoutParams().width;
        int iInitHeight = getLayoutParams().height;

        if (null == mLastFrame) {
            mLastFrame = BitmapMemPool.getBitmap(iInitWidth, iInitHeight);
            mLastFrameCanvas = new Canvas(mLastFrame);
        }

        // Only the current frame is reallocated on a width change; the cached frame keeps its old
        // size and is scaled when it is copied.
        if (null != mCurFrame && iInitWidth != mCurFrame.getWidth()) {
            BitmapMemPool.releaseBitmap(mCurFrame);
            mCurFrame = null;
        }

        if (null == mCurFrame) {
            mCurFrame = BitmapMemPool.getBitmap(iInitWidth, iInitHeight);
            mCurFrameCanvas = new Canvas(mCurFrame);
        }

        mMultiLayerDrawing.render(mCurFrameCanvas, curTime, bTouchMode);

        if (!RenderInterrupt.Interrupt) {
            renderCurToLastFrame();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(mCurFrame, 0, 0, null);
        }

    }

    /**
     * Scales by the cached width over the current width: with a 1080-wide cache and a 720-wide
     * frame, the scale is 1.5.
     */
    private void renderCurToLastFrame() {
        mLastFrameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float scale = mLastFrame.getWidth() * 1.f / mCurFrame.getWidth();
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mLastFrameCanvas.drawBitmap(mCurFrame, mMatrix, null);
    }

    /**
     * Scales the cached frame to the layout width: layout 720 over cache 1080 gives about 0.667.
     */
    private void renderLastFrame(Canvas canvas) {
        if (null == canvas || null == mLastFrame) {
            return;
        }

        int iInitWidth = this.getLayoutParams().width;
        mMatrix.reset();
        float scale = iInitWidth * 1.f / mLastFrame.getWidth();
        mMatrix.postScale(scale, scale);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mLastFrame, mMatrix, null);

    }


    /**
     * Expects the model to exist. If only one layer remains afterwards, the layer reference is
     * refreshed so new strokes go to it.
     */
    public void clearAll() {

        synchronized (mLock) {

            mMultiLayerDrawing.clearAll();

            clearCanvas(mHolder);
            if (null != mLastFrame) {
                mLastFrame.eraseColor(Color.TRANSPARENT);
            }

            mIsDirty = true;
            if (1 == mMultiLayerDrawing.getLayerCount()) {
                mLastPenDrawing = mMultiLayerDrawing.getLastDrawingLayer();
            }
        }
    }

    public boolean getIsDirty() {
        return mIsDirty;
    }

    public int getLayerCount() {
        if (null != mMultiLayerDrawing) {
            return mMultiLayerDrawing.getLayerCount();
        }
        return 0;
    }

    /**
     * The pen getters return -1 when no model exists.
     */
    public int getPenColor() {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                return mMultiLayerDrawing.getPenColor();
            }
        }
        return -1;
    }

    public int getPenType() {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                return mMultiLayerDrawing.getPenType();
            }
        }
        return -1;
    }

    public float getPenWidth() {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                return mMultiLayerDrawing.getPenWidth();
            }
        }
        return -1.0f;
    }

    /**
     * Synthesises pressure from drawing speed. Must be called before mLastX and mLastY are
     * updated. On a move, speed is distance per ms times 10, averaged half and half with the
     * previous speed. Target pressure is 0.95 to the power of the speed, clamped to 0.1..1, and
     * blended 20% with 80% of the old pressure. Example: after down (pressure 0.1), moving 20 px
     * in 10 ms gives speed 20, averaged to 10; 0.95^10 ≈ 0.599, so pressure ≈ 0.12 + 0.08 = 0.2.
     * Up returns 0, any other action -1.
     */
    public float getPressure(int iType, float fNewX, float fNewY) {
        float fRet = 0;
        switch (iType) {
            case MotionEvent.ACTION_DOWN: {
                // ACTION_DOWN
                mPreVolecity = 0;
                //这是压力值。
                mPrePressure = 0.1f;
                mPreTimeStamp = System.currentTimeMillis();
                fRet = mPrePressure;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // ACTION_MOVE
                float fDistance = (float) Math.sqrt(Math.pow(mLastX - fNewX, 2) + Math.pow(mLastY - fNewY, 2));
                long curTime = System.currentTimeMillis();
                long timeGap = curTime - mPreTimeStamp;
                // A zero gap within the same millisecond keeps the previous pressure and avoids
                // dividing by zero.
                if (timeGap > 0) {
                    float fCurVolecity = fDistance / timeGap * 10;
                    mPreVolecity = fCurVolecity * 0.5f + mPreVolecity * 0.5f;
                    //这是压力的计算公式
                    float fNewPressure = (float) Math.max(0.1, Math.min(1, Math.pow(0.95, mPreVolecity))) * 0.2f + mPrePressure * 0.8f;
                    mPrePressure = fNewPressure;
                    mPreTimeStamp = curTime;
                    fRet = fNewPressure;
                } else {
                    fRet = mPrePressure;
                }

            }
            break;
            case MotionEvent.ACTION_UP: {
                // ACTION_UP
            }
            break;
            default:
                return -1.0f;
        }

        return fRet;
    }

    public Bitmap getRenderBmp() {
        synchronized (mLock) {
            if (null == mMultiLayerDrawing) {
                return null;
            }
            return mMultiLayerDrawing.getRenderBmp();
        }
    }

    /**
     * getThumbnail and getThumbnailForPass differ only in the last argument passed to
     * getThumbnailEx.
     */
    public Bitmap getThumbnail(int iMaxWidth, int iMaxHeight, int iTimeStamp) {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                return mMultiLayerDrawing.getThumbnailEx(iMaxWidth, iMaxHeight, iTimeStamp, -1);
            }
        }
        return null;
    }

    public Bitmap getThumbnailForPass(int iMaxWidth, int iMaxHeight, int iTimeStamp) {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                return mMultiLayerDrawing.getThumbnailEx(iMaxWidth, iMaxHeight, iTimeStamp, 0);
            }
        }
        return null;
    }

    public boolean hasContent() {
        if (null != mMultiLayerDrawing) {
            return mMultiLayerDrawing.hasContent();
        }
        return false;
    }

    /**
     * The string argument is kept as the path the model loads from. The holder is set up here, so
     * this must run before any drawing.
     */
    public void init(String strDrawingVer, IDrawingDelegate aDelegate) {
        mDelegate = aDelegate;
        mFilePath = strDrawingVer;

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Once play completes, onTouchEvent only ends an ongoing stroke until doStep sees progress
     * before this duration again.
     */
    public void onPlayCompletion(int duration) {

        miPlayDuration = duration;
        mIsPlayComplete = true;
    }

    public void onSeekEnd(int iSeekPoint) {
        synchronized (mLock) {
            mIsSeeking = false;
        }
    }


    public void onSeekStart(int iSeekPoint) {

        synchronized (mLock) {
            mTouching = false;
            mIsSeeking = true;
        }
    }

    /**
     * Starts a stroke at the current progress. A new layer is added only when the current layer
     * has content and its last line ends after the current progress, meaning the user is drawing
     * back in time. Adding a layer requires free memory of at least twice the minimum size of one
     * layer at the view size; with a minimum of 8 MB, 16 MB must be free.
     */
    public void onTouchDown(float x, float y, float pressure) {

        mIsDirty = true;
        if (!SUPPORT_PRESSURE) {
            pressure = getPressure(MotionEvent.ACTION_DOWN, x, y);
        }
        mLastX = x;
        mLastY = y;
        synchronized (mLock) {
            if (!checkInit()) {
                mTouching = false;
                mHasEnoughMem = false;
                return;
            }
            mTouching = true;
            mHasEnoughMem = true;
            int curTime = mDelegate.getProgress();
            int layerCount = mMultiLayerDrawing.getLayerCount();
            boolean bSelfContent = true;
            // With a single layer, content is judged by hasContentClearEraser, otherwise by
            // hasContent.
            if(layerCount <= 1){
                bSelfContent = mLastPenDrawing.hasContentClearEraser();
            }else{
                bSelfContent = mLastPenDrawing.hasContent();
            }
            // Once at MAX_LAYER_COUNT, the last layer's points from the current progress are
            // removed instead of adding a layer.
            if (layerCount < MAX_LAYER_COUNT) {
                //如果当前图层没有内容则不再增加图层
                if (null == mLastPenDrawing || null == mLastPenDrawing.getLastLine() ||
                        curTime >= mLastPenDrawing.getLastLine().getLineEndTime() ||
                        !bSelfContent) {
                    // keep drawing on the current layer
                }else{

                    if(mDelegate.getAvailMem() < 2L * SingleLayerBasePenDrawing.getMinDesiredMemSize(getWidth(),getHeight())){
                        mHasEnoughMem = false;
                        mTouching = false;
                        mDelegate.notEnoughMemory();
                        return;
                    }

                    mHasEnoughMem = true;
                    // The full layer is reduced through these calls before a fresh full-size layer
                    // is appended and becomes the drawing target.
                    mLastPenDrawing.setRectGrow(false);
                    mLastPenDrawing.calc3RectCoordinate();
                    mLastPenDrawing.changeLayerPoint(true);
                    mLastPenDrawing.getSmallerBitmap();

                    SingleLayerTouchPenDrawing penDrawing = new SingleLayerTouchPenDrawing(null, mMultiLayerDrawing);
                    penDrawing.init(getWidth(), getHeight());
                    mMultiLayerDrawing.addDrawingLayer(penDrawing);
                    mLastPenDrawing = mMultiLayerDrawing.getLastDrawingLayer();
                }
            } else {
                mLastPenDrawing.removePoints(curTime);
            }

            mPenType = mDelegate.getPenType();
            mPenWidth = mDelegate.getPenWidth();
            mDrawingLine = new DrawingLine();
            mDrawingLine.setPenType(mPenType);
            int color = mDelegate.getPenColor();
            // Pen opacity replaces the colour's alpha: 0xFF336699 with opacity 128 becomes
            // 0x80336699.
            color = Color.argb(mDelegate.getPenOpacity(), Color.red(color), Color.green(color), Color.blue(color));
            mDrawingLine.setPenColor(color);
            mDrawingLine.setPenWidth(mPenWidth);
            // For pen type 4 the first point is added only when this layer has content other than
            // eraser lines or an earlier layer has content at this time; the line is still
            // attached to the layer, possibly empty.
            if (4 == mPenType) {
                if (mLastPenDrawing.hasContentExceptEraser() || mMultiLayerDrawing.hasContentInPreLayer(curTime)) {
                    mDrawingLine.addPoint(
                            new DrawingPoint(mLastX, mLastY, pressure, BasePen.getPointWidth(mPenType, mPenWidth, pressure), curTime));
                }

            } else {
                mDrawingLine.addPoint(
                        new DrawingPoint(mLastX, mLastY, pressure, BasePen.getPointWidth(mPenType, mPenWidth, pressure), curTime));
            }
            mLastPenDrawing.addLine(mDrawingLine);
        }

    }

    /**
     * Always returns true so the view keeps receiving the rest of the gesture. After play
     * completion an ongoing stroke is ended; during a seek, input is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (null != mMultiLayerDrawing && (!PEN_ONLY || event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {
            float x = event.getX(), y = event.getY();
            if (mIsPlayComplete) {
                if (mTouching) {
                    onTouchUp(x, y);
                }
            } else if (!mIsSeeking) {

                float pressure = event.getPressure();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        onTouchDown(x, y, pressure);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {

                        if (mHasEnoughMem){
                            if (null != mDrawingLine && mDrawingLine.getPointCount() > 0) {
                                DrawingPoint aPoint = mDrawingLine.getLastPoint();
                                // Moves are smoothed to the midpoint with the last stored point:
                                // last (100,100) and raw (110,120) give (105,110).
                                x = (x + aPoint.x) / 2;
                                y = (y + aPoint.y) / 2;
                            }

                            onTouchMove(x, y, pressure);
                        }

                    }
                    break;
                    case MotionEvent.ACTION_UP: {

                        if (mHasEnoughMem) {
                            onTouchUp(x, y);
                        }

                    }
                    break;
                    default:
                        break;
                }
            }
        }
        return true;

    }

    /**
     * With no active line and no seek, a move starts a new stroke. Points are added only while
     * progress is at or past the line's end time, so a line's points stay in time order; mLastX
     * and mLastY advance even when no point is added.
     */
    public void onTouchMove(float x, float y, float pressure) {

        float dx = Math.abs(x - mLastX);
        float dy = Math.abs(y - mLastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            if (!SUPPORT_PRESSURE)
                pressure = getPressure(MotionEvent.ACTION_MOVE, x, y);
            mLastX = x;
            mLastY = y;

            synchronized (mLock) {
                if ((null == mDrawingLine) && !mIsSeeking) {
                    onTouchDown(x, y, pressure);
                } else if (mDrawingLine != null) {
                    int curTime = mDelegate.getProgress();
                    int lineEndTime = mDrawingLine.getLineEndTime();
                    if (curTime >= lineEndTime) {
                        if (4 == mPenType) {
                            if (mLastPenDrawing.hasContentExceptEraser() || mMultiLayerDrawing.hasContentInPreLayer(curTime)) {
                                mDrawingLine.addPoint(
                                        new DrawingPoint(mLastX, mLastY, pressure, BasePen.getPointWidth(mPenType, mPenWidth, pressure), curTime));
                            }
                        } else {
                            mDrawingLine.addPoint(
                                    new DrawingPoint(mLastX, mLastY, pressure, BasePen.getPointWidth(mPenType, mPenWidth, pressure), curTime));
                        }

                    }
                }
            }
        }
    }

    /**
     * Ends the stroke at the current progress. With synthesised pressure a tail is added;
     * otherwise the last point may be trimmed, which needs an active line. The stroke is drawn at
     * once before the line reference is dropped.
     */
    public void onTouchUp(float x, float y) {

        mLastX = x;
        mLastY = y;

        synchronized (mLock) {
            int curTime = mDelegate.getProgress();
            mTouching = false;

            if (!SUPPORT_PRESSURE) {
                insertTail(mDrawingLine, curTime);
            } else {
                if (needFitPenTail(mDrawingLine.getPointList(), mPenType)) {
                    mDrawingLine.removePoint(mDrawingLine.getPointCount() - 1);
                }
            }


            drawPenLines(curTime, false);
            mDrawingLine = null;
        }
    }

    /**
     * Stops the loop, releases the model and returns both bitmaps to the pool. It also re-enables
     * rendering for all instances through the shared flag.
     */
    public void release() {

        if (null != mThead) {
            mThead.interrupt();
            mThead = null;
        }
        if (null != mMultiLayerDrawing) {
            mMultiLayerDrawing.release();
            mMultiLayerDrawing = null;
        }

        BitmapMemPool.releaseBitmap(mLastFrame);
        BitmapMemPool.releaseBitmap(mCurFrame);
        mLastFrame = null;
        mCurFrame = null;
        mLastFrameCanvas = null;
        mCurFrameCanvas = null;
        mMatrix = null;
        mHolder = null;

        RenderInterrupt.Interrupt = false;
    }

    public boolean save(String strFilePath) {
        if (null != mMultiLayerDrawing) {
            return mMultiLayerDrawing.saveDrawing(strFilePath);
        }
        return false;
    }


    /**
     * The flag is static, so this enables or disables rendering in every instance; doStep and
     * renderCurFrame check it.
     */
    public void setEnable(boolean bEnable) {
        RenderInterrupt.Interrupt = !bEnable;
    }

    public void setPenColor(int iPenColor) {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                mMultiLayerDrawing.setPenColor(iPenColor);
            }
        }
    }

    public void setPenType(int iPenType) {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                mMultiLayerDrawing.setPenType(iPenType);
            }
        }

    }

    public void setPenWidth(float fPenWidth) {
        synchronized (mLock) {
            if (null != mMultiLayerDrawing) {
                mMultiLayerDrawing.setPenWidth(fPenWidth);
            }
        }
    }

    /**
     * Fixes the buffer to the layout size. Until the reported width matches, rendering stays
     * paused and this waits for the next callback.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        int iInitWidth = getLayoutParams().width;
        int iInitHeight = getLayoutParams().height;
        holder.setFixedSize(iInitWidth, iInitHeight);

        if (width != iInitWidth) {
            RenderInterrupt.Interrupt = true;

            return;
        }

        // When the width differs from the one the model was built for, existing content is saved
        // to the temporary file and the model is rebuilt from it, or from the init path if there
        // was nothing to save. The cached frame is then shown until the new model, which
        // initialises lazily, takes over.
        if (mWidth != iInitWidth) {
            synchronized (mLock) {
                String tempFilePath = mFilePath;
                if (null != mMultiLayerDrawing) {

                    if (mMultiLayerDrawing.hasContent()) {
                        tempFilePath = TEMP_DRAWING_FILE_PATH;
                        mMultiLayerDrawing.saveDrawing(tempFilePath);
                    }
                    mMultiLayerDrawing.release();
                    mMultiLayerDrawing = null;
                    mNumberCount = 0;
                }
                mLastPenDrawing = null;
                mDrawingLine = null;
                mMultiLayerDrawing = new MultiLayerTouchPenDrawing(mDelegate, tempFilePath);
                mWidth = iInitWidth;
            }

            RenderInterrupt.Interrupt = false;

            return;

        }


    }

    /**
     * The loop sleeps 10 ms between steps and exits when interrupted, including by drawPenLines on
     * a null canvas.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Utils.log(TAG, TAG + "  surfaceCreated");
        clearCanvas(holder);
        mThead = new Thread() {
            @Override
            public void run() {
                Thread moThread = currentThread();
                while (!moThread.isInterrupted()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                    doStep();
                }
            }
        };
        mThead.start();
    }

    /**
     * Stops the loop and marks the surface so that the next doStep repaints fully even if nothing
     * changed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != mThead) {
            mThead.interrupt();
            mThead = null;
        }
        mHasSurfaceDestory = true;
    }
}
