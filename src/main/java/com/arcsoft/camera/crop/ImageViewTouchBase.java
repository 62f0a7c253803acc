/*
 * Shows a bitmap in an ImageView through a matrix made of two parts: a base matrix that
 * getProperBaseMatrix computes from the bitmap's aspect ratio, the crop style and a crop box
 * derived from the screen width, and a supplementary matrix that holds the user's zoom and pan.
 * getImageViewMatrix concatenates them. Zoom, pan and centering steps edit the supplementary
 * matrix and then pass the product to setImageMatrix. A bitmap set before the view has a width is
 * deferred to a one-shot runnable that onLayout runs, and each layout rebuilds the base matrix.
 * Zoom is clamped between mMinZoom and mMaxZoom, and delayed work goes through mHandler.
 */
package com.arcsoft.camera.crop;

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

import com.arcsoft.camera.crop.CropLayout.CropStyle;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;

public class ImageViewTouchBase extends ImageView {

    private static final String TAG = "ImageViewTouchBase ";
    /**
     * Duration in milliseconds of the animated pan that adjustTranslate starts; adjustScale also
     * passes it on.
     */
    private int ZOOM_DURATION = 200;
    private Recycler mRecycler;

    /**
     * Callback type for handing back a bitmap; setRecycler stores one in mRecycler.
     */
    public interface Recycler {

        public void recycle(Bitmap b);
    }

    /**
     * Default factor for zoomIn() and zoomOut(), so each call doubles or halves the supplementary
     * scale, with zoomOut stopping at 1.
     */
    static final float SCALE_RATE = 2F;
    /**
     * Fits the bitmap to the crop box. It is rebuilt by getProperBaseMatrix for each new bitmap
     * and each layout, and zoom or pan never changes it.
     */
    protected Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base matrix. getScale() reads its x scale, so 1 means
     * the base fit with no extra zoom.
     */
    protected Matrix mSuppMatrix = new Matrix();
    /**
     * Reused output of getImageViewMatrix, overwritten on every call, so a caller must not hold it
     * across calls.
     */
    protected final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch buffer for getValue, shared so that reads do not allocate.
     */
    private final float[] mMatrixValues = new float[9];
    protected Bitmap mBitmapDisplayed = null;
    protected Rect mCropDefaultRect = null;
    /**
     * Crop-mode focus point that center(false, false) brings to the view's center, measured at
     * mCropLastScale. The nine-argument zoomTo sets it.
     */
    private float mCropOffsetX = 0;
    private float mCropOffsetY = 0;
    /**
     * Supplementary scale recorded at the end of each center() call. The crop branch divides by it
     * to rescale the stored offset to the current zoom.
     */
    private float mCropLastScale = 1F;
    /**
     * Bounds for the supplementary scale. Setting a bitmap sets mMaxZoom from maxZoom() and resets
     * mMinZoom to 1; resetMinZoom can change the minimum afterwards.
     */
    float mMaxZoom;
    float mMinZoom;
    protected int mLastXTouchPos;
    protected int mLastYTouchPos;
    protected boolean mbFreeMode = false;

    public boolean bZooming = false;
    public boolean bZoomedSetMatrix = false;

    /**
     * View size recorded in onLayout. It stays -1 until the first layout, and maxZoom() and
     * minZoom() divide by it.
     */
    int mThisWidth = -1;
    int mThisHeight = -1;

    public CropStyle mCropStyle = CropStyle.Free;
    public boolean mbEdit = false;
    public int mEditCropWidth = 0;
    public int mEditCropHeight = 0;
    /**
     * Largest crop box in pixels, recomputed from the screen width on each getProperBaseMatrix
     * call.
     */
    public int miMaxCropWidth = 0;
    public int miMaxCropHeight = 0;
    /**
     * Message id that center() sends to mHandler after a one-second delay.
     */
    static final int ZOOM_TO = 117571685;

