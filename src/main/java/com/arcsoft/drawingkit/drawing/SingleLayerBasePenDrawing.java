/*
 * Renders the strokes of one drawing layer onto a layer bitmap as a playback progress value
 * advances. Finished lines are drawn whole and the line in progress is drawn incrementally.
 * renderLines is the driver: it compares the new progress with mLastProgress, rewinds or resumes,
 * then hands each due line to renderFullLine or renderParticalLine, or hands the batch to a
 * ConcurrencyDrawing helper when one is set. Strokes are first drawn into the scratch bitmap
 * mBitmap2 (pencil strokes go through mBitmap3) and composited onto mBitmap once the line's end
 * time is reached, with a DST_OUT paint for erasers. Dirty rectangles start in an inverted empty
 * state from resetRect and grow through calcRect, while the layer's total, pencil and eraser
 * rectangles are stored on the DrawingLayer. init must run before rendering, and in non-growing
 * mode the pencil and eraser buffers take their sizes from mDrawingRects.
 */
package com.arcsoft.drawingkit.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingLayer;
import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.data.DrawingPoint;
import com.arcsoft.drawingkit.listener.ICalcRectInterface;
import com.arcsoft.drawingkit.listener.IMultiLayerInfoProvider;
import com.arcsoft.drawingkit.pen.BasePen;
import com.arcsoft.drawingkit.pen.BrushPen;
import com.arcsoft.drawingkit.pen.ErasePen;
import com.arcsoft.drawingkit.pen.InkPen;
import com.arcsoft.drawingkit.pen.MarkPen;
import com.arcsoft.drawingkit.pen.Pencil;
import com.arcsoft.drawingkit.utils.BitmapMemPool;
import com.arcsoft.drawingkit.utils.ConcurrencyDrawing;
import com.arcsoft.drawingkit.utils.ConcurrencyDrawing.ConcurrencyDrawingRes;
import com.arcsoft.drawingkit.utils.ConcurrencyDrawing.IAssistantBmpProvider;
import com.arcsoft.drawingkit.utils.DrawingRects;
import com.arcsoft.drawingkit.utils.RenderInterrupt;
import com.arcsoft.drawingkit.utils.Utils;

import java.util.List;

import evmetia.utils.MRect;

