/*
 * Builds and drives a stack of single-layer touch drawings from stored drawing data. The
 * constructor loads data from a path and falls back to empty data when loading fails or yields no
 * layers. init maps the stored points into the view size, checks memory, and creates one layer
 * drawing per stored layer; only the last layer grows at full target size and receives new strokes
 * and pen settings. render draws every layer's lines on a thread pool, then composites the layers
 * bottom to top, adding each lower layer's intersection with the eraser bitmap of every layer
 * above it. saveDrawing writes the layers back, converts a copy to the 10000×10000 storage space
 * and saves it.
 */
package com.arcsoft.drawingkit.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingData;
import com.arcsoft.drawingkit.data.DrawingLayer;
import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.listener.IMemoryInfoProvider;
import com.arcsoft.drawingkit.utils.BitmapMemPool;
import com.arcsoft.drawingkit.utils.RenderInterrupt;
import com.arcsoft.drawingkit.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MultiLayerTouchPenDrawing extends MultiLayerBasePenDrawing {

    public final String TAG = "MultiLayerDrawing";
    /**
     * Set by init once the layer drawings exist; stays false when init returns early because
     * memory is short.
     */
    private boolean mIsInited = false;
    /**
     * Supplies the available-memory figure for the memory check and render acceleration; release
     * drops it.
     */
    private IMemoryInfoProvider mProvider = null;

    public MultiLayerTouchPenDrawing(IMemoryInfoProvider provider, String path) {
        super();
        mProvider = provider;

        Utils.log(TAG, "create filePath = " + path);
        // A stored file with no layers is treated like a missing one, so init always starts from
        // either real layers or a fresh empty DrawingData.
        DrawingData drawingData = (path != null) ? DrawingData.loadDrawingData(path) : null;
        if (drawingData != null && drawingData.getLayerCount() < 1) {
            drawingData = null;
        }

        if (drawingData == null) {
            mDrawingData = new DrawingData();
        } else {
            mDrawingData = drawingData;
        }
    }

    /**
     * Requires twice the per-layer minimum for each layer, and counts zero layers as one; e.g. 3
     * layers at 8 MB each need 48 MB available. Returns false when there is no provider.
     */
    private boolean checkMemorySize(int targetWidth, int targetHeight, int layerCount) {
        boolean ret = false;
        if (mProvider != null) {
            if (0 == layerCount) {
                layerCount += 1;
            }
            long singleMem = SingleLayerBasePenDrawing.getMinDesiredMemSize(targetWidth, targetHeight);
            long availMem = mProvider.getAvailMem();
            long desiredMem = 2 * layerCount * singleMem;
            if (availMem >= desiredMem) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the largest end time among the last lines of all layers, or 0 when no layer has a
     * line; the thumbnail uses it so that every stroke is included.
     */
    private int getMaxTimeStamp() {
        int timeStamp = 0;
        int layerCount = mDrawingList.size();
        for (int d = 0; d < layerCount; d++) {
            SingleLayerBasePenDrawing drawing = mDrawingList.get(d);
            DrawingLayer layer = drawing.getLayer();
            if (layer != null) {
                DrawingLine line = layer.getLastLine();
                if (line != null) {
                    int t = line.getLineEndTime();
                    if (t > timeStamp) {
                        timeStamp = t;
                    }
                }
            }
        }
        return timeStamp;
    }

    @Override
    public void clearAll() {
        // Removes element 0 on each pass and reads the size once before the loop, so the loop runs
        // exactly as many times as there were layers and releases each one.
        for (int i = 0, size = mDrawingList.size(); i < size; ++i) {
            SingleLayerBasePenDrawing pendrawing = mDrawingList.get(0);
            pendrawing.release();
            mDrawingList.remove(0);
        }

        if (mDrawingData != null) {
            mDrawingData.clear();
        }

        // After a clear there is always exactly one empty, growing layer at full target size, so
        // the pen setters still have a last layer to act on.
        SingleLayerTouchPenDrawing new_pendrawing = new SingleLayerTouchPenDrawing(null, this);
        new_pendrawing.setRectGrow(true);
        new_pendrawing.init(mTargetWidth, mTargetHeight);
        addDrawingLayer(new_pendrawing);

        if (mDrawingList != null) {
            int layerCount = mDrawingList.size();
            // Render acceleration is enabled only when a single layer exists.
            if (1 == layerCount) {
                mDrawingList.get(0).enableRenderAccelerate(true, mProvider.getAvailMem());
            }
        }
    }

    /**
     * The cast relies on every layer in the list being a SingleLayerTouchPenDrawing, which holds
     * for the layers that init and clearAll add.
     */
    public SingleLayerTouchPenDrawing getLastDrawingLayer() {
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            return (SingleLayerTouchPenDrawing) mDrawingList.get(drawCount - 1);
        } else {
            return null;
        }
    }

    /**
     * Pen queries and setters act only on the last layer. With no layers this returns white, and
     * the type and width getters return -1.
     */
    public int getPenColor() {
        int color = Color.WHITE;
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            SingleLayerBasePenDrawing last = mDrawingList.get(drawCount - 1);
            if (last != null) {
                color = last.getPenColor();
            }
        }
        return color;
    }

    public int getPenType() {
        int ret = -1;
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            SingleLayerBasePenDrawing last = mDrawingList.get(drawCount - 1);
            if (last != null) {
                ret = last.getCurPenType();
            }
        }
        return ret;
    }

    public float getPenWidth() {
        float ret = -1.0f;
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            SingleLayerBasePenDrawing last = mDrawingList.get(drawCount - 1);
            if (last != null) {
                ret = last.getPenWidth();
            }
        }
        return ret;
    }

    public Bitmap getRenderBmp() {
        return null;
    }

    /**
     * Renders at full target size into a pooled bitmap, then scales it into a 16:9 box of height
     * targetHeight, centred horizontally on a white background; e.g. targetWidth 200, targetHeight
     * 90 gives a box 160 wide that is shifted right by 20.
     */
    public Bitmap getThumbnailEx(int targetWidth, int targetHeight, int frameWidth, int frameHeight) {
        int thumbnailWidth = targetHeight * 16 / 9;
        int timeStamp = getMaxTimeStamp();

        Bitmap thumbnailBmp = BitmapMemPool.getBitmap(mTargetWidth, mTargetHeight);
        Canvas thumbnailCanvas = new Canvas(thumbnailBmp);

        // When needDrawing reports that the layers must be redrawn for this timestamp, a full
        // render runs. Otherwise the cached layer bitmaps and their eraser intersections are
        // composited directly, in the same bottom-to-top order that render uses.
        boolean needRenderAllLayers = needDrawing(timeStamp);

        if (needRenderAllLayers) {
            render(thumbnailCanvas, timeStamp, false);
        } else {
            int layerCount = mDrawingList.size();
            for (int i = 0; i < layerCount ; ++i) {
                SingleLayerTouchPenDrawing bottomLayer = (SingleLayerTouchPenDrawing) mDrawingList.get(i);
                //(1)render Bottom Bitmap
                bottomLayer.renderBitmap(thumbnailCanvas, false, false);

                for (int j = i + 1 ; j < layerCount ; ++j) {
                    //(2)Render the Top Bitmap Intersections
                    SingleLayerTouchPenDrawing topLayer = (SingleLayerTouchPenDrawing) mDrawingList.get(j);
                    Rect topRect = topLayer.getEraserRect();
                    Bitmap topEraserBmp = topLayer.getEraserBitmap();
                    if (topLayer.getIsPointRelative()) {
                        bottomLayer.renderIntersectionBitmap(thumbnailCanvas, topEraserBmp, topRect
                                , topLayer.getLayer().getEraserRect().left, topLayer.getLayer().getEraserRect().top);
                    } else {
                        bottomLayer.renderIntersectionBitmap(thumbnailCanvas, topEraserBmp, topRect, 0, 0);
                    }
                }
            }
        }

        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the picture is stretched to 16:9 whatever the
        // aspect ratio of the target.
        matrix.postScale(1.0f * thumbnailWidth / mTargetWidth, 1.0f * targetHeight / mTargetHeight);
        matrix.postTranslate((targetWidth - thumbnailWidth) / 2, 0);

        Bitmap backgroundBmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        backgroundBmp.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(backgroundBmp);
        canvas.drawBitmap(thumbnailBmp, matrix, null);
        // The pooled bitmap goes back to the pool once it has been drawn; only the new background
        // bitmap is returned to the caller.
        BitmapMemPool.releaseBitmap(thumbnailBmp);

        return backgroundBmp;
    }

    public boolean hasContent() {
        SingleLayerTouchPenDrawing pdrawing = null;
        for (int i = 0; i < mDrawingList.size(); i++) {
            pdrawing = (SingleLayerTouchPenDrawing) mDrawingList.get(i);
            if (pdrawing.hasContent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at every layer except the last and returns true if currentTime has reached the start
     * of that layer's first line.
     */
    public boolean hasContentInPreLayer(int currentTime) {
        SingleLayerBasePenDrawing pdrawing = null;
        int count = mDrawingList.size() - 1;
        for (int i = 0; i < count; i++) {
            pdrawing = mDrawingList.get(i);
            if (currentTime >= pdrawing.getFirstLine().getLineStartTime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean init(int backgroundWidth, int backgroundHeight) {
        // The base init runs first so that mTargetWidth and mTargetHeight are set before the
        // layers are sized from them.
        super.init(backgroundWidth, backgroundHeight);
        boolean result = true;

        // create one drawing per stored layer; only the last one keeps growing
        if (mDrawingData != null) {
            // Data that has no recorded origin size takes the current view size as its origin.
            if (mDrawingData.orignWidth <= 0) {
                mDrawingData.orignWidth = backgroundWidth;
                mDrawingData.orignHeight = backgroundHeight;
            }
            // Maps the stored points from the 10000×10000 storage space into view pixels;
            // saveDrawing applies the reverse mapping to a copy.
            Utils.changeCoordinate(10000, 10000, backgroundWidth, backgroundHeight, mDrawingData, true);

            int layerCount = mDrawingData.getLayerCount();
            // On failure this returns before any layer is created and leaves mIsInited false.
            if (!checkMemorySize(backgroundWidth, backgroundHeight, layerCount)) {
                return false;
            }
            for (int i = 0; i < layerCount; i++) {
                SingleLayerTouchPenDrawing pendrawing = new SingleLayerTouchPenDrawing(mDrawingData.getLayer(i), this);
                pendrawing.calcLayerRectByPoint(mTargetWidth, mTargetHeight);
                if(i == layerCount - 1){
                    pendrawing.setRectGrow(true);
                    pendrawing.init(mTargetWidth, mTargetHeight);
                } else {
                    pendrawing.setRectGrow(false);
                    pendrawing.calc3RectCoordinate();
                    pendrawing.changeLayerPoint(true);
                    pendrawing.init(pendrawing.mDrawingRects.TotalRectWidth,pendrawing.mDrawingRects.TotalRectHeight);
                }
                addDrawingLayer(pendrawing);
            }
            // Empty data still gets one growing layer, so drawing can start at once.
            if (layerCount == 0) {
                SingleLayerTouchPenDrawing pendrawing = new SingleLayerTouchPenDrawing(null, this);
                pendrawing.setRectGrow(true);
                pendrawing.init(mTargetWidth, mTargetHeight);
                addDrawingLayer(pendrawing);
            }
        }
        mIsInited = true;

        if (mDrawingList != null) {
            int layerCount = mDrawingList.size();
            if (1 == layerCount) {
                mDrawingList.get(0).enableRenderAccelerate(true, mProvider.getAvailMem());
            }
        }
        return result;
    }

    public boolean isInited() {
        return mIsInited;
    }

    @Override
    public void release() {
        super.release();
        mProvider = null;
    }

    public void render(Canvas canvas, final int timeStamp, final boolean showDynamicEraser) {
        // RenderInterrupt.Interrupt is a global flag that skips the whole frame, leaving the
        // canvas untouched.
        if (canvas==null||mDrawingList ==null|| mDrawingList.size() <= 0 || RenderInterrupt.Interrupt) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        SingleLayerTouchPenDrawing pendrawing = null;
        // The pool has no more threads than there are layers, and never more than
        // MAX_THREAD_COUNT.
        ExecutorService exec = Executors.newFixedThreadPool(Math.min(mDrawingList.size(), MAX_THREAD_COUNT));
        mNeedToDrawList.clear();
        int size = mDrawingList.size();
        for (int i = 0; i < size; i++) {
            // Counts how many layers each bucket gets round-robin. mNeedToDrawList is pre-filled
            // with false so that each task's set call has a valid index to write to.
            szAllocation[i % MAX_THREAD_COUNT]++;
            mNeedToDrawList.add(false);
        }
        int accuCount = 0;
        // Each bucket's count is turned into a contiguous run of layer indices; e.g. 5 layers with
        // MAX_THREAD_COUNT 2 gives counts [3,2], so the tasks cover layers 0–2 and then 3–4. Every
        // layer gets exactly one task.
        for(int m = 0; m< szAllocation.length;m++) {
            int tcCount = accuCount;
            for(int n = 0; n < szAllocation[m];n++) {
                final int layerIndex = tcCount + n;
                // render the lines of one layer in the worker thread
                exec.execute(new Runnable() {
                    @Override
                    public void run() {
                        SingleLayerBasePenDrawing layerDrawing = mDrawingList.get(layerIndex);
                        boolean needToDraw = layerDrawing.needDrawing(timeStamp);
                        if (needToDraw) {
                            layerDrawing.renderLines(timeStamp, showDynamicEraser);
                        }
                        // Each task writes only its own index, so the tasks never write the same
                        // slot.
                        mNeedToDrawList.set(layerIndex, needToDraw);
                    }
                });
            }
            accuCount+= szAllocation[m];
        }
        // All line rendering must finish before compositing, because the loop below reads the
        // bitmaps that the tasks have just filled.
        exec.shutdown();
        try {
            exec.awaitTermination(Long.MAX_VALUE,TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        size = mDrawingList.size();
        for (int i = 0; i < size; i++) {
            pendrawing = (SingleLayerTouchPenDrawing) mDrawingList.get(i);
            // Only the top layer is told it is last, so the eraser circle can appear only on top.
            if (i == size - 1) {
                pendrawing.renderBitmap(canvas, showDynamicEraser, true);
            } else {
                pendrawing.renderBitmap(canvas, showDynamicEraser, false);
            }
            for(int trackLayer = i+1; trackLayer < size; trackLayer++){
                //(2)render Intersection
                SingleLayerTouchPenDrawing trackPenDrawing = (SingleLayerTouchPenDrawing) mDrawingList.get(trackLayer);
                Rect TrackEraserRect = trackPenDrawing.getEraserRect();
                Bitmap TrackEraserBitmap = trackPenDrawing.getEraserBitmap();
                // A point-relative layer keeps its eraser bitmap in its own bounds, so the layer's
                // eraser-rect origin is passed as the offset; a growing layer uses canvas
                // coordinates and passes 0,0.
                if (trackPenDrawing.getIsPointRelative()) {
                    pendrawing.renderIntersectionBitmap(canvas,TrackEraserBitmap,TrackEraserRect,
                            trackPenDrawing.getLayer().getEraserRect().left, trackPenDrawing.getLayer().getEraserRect().top);
                }else{
                    pendrawing.renderIntersectionBitmap(canvas,TrackEraserBitmap,TrackEraserRect,0,0);
                }
            }
        }
        mLastProgress = timeStamp;
        // szAllocation is only ever incremented, so it must be zeroed after each frame or the next
        // render would count layers twice.
        for(int n=0; n<MAX_THREAD_COUNT;n++){
            szAllocation[n] = 0;
        }
    }

    public boolean saveDrawing(String path) {
        boolean ret = false;
        if (path != null && mDrawingData != null) {
            SingleLayerBasePenDrawing pendrawing = null;
            int count = mDrawingList.size();
            for (int i = 0; i < count; i++) {
                pendrawing = mDrawingList.get(i);
                // Layers whose points were made relative in init are turned back into view
                // coordinates before they are stored.
                if(pendrawing.getIsRectGrow() == false && pendrawing.getIsPointRelative() == true){
                    pendrawing.changeLayerPoint(false);
                }
                if (pendrawing != null) {
                    DrawingLayer layer = pendrawing.getLayer();
                    // Layers with no lines are skipped. A layer at an index the data already holds
                    // replaces the old one; any other layer is appended.
                    if (layer != null && layer.getLineCount() > 0) {
                        if (i < mDrawingData.getLayerCount()) {
                            mDrawingData.setLayer(i, layer);
                        } else {
                            mDrawingData.addLayer(layer);
                        }
                    }
                }
            }

            // The conversion to storage space is applied to a clone, so mDrawingData stays in view
            // coordinates for further drawing.
            DrawingData drawingData = Utils.cloneDrawingData(mDrawingData);
            if (drawingData != null) {
                Utils.changeCoordinate(mTargetWidth, mTargetHeight, 10000, 10000
                        , drawingData, false);
                ret = DrawingData.saveDrawingData(path, drawingData);
            }
        }
        return ret;
    }

    public void setPenColor(int color) {
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            SingleLayerBasePenDrawing last = mDrawingList.get(drawCount - 1);
            if (last != null) {
                last.setCurPenColor(color);
            }
        }
    }

    public void setPenType(int penType) {
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            SingleLayerBasePenDrawing last = mDrawingList.get(drawCount - 1);
            if (last != null) {
                last.setCurPenType(penType);
            }
        }
    }

    public void setPenWidth(float ratio) {
        int drawCount = mDrawingList.size();
        if (drawCount > 0) {
            SingleLayerBasePenDrawing last = mDrawingList.get(drawCount - 1);
            if (last != null) {
                last.setCurPenWidth(ratio);
            }
        }
    }

}