    // Clears the zooming flag once a delayed zoom has settled
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ZOOM_TO:
                bZooming = false;
                break;
            }
        }

    };

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the base matrix. It picks one uniform scale from the bitmap's shape and mCropStyle,
     * relative to the crop box, and then centers the scaled bitmap in the view. Example: a 300x400
     * bitmap and a 600x728 box give widthScale 2 and heightScale about 1.82, so Square uses 2 and
     * the other styles use 1.82. Outside free mode, a shape not matched below with a style other
     * than Square or RectPortrait keeps scale 1.
     */
    private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();

        float widthScale, heightScale, scale;
        // The box is the screen width minus a margin on each side, and its height is that width
        // plus a fixed amount.
        miMaxCropWidth = ScaleUtils.SCREEN_WIDTH
                - ScaleUtils.scale(32) * 2;
        miMaxCropHeight = miMaxCropWidth + ScaleUtils.scale(128);

        // 3:4 portrait bitmap
        if (w * 4 == h * 3) {
            widthScale = miMaxCropWidth / w;
            heightScale = miMaxCropHeight / h;

            if (mCropStyle == CropStyle.Square) {
                // Square scales by width alone, even when the scaled height then overflows the
                // box.
                scale = widthScale;
            } else {
                scale = Math.min(widthScale, heightScale);
            }
        // 4:3 landscape bitmap
        } else if (w * 3 == h * 4) {
            widthScale = miMaxCropWidth / w;
            heightScale = miMaxCropHeight / h;

            if (mCropStyle == CropStyle.Square) {
                // Scales the bitmap's height, its short side, to the box width.
                scale = miMaxCropWidth / h;
            } else if (mCropStyle == CropStyle.RectPortrait) {
                // RectPortrait takes the larger factor, so the bitmap covers the box in both
                // directions.
                scale = Math.max(widthScale, heightScale);
            } else {
                scale = Math.min(widthScale, heightScale);
            }
        }

        else if (w == h) {
            widthScale = miMaxCropWidth / w;
            heightScale = miMaxCropHeight / h;

            if (mCropStyle == CropStyle.RectPortrait) {
                scale = heightScale;
            } else {
                scale = widthScale;
            }
        }
        else if (mbFreeMode) {
            widthScale = miMaxCropWidth / w;
            heightScale = miMaxCropHeight / h;

            scale = Math.min(widthScale, heightScale);
        } else {

            widthScale = miMaxCropWidth / w;
            heightScale = miMaxCropHeight / h;
            scale = 1F;

            if (mCropStyle == CropStyle.Square) {
                if (w > h) {
                    // For a wide bitmap the height is scaled to the box width, as in the 4:3 case.
                    scale = miMaxCropWidth / h;
                } else {
                    scale = widthScale;
                }
            }

            else if (mCropStyle == CropStyle.RectPortrait) {
                // Cross-multiplied form of comparing w/h with the box's width/height: true when
                // the bitmap is relatively wider than the box.
                if (miMaxCropHeight * w > miMaxCropWidth * h) {
                    scale = Math.max(widthScale, heightScale);
                } else {
                    // miMaxCropHeight * 3 / 4 is computed in integers and truncated before the
                    // float division by w. The result makes the bitmap width three quarters of the
                    // box height.
                    scale = miMaxCropHeight * 3 / 4 / w;
                }
            }
        }

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getProperBaseMatrix viewWidth = " + viewWidth + ", viewHeight = "
                        + viewHeight);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getProperBaseMatrix w = " + w + "h = " + h + ", scale = " + scale);

        matrix.postScale(scale, scale);

        // The two shifts put the top at scale(10) + (viewHeight - scale(20) - h*scale) / 2. When
        // scale(20) is twice scale(10), this is plain vertical centering.
        matrix.postTranslate(0, ScaleUtils.scale(10));

        matrix.postTranslate((viewWidth - (w * scale)) / 2F, (viewHeight - ScaleUtils
                .scale(20) - (h * scale)) / 2F);
    }

    private void init() {
        // MATRIX scale type makes ImageView draw with whatever setImageMatrix supplies, and every
        // positioning step in this class depends on that.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap, turns on dithering for its drawable, and records it in mBitmapDisplayed,
     * which the zoom limits and centering read. The bitmap is also marked as having no alpha
     * channel.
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
     * Passes the bound itself as a factor. The four-argument zoomTo multiplies it by the current
     * scale and then clamps the result, so the scale lands on the bound. Example: scale 3 with max
     * 2 gives 6, clamped to a factor of 2/3, which yields 2. Scale 0.5 with min 1 gives 0.5,
     * corrected to a factor of 2, which yields 1.
     */
    public void adjustScale() {
        float scale = getScale();

        if (scale > mMaxZoom) {
            zoomTo(null, mMaxZoom, getWidth() / 2, getHeight() / 2, false, ZOOM_DURATION, false, 0, 0);
        } else if (scale < mMinZoom) {
            zoomTo(null, mMinZoom, getWidth() / 2, getHeight() / 2, false, ZOOM_DURATION, false, 0, 0);
        }
    }

    /**
     * Checks the supplementary offset against the bounds from getMinTranslate and getMaxTranslate,
     * and animates the pan back inside them over ZOOM_DURATION. Example: scale 2, width 1000 and x
     * = -1200 give transx = 200.
     */
    public void adjustTranslate() {
        float x = getValue(mSuppMatrix, Matrix.MTRANS_X);
        float y = getValue(mSuppMatrix, Matrix.MTRANS_Y);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "adjustTranslate x, y = " + x + " " + y);
        float scale = getScale();
        float w = getWidth();
        float h = getHeight();
        float transx = 0;
        float transy = 0;
        float minx = getMinTranslate(scale, w);
        float miny = getMinTranslate(scale, h);
        float maxx = getMaxTranslate();
        float maxy = getMaxTranslate();
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "adjustTranslate minX, minY, maxX, maxY = " + minx + " " + miny + " "
                        + maxx + " " + maxy);

        if (x < minx) {
            transx = minx - x;
        } else if (x > maxx) {
            transx = maxx - x;
        }

        if (y < miny) {
            transy = miny - y;
        } else if (y > maxy) {
            transy = maxy - y;
        }

        if (transx != 0 || transy != 0) {
            panBy(transx, transy, ZOOM_DURATION);
        }
    }

    /**
     * Aligns the mapped bitmap bounds with the view. A true flag centers that axis or closes edge
     * gaps; a false flag uses crop centering on the stored offset. It then records the scale and
     * applies the matrix.
     */
    public void center(boolean horizontal, boolean vertical) {

        if (mBitmapDisplayed == null) {
            return;
        }

        Matrix m = getImageViewMatrix();

        RectF r = new RectF(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());

        m.mapRect(r);

        float height = r.height();
        float width = r.width();

        float deltaX = 0, deltaY = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (vertical) {
            // If the image is shorter than the view, it is centered; otherwise a gap at the top or
            // at the bottom is closed.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - r.top;
            } else if (r.top > 0) {
                deltaY = -r.top;
            } else if (r.bottom < viewHeight) {
                deltaY = getHeight() - r.bottom;
            }
        }

        else {
            float tempScale = getValue(mSuppMatrix, Matrix.MSCALE_Y);
            // Moves the image so the stored offset, scaled by the ratio of the current scale to
            // the last one, sits at mid-height. Example: viewHeight 1000, offset 100, scale 2
            // after 1 and r.top 300 give deltaY = 500 - 200 - 300 = 0.
            deltaY = (viewHeight / 2) - mCropOffsetY * tempScale / mCropLastScale - r.top;

            // At maximum zoom only, a move that would carry an image edge past the matching edge
            // of mCropDefaultRect is cut short at that edge. This branch needs mCropDefaultRect
            // set beforehand by the nine-argument zoomTo.
            if (Math.abs(tempScale - mMaxZoom) < 1.0e-6) {
                if (r.top < mCropDefaultRect.top && (r.top + deltaY) > mCropDefaultRect.top) {
                    deltaY = mCropDefaultRect.top - r.top;
                } else if (r.bottom > mCropDefaultRect.bottom && (r.bottom + deltaY) < mCropDefaultRect.bottom) {
                    deltaY = mCropDefaultRect.bottom - r.bottom;
                }
            }
        }

        if (horizontal) {
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - r.left;
            } else if (r.left > 0) {
                deltaX = -r.left;
            } else if (r.right < viewWidth) {
                deltaX = viewWidth - r.right;
            }
        }

        else {
            float tempScale = getValue(mSuppMatrix, Matrix.MSCALE_X);
            deltaX = (viewWidth / 2) - mCropOffsetX * tempScale / mCropLastScale - r.left;

            if (Math.abs(tempScale - mMaxZoom) < 1.0e-6) {
                if (r.left < mCropDefaultRect.left && (r.left + deltaX) > mCropDefaultRect.left) {
                    deltaX = mCropDefaultRect.left - r.left;
                } else if (r.right > mCropDefaultRect.right && (r.right + deltaX) < mCropDefaultRect.right) {
                    deltaX = mCropDefaultRect.right - r.right;
                }
            }
        }

        // postTranslate does not change the scale, so this is the value the next crop centering
        // divides by.
        mCropLastScale = getScale();
        postTranslate(deltaX, deltaY);
        bZoomedSetMatrix = true;
        setImageMatrix(getImageViewMatrix());

        // Sent after a delay, mHandler then clears bZooming.
        mHandler.sendEmptyMessageDelayed(ZOOM_TO, 1000L);
    }

    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    /**
     * Applies the base matrix first and then the supplementary one, so zoom and pan act in view
     * coordinates on the already fitted bitmap.
     */
    protected Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getImageViewMatrix mBaseMatrix = " + mBaseMatrix);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getImageViewMatrix mSuppMatrix = " + mSuppMatrix);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "getImageViewMatrix mDisplayMatrix = " + mDisplayMatrix);

        return mDisplayMatrix;
    }

    /**
     * Upper bound for the supplementary offset on both axes. At 0, the image's left and top edges
     * cannot move right or down.
     */
    protected float getMaxTranslate() {
        return 0;
    }

    /**
     * With scale s ≥ 1, a view-sized area maps to [t, t + s*size] and still covers the view while
     * t ≥ (1 - s)*size. Example: s = 2 and size 1000 give -1000. For s ≤ 1 the bound is capped at
     * 0, which pins the offset to 0.
     */
    protected float getMinTranslate(float scale, float size) {
        float value = (1 - scale) * size;
        if (value > 0) {
            value = 0;
        }
        return value;
    }

    /**
     * Reads only the supplementary x scale, which matches the y scale because this class scales
     * both axes equally and never rotates.
     */
    public float getScale() {
        return getScale(mSuppMatrix);
    }


    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    /**
     * True when the last center() ran at maximum zoom, compared with a tolerance because the
     * scales are floats.
     */
    public boolean isCropMaxScale() {
        return Math.abs(mCropLastScale - mMaxZoom) < 1.0e-6;
    }

    /**
     * Returns 1 with no bitmap. Otherwise it is 16 times the larger ratio of bitmap size to view
     * size. Example: a 4000x3000 bitmap in a 1000-wide view with 980 usable height gives fw 4 and
     * fh about 3.06, so the result is 64.
     */
    protected float maxZoom() {
        float fMaxZoom = 1;
        if (mBitmapDisplayed == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "maxZoom mMaxZoom = " + fMaxZoom);
            return fMaxZoom;
        }

        float fw = (float) mBitmapDisplayed.getWidth() / (float) mThisWidth;
        float fh = (float) mBitmapDisplayed.getHeight() / (float) (mThisHeight - ScaleUtils.scale(20));
        fMaxZoom = Math.max(fw, fh) * 16F;
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "maxZoom fw = " + fw + ", fh = " + fh + "mMaxZoom = " + fMaxZoom);

        return fMaxZoom;
    }

    /**
     * Returns 1 with no bitmap. Otherwise it is the smaller of the same two bitmap-to-view ratios
     * that maxZoom() uses.
     */
    protected float minZoom() {
        float fMinZoom = 1F;

        if (mBitmapDisplayed == null) {
            LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom mMinZoom = " + fMinZoom);
            return fMinZoom;
        }

        float fw = (float) mBitmapDisplayed.getWidth() / (float) mThisWidth;
        float fh = (float) mBitmapDisplayed.getHeight() / (float) (mThisHeight - ScaleUtils.scale(20));
        fMinZoom = Math.min(fw, fh);
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "minZoom fw = " + fw + ", fh = " + fh + "mMinZoom = " + fMinZoom);
        return fMinZoom;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The factor 1/scale brings the supplementary scale back to 1. The event is consumed, so
        // Back leaves zoom before it does anything else.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            zoomTo(1.0f / getScale());
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is stored before the deferred runnable runs, so maxZoom() reached through it
        // divides by the real size.
        mThisWidth = right - left;
        mThisHeight = bottom - top;
        Runnable r = mOnLayoutRunnable;
        if (r != null) {
            // The field is cleared before running, so a runnable that defers again is not wiped
            // out afterwards.
            mOnLayoutRunnable = null;
            r.run();
        }
        // Each layout rebuilds the base matrix for the new size and keeps the user's zoom and pan.
        if (mBitmapDisplayed != null) {
            getProperBaseMatrix(mBitmapDisplayed, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Spreads the pan over durationMs in steps posted to mHandler. Each step moves in proportion
     * to the milliseconds since the previous step. Example: dx 100 over 200 ms is 0.5 px per ms,
     * so a step 16 ms after the last one moves 8 px.
     */
    public void panBy(final float dx, final float dy, final float durationMs) {
        final long startTime = System.currentTimeMillis();

        mHandler.post(new Runnable() {

            final float dxIncrementPerMs = dx / durationMs;
            final float dyIncrementPerMs = dy / durationMs;
            long lastTime = startTime;

            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                float elapsedMs = Math.min(durationMs, currentTime - startTime);
                float deltaMs = currentTime - lastTime;
                lastTime = currentTime;
                float panByX = dxIncrementPerMs * deltaMs;
                float panByY = dyIncrementPerMs * deltaMs;
                panBy(panByX, panByY);

                // Reposts itself until the elapsed time, capped at durationMs, reaches the
                // duration.
                if (elapsedMs < durationMs) {
                    mHandler.post(this);
                }
            }
        });
    }

    /**
     * With bCenter false, it translates and then clamps at once, using the same bounds as
     * adjustTranslate but without animation.
     */
    public void panBy(float dx, float dy, boolean bCenter) {
        if (bCenter) {
            panBy(dx, dy);
        } else {
            mSuppMatrix.postTranslate(dx, dy);
            float x = getValue(mSuppMatrix, Matrix.MTRANS_X);
            float y = getValue(mSuppMatrix, Matrix.MTRANS_Y);

            float scale = getScale(mSuppMatrix);
            float w = getWidth();
            float h = getHeight();
            float deltaX = 0, deltaY = 0;
            float minx = getMinTranslate(scale, w);
            float miny = getMinTranslate(scale, h);
            float maxx = getMaxTranslate();
            float maxy = getMaxTranslate();

            if (x < minx) {
                deltaX = minx - x;
            } else if (x > maxx) {
                deltaX = maxx - x;
            }

            if (y < miny) {
                deltaY = miny - y;
            } else if (y > maxy) {
                deltaY = maxy - y;
            }

            if (deltaX != 0 || deltaY != 0) {

                mSuppMatrix.postTranslate(deltaX, deltaY);
            }
            setImageMatrix(getImageViewMatrix());
        }
    }

    protected void postTranslate(float deltaX, float deltaY) {
        mSuppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Drops all user zoom and pan, leaving the base fit alone.
     */
    public void reset() {
        mSuppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    public void resetCropLastScale() {
        mCropLastScale = 1;
    }

    /**
     * Reapplies the current bitmap, which recomputes the base matrix and clears zoom and pan.
     */
    public void resetImageBitmapResetBase() {
        setImageBitmapResetBase(mBitmapDisplayed, true);
    }

    public void resetMinZoom(float MinZoom) {
        mMinZoom = MinZoom;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        setImageRotateBitmapResetBase(bitmap, resetSupp);
    }

    public void setImageRotateBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        final int viewWidth = getWidth();

        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "setImageRotateBitmapResetBase viewWidth = " + viewWidth);

        // Not laid out yet: retry once the view has a size
        if (viewWidth <= 0) {
            mOnLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
        } else {
            // A null bitmap resets the base matrix and clears the view; the zoom bounds below then
            // fall back to 1.
            if (bitmap == null) {
                mBaseMatrix.reset();
                setImageBitmap(null);
            } else {
                getProperBaseMatrix(bitmap, mBaseMatrix);
                setImageBitmap(bitmap, 0);
            }

            if (resetSupp) {
                mSuppMatrix.reset();
            }
            setImageMatrix(getImageViewMatrix());
            // The maximum is recomputed for the new bitmap. The minimum goes back to 1 and is not
            // taken from minZoom().
            mMaxZoom = maxZoom();
            mMinZoom = 1F;
        }
    }

    /**
     * Holds only one deferred call, so a second call before layout replaces the first.
     */
    private Runnable mOnLayoutRunnable = null;

    public void setParam(final boolean edit, final int cropWidth, final int cropHeight) {
        mbEdit = edit;
        mEditCropWidth = cropWidth;
        mEditCropHeight = cropHeight;
    }

    public void setRecycler(Recycler r) {
        mRecycler = r;
    }

    public void zoomIn() {
        zoomIn(SCALE_RATE);
    }

    public void zoomIn(float rate) {
        LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "zoomIn scale = " + getScale() + ", mMaxZoom = " + mMaxZoom);

        // The limit is checked before scaling, so one step can end above mMaxZoom. Example: scale
        // 1.5 with max 2 and rate 2 gives 3.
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

    public void zoomOut(float rate) {
        if (getScale() < mMinZoom) {
            return;
        }

        if (mBitmapDisplayed == null) {
            return;
        }

        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        // Tries the step on a copy first, so that a result below 1 can be replaced by exactly 1.
        // Example: 1.5 / 2 = 0.75 becomes 1.
        Matrix tmp = new Matrix(mSuppMatrix);
        tmp.postScale(1F / rate, 1F / rate, cx, cy);

        if (getScale(tmp) < 1F) {
            // setScale replaces the whole matrix, which also drops any pan; center() then realigns
            // the image.
            mSuppMatrix.setScale(1F, 1F, cx, cy);
        } else {
            mSuppMatrix.postScale(1F / rate, 1F / rate, cx, cy);
        }

        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * The factor is relative: 2 doubles the current supplementary scale about the view's center.
     */
    public void zoomTo(float scale) {
        zoomTo(scale, false, getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * With first false it delegates. With first true it repeats the same clamping inline, then
     * centers in both directions.
     */
    public void zoomTo(float scale, float centerX, float centerY, boolean first) {

        if (first == false) {
            zoomTo(scale, false, centerX, centerY);
        }

        else {
            float oldScale = getScale();
            float newScale = scale * oldScale;

            if (newScale > mMaxZoom) {
                newScale = mMaxZoom;
                scale = newScale / oldScale;
            }

            if (newScale < mMinZoom) {
                scale = mMinZoom / oldScale;
            }

            mSuppMatrix.postScale(scale, scale, centerX, centerY);
            setImageMatrix(getImageViewMatrix());
            center(true, true);
        }
    }

    public void zoomTo(float scale, boolean crop, float cx, float cy) {
        float oldScale = getScale();
        float newScale = scale * oldScale;

        // Clamp the resulting scale to [mMinZoom, mMaxZoom]
        if (newScale > mMaxZoom) {
            newScale = mMaxZoom;
            scale = newScale / oldScale;
        }

        if (newScale < mMinZoom) {
            scale = mMinZoom / oldScale;
        }

        // Scaling about (cx, cy) keeps that view point fixed while the image grows or shrinks
        // around it.
        mSuppMatrix.postScale(scale, scale, cx, cy);
        setImageMatrix(getImageViewMatrix());

        // Crop zooms recenter on the stored crop offset; other zooms center the image or close
        // edge gaps.
        if (crop) {
            center(false, false);
        } else {
            center(true, true);
        }
    }

    /**
     * Stores a copy of defRect, only when it is non-null, and the crop offsets that center()
     * reads, then queues the clamped four-argument zoom.
     */
    public void zoomTo(Rect defRect, final float scale, final float cx, final float cy, boolean waitingLayout,
            float durationMs, final boolean crop, float offsetX, float offsetY) {
        if (defRect != null) {
            mCropDefaultRect = new Rect();
            mCropDefaultRect.set(defRect);
        }
        mCropOffsetX = offsetX;
        mCropOffsetY = offsetY;

        // Posting makes the zoom run after the current message is handled, not inside this call.
        ImageViewTouchBase.this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageViewTouchBase.this.zoomTo(scale, crop, cx, cy);
            }
        });

    }
}