public abstract class SingleLayerBasePenDrawing
implements ICalcRectInterface, IAssistantBmpProvider
{
    public final String TAG = "BasePenDrawing";
    protected final boolean SUPPORT_RENDER_ACCELERATE = false;
    // pen
    protected BasePen mCurPen = null;
    /**
     * Pen instances are created lazily by setCurPenType and reused; mCurPen points at whichever of
     * them matches the current line's pen type.
     */
    protected InkPen mInkPen = null;
    protected Pencil mPencil = null;
    protected BrushPen mBrushPen = null;
    protected MarkPen mMarkPen = null;
    protected ErasePen mErasePen = null;
    
    /**
     * Layer bitmap holding every committed stroke; frame-sized after init and shrunk to the
     * layer's total rectangle by getSmallerBitmap.
     */
    protected Bitmap mBitmap = null; 
    protected Canvas mCanvas = null;
    /**
     * Accumulated area of mBitmap that has received committed strokes; starts in the inverted
     * empty state set by resetRect.
     */
    protected Rect mRect = new Rect();
    /**
     * Scratch bitmap for the stroke being drawn; it is composited onto mBitmap and erased once the
     * stroke is finished.
     */
    protected Bitmap mBitmap2 = null; 
    protected Canvas mCanvas2 = null;
    /**
     * Area of mBitmap2 covered by the pending stroke; a positive width here means an unfinished
     * stroke is waiting to be committed.
     */
    protected Rect mRect2 = new Rect();
    /**
     * Pencil buffer: pencil strokes are drawn here, then copied into mBitmap2 and merged with the
     * pencil mask; createBitmap3Res sizes it to the frame or to the pencil rectangle.
     */
    protected Bitmap mBitmap3 = null;
    protected Canvas mCanvas3 = null;
    protected Rect mRect4 = new Rect();
    /**
     * Per-pass dirty areas reset at the start of each renderLines call: mRect5 gathers areas
     * rendered as whole lines, mRect6 the areas drawn partially.
     */
    protected Rect mRect5 = new Rect();
    protected Rect mRect6 = new Rect();
    /**
     * init gives this paint a DST_OUT transfer mode, so drawing a stroke with it removes layer
     * pixels where the stroke is opaque instead of painting over them.
     */
    protected Paint mEraserPaint = new Paint();
        
    /**
     * Copy of eraser strokes kept in eraser-rectangle coordinates; the render methods create it
     * only when mLayerIndex is above 0.
     */
    protected Bitmap mBitmapEraser = null; 
    protected Canvas mCanvasEraser = null;
    /**
     * Area of mBitmapEraser that holds eraser strokes, in that bitmap's own coordinates.
     */
    protected Rect mRectEraser = new Rect();
    
    /**
     * Layer whose lines are rendered; most methods dereference it without a null check, so it must
     * be set before rendering.
     */
    protected DrawingLayer mCurLayer = null;
    /**
     * Frame size from init or calcLayerRectByPoint; calcRect clamps to it and resetRect uses it
     * for the empty state.
     */
    protected int mTargetWidth = 0;
    protected int mTargetHeight = 0;
    
    //多层的时候使用，用于判断是否是最后一层
    protected int mLayerIndex;
    /**
     * Supplies the layer count; renderLines compares mLayerIndex with that count minus one to
     * detect the last layer.
     */
    protected IMultiLayerInfoProvider    mMultiLayerInfoProvider = null;
    
    // 三层矩形
    protected DrawingRects mDrawingRects = new DrawingRects();
    
    /**
     * Starts as layer 0 until setIndex is called; the provider must be non-null because
     * renderLines calls getCount on it for each line it draws.
     */
    public SingleLayerBasePenDrawing(final IMultiLayerInfoProvider infoProvider)
    {
        mLayerIndex = 0;
        mMultiLayerInfoProvider = infoProvider;
        
    }
    
    /**
     * Clears the stroke state of the ink pen, pencil and brush so the next stroke starts fresh;
     * the marker and eraser pens are not cleared here.
     */
    private void clearAllPen()
    {
        if (mInkPen != null)
        {
            mInkPen.clear();
        }
        if (mPencil != null)
        {
            mPencil.clear();
        }
        if (mBrushPen != null)
        {
            mBrushPen.clear();
        }
    }
    
    /**
     * Five bitmaps at four bytes per pixel: 100x80 gives 32000 bytes each and 160000 in total. The
     * pixel product is computed in int and only the result is widened to long.
     */
    static public long getMinDesiredMemSize(int aWidth, int aHeight)
    {
        int lLen = aWidth * aHeight * 4;
        long lSize = 5 * lLen;
        return lSize;
    }
    
    // 绘制一整根线，绘制后向Canvas绘制
    private void renderFullLine(DrawingLine aLine)
    {
        // Draws an entire line into mBitmap2 and commits it to mBitmap straight away. Tag 1 marks
        // the line as finished, which renderLines and needDrawing use to skip it, and clearAllPen
        // discards incremental state left by an earlier partial draw.
        aLine.tag = 1;
        clearAllPen();
        
        // 清空临时区域
        if (isRectValide(mRect2))
        {
            if (mBitmap3 != null)
            {
                // Leftovers from an earlier partial stroke are wiped only when mRect2 shows
                // something was drawn, avoiding full-bitmap clears otherwise.
                mBitmap3.eraseColor(Color.TRANSPARENT);
            }
            mBitmap2.eraseColor(Color.TRANSPARENT);
        }
        // 绘制线条
        Rect rect = drawFullLine(mCanvas2, aLine, -1);
        // calcRect also clamps rect in place to the frame, so the drawBitmap calls below use the
        // clamped area; mRect5 reports this pass's whole-line damage.
        calcRect(mRect5, rect);
        
        // 更新全帧矩形mRect
        calcRect(mRect, rect);
        // The layer's own rectangles are grown here only while touch drawing with growing
        // rectangles.
        if(mIsTouchPenDrawing && mIsRectGrow){
            calcLayerRect(aLine.getPenType(), rect); // 更新图层矩形
        }

        // 向mBitmap更新数据
        if(aLine.isEraser()){
            // 刷普通区域
            mCanvas.drawBitmap(mBitmap2, rect, rect, mEraserPaint);

            // 创建橡皮擦
            if (mBitmapEraser == null)
            {
                // The eraser copy is created here only for layers above index 0; on layer 0
                // mCanvasEraser stays null unless created elsewhere, and the block below is
                // skipped.
                if (mLayerIndex > 0)
                {
                    createEraserRes();
                }
            }
            
            // 刷橡皮擦区域
            if (mCanvasEraser != null)
            {
                // The stroke area is mapped from frame coordinates to eraser-bitmap coordinates
                // before copying, and mRectEraser grows in those coordinates.
                Rect eraserRect = mDrawingRects.getEarserRectFromTotal(rect);
                calcRect(mRectEraser, eraserRect); // 更新橡皮擦矩形
                mCanvasEraser.drawBitmap(mBitmap2, rect, eraserRect, null);
            }
        }
        else if(aLine.isPencil()){
            // Pencil strokes are merged with the pencil mask over the matching pencil-rectangle
            // area before the scratch is composited onto mBitmap.
            mergePencilMask(mCanvas2, mDrawingRects.getPencilRectFromTotal(rect), rect);
            mCanvas.drawBitmap(mBitmap2, rect, rect, null);
        }
        else{
            mCanvas.drawBitmap(mBitmap2, rect, rect, null);
        }
        // Clearing the scratch and resetting mRect2 leaves no pending stroke, so needDrawing and
        // the next partial draw start clean.
        mBitmap2.eraseColor(Color.TRANSPARENT);
        resetRect(mRect2);
    }
    
    // 部分实现，绘制后向Canvas实现，并清掉缓存
    private void renderParticalLine(DrawingLine aLine, int aProgress, boolean aKeepBitmap)
    {
        // Draws a line up to aProgress into the scratch bitmap and commits it to mBitmap once
        // aProgress reaches the line's end time, unless aKeepBitmap asks to keep the scratch. Ink,
        // pencil and brush strokes are drawn incrementally from mLastPointIndex, which persists
        // between calls; other pens redraw the stroke prefix from an empty scratch each time.
        Rect rect;
        // 钢笔、铅笔、笔刷以外的画笔（如橡皮擦），即使是局部也重画整个笔画
        if (!aLine.isInkPen() && !aLine.isPencil() && !aLine.isBrush())
        {
            // 清空临时区域
            mBitmap2.eraseColor(Color.TRANSPARENT);
            
            // aProgress is passed as the point argument, so drawFullLine draws the sub-list the
            // line returns for that value.
            rect = drawFullLine(mCanvas2, aLine, aProgress);
            
            calcRect(mRect2, rect);
        }
        else
        {
            // The new segment starts three points before the last drawn one, so it overlaps what
            // is already drawn; with no new points it backs up one more. Example: last 10 and end
            // 15 give points 7 to 14; last 15 and end 15 give start 11; last 2 and end 5 give -1,
            // reset to 0, which counts below as the start of a stroke.
            int endPointIndex = aLine.getEndIndex(aProgress);
            // A smaller end index means progress moved back within the line, so the last index is
            // clamped down to it.
            if (endPointIndex < mLastPointIndex)
            {
                mLastPointIndex = endPointIndex;
            }
            int startPointIndex = mLastPointIndex - 3;
            
            if (mLastPointIndex == endPointIndex)
            {
                startPointIndex--;
            }
            // Resetting a start at or past the end to 0 keeps the sub-list below from being
            // inverted.
            if (startPointIndex < 0 || startPointIndex >= endPointIndex)
            {   
                startPointIndex = 0;
            }
            mLastPointIndex = endPointIndex;
            
            boolean isFinish = false;
            // The stroke finishes once its end time is reached, except during touch drawing with
            // aKeepBitmap set, where the pen keeps its state; finishing resets mLastPointIndex for
            // the next line.
            if (aLine.getLineEndTime() <= aProgress)
            {
                if ( (mIsTouchPenDrawing && !aKeepBitmap) || !mIsTouchPenDrawing )
                {
                    isFinish = true;
                    mLastPointIndex = 0;
                }
            }
            
            if (aLine.isPencil())    // 如果是铅笔，则需要每次mBitmap3上面的内容
            {
                // Created lazily on the first incremental pencil stroke, with its size chosen by
                // the current mode.
                if (mBitmap3 == null)
                {
                    createBitmap3Res();
                }
               
                // 开始画笔的时候，需要清理缓存
                if (!isFinish && startPointIndex == 0)
                {
                    // Start index 0 on a non-finishing call means a new stroke, so the pencil
                    // buffer, scratch, pending rectangle and pen state are wiped.
                    if (mBitmap3 != null)
                    {
                        mBitmap3.eraseColor(Color.TRANSPARENT);
                    }
                    mBitmap2.eraseColor(Color.TRANSPARENT);
                    resetRect(mRect2);
                    clearAllPen();
                }   
                
                // In touch-growing mode mBitmap3 is frame-sized and points are drawn as they are;
                // otherwise the canvas is shifted by the pencil rectangle's offset so frame
                // coordinates land in the smaller buffer.
                if( mIsTouchPenDrawing && mIsRectGrow ) 
                {
                    rect = ((InkPen)mCurPen).drawPartialLine(mCanvas3, aLine.getPointList().subList(startPointIndex, endPointIndex), isFinish);
                }
                else
                {
                    mCanvas3.save();
                    mCanvas3.translate(-mDrawingRects.DisPencilToTotalX, -mDrawingRects.DisPencilToTotalY);
                    rect = ((InkPen)mCurPen).drawPartialLine(mCanvas3, aLine.getPointList().subList(startPointIndex, endPointIndex), isFinish);
                    mCanvas3.restore();
                }
                
                // mRect2 accumulates the stroke across calls, so the copy below refreshes the
                // whole stroke so far, not just the new segment.
                calcRect(mRect2, rect);
                if( mIsTouchPenDrawing && mIsRectGrow )
                {
                    calcLayerPencilRect(rect);
                }
                
                // 将mBitmap3上面的对应区域复制到mBitmap2上面
                Rect pencilGrayRect = mDrawingRects.getPencilRectFromTotal(mRect2);
                // The source area is the stroke area mapped into pencil-buffer coordinates; the
                // destination is the same area in mBitmap2.
                mCanvas2.drawBitmap(mBitmap3, pencilGrayRect, mRect2, null);
                // 恢复铅笔的颜色
                mergePencilMask(mCanvas2, pencilGrayRect, mRect2);
            }
            else    // 其他画笔，不需要每次mBitmap3上面的内容
            {
                // 开始画笔的时候，需要清理缓存
                if (!isFinish && startPointIndex == 0)
                {
                    // Same new-stroke reset as for pencils, without a pencil buffer to clear.
                    mBitmap2.eraseColor(Color.TRANSPARENT);
                    resetRect(mRect2);
                    clearAllPen();
                }
                
                // Ink and brush segments are drawn straight into mBitmap2 through the InkPen cast.
                rect = ((InkPen)mCurPen).drawPartialLine(mCanvas2, aLine.getPointList().subList(startPointIndex, endPointIndex), isFinish);
                
                calcRect(mRect2, rect);
            }
        }
        
        // mRect6 records this call's drawn area for the caller, while mRect2 keeps the whole
        // pending stroke.
        calcRect(mRect6, rect);
         
        // 线条画完时直接使用mBitmap2刷mBitmap的指定区域
        if (!aKeepBitmap && mRect2.right > mRect2.left)
        {
            // The positive-width test skips the commit when nothing has been drawn into the
            // scratch.
            if (aProgress >= aLine.getLineEndTime())
            {
                boolean isEraser = aLine.isEraser();
                // Composites onto the layer: default source-over drawing for most pens, DST_OUT
                // for the eraser so it cuts into the layer.
                mCanvas.drawBitmap(mBitmap2, mRect2, mRect2, isEraser ? mEraserPaint : null);
                
                // calcRect clamps mRect2 in place before it is also passed on to the layer
                // rectangles.
                calcRect(mRect, mRect2);   // 更新全帧矩形
                if( mIsTouchPenDrawing && mIsRectGrow ){
                    calcLayerRect(aLine.getPenType(), mRect2); // 更新图层矩形    
                }
             
                if (isEraser)
                {
                    // 创建橡皮擦
                    if (mBitmapEraser == null)
                    {
                        if (mLayerIndex > 0)
                        {
                            createEraserRes();
                        }
                    }
                    
                    // 刷橡皮擦区域
                    if (mCanvasEraser != null)
                    {
                        Rect eraserRect = mDrawingRects.getEarserRectFromTotal(mRect2);
                        calcRect(mRectEraser, eraserRect); // 更新橡皮擦矩形
                        mCanvasEraser.drawBitmap(mBitmap2, mRect2, eraserRect, null);
                    }
                }
                
                // 清空临时区域
                if (mBitmap3 != null)
                {
                    mBitmap3.eraseColor(Color.TRANSPARENT);
                }
                
                mBitmap2.eraseColor(Color.TRANSPARENT);
                resetRect(mRect2);
                // Tag 1 marks the line done, so renderLines skips it and its backtrack step does
                // not redraw it.
                aLine.tag = 1;
                clearAllPen();
            }
        }
    }
    
    // 设置三层矩形坐标
    public void calc3RectCoordinate()
    {
        // Has mDrawingRects reset itself from the current layer; pencil and eraser buffers created
        // later in non-growing mode read their sizes and offsets from it.
        if(mDrawingRects != null){
            mDrawingRects.reset(mCurLayer);
        }
    }

    
    /**
     * @ingroup groupDrawing
     *
     * <br><b>功        能：</b> 计算两个矩形相交部分的矩形
     *
     * @param aRect1 第一个矩形
     * @param aRect2 第二个矩形
     * @return 如果两个矩形相交部分不存在，则返回null
     */
    public Rect calcIntersection(MRect aRect1, Rect aRect2)
    {
        // Takes the larger left and top and the smaller right and bottom. Example: (0, 0, 50, 50)
        // and (30, 10, 80, 40) give (30, 10, 50, 40); disjoint inputs give an empty result and
        // null.
        Rect rect = new Rect();

        rect.left = aRect1.left > aRect2.left ? aRect1.left : aRect2.left;
        rect.right = aRect1.right > aRect2.right ? aRect2.right : aRect1.right;
        rect.top = aRect1.top > aRect2.top ? aRect1.top : aRect2.top;
        rect.bottom = aRect1.bottom > aRect2.bottom ? aRect2.bottom : aRect1.bottom;
        
        return isRectValide(rect) ? rect : null;
    }

    /**
     * Grows the layer's eraser rectangle by aRect, or sets it to aRect outright while the stored
     * one has zero width, which here means unset.
     */
    @Override
    public void calcLayerEraserRect(Rect aRect)
    {
        if (mCurLayer.getEraserRect().right - mCurLayer.getEraserRect().left == 0)
        {
            mCurLayer.setEraserRect(aRect);
        }
        else
        {
            calcRect(mCurLayer.getEraserRect(), aRect);
        }
    }

    /**
     * Same rule for the layer's pencil rectangle.
     */
    @Override
    public void calcLayerPencilRect(Rect aRect)
    {
        if (mCurLayer.getPencilRect().right - mCurLayer.getPencilRect().left == 0)
        {
            mCurLayer.setPencilRect(aRect);
        }
        else
        {
            calcRect(mCurLayer.getPencilRect(), aRect);
        }
    }
    
    // penType: 4 橡皮擦, 1 铅笔
    public void calcLayerRect(int penType, Rect aRect){
        // Only eraser and pencil strokes grow a pen-specific rectangle; the total rectangle is
        // grown from the accumulated mRect rather than from aRect.
        if (penType == 4)
        {
            calcLayerEraserRect(aRect);
        }
        else if (penType == 1)
        {
            calcLayerPencilRect(aRect);
        }
        calcLayerTotalRect(mRect);
    }
    
    /**
     * Rebuilds the layer rectangles from line geometry, but only when the layer has lines and its
     * total rectangle still has right and bottom 0; a layer whose total is already set is left
     * unchanged. Each line's rectangle is clamped to the last pixel, unlike calcRect, so a line
     * spanning x -5 to 130 on a 120-wide frame is kept as 0 to 119.
     */
    public void calcLayerRectByPoint(int aWidth, int aHeight)
    {
        mTargetWidth = aWidth;
        mTargetHeight = aHeight;
        int lineCount = mCurLayer.getLineCount();
        if (lineCount > 0 )
        {
            if(mCurLayer.getTotalRect().bottom == 0 && mCurLayer.getTotalRect().right == 0)
            {   
                for (int index = 0; index < lineCount; ++index)
                {
                    DrawingLine line = mCurLayer.getLine(index);
                    Rect rect = line.calcLineRect();
                    if (rect.left < 0) rect.left = 0;
                    if (rect.top < 0) rect.top = 0;
                    if (rect.right >= aWidth) rect.right = aWidth - 1;
                    if (rect.bottom >= aHeight) rect.bottom = aHeight - 1;
                    
                    if (line.isEraser())
                    {
                        calcLayerEraserRect(rect);
                    }
                    else if (line.isPencil())
                    {
                        calcLayerPencilRect(rect);
                    }
                    calcLayerTotalRect(rect);
                }
            }
        }
    }
    /**
     * Same grow-or-set rule for the layer's total rectangle.
     */
    @Override
    public void calcLayerTotalRect(Rect aRect)
    {
        if (mCurLayer.getTotalRect().right - mCurLayer.getTotalRect().left == 0)
        {
            mCurLayer.setTotalRect(aRect);
        }
        else
        {
            calcRect(mCurLayer.getTotalRect(), aRect);
        }
    }
    // 给Rect计算范围
    protected void calcRect(Rect dstRect, Rect srcRect)
    {
        // Unions srcRect into dstRect, ignoring null or empty sources. srcRect is first clamped in
        // place to 0..mTargetWidth and 0..mTargetHeight, so callers see their rectangle changed. A
        // reset dstRect on a 100x80 frame is (100, 80, 0, 0), so a first union with (10, 20, 30,
        // 40) yields exactly (10, 20, 30, 40).
        if (dstRect != null && srcRect != null)
        {
            if (srcRect.right > srcRect.left && srcRect.bottom > srcRect.top)   //矩形有效
            {
                if (srcRect.left < 0)
                {
                    srcRect.left = 0;
                }
                if (srcRect.right > mTargetWidth)
                {
                    srcRect.right = mTargetWidth;
                }
                if (srcRect.top < 0)
                {
                    srcRect.top = 0;
                }
                if (srcRect.bottom > mTargetHeight)
                {
                    srcRect.bottom = mTargetHeight;
                }
             
                if (srcRect.left < dstRect.left)
                {
                    dstRect.left = srcRect.left;
                }
                if (srcRect.right > dstRect.right)
                {
                    dstRect.right = srcRect.right;
                }
                if (srcRect.top < dstRect.top)
                {
                    dstRect.top = srcRect.top;
                }
                if (srcRect.bottom > dstRect.bottom)
                {
                    dstRect.bottom = srcRect.bottom;
                }  
            }
        }
    }
    
    /**
     * MRect variant with the same clamping and union, used when the destination is one of the
     * layer's stored rectangles.
     */
    protected void calcRect(MRect dstRect, Rect srcRect)
    {
        if (dstRect != null && srcRect != null)
        {
            if (srcRect.right > srcRect.left && srcRect.bottom > srcRect.top)   //矩形有效
            {
                if (srcRect.left < 0)
                {
                    srcRect.left = 0;
                }
                if (srcRect.right > mTargetWidth)
                {
                    srcRect.right = mTargetWidth;
                }
                if (srcRect.top < 0)
                {
                    srcRect.top = 0;
                }
                if (srcRect.bottom > mTargetHeight)
                {
                    srcRect.bottom = mTargetHeight;
                }
             
                if (srcRect.left < dstRect.left)
                {
                    dstRect.left = srcRect.left;
                }
                if (srcRect.right > dstRect.right)
                {
                    dstRect.right = srcRect.right;
                }
                if (srcRect.top < dstRect.top)
                {
                    dstRect.top = srcRect.top;
                }
                if (srcRect.bottom > dstRect.bottom)
                {
                    dstRect.bottom = srcRect.bottom;
                }  
            }
        }
    }
    
    // 切换点坐标为绝对坐标或相对图层总矩形的坐标
    public void changeLayerPoint(boolean aIsRelative)
    {
        // Shifts every point of every line by the total rectangle's origin, subtracting it for
        // relative coordinates and adding it back for absolute ones. The current mode is not
        // checked, so two calls with the same flag shift twice. Example: origin (40, 10) turns
        // point (100, 60) into (60, 50).
        mIsPointRelative = aIsRelative;
        int left = mCurLayer.getTotalRect().left;
        int top = mCurLayer.getTotalRect().top;
        
        if (mIsPointRelative)
        {
            int lineCount =  mCurLayer.getLineCount();
            for (int index = 0; index < lineCount; ++index)
            {
                DrawingLine line = mCurLayer.getLine(index);
                int pointCount = line.getPointCount();
                for (int pointIndex = 0; pointIndex < pointCount; ++pointIndex)
                {
                    DrawingPoint point = line.getPoint(pointIndex);
                    point.x -= left;
                    point.y -= top;
                }
            }
        }
        else
        {
            int lineCount =  mCurLayer.getLineCount();
            for (int index = 0; index < lineCount; ++index)
            {
                DrawingLine line = mCurLayer.getLine(index);
                int pointCount = line.getPointCount();
                for (int pointIndex = 0; pointIndex < pointCount; ++pointIndex)
                {
                    DrawingPoint point = line.getPoint(pointIndex);
                    point.x += left;
                    point.y += top;
                }
            }
        }

    }
    
    /**
     * Empties every buffer and the layer's lines and returns render state to its start values.
     * mLastProgress -1 keeps the next needDrawing call from matching the old progress, and a null
     * mCurPen makes getCurPenType return -1 so the next setCurPenType selects a pen again.
     */
    public void clearAll()
    {
        if (mBitmap != null)
        {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (mBitmap2 != null)
        {
            mBitmap2.eraseColor(Color.TRANSPARENT);
        }
        if (mBitmap3 != null)
        {
            mBitmap3.eraseColor(Color.TRANSPARENT);
        }
        if (mBitmapEraser != null)
        {
            mBitmapEraser.eraseColor(Color.TRANSPARENT);
        }
        
        if (mCurLayer != null)
        {
            mCurLayer.clear();
        }

        resetRect(mRect);
        resetRect(mRect2);
        resetRect(mRectEraser);
        
        mLastPointIndex = 0;
        mLastProgress = -1;
        
        mCurPen = null;
        
        clearAllPen();
    }
    
    /**
     * Copies the four edges; does nothing if either rectangle is null.
     */
    protected void copyRect(Rect dstRect, Rect srcRect)
    {
        if (dstRect != null && srcRect != null)
        {
            dstRect.left = srcRect.left;
            dstRect.top = srcRect.top;
            dstRect.right = srcRect.right;
            dstRect.bottom = srcRect.bottom;
        }
    }
    
    /**
     * Takes the buffer from BitmapMemPool at frame size in touch-growing mode, otherwise at the
     * pencil rectangle's size from mDrawingRects; the new canvas replaces mCanvas3 and the bitmap
     * starts transparent.
     */
    public void createBitmap3Res()
    {
        if(mIsTouchPenDrawing && mIsRectGrow){
            mBitmap3 = BitmapMemPool.getBitmap(mTargetWidth, mTargetHeight);    // 此位图到mBitmap需要全帧刷新，所以使用全帧大小
        }
        else{
            mBitmap3 = BitmapMemPool.getBitmap(mDrawingRects.PencilRectWidth, mDrawingRects.PencilRectHeight);
        }
        mCanvas3 = new Canvas(mBitmap3);
        mBitmap3.eraseColor(Color.TRANSPARENT);    
    }
    
    /**
     * Sized the same way from the eraser rectangle; mRectEraser is reset because the new buffer
     * holds no eraser strokes yet.
     */
    public void createEraserRes()
    {
        if (mIsTouchPenDrawing && mIsRectGrow)
        {
            mBitmapEraser = BitmapMemPool.getBitmap(mTargetWidth, mTargetHeight);
        }
        else
        {
            mBitmapEraser = BitmapMemPool.getBitmap(mDrawingRects.EraserRectWidth, mDrawingRects.EraserRectHeight);

        }
        
        mCanvasEraser = new Canvas(mBitmapEraser);
        mCanvasEraser.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        resetRect(mRectEraser);
    }
    
    /**
     * When not touch-growing and the pencil rectangle has no positive size, mPencil stays null, so
     * setCurPenType(1) then leaves mCurPen null.
     */
    public void createPencilRes()
    {
        if (mIsTouchPenDrawing && mIsRectGrow)
        {
            mPencil = new Pencil(mTargetWidth, mTargetHeight);   // 此位图到mBitmap需要全帧刷新，所以使用全帧大小
        }
        else
        {
            if(mDrawingRects.PencilRectWidth > 0 && mDrawingRects.PencilRectHeight > 0){
                mPencil = new Pencil(mDrawingRects.PencilRectWidth, mDrawingRects.PencilRectHeight);
            }
        }
    }
    
    // aPointIndex < 0 时绘制整根线条，否则只绘制到aPointIndex对应的部分
    protected Rect drawFullLine(Canvas canvas, DrawingLine aLine, int aPointIndex)
    {
        // Returns null without drawing when no pen is selected or the line is null; otherwise
        // returns the rectangle the pen reports for the drawn points.
        Rect rect = null;
        if (mCurPen == null || aLine == null)
        {
            return rect;
        }

        List<DrawingPoint> points = null;
        if (aPointIndex < 0)
        {
            points = aLine.getPointList();
        }
        else
        {
            points = aLine.getSubPointList(aPointIndex);
        }
        if (points != null)
        {
            rect = mCurPen.drawFullLine(canvas, points);
        }

        return rect;
    }
    
    // 关闭时释放多线程绘制
    public void enableRenderAccelerate(boolean aEnable, long addNum)
    {
        // Only the disabling case acts, releasing and dropping the concurrency helper; enabling,
        // and addNum, leave state unchanged here.
        if(!aEnable && mConcurrencyDrawing != null){
            mConcurrencyDrawing.release();
            mConcurrencyDrawing = null;
        }
    }
    /**
     * Index 0 is the scratch bitmap; index 1 is the pencil buffer only when it exists and its
     * width equals the frame width; any other case returns null.
     */
    @Override
    public Bitmap getAssistantBmp(int anIndex)
    {
        if(anIndex == 0){
            return mBitmap2;
        }
        else if(1 == anIndex)
        {
            if(mBitmap3 != null && mBitmap3.getWidth() == mTargetWidth){
                return mBitmap3;
            }
        }
        
        return null;
    }
    
    // 返回值: 0 钢笔, 1 铅笔, 2 笔刷, 3 马克笔, 4 橡皮擦, -1 无
    public int getCurPenType()
    {
        // InkPen is tested last, so a pen that is also one of the earlier types reports that type.
        if (mCurPen instanceof Pencil)
        {
            return 1;
        }
        else if (mCurPen instanceof BrushPen)
        {
            return 2;
        }
        else if (mCurPen instanceof MarkPen)
        {
            return 3;
        }
        else if (mCurPen instanceof ErasePen)
        {
            return 4;
        }
        else if (mCurPen instanceof InkPen)
        {
            return 0;
        }
        return  -1;
    }
    public Bitmap getEraserBitmap()
    {
        return mBitmapEraser;
    }
    
    public Rect getEraserRect()
    {
        return mRectEraser;
    }
    
    public DrawingLine getFirstLine()
    {
        if( mCurLayer != null ){
            return mCurLayer.getFirstLine();
        }
        return null;
    }
    
    public boolean getIsPointRelative()
    {
        return mIsPointRelative;
    }
    
    public boolean getIsRectGrow(){
        return mIsRectGrow;
    }
    
    public DrawingLine getLastLine()
    {
        if( mCurLayer != null){
            return mCurLayer.getLastLine();
        }
        return null;
    }
    
    public DrawingLayer getLayer()
    {
        return mCurLayer;
    }
    
    public Bitmap getLayerBitmap()
    {
        return mBitmap;
    }
    
    @Override
    public Bitmap getPartialBmp(){
        return mBitmap2;
    }
    
    @Override
    public Rect getPartialRect(){
        return mRect2;
    }
    
    /**
     * Reads from the selected pen; mCurPen must be set, as there is no null check here or in
     * getPenWidth.
     */
    public int getPenColor()
    {
        return mCurPen.getColor();
    }
    
    public float getPenWidth()
    {
        return mCurPen.getWidth();
    }
    
    /**
     * Creates the pencil buffer on first request, so callers always get a bitmap sized for the
     * current mode.
     */
    @Override
    public Bitmap getPencilBmp(){
        if (mBitmap3 == null)
        {
            createBitmap3Res();
        }
        return mBitmap3;    
    }
    
    /**
     * Replaces each frame-sized buffer with one sized to the matching rectangle in mDrawingRects,
     * copying the old content from its frame area to the rectangle-relative area and returning the
     * old bitmap to BitmapMemPool. A buffer is kept as is when its target size is not positive.
     * mRect, mRect2 and mRectEraser are rebased into the new bitmaps' coordinates.
     */
    public void getSmallerBitmap()
    {
        if( mBitmapEraser != null && mDrawingRects.EraserRectWidth > 0 && mDrawingRects.EraserRectHeight > 0 ){
            Bitmap newBitmap = BitmapMemPool.getBitmap(mDrawingRects.EraserRectWidth, mDrawingRects.EraserRectHeight);
            Canvas newCanvas = new Canvas(newBitmap);
            newBitmap.eraseColor(Color.TRANSPARENT);
            
            // The layer's stored eraser rectangle is copied into a new Rect to serve as the copy
            // source and the input for the rebased rectangle.
            Rect tmpEraser = new Rect(mCurLayer.getEraserRect().left, mCurLayer.getEraserRect().top, mCurLayer.getEraserRect().right, mCurLayer.getEraserRect().bottom);
            Rect newEraserRect = mDrawingRects.getEarserRectFrom00(tmpEraser);
            newCanvas.drawBitmap(mBitmapEraser, tmpEraser, newEraserRect, null);
            
            BitmapMemPool.addBitmap(mBitmapEraser);
            mBitmapEraser = newBitmap;
            mCanvasEraser = newCanvas;
            mRectEraser = newEraserRect;
        }
        if( mBitmap != null && mDrawingRects.TotalRectWidth > 0 && mDrawingRects.TotalRectHeight > 0){
            Bitmap newBitmap = BitmapMemPool.getBitmap(mDrawingRects.TotalRectWidth, mDrawingRects.TotalRectHeight);
            Canvas newCanvas = new Canvas(newBitmap);
            newBitmap.eraseColor(Color.TRANSPARENT);
            
            Rect tmpRect = mRect;
            Rect newRect = mDrawingRects.getTotalRectFrom00(tmpRect);
            newCanvas.drawBitmap(mBitmap, tmpRect, newRect, null);
            
            BitmapMemPool.addBitmap(mBitmap);
            mBitmap = newBitmap;
            mCanvas = newCanvas;
            mRect = newRect;
        }
        if( mBitmap2 != null && mDrawingRects.TotalRectWidth > 0 && mDrawingRects.TotalRectHeight > 0){
            Bitmap newBitmap = BitmapMemPool.getBitmap(mDrawingRects.TotalRectWidth, mDrawingRects.TotalRectHeight);
            Canvas newCanvas = new Canvas(newBitmap);
            newBitmap.eraseColor(Color.TRANSPARENT);
            
            Rect tmpRect2 = mRect2;
            Rect newRect2 = mDrawingRects.getTotalRectFrom00(tmpRect2);
            newCanvas.drawBitmap(mBitmap2, tmpRect2, newRect2, null);
            
            BitmapMemPool.addBitmap(mBitmap2);
            mBitmap2 = newBitmap;
            mCanvas2 = newCanvas;
            mRect2 = newRect2;
        }
        // The pencil buffer's content is rebased the same way, though no rectangle field tracks
        // it.
        if( mBitmap3 != null && mDrawingRects.PencilRectWidth > 0 && mDrawingRects.PencilRectHeight > 0){
            Bitmap newBitmap = BitmapMemPool.getBitmap(mDrawingRects.PencilRectWidth, mDrawingRects.PencilRectHeight);
            Canvas newCanvas = new Canvas(newBitmap);
            newBitmap.eraseColor(Color.TRANSPARENT);
            Rect tmpPencil = new Rect(mCurLayer.getPencilRect().left, mCurLayer.getPencilRect().top, mCurLayer.getPencilRect().right, mCurLayer.getPencilRect().bottom);
            Rect newPencilRect = mDrawingRects.getPencilRectFrom00(tmpPencil);
            newCanvas.drawBitmap(mBitmap3, tmpPencil, newPencilRect, null);
            
            BitmapMemPool.addBitmap(mBitmap3);
            mBitmap3 = newBitmap;
            mCanvas3 = newCanvas;
        }
        // The pencil is rebuilt at the pencil-rectangle size after its mask goes back to the pool;
        // if it was the current pen, mCurPen is repointed so it does not keep the destroyed
        // instance.
        if(mPencil != null && mDrawingRects.PencilRectWidth > 0 && mDrawingRects.PencilRectHeight > 0 ){
            boolean isCurPen = false;
            if (mCurPen == mPencil)
            {
                isCurPen = true;
            }
            mPencil.addMaskToBitmapPool();
            mPencil.destroy();
            mPencil = new Pencil(mDrawingRects.PencilRectWidth, mDrawingRects.PencilRectHeight);
                        
            if (isCurPen)
            {
                mCurPen = mPencil;
            }
        }
    }
    
    // 创建全帧大小的图层位图和临时位图
    public void init(int aWidth, int aHeight)
    {
        // Sets the frame size and eraser transfer mode, then takes mBitmap and mBitmap2 from the
        // pool only if they are absent, so a repeated call keeps the existing bitmaps and their
        // content; the dirty rectangles are reset every time.
        mTargetWidth = aWidth;
        mTargetHeight = aHeight;

        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        
        if (mBitmap == null)
        {
            mBitmap = BitmapMemPool.getBitmap(aWidth, aHeight); 
            mCanvas = new Canvas(mBitmap);
        }
        if (mBitmap2 == null)
        {
            mBitmap2 = BitmapMemPool.getBitmap(aWidth, aHeight);    // 此位图到mBitmap需要全帧刷新，所以使用全帧大小
            mCanvas2 = new Canvas(mBitmap2);
        }
        
        resetRect(mRect);
        resetRect(mRect2);
    }
    
    /**
     * True only for a positive width and height; the reset state from resetRect counts as empty.
     */
    boolean isRectValide(Rect aRect)
    {
        if (aRect.right <= aRect.left || aRect.bottom <= aRect.top)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Delegates to the pencil's mask merge; does nothing while no pencil exists.
     */
    public void mergePencilMask(Canvas canvas, Rect aRect)
    {
        if (mPencil != null)
        {
            mPencil.mergeMask(canvas, aRect);
        }
    }
    
    /**
     * Three-rectangle form of the same delegation, mapping a source area onto a destination area.
     */
    public void mergePencilMask(Canvas srcCanvas, Rect srcRect, Rect desRect)
    {
        if (mPencil != null)
        {
           mPencil.mergeMask(srcCanvas, srcRect, desRect);
        }
    }
    
    /**
     * Returns false when progress equals the last rendered value or the layer has no lines.
     * Otherwise drawing is needed only when something is due (the first line has started, or mRect
     * or mRect2 holds content), something remains (the last line ends after aProgress or is not
     * tagged done), and the line reached at the old and new progress differs, the old one is
     * unfinished, or aProgress is before its end.
     */
    public boolean needDrawing(int aProgress)
    {
        if (mLastProgress == aProgress)
        {
            return false;
        }
        DrawingLine lFirstLine = mCurLayer.getFirstLine();
        if(lFirstLine == null){
            return false;
        }
        
        DrawingLine lastLine = mCurLayer.getLastLine();
        if(lastLine != null)
        {
            if ((lFirstLine.getLineStartTime() <= aProgress || mRect.right > mRect.left || mRect2.right > mRect2.left)
                    && ( lastLine.getLineEndTime() > aProgress || 1 != lastLine.tag))
            {
                DrawingLine lastLine2 = mCurLayer.getLastLine(mLastProgress);
                DrawingLine lastLine3 = mCurLayer.getLastLine(aProgress);
                if (lastLine2 == null || !lastLine2.equals(lastLine3) // 线条改变了
                        || 1 != lastLine2.tag // 原来的没画完
                        || aProgress < lastLine2.getLineEndTime()) // 当前进度未到线条结束时间
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * Destroys every pen, gives all buffers back to BitmapMemPool and drops the layer, canvases
     * and eraser paint; a later init would call setXfermode on the now-null mEraserPaint.
     */
    public void release()
    {
        if (mInkPen != null)
        {
            mInkPen.destroy();
            mInkPen = null;
        }
        if (mPencil != null)
        {
            mPencil.destroy();
            mPencil = null;
        }
        if (mMarkPen != null)
        {
            mMarkPen.destroy();
            mMarkPen = null;
        }
        if (mErasePen != null)
        {
            mErasePen.destroy();
            mErasePen = null;
        }
        if (mBrushPen != null)
        {
            mBrushPen.destroy();
            mBrushPen = null;
        }
        if (mBitmap != null)
        {
            BitmapMemPool.releaseBitmap(mBitmap);
            mBitmap = null;
        }
        if (mBitmap2 != null)
        {
            BitmapMemPool.releaseBitmap(mBitmap2);
            mBitmap2 = null;
        }
        if (mBitmap3 != null)
        {
            BitmapMemPool.releaseBitmap(mBitmap3);
            mBitmap3 = null;
        }
        if (mBitmapEraser != null)
        {
            BitmapMemPool.releaseBitmap(mBitmapEraser);
            mBitmapEraser = null;
        }
        if (mConcurrencyDrawing != null)
        {
            mConcurrencyDrawing.release();
            mConcurrencyDrawing = null;
        }
        
        mCurLayer = null;
        
        mCurPen = null;
        mCanvas = null;
        mCanvas2 = null;
        mCanvas3 = null;
        mCanvasEraser = null;
        
        mEraserPaint = null;
    }
    
    /*计算两个矩形的相交区域，并将两个区域做橡皮擦合成*/
    public void renderIntersectionBitmap(Canvas des, Bitmap src, Rect rect, int xStart, int yStart)
    { 
        // Erases src from des with the DST_OUT paint over the part of rect inside the layer's
        // total rectangle. In non-growing mode rect is offset by (xStart, yStart) for the
        // intersection and shifted back for the source: rect (0, 0, 20, 20), offset (100, 50) and
        // total (110, 40, 200, 200) give destination (110, 50, 120, 70) and source (10, 0, 20,
        // 20).
        if(des == null || src == null || !isRectValide(rect))
            return;
        
        MRect rect1 = getLayer().getTotalRect();
        Rect tmpRect = new Rect(rect);
        if( mIsTouchPenDrawing && mIsRectGrow ){
            
        }
        else{
            tmpRect.left = tmpRect.left + xStart;
            tmpRect.right = tmpRect.right + xStart;
            tmpRect.top = tmpRect.top + yStart;
            tmpRect.bottom = tmpRect.bottom + yStart;
        }
        Rect rect2 = calcIntersection(rect1, tmpRect);
        
        if(rect2 == null || !isRectValide(rect2))
            return;
  
        if(mIsTouchPenDrawing && mIsRectGrow){
            des.drawBitmap(src, rect2, rect2, mEraserPaint);
        }
        else{
            Rect rect3 = new Rect(rect2.left-xStart, rect2.top-yStart, rect2.right-xStart, rect2.bottom-yStart);
            des.drawBitmap(src, rect3, rect2, mEraserPaint);
        }
    }
    
    /**
     * When both this and mIsRectGrow are true, pencil and eraser buffers are frame-sized and layer
     * rectangles grow during rendering; otherwise those buffers are sized to the layer rectangles
     * and drawing is offset.
     */
    protected boolean mIsTouchPenDrawing = false;
    protected boolean mIsRectGrow = true;
    protected boolean mIsPointRelative = false; 
    /**
     * Point index within the current line up to which strokes have been drawn incrementally; 0
     * starts a fresh stroke.
     */
    protected int mLastPointIndex = 0;
    /**
     * Progress of the last completed renderLines call, or -1 when nothing has been rendered since
     * a reset.
     */
    protected int mLastProgress = -1;
    /**
     * Optional multi-threaded renderer; while null, renderLines always takes the sequential path.
     */
    protected ConcurrencyDrawing mConcurrencyDrawing = null;
    
    /**
     * Brings the layer up to aProgress and returns true when anything was drawn. Lines are drawn
     * either by the concurrency helper or one by one, finished lines whole and the current one
     * partially. mRect5 and mRect6 report this call's damage, and mLastProgress is stored at the
     * end.
     */
    protected boolean renderLines(int aProgress, boolean aKeepBitmap)
    {
        boolean lRet = false;
        
        int lineCount = mCurLayer.getLineCount();
        resetRect(mRect5);
        resetRect(mRect6);
        
        // Moving backwards invalidates any pending stroke, so the scratch, pencil buffer, pen
        // state and point index are cleared first.
        if (aProgress < mLastProgress)
        {
            resetRect(mRect2);
            mBitmap2.eraseColor(Color.TRANSPARENT);
            if (mBitmap3 != null)
            {
                mBitmap3.eraseColor(Color.TRANSPARENT);
            }
            clearAllPen();
            mLastPointIndex = 0;
            // 时间向前的判断
            int firstIndex = mCurLayer.getFirstLineIndex(mLastProgress);
            DrawingLine line1 = mCurLayer.getLine(firstIndex);
            DrawingLine line2 = mCurLayer.getLine(firstIndex-1);
            // The committed bitmap stays valid when the first line reached by the old progress is
            // still untagged, the line before it is tagged done, and that earlier line ended at or
            // before aProgress; then mRect is reported whole through mRect5.
            if (line2 != null && line1 != null && line1.tag == 0 && 1 == line2.tag && line2.getLineEndTime() <= aProgress)
            {
                mLastProgress = aProgress;
                calcRect(mRect5, mRect);
            }
            else
            {
                // Otherwise the layer restarts: committed area, eraser copy and line tags are
                // reset, and mLastProgress -1 turns off the backtrack step below.
                resetRect(mRect);
                resetEraser();
                if( mCurLayer != null ){
                    mCurLayer.resetLinesTag();
                }
                mBitmap.eraseColor(Color.TRANSPARENT);
                mLastProgress = -1;
            }
        }
        
        // 使用多线程
        if (!aKeepBitmap && mConcurrencyDrawing != null && mConcurrencyDrawing.prepare(mCurLayer, mLastProgress, aProgress, mLastPointIndex))
        {
            // prepare decides whether the helper takes this range; its full and partial rectangles
            // feed the same dirty rectangles as the sequential path, and the pen is set from the
            // line left pending.
            ConcurrencyDrawingRes lRes = mConcurrencyDrawing.drawLines(mCanvas, mCurLayer);
            if (lRes != null)
            {
                if (isRectValide(lRes.fullRect))
                {
                    calcRect(mRect5, lRes.fullRect);
                    calcRect(mRect, lRes.fullRect);
                }
                if (isRectValide(lRes.partialRect))
                {
                    calcRect(mRect6, lRes.partialRect);
                    calcRect(mRect2, lRes.partialRect);
                    
                    DrawingLine line = mCurLayer.getLine(lRes.endLineIndex);
                    if (line != null)
                    {
                        setCurPenType(line.getPenType());
                        setCurPenColor(line.getPenColor());
                        setCurPenWidth(line.getPenWidth());
                    }
                }
                else
                {
                    resetRect(mRect2);
                    mBitmap2.eraseColor(Color.TRANSPARENT);
                }
                // The helper's end point lets the next sequential partial draw continue the
                // pending stroke from where it stopped.
                mLastPointIndex = lRes.endPointIndex;
                
                clearAllPen();
                
                lRet = true;
            }
        }
        else
        {
            DrawingLine preLine = null;
            // 回溯一下
            if (!aKeepBitmap)
            {
                // Backtrack: if the line current at the previous progress is still untagged but
                // has ended by aProgress, it is finished with its own end time before the loop
                // moves on.
                if (mCurPen != null && mLastProgress >= 0 && aProgress > mLastProgress)
                {
                    preLine = Utils.getLine(mCurLayer, mLastProgress);
                    if (preLine != null && preLine.tag == 0 && preLine.getLineEndTime() <= aProgress)
                    {
                        renderParticalLine(preLine, preLine.getLineEndTime(), false);
                        lRet = true;
                    }
                }
            }
            
            for (int i = 0; i < lineCount; i++)
            {
                // 有中断，终止绘制
                if (RenderInterrupt.Interrupt)
                {
                    // Returns false without storing aProgress, so the next call starts again from
                    // the old progress.
                    return false;
                }
                DrawingLine line = mCurLayer.getLine(i);
                if ( line != null){   
                    if(line.getPointCount() == 0 || 1 == line.tag)
                    {
                        continue;
                    }
                }else{
                    continue;
                }
                // 线条开始时间晚于当前进度，不需要读剩余的
                if (line.getLineStartTime() > aProgress)
                {
                    // The first line starting after aProgress stops the loop; later lines are not
                    // examined.
                    break;
                }
                // The pen is reconfigured for every line, since lines can differ in type, colour
                // and width.
                setCurPenType(line.getPenType());
                setCurPenColor(line.getPenColor());
                setCurPenWidth(line.getPenWidth());
                
                // On the last layer the final line always takes the partial path, even when
                // finished, so it goes through renderParticalLine's incremental and scratch
                // handling; other layers draw every finished line whole.
                if( mLayerIndex == mMultiLayerInfoProvider.getCount() - 1){
                    if (line.getLineEndTime() <= aProgress && i != (lineCount - 1)) // 最后一根线条走部分绘制
                    {
                        renderFullLine(line);
                        lRet = true;
                    }
                    else
                    {   
                        renderParticalLine(line, aProgress, aKeepBitmap);
                        lRet = true;
                    }
                }
                else{
                    if (line.getLineEndTime() <= aProgress) 
                    {
                        renderFullLine(line);
                        lRet = true;
                    }
                    else
                    {   
                        renderParticalLine(line, aProgress, aKeepBitmap);
                        lRet = true;
                    }
                }
            }
        }

        // Stored only after all lines are processed, so needDrawing and the next rewind check
        // compare against this pass.
        mLastProgress = aProgress;
        
        return lRet;
    }
    
    /**
     * Empties the eraser copy and its area; the buffer itself is kept for reuse.
     */
    public void resetEraser()
    {
        if (mBitmapEraser != null)
        {
            mBitmapEraser.eraseColor(Color.TRANSPARENT);
        }
        resetRect(mRectEraser);
    }
    
    /**
     * Sets an inverted empty state: left at the width and top at the height, right and bottom at
     * 0, so the first calcRect union copies the source. On a 100x80 frame the result is (100, 80,
     * 0, 0).
     */
    protected void resetRect(Rect r)
    {
        if (r != null)
        {
            r.right = 0;
            r.left = mTargetWidth;
            r.bottom = 0;
            r.top = mTargetHeight;
        }
    }
    
    /**
     * Ignored while no pen is selected; the same holds for setCurPenWidth.
     */
    public void setCurPenColor(int aColor)
    {
        if (mCurPen != null)
        {
            mCurPen.setColor(aColor);
        }
    }

    // aPenType: 0 钢笔, 1 铅笔, 2 笔刷, 3 马克笔, 4 橡皮擦
    public void setCurPenType(int aPenType)
    {
        // Does nothing when the type already matches; otherwise the matching pen is created on
        // first use and selected. An unknown type leaves mCurPen unchanged, and type 1 may select
        // a null pencil when createPencilRes declines to build one.
        if (getCurPenType() != aPenType)
        {
            if (aPenType == 0)
            {
                if (mInkPen == null)
                {
                    mInkPen = new InkPen();
                }
                mCurPen = mInkPen;
            }
            else if (3 == aPenType)
            {
                if (mMarkPen == null)
                {
                    mMarkPen = new MarkPen();
                }
                mCurPen = mMarkPen;
            }
            else if (4 == aPenType)
            {
                if (mErasePen == null)
                {
                    mErasePen = new ErasePen();
                }
                mCurPen = mErasePen;
            }
            else if (1 == aPenType)
            {
                if (mPencil == null)
                {
                    createPencilRes();
                }
                mCurPen = mPencil;
            }
            else if (2 == aPenType)
            {
                if (mBrushPen == null)
                {
                    mBrushPen = new BrushPen();
                }
                mCurPen = mBrushPen;
            }
        }
    }
    
    
    public void setCurPenWidth(float aWidth)
    {
        if (mCurPen != null)
        {
            mCurPen.setWidth(aWidth);
        }
    }
    
    /**
     * Layer position: index 0 gets no eraser copy from the render methods, and the last index
     * handles its final line specially in renderLines.
     */
    public void setIndex(int aIndex)
    {
        mLayerIndex = aIndex;
    }
    
    // 设置Rect是否增长
    public void setRectGrow(boolean aRectGrow)
    {
        // Turning growth off makes buffer creation use the rectangle sizes in mDrawingRects
        // instead of the frame size, even while touch drawing.
        mIsRectGrow = aRectGrow;
    }   
}
