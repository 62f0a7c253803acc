/*
 * Shows a bitmap in an ImageView through a matrix built from two parts: a base fit chosen from the
 * image's aspect ratio and the crop style, and a supplementary zoom/pan matrix.
 * setImageRotateBitmapResetBase, or onLayout when the view has no width yet, builds the base. The
 * zoom, pan and center methods change only mSuppMatrix and then re-apply the product through
 * setImageMatrix. Clamping and centering keep the image covering the view, or placed by the stored
 * crop offsets and crop rectangle. mHandler runs deferred zooms and animated pan steps on the
 * thread that built the view, and clears bZooming after each centering.
 */
package com.bravero.xigua.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;

public class XGImageViewTouchBase extends ImageView {
    private static final String TAG = "XGImageViewTouchBase ";

    /**
     * Milliseconds, measured with System.currentTimeMillis, used as the length of the animated pan
     * in adjustTranslate.
     */
    private int ZOOM_DURATION = 200;

    // This is the base transformation which is used to show the image
    // initially.
    protected Matrix mBaseMatrix = new Matrix();

    // This is the supplementary transformation which reflects what
    // the user has done in terms of zooming and panning.
    protected Matrix mSuppMatrix = new Matrix();
    // This is the final matrix which is computed as the concatentation
    // of the base matrix and the supplementary matrix.
    protected final Matrix mDisplayMatrix = new Matrix();

    // Temporary buffer used for getting the values out of a matrix.
    private final float[] mMatrixValues = new float[9];

    /**
     * Bitmap the matrices are computed for; when null, the zoom and centering methods return early
     * and maxZoom/minZoom report 1.
     */
    protected Bitmap mBitmapDisplayed = null;
    private Recycler mRecycler;

    protected int mLastXTouchPos;
    protected int mLastYTouchPos;
    /**
     * Factor for one zoomIn/zoomOut step: 2 doubles or halves the supplementary scale about the
     * view centre.
     */
    static final float SCALE_RATE = 2F;

    /**
     * Bounds on the supplementary scale (1 = base fit), not on screen pixels per bitmap pixel;
     * each base reset recomputes mMaxZoom and resets mMinZoom to 1 unless resetMinZoom overrides
     * it later.
     */
    float mMaxZoom;
    float mMinZoom;

    // 扣边位置
    protected Rect mCropDefaultRect = null;
    // crop的调整
    private float mCropOffsetX = 0F;
    private float mCropOffsetY = 0F;
    /**
     * Supplementary scale recorded by the last center call; crop-mode centering multiplies the
     * stored offsets by current/last scale so they follow zoom changes; starts at 1.
     */
    private float mCropLastScale = 1F;
    /**
     * Only consulted for images that are not 3:4, 4:3 or square; then the whole image is fitted
     * inside the crop box.
     */
    protected boolean mbFreeMode = false;

    /**
     * Cleared by the handler message that center queues one second after it applies its
     * translation.
     */
    public boolean bZooming = false;
    /**
     * Set true by center once it has applied its translation; this class never sets it back to
     * false.
     */
    public boolean bZoomedSetMatrix = false;

    /**
     * -1 until the first onLayout; maxZoom and minZoom divide by these recorded sizes.
     */
    int mThisWidth = -1;
    int mThisHeight = -1;

    /**
     * Read only while the base matrix is rebuilt, so a style change shows after the next reset or
     * layout.
     */
    public XGCropLayout.CropStyle mCropStyle = XGCropLayout.CropStyle.Free;

    public boolean mbEdit = false;

    public int mEditCropWidth = 0;
    public int mEditCropHeight = 0;
    
    /**
     * Rewritten by each base-matrix build as screen width less two scale(32) margins, with the
     * height equal, so the fit target is a square box.
     */
    public int miMaxCropWidth = 0;
    public int miMaxCropHeight = 0;

    public XGImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public XGImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRecycler(Recycler recycler) {
        mRecycler = recycler;
    }

    /**
     * MATRIX scale type is required, or the ImageView would ignore the matrices passed to
     * setImageMatrix.
     */
    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Ratio of bitmap size to view size per axis (the height excludes a scale(20) band), the
     * larger one times 16; e.g. a 4000x3000 bitmap in a 1000-wide view with a 1500 band-free
     * height gives fw 4, fh 2, max 64.
     */
    protected float maxZoom() {
        if (mBitmapDisplayed == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "maxZoom mMaxZoom = 1.0");
            return 1F;
        }

