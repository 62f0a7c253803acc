/*
 * Composites every layer of a drawing onto one canvas bitmap for a timestamp and copies the
 * changed region into the MBitmap given at construction. reset builds the layers and creates the
 * bitmap and canvas, so render returns an empty rect until reset has run with data. render first
 * asks all layers in a thread pool whether they need drawing. It then draws them in list order on
 * the calling thread, applies each upper layer's eraser to the layers beneath, and unions their
 * clamped bounds into the output rect. The returned MRect is one reused object that each render
 * call overwrites.
 */
package com.arcsoft.drawingkit.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingData;
import com.arcsoft.drawingkit.listener.IMemoryInfoProvider;
import com.arcsoft.drawingkit.utils.BitmapMemPool;
import com.arcsoft.drawingkit.utils.RenderInterrupt;
import com.arcsoft.drawingkit.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.utils.MBitmap;
import evmetia.utils.MRect;

public class MultiLayerPenDrawing extends MultiLayerBasePenDrawing {
    /**
     * Static and shared by all instances; checkMemorySize returns false while it is null.
     */
    public static IMemoryInfoProvider MemoryInfoProvider = null;
    public final String TAG = "PenDrawing";
    private MBitmap mMBitmap = null;
    private Bitmap mBitmap = null;
    private Canvas mCanvas = null;
    /**
     * The single instance returned by render, so a caller holding it sees it change on the next
     * call.
     */
    private final MRect mOutputRect = new MRect(0, 0, 0, 0);
    private final Rect mDstRect = new Rect();
    /**
     * Spans (0,0) to the target size after construction; used as the whole-frame output and as the
     * size given to each layer.
     */
    private final Rect mFullRect = new Rect(0, 0, 0, 0);

    private static boolean checkMemorySize(int picWidth, int picHeight, int nGapCount) {
        if (MemoryInfoProvider == null) {
            return false;
        }
        // A gap count of 0 counts as 1, and the product is computed in long; nGapCount 3 needs
        // available memory of at least 3 * 2 * the minimum desired size.
        long nCount = (long) nGapCount;
        if (nCount == 0) {
            nCount = 1;
        }
        return MemoryInfoProvider.getAvailMem() >= nCount * 2 * SingleLayerBasePenDrawing.getMinDesiredMemSize(picWidth, picHeight);
    }

    /**
     * Null or invalid input zeroes the shared rect, which then fails isMRectValide.
     */
    private MRect resetOutputMRect(Rect src) {
        if (src == null || !isRectValide(src)) {
            this.mOutputRect.left = 0;
            this.mOutputRect.top = 0;
            this.mOutputRect.right = 0;
            this.mOutputRect.bottom = 0;
        } else {
            this.mOutputRect.left = src.left;
            this.mOutputRect.top = src.top;
            this.mOutputRect.right = src.right;
            this.mOutputRect.bottom = src.bottom;
        }
        return this.mOutputRect;
    }

    /**
     * Inverted bounds (left = width, right = 0, top = height, bottom = 0), so the first calcRect
     * union replaces every edge; if no layer contributes, the rect stays invalid.
     */
    private void resetRect(Rect DstRect) {
        if (DstRect != null) {
            DstRect.right = 0;
            DstRect.left = this.mTargetWidth;
            DstRect.bottom = 0;
            DstRect.top = this.mTargetHeight;
        }
    }

    /**
     * Ignores a null or empty result; otherwise clamps resultRect in place to the target and grows
     * totalRect. For a 100x100 target, result (-10,20,50,120) becomes (0,20,50,100), and an
     * inverted total (100,100,0,0) becomes (0,20,50,100).
     */
    public void calcRect(Rect totalRect, Rect resultRect) {
        if (totalRect != null && resultRect != null && resultRect.right > resultRect.left && resultRect.bottom > resultRect.top) {
            if (resultRect.left < 0) {
                resultRect.left = 0;
            }
            if (resultRect.right > this.mTargetWidth) {
                resultRect.right = this.mTargetWidth;
            }
            if (resultRect.top < 0) {
                resultRect.top = 0;
            }
            if (resultRect.bottom > this.mTargetHeight) {
                resultRect.bottom = this.mTargetHeight;
            }
            if (resultRect.left < totalRect.left) {
                totalRect.left = resultRect.left;
            }
            if (resultRect.right > totalRect.right) {
                totalRect.right = resultRect.right;
            }
            if (resultRect.top < totalRect.top) {
                totalRect.top = resultRect.top;
            }
            if (resultRect.bottom > totalRect.bottom) {
                totalRect.bottom = resultRect.bottom;
            }
        }
    }

