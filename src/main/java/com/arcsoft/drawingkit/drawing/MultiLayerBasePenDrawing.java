/*
 * Keeps an ordered stack of single-layer pen drawings plus the drawing data they come from, and
 * manages their lifetime for a concrete multi-layer renderer. addDrawingLayer numbers layers by
 * position, and needDrawing polls them in order for a timestamp. init sets the target size and
 * re-sizes the shared BitmapMemPool. clearAll drops layers but keeps the list for reuse, while
 * release tears everything down, including the pool.
 */
package com.arcsoft.drawingkit.drawing;

import com.arcsoft.drawingkit.data.DrawingData;
import com.arcsoft.drawingkit.listener.IMultiLayerInfoProvider;
import com.arcsoft.drawingkit.utils.BitmapMemPool;

import java.util.ArrayList;

public abstract class MultiLayerBasePenDrawing implements IMultiLayerInfoProvider {
    public final String TAG = "MultiLayerBaseDrawing";
    protected DrawingData mDrawingData = null;
    protected ArrayList<SingleLayerBasePenDrawing> mDrawingList = null;
    protected ArrayList<Boolean> mNeedToDrawList = new ArrayList();
    protected int mTargetWidth = 0;
    protected int mTargetHeight = 0;
    /**
     * -1 marks that nothing has been rendered since the last clear; subclasses treat it as a
     * reason to output the full frame.
     */
    protected int mLastProgress = -1;
    /**
     * Twice the processor count; sizes szAllocation and caps the number of render worker threads.
     */
    protected final int MAX_THREAD_COUNT = (Runtime.getRuntime().availableProcessors() * 2);
    protected int[] szAllocation = new int[this.MAX_THREAD_COUNT];

    public void addDrawingLayer(SingleLayerBasePenDrawing mDrawingLayer) {
        if (this.mDrawingList == null) {
            this.mDrawingList = new ArrayList();
        }
        if (mDrawingLayer != null) {
            // The index equals the layer's list position, so layers stay numbered 0..n-1 in
            // insertion order; a null layer is skipped, but the check below still runs.
            mDrawingLayer.setIndex(this.mDrawingList.size());
            this.mDrawingList.add(mDrawingLayer);
        }
        // Once a second layer exists, acceleration on the first layer is switched off; a
        // single-layer setup may turn it back on afterwards.
        if (this.mDrawingList.size() > 1) {
            this.mDrawingList.get(0).enableRenderAccelerate(false, 0);
        }
    }

    public void clearAll() {
        if (this.mDrawingList != null) {
            int nDrawingCount = this.mDrawingList.size();
            for (int i = 0; i < nDrawingCount; i++) {
                ((SingleLayerBasePenDrawing) this.mDrawingList.get(i)).release();
            }
            this.mDrawingList.clear();
        }
        if (this.mDrawingData != null) {
            this.mDrawingData.release();
        }
        this.mDrawingData = null;
        // Unlike release, the list object is only emptied, so layers can be added again directly.
        this.mLastProgress = -1;
    }

    public int getCount() {
        return this.mDrawingList == null ? 0 : this.mDrawingList.size();
    }

    public int getLayerCount() {
        int layerCount = 0;
        if (this.mDrawingList != null) {
            layerCount = this.mDrawingList.size();
        }
        return layerCount;
    }

    public boolean init(int nTargetWidth, int nTargetHeight) {
        this.mTargetWidth = nTargetWidth;
        this.mTargetHeight = nTargetHeight;
        BitmapMemPool.release();
        BitmapMemPool.Width = nTargetWidth;
        BitmapMemPool.Height = nTargetHeight;
        return true;
    }

    public boolean needDrawing(int Timestamp) {
        int nDrawingCount = this.mDrawingList.size();
        for (int i = 0; i < nDrawingCount; i++) {
            // Returns at the first layer reporting work, so later layers are not asked.
            if (((SingleLayerBasePenDrawing) this.mDrawingList.get(i)).needDrawing(Timestamp)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        if (this.mDrawingList != null) {
            int nDrawingCount = this.mDrawingList.size();
            for (int i = 0; i < nDrawingCount; i++) {
                ((SingleLayerBasePenDrawing) this.mDrawingList.get(i)).release();
            }
            this.mDrawingList.clear();
            this.mDrawingList = null;
        }
        if (this.mDrawingData != null) {
            this.mDrawingData.release();
            this.mDrawingData = null;
        }
        this.szAllocation = null;
        this.mNeedToDrawList = null;
        BitmapMemPool.release();
    }
}