        float fw = (float) mBitmapDisplayed.getWidth() / (float) mThisWidth;
        float fh = (float) mBitmapDisplayed.getHeight()
                / (float) (mThisHeight - ScaleUtils.scale(20));
        float max = Math.max(fw, fh) * 16;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "maxZoom fw = " + fw + ", fh = " + fh + "mMaxZoom = " + max);
        
        return max;
    }

    /**
     * Same per-axis ratios as maxZoom but takes the smaller one, with no multiplier; the 4000x3000
     * example gives 2.
     */
    protected float minZoom() {
        if (mBitmapDisplayed == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom mMinZoom = 1.0");
            return 1F;
        }

        float fw = (float) mBitmapDisplayed.getWidth() / (float) mThisWidth;
        float fh = (float) mBitmapDisplayed.getHeight()
                / (float) (mThisHeight - ScaleUtils.scale(20));
        float min = Math.min(fw, fh);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom fw = " + fw + ", fh = " + fh + "mMinZoom = " + min);
        
        return min;
    }

    /**
     * Post-concatenation applies the delta after scaling, so dx and dy are view pixels whatever
     * the zoom.
     */
    protected void postTranslate(float deltaX, float deltaY) {
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Upper bound for the supplementary translation: it may not go positive, so the zoomed
     * content's left/top edge never moves right/down of the view origin.
     */
    protected float getMaxTranslate() {
        return 0; // 可以拖动到边界
    }

    /**
     * Lower bound that keeps the view covered when scale >= 1: content spans [t, t + s*size], so t
     * >= (1 - s)*size; e.g. s 2, size 1000 gives -1000. Below scale 1 the bound collapses to 0.
     */
    protected float getMinTranslate(float currentScale, float viewSize) {
        float diffScale = 1F - currentScale;
        float diffSize = viewSize * diffScale;
        if (diffSize > 0) {
            return 0;
        }

        return diffScale * viewSize;
    }

    /**
     * 返回当前图片的缩放比例
     */
    public float getScale() {
        // Reads MSCALE_X of the supplementary matrix only, so 1 means the base fit; every scaling
        // here uses equal x and y factors, so one axis is enough.
        return getScale(mSuppMatrix);
    }

    /**
     * Setup the base matrix so that the image is centered and scaled properly.
     */

    private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float scale;

        float scaleW, scaleH;

        // Reset drops the previous base so the fit is computed from scratch; the crop box size is
        // refreshed before the aspect tests use it.
        matrix.reset();
        miMaxCropWidth = ScaleUtils.SCREEN_WIDTH - ScaleUtils.scale(32) * 2;
        miMaxCropHeight = miMaxCropWidth;
        
        // 图片宽高比 3:4
        if (w * 4 == h * 3) {
            // For 3:4 portrait, scaleH < scaleW, so the min makes the height equal the box; Square
            // uses scaleW so the width fills the box and the height overflows. E.g. box 1000,
            // 1500x2000: scaleW 0.667, scaleH 0.5.
            scaleW = miMaxCropWidth / w;
            scaleH = miMaxCropHeight / h;

            if (mCropStyle != XGCropLayout.CropStyle.Square) {
                scale = Math.min(scaleW, scaleH);
            } else {
                scale = scaleW;
            }
        }
        // 图片宽高比 4:3
        else if (w * 3 == h * 4) {
            // For 4:3 landscape, Square and RectPortrait both end up at box/h (the max is scaleH
            // since h < w), so the height fills the box; other styles fit the width.
            scaleW = miMaxCropWidth / w;
            scaleH = miMaxCropHeight / h;
            if (mCropStyle == XGCropLayout.CropStyle.Square) {
                scale = miMaxCropWidth / h;
            } else if (mCropStyle == XGCropLayout.CropStyle.RectPortrait) {
                scale = Math.max(scaleW, scaleH);
            } else {
                scale = Math.min(scaleW, scaleH);
            }
        }
        else if (w == h) {
            // For a square image scaleW equals scaleH, so both branches give box/w.
            scaleW = miMaxCropWidth / w;
            scaleH = miMaxCropHeight / h;
            if (mCropStyle == XGCropLayout.CropStyle.RectPortrait) {
                scale = scaleH;
            } else {
                scale = scaleW;
            }
        } else {
            if (mbFreeMode) {
                scaleW = miMaxCropWidth / w;
                scaleH = miMaxCropHeight / h;
                // The min fits the whole image inside the square box.
                scale = Math.min(scaleW, scaleH);
            } else {
                scaleW = miMaxCropWidth / w;
                scaleH = miMaxCropHeight / h;
                if (mCropStyle == XGCropLayout.CropStyle.Square) {
                    // Square style scales the shorter side to the box, so the box is fully
                    // covered.
                    if (w > h) {
                        scale = miMaxCropWidth / h;
                    } else {
                        scale = scaleW;
                    }
                } else if (mCropStyle == XGCropLayout.CropStyle.RectPortrait) {
                    // With a square box this test reduces to w > h: landscape uses the max
                    // (box/h). Otherwise box*3/4 is integer division before the float divide, e.g.
                    // box 1000, w 800 gives 750/800 = 0.9375.
                    if (miMaxCropHeight * w > miMaxCropWidth * h) {
                        scale = Math.max(scaleW, scaleH);
                    } else {
                        scale = miMaxCropHeight * 3 / 4 / w;
                    }
                } else {
                    // Any other style shows the bitmap at its own pixel size.
                    scale = 1F;
                }

            }
        }

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getProperBaseMatrix viewWidth = " + viewWidth
                + ", viewHeight = " + viewHeight);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getProperBaseMatrix w = " + w + "h = " + h + ", scale"
                + " = " + scale);
        // Scale first so the following translations are in view pixels.
        matrix.postScale(scale, scale);

        // 向下移
        matrix.postTranslate(0, ScaleUtils.scale(10));

        // Centres horizontally, and vertically within the height less scale(20), on top of the
        // scale(10) shift; when scale(20) is exactly twice scale(10) the net result is plain
        // vertical centring.
        matrix.postTranslate((viewWidth - w * scale) / 2F,
                (viewHeight - ScaleUtils.scale(20) - h * scale) / 2F);

    }

    /**
     * Copies all nine values into the shared buffer to avoid allocating per call.
     */
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Size is recorded before the pending runnable runs, so a deferred reset computes maxZoom
        // with the real size. The field is cleared before run so a run that defers again is not
        // erased. The base is then rebuilt for the new size while the user's zoom/pan is kept.
        super.onLayout(changed, left, top, right, bottom);
        mThisWidth = right - left;
        mThisHeight = bottom - top;
        Runnable r = mOnLayoutRunnable;
        if (r != null) {
            mOnLayoutRunnable = null;
            r.run();
        }

        if (mBitmapDisplayed != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // When zoomed in, back applies factor 1/scale (e.g. 4 gives 0.25) to return to the base
        // fit and consumes the key; otherwise normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0F) {
            zoomTo(1.0F / getScale());
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    /**
     * Enables dithering on the resulting drawable and marks the caller's bitmap as having no
     * alpha.
     */
    private void setImageBitmap(Bitmap bitmap, int rotation) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setImageBitmap in");
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        mBitmapDisplayed = bitmap;
        if (mBitmapDisplayed != null) {
            mBitmapDisplayed.setHasAlpha(false);
        }
    }

    /**
     * A null bitmap resets both matrices and empties the view.
     */
    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    /**
     * Re-fits the current bitmap and discards zoom/pan, e.g. after mCropStyle changes.
     */
    public void resetImageBitmapResetBase() {
        setImageBitmapResetBase(mBitmapDisplayed, true);
    }

    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        setImageRotateBitmapResetBase(bitmap, resetSupp);
    }

    /**
     * Before the view has a width, the call is stored and replayed by onLayout; only the latest
     * deferred call is kept, since there is one slot.
     */
    public void setImageRotateBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        int viewWidth = getWidth();

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setImageRotateBitmapResetBase viewWidth = " + viewWidth);

        if (viewWidth <= 0) {
            mOnLayoutRunnable = new Runnable() {
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }

        if (bitmap != null) {
            getProperBaseMatrix(bitmap, mBaseMatrix);
            setImageBitmap(bitmap, 0);
        } else {
            mBaseMatrix.reset();
            setImageBitmap(null);
        }

        // With resetSupp false the previous zoom/pan is kept and applied on top of the new base.
        if (resetSupp) {
            mSuppMatrix.reset();
        }

        setImageMatrix(getImageViewMatrix());
        mMaxZoom = maxZoom();
        mMinZoom = 1F;
    }

    public void resetMinZoom(float fMin) {
        mMinZoom = fMin;
    }

    /**
     * Base then supplementary: zoom and pan act in view coordinates on the already fitted image.
     * The same instance is returned each time and overwritten by the next call.
     */
    protected Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getImageViewMatrix mBaseMatrix = " + mBaseMatrix);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getImageViewMatrix mSuppMatrix = " + mSuppMatrix);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getImageViewMatrix mDisplayMatrix = " + mDisplayMatrix);

        return mDisplayMatrix;
    }

    public void zoomIn() {
        zoomIn(SCALE_RATE);
    }

    /**
     * Scales about the view centre. The limit is tested on the scale before the step, and the step
     * itself is not clamped.
     */
    public void zoomIn(float rate) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "zoomIn scale = " + getScale() + ", mMaxZoom = "
                     + mMaxZoom);
        if (getScale() > mMaxZoom) {
            return;
        }

        if (mBitmapDisplayed == null) {
            return;
        }

        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "zoomIn cx = " + cx + ", cy = " + cy);
        mSuppMatrix.postScale(rate, rate, cx, cy);
        setImageMatrix(getImageViewMatrix());
    }

    public void zoomOut() {
        zoomOut(SCALE_RATE);
    }

    /**
     * Zooms about the centre on a trial copy first; if the result would fall below 1, the matrix
     * is set to plain scale 1, which also drops any pan. E.g. 1.5 / 2 = 0.75 gives a reset.
     */
    public void zoomOut(float rate) {
        if (getScale() < mMinZoom) {
            return;
        }

        if (mBitmapDisplayed == null) {
            return;
        }

        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        Matrix newMatrix = new Matrix(mSuppMatrix);
        newMatrix.postScale(1F / rate, 1F / rate, cx, cy);
        if (getScale(newMatrix) < 1F) {
            mSuppMatrix.setScale(1F, 1F, cx, cy);
        } else {
            mSuppMatrix.postScale(1F / rate, 1F / rate, cx, cy);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * The argument is a factor applied to the current scale, not an absolute scale.
     */
    public void zoomTo(float scale) {
        zoomTo(scale, false, getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * With bEdge false the call is delegated; both paths apply the same clamp and centre on both
     * axes.
     */
    public void zoomTo(float scale, float centerX, float centerY, boolean bEdge) {
        if (!bEdge) {
            // 正常放大后不需要扣边的
            zoomTo(scale, false, centerX, centerY);
            return;
        }

        float oldScale = getScale();
        // deltaScale is the resulting absolute scale; the factor is reduced so it lands on a
        // bound, e.g. current 2, factor 10, max 16 gives 20, so the factor becomes 8.
        float deltaScale = scale * oldScale;
        if (deltaScale > mMaxZoom) {
            deltaScale = mMaxZoom;
            scale = deltaScale / oldScale;
        }
        if (deltaScale < mMinZoom) {
            scale = mMinZoom / oldScale;
        }

        mSuppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());

        center(true, true);
    }

    /**
     * Same clamp as above; bCrop selects crop-offset centering instead of fitting to the view.
     */
    public void zoomTo(float scale, boolean bCrop, float centerX, float centerY) {
        float oldScale = getScale();
        float deltaScale = scale * oldScale;
        if (deltaScale > mMaxZoom) {
            deltaScale = mMaxZoom;
            scale = deltaScale / oldScale;
        }
        if (deltaScale < mMinZoom) {
            scale = mMinZoom / oldScale;
        }
        
        mSuppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());

        if (bCrop) {
            center(false, false);
        } else {
            center(true, true);
        }
    }

    /**
     * The zoom runs later through mHandler. A non-null rect is copied into a new Rect, a null one
     * keeps the previous rect, and the offsets are stored now for center(false, false) to read
     * when it runs.
     */
    public void zoomTo(Rect defaultRect, final float scale, final float centerX,
                       final float centerY, boolean animate, float animtime, final boolean bCrop,
                       float mOffsetX, float mOffsetY) {

        if (defaultRect != null) {
            mCropDefaultRect = new Rect();
            mCropDefaultRect.set(defaultRect);
        }

        mCropOffsetX = mOffsetX;
        mCropOffsetY = mOffsetY;

        mHandler.post(new Runnable() {
            public void run() {
                zoomTo(scale, bCrop, centerX, centerY);
            }
        });
    }

    /**
     * Makes the next crop centering use the stored offsets unscaled.
     */
    public void resetCropLastScale() {
        mCropLastScale = 1F;
    }

    /**
     * Immediate and unclamped; the image may leave the view.
     */
    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Converts the distance to pixels per ms (dx 100 over 200 ms gives 0.5) and moves by the real
     * time between ticks, reposting until elapsed time reaches the duration; the final tick's
     * delta is not capped at the duration.
     */
    public void panBy(float dx, float dy, final float aDuration) {
        final long startTime = System.currentTimeMillis();
        final float duration = aDuration;
        final float dxf = dx / duration;
        final float dyf = dy / duration;
        final Runnable mOnTimerRunnable = new Runnable() {
            private long lastTime = startTime;
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(duration, now - startTime);
                float deltaMs = now - lastTime;
                lastTime = now;
                float dx = deltaMs * dxf;
                float dy = deltaMs * dyf;
                panBy(dx, dy);
                if (currentMs < duration) {
                    mHandler.post(this);
                }
            }
        };
        mHandler.post(mOnTimerRunnable);
    }

    /**
     * bAnimatie true pans immediately without clamping. False pans, then pulls the translation
     * back into [getMinTranslate, 0]; e.g. view 1000, scale 2: tx 50 is moved by -50, tx -1200 by
     * +200.
     */
    public void panBy(float dx, float dy, boolean bAnimatie) {
        if (bAnimatie) {
            panBy(dx, dy);
        } else {
            mSuppMatrix.postTranslate(dx, dy);
            float tx = getValue(mSuppMatrix, Matrix.MTRANS_X);
            float ty = getValue(mSuppMatrix, Matrix.MTRANS_Y);
            float currentScale = getScale(mSuppMatrix);

            float viewWidth = getWidth();
            float viewHeight = getHeight();

            float minTx = getMinTranslate(currentScale, viewWidth);
            float minTy = getMinTranslate(currentScale, viewHeight);
            float maxTx = getMaxTranslate();
            float maxTy = getMaxTranslate();

            dx = 0;
            if (tx < minTx) {
                dx = minTx - tx;
            } else if (tx > maxTx) {
                dx = maxTx - tx;
            }

            dy = 0;
            if (ty < minTy) {
                dy = minTy - ty;
            } else if (ty > maxTy) {
                dy = maxTy - ty;
            }

            if (dx != 0 || dy != 0) {
                mSuppMatrix.postTranslate(dx, dy);
            }
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Back to the base fit; invalidate forces a redraw.
     */
    public void reset() {
        mSuppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Single pending call replayed by onLayout; a new deferral replaces the old one.
     */
    private Runnable mOnLayoutRunnable = null;

    /**
     * True when the scale recorded by the last center call equals mMaxZoom within 1e-6.
     */
    public boolean isCropMaxScale() {
        return Math.abs(mCropLastScale - mMaxZoom) < 0.000001;
    }

    /**
     * Passes the limit as a factor and relies on zoomTo's clamp: current 20, max 16 gives 320,
     * clamped to factor 0.8, so 16; current 0.5, min 1 gives factor 2, so 1.
     */
    public void adjustScale() {
        float scale = getScale();
        if (scale > mMaxZoom) {
            zoomTo(null, mMaxZoom, getWidth() / 2, getHeight() / 2, false, ZOOM_DURATION, false, 0F, 0F);
        } else if (scale < mMinZoom) {
            zoomTo(null, mMinZoom, getWidth() / 2, getHeight() / 2, false, ZOOM_DURATION, false, 0F, 0F);
        }
    }

    /**
     * Same bounds as panBy(dx, dy, false), but the correction is animated over ZOOM_DURATION
     * instead of applied at once.
     */
    public void adjustTranslate() {
        float tx = getValue(mSuppMatrix, Matrix.MTRANS_X);
        float ty = getValue(mSuppMatrix, Matrix.MTRANS_Y);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "adjustTranslate x, y = " + tx + " " + ty);

        float currentScale = getScale();

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float minTx = getMinTranslate(currentScale, viewWidth);
        float minTy = getMinTranslate(currentScale, viewHeight);
        float maxTx = getMaxTranslate();
        float maxTy = getMaxTranslate();

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "adjustTranslate minX, minY, maxX, maxY = " + minTx + " " + minTy + " " + maxTx + " " + maxTy);

        float dx, dy;

        dx = 0;
        if (tx < minTx) {
            dx = minTx - tx;
        } else if (tx > maxTx) {
            dx = maxTx - tx;
        }

        dy = 0;
        if (ty < minTy) {
            dy = minTy - ty;
        } else if (ty > maxTy) {
            dy = maxTy - ty;
        }

        if (dx != 0 || dy != 0) {
            panBy(dx, dy, ZOOM_DURATION);
        }
    }

    /**
     * Maps the bitmap bounds through the full matrix to view coordinates, works out a view-space
     * shift per axis and posts it onto the supplementary matrix.
     */
    public void center(final boolean horizontal, final boolean vertical) {
        if (mBitmapDisplayed == null) {
            return;
        }

        Matrix m = getImageViewMatrix();
        
        RectF rect = new RectF(0, 0,
                mBitmapDisplayed.getWidth(),
                mBitmapDisplayed.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        // An image shorter than the view is centred; otherwise a gap above or below is closed by
        // moving that edge to the view border.
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        } else {
            // Index 4 is MSCALE_Y. Places the top edge so the crop offset, scaled by current/last
            // scale, ends at the view's vertical centre; e.g. height 1000, offset 200, last 1, sy
            // 2 gives top 100.
            float sy = getValue(mSuppMatrix, 4);
            deltaY = getHeight() / 2 - mCropOffsetY * sy / mCropLastScale - rect.top;
            // At max zoom, a move that would carry an image edge across the crop rectangle edge
            // stops at that edge. This needs mCropDefaultRect set by an earlier zoomTo call.
            if ((Math.abs(sy - mMaxZoom) < 0.000001)) {
                if (rect.top < mCropDefaultRect.top
                        && rect.top + deltaY > mCropDefaultRect.top) {
                    deltaY = mCropDefaultRect.top - rect.top;
                } else if (rect.bottom > mCropDefaultRect.bottom
                        && rect.bottom + deltaY < mCropDefaultRect.bottom) {
                    deltaY = mCropDefaultRect.bottom - rect.bottom;
                }
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        } else {
            // Index 0 is MSCALE_X; same offset placement and max-zoom edge stop as the vertical
            // crop path.
            float sx = getValue(mSuppMatrix, 0);
            deltaX = getWidth() / 2 - mCropOffsetX * sx / mCropLastScale - rect.left;
            if (Math.abs(sx - mMaxZoom) < 0.000001) {
                if (rect.left < mCropDefaultRect.left
                        && rect.left + deltaX > mCropDefaultRect.left) {
                    deltaX = mCropDefaultRect.left - rect.left;
                } else if (rect.right > mCropDefaultRect.right
                        && rect.right + deltaX < mCropDefaultRect.right) {
                    deltaX = mCropDefaultRect.right - rect.right;
                }
            }
        }

        // Recorded before the shift; translation does not change scale, so the next crop centering
        // rescales offsets from this value.
        mCropLastScale = getScale();
        postTranslate(deltaX, deltaY);
        bZoomedSetMatrix = true;
        // After applying, a delayed message clears bZooming one second later; each call queues
        // another, and earlier ones are not removed.
        setImageMatrix(getImageViewMatrix());

        // 缩放结束消息
        mHandler.sendEmptyMessageDelayed(117571685, 1000);
    }

    /**
     * Stores the edit flag and crop size in the public fields.
     */
    public void setParam(boolean bEdit, int cropWidth, int cropHeight) {
        mbEdit = bEdit;
        mEditCropWidth = cropWidth;
        mEditCropHeight = cropHeight;
    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper; posted
     * zooms, pan ticks and the flag clear all run there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 117571685:
                    bZooming = false;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Callback type held by setRecycler, taking a Bitmap.
     */
    public interface Recycler {
        public void recycle(Bitmap b);
    }

}