    public void clearAll() {
        super.clearAll();
        if (this.mBitmap != null) {
            this.mBitmap.eraseColor(0);
        }
    }

    /**
     * Checks only non-emptiness and a non-negative origin, not the upper bounds.
     */
    boolean isMRectValide(MRect mRect) {
        return mRect.right > mRect.left && mRect.bottom > mRect.top && mRect.left >= 0 && mRect.top >= 0;
    }

    boolean isRectValide(Rect mRect) {
        return mRect.right > mRect.left && mRect.bottom > mRect.top && mRect.left >= 0 && mRect.top >= 0;
    }

    public MultiLayerPenDrawing(int nTargetWidth, int nTargetHeight, MBitmap pBitmap) {
        this.mMBitmap = pBitmap;
        RenderInterrupt.Interrupt = false;
        this.mFullRect.right = nTargetWidth;
        this.mFullRect.bottom = nTargetHeight;
        // The bitmap and canvas are not allocated here; reset creates them.
        init(nTargetWidth, nTargetHeight);
    }

    public void release() {
        super.release();
        // super.release has already released BitmapMemPool before this bitmap is handed back to
        // it.
        if (!(this.mBitmap == null || this.mBitmap.isRecycled())) {
            BitmapMemPool.releaseBitmap(this.mBitmap);
            this.mBitmap = null;
        }
        this.mCanvas = null;
        this.mMBitmap = null;
    }

    public MRect render(final int Timestamp) {
        // Returns an all-zero rect when there is no canvas, no layers, or no layer needs drawing
        // at this timestamp.
        if (this.mCanvas == null || this.mDrawingList == null || this.mDrawingList.size() <= 0 || !needDrawing(Timestamp)) {
            resetOutputMRect(null);
        } else {
            this.mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // A new pool is built on every call, with threads capped by both the layer count and
            // MAX_THREAD_COUNT.
            ExecutorService fixedThreadPool = Executors.newFixedThreadPool(Math.min(this.mDrawingList.size(), this.MAX_THREAD_COUNT));
            this.mNeedToDrawList.clear();
            for (int i = 0; i < this.MAX_THREAD_COUNT; i++) {
                this.szAllocation[i] = 0;
            }
            int nDrawingCount = this.mDrawingList.size();
            // Counts layers round-robin into slots; with 5 layers and 4 slots the counts are
            // [2,1,1,1].
            for (int nIndex = 0; nIndex < nDrawingCount; nIndex++) {
                int nSlot = nIndex % this.MAX_THREAD_COUNT;
                this.szAllocation[nSlot]++;
                this.mNeedToDrawList.add(Boolean.valueOf(false));
            }
            int nStartIndex = 0;
            // A running start index gives each slot a contiguous block, so [2,1,1,1] yields
            // indices 0-1, 2, 3, 4; because the counts sum to the layer count, each layer is
            // submitted exactly once.
            for (int length : this.szAllocation) {
                int nOffset = 0;
                while (nOffset < length) {
                    final int nLayerIndex = nStartIndex + nOffset;
                    // Each task prepares one layer for the given progress
                    fixedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            mNeedToDrawList.set(nLayerIndex, Boolean.valueOf(mDrawingList.get(nLayerIndex).needDrawing(Timestamp)));
                        }
                    });
                    nOffset++;
                }
                nStartIndex += length;
            }
            fixedThreadPool.shutdown();
            try {
                // Blocks until every task ends, so the flags are complete before drawing; an
                // interrupt only prints a stack trace and drawing continues.
                fixedThreadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            resetRect(this.mDstRect);
            int nDrawingCount2 = this.mDrawingList.size();
            for (int i = 0; i < nDrawingCount2; i++) {
                SingleLayerPenDrawing layer = (SingleLayerPenDrawing) this.mDrawingList.get(i);
                Rect layerRect = layer.renderBitmap(this.mCanvas, Timestamp);
                // Each layer above i applies its eraser bitmap and rect to layer i, so erasing on
                // an upper layer also clears what lies beneath.
                for (int j = i + 1; j < nDrawingCount2; j++) {
                    SingleLayerPenDrawing upLayer = (SingleLayerPenDrawing) this.mDrawingList.get(j);
                    Rect intersectionRect = upLayer.getEraserRect();
                    Bitmap eraserBitmap = upLayer.getEraserBitmap();
                    layer.renderIntersectionBitmap(this.mCanvas, eraserBitmap, intersectionRect, upLayer.getLayer().getEraserRect().left, upLayer.getLayer().getEraserRect().top);
                }
                // Shifts the layer's rect by its offset into canvas coordinates before clamping
                // and union.
                layerRect.left += layer.mDrawingRects.DisTotalTo00X;
                layerRect.right += layer.mDrawingRects.DisTotalTo00X;
                layerRect.top += layer.mDrawingRects.DisTotalTo00Y;
                layerRect.bottom += layer.mDrawingRects.DisTotalTo00Y;
                calcRect(this.mDstRect, layerRect);
            }
            // The first render after a clear, or a timestamp earlier than the last, outputs the
            // full frame; otherwise only the union of layer rects is copied.
            if (this.mLastProgress < 0 || Timestamp < this.mLastProgress) {
                resetOutputMRect(this.mFullRect);
            } else {
                resetOutputMRect(this.mDstRect);
            }
            this.mLastProgress = Timestamp;
            // If no layer contributed, mDstRect is still inverted, fails this check and yields an
            // all-zero result instead of a copy.
            if (isMRectValide(this.mOutputRect)) {
                MAndroidBitmapFactory.transformBitmapToMBitmap(this.mMBitmap, this.mBitmap, this.mOutputRect, 2);
            } else {
                resetOutputMRect(null);
            }
        }
        return this.mOutputRect;
    }

    public void reset(DrawingData drawingData) {
        if (drawingData != null) {
            int i;
            // Created once, on the first reset with data, at target size from the pool, and reused
            // afterwards.
            if (this.mBitmap == null) {
                this.mBitmap = BitmapMemPool.getBitmap(this.mTargetWidth, this.mTargetHeight);
                this.mCanvas = new Canvas(this.mBitmap);
            }
            // Drops previous layers and data, erases the bitmap and resets mLastProgress, so the
            // next render outputs the full frame.
            clearAll();
            this.mDrawingData = Utils.cloneDrawingData(drawingData);
            if (this.mDrawingData != null) {
                // Applied to the result of Utils.cloneDrawingData rather than to the passed
                // object, with 10000 by 10000 given alongside the target size.
                Utils.changeCoordinate(10000, 10000, this.mTargetWidth, this.mTargetHeight, this.mDrawingData, true);
            }
            int layerCount = this.mDrawingData != null ? this.mDrawingData.getLayerCount() : 0;
            for (i = 0; i < layerCount; i++) {
                SingleLayerPenDrawing draw = new SingleLayerPenDrawing(this.mDrawingData.getLayer(i), this.mFullRect.right, this.mFullRect.bottom, this);
                draw.changeLayerPoint(true);
                addDrawingLayer(draw);
            }
            // With exactly one layer, acceleration is turned back on for it; with more,
            // addDrawingLayer has already turned it off for the first layer.
            if (this.mDrawingList != null && 1 == this.mDrawingList.size()) {
                this.mDrawingList.get(0).enableRenderAccelerate(true, 1073741824);
            }
            Utils.log(this.TAG, "reset ok");
            return;
        }
        // A null drawingData only logs and leaves the current layers and bitmap as they were.
        Utils.log(this.TAG, "reset fail");
    }
}
