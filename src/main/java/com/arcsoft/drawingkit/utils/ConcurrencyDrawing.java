/*
 * Splits a range of a drawing layer's lines into groups of about a quarter of the points each,
 * renders up to four groups on worker threads into per-group scratch bitmaps, and composites the
 * result onto a target canvas. prepare must succeed first: it picks the lines between two
 * positions, skips leading lines already marked drawn, and stores trimmed copies plus the range
 * indices. drawLines then groups the copies, folds marker and eraser strokes split across groups
 * into one piece, runs one DrawingRunnable per non-empty group, and joins pieces of strokes split
 * across group boundaries. It then marks the finished layer lines with tag 1. The slot bitmaps,
 * their dirty rects and the shared result object persist between calls; prepare clears them, and
 * release returns every bitmap to BitmapMemPool.
 */
package com.arcsoft.drawingkit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.arcsoft.drawingkit.data.DrawingLayer;
import com.arcsoft.drawingkit.data.DrawingLine;
import com.arcsoft.drawingkit.pen.BasePen;
import com.arcsoft.drawingkit.pen.BrushPen;
import com.arcsoft.drawingkit.pen.ErasePen;
import com.arcsoft.drawingkit.pen.InkPen;
import com.arcsoft.drawingkit.pen.MarkPen;
import com.arcsoft.drawingkit.pen.Pencil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class ConcurrencyDrawing {
    // 最少的点数（少于该值时不进行并发绘制）
    public static final int MIN_POINT_COUNT = 100;
    // 线程个数
    public static final int MAX_THREAD_COUNT = 4;

    /**
     * Three slot bitmaps per group (first line, middle lines, last line), twelve in all; slot s
     * belongs to group s / 3.
     */
    private List<Bitmap> mBmpList = new ArrayList<Bitmap>();
    /**
     * Dirty bounds of each slot bitmap, parallel to mBmpList; an inverted rect from resetRect
     * means the slot is empty.
     */
    List<Rect> mRectList = new ArrayList<Rect>();
    private List<Bitmap> mAssisBmpList = new ArrayList<Bitmap>();

    /**
     * Copies of the lines chosen by prepare; entry 0 corresponds to layer index mStartLineIndex,
     * which mergePartialBmp relies on when it maps a tag back to a line.
     */
    private List<DrawingLine> mLineList = null;
    IAssistantBmpProvider mProvider = null;

    /**
     * One erase bitmap and one erase rect per group, holding that group's eraser strokes for the
     * DST_OUT pass in drawLines.
     */
    private List<Bitmap> mEraseBmpList = new ArrayList<Bitmap>();
    List<Rect> mEraseRectList = new ArrayList<Rect>();
    // 画布大小
    int mWidth = 0, mHeight = 0;
    /**
     * Layer indices of the prepared range; both stay -1 until prepare succeeds, and drawLines
     * returns null while mStartLineIndex is negative.
     */
    private int mStartLineIndex = -1;
    private int mEndLineIndex = -1;

    /**
     * A single result object returned by every drawLines call, so callers read it before the next
     * prepare resets it.
     */
    private final ConcurrencyDrawingRes mDrawingRes = new ConcurrencyDrawingRes(this);

    private final Paint mEraserPaint = new Paint();
    /**
     * Canvas position of the pencil bitmap; getSrcRect and mergePartialBmp subtract or translate
     * by it to move between canvas and pencil coordinates.
     */
    Point mPencilRectOrign = null;

    public ConcurrencyDrawing(int width, int height, IAssistantBmpProvider provider, Point pencilRectOrign) {
        mWidth = width;
        mHeight = height;
        mProvider = provider;
        mPencilRectOrign = pencilRectOrign;
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Bitmaps start as 2 x 2 placeholders from the pool; the getters swap one for a frame-size
        // bitmap the first time its width does not match mWidth.
        int minWidth = 2, minHeight = 2;
        mBmpList = new ArrayList<Bitmap>();
        mRectList = new ArrayList<Rect>();
        for (int i = 0; i < (MAX_THREAD_COUNT * 3); ++i) {
            Bitmap bmp = BitmapMemPool.getBitmap(minWidth, minHeight);
            mBmpList.add(bmp);
            mRectList.add(new Rect());

            // True for i = 0, 3, 6 and 9, so the assistant list, erase list and erase rects each
            // get one entry per group (four).
            if (0 == i % 3) {
                mAssisBmpList.add(BitmapMemPool.getBitmap(minWidth, minHeight));
                mEraseBmpList.add(BitmapMemPool.getBitmap(minWidth, minHeight));
                mEraseRectList.add(new Rect());
            }
        }
    }

    /**
     * Returns the bytes needed at frame size: 4 bytes per pixel times 24 bitmaps (MAX_THREAD_COUNT
     * * 6). For 100 x 100 that is 40,000 * 24 = 960,000.
     */
    public static long getMinDesiredMemSize(int width, int height) {
        long minMemSize = ((width * height) << 2) * (MAX_THREAD_COUNT * 6);

        return minMemSize;
    }

    // -1 means the slot has no source line
    private int getSourceLineIndex(List<List<DrawingLine>> lineGroup, int rectIndexTemp) {
        // Maps a slot to its group and position: slot 5 gives group 1, rest 2, so the tag of group
        // 1's last line; rest 1 (middle slot) or a group past the list end gives -1.
        int index = rectIndexTemp / 3;
        int rest = rectIndexTemp % 3;
        int srcIndex = -1;

        if (index >= lineGroup.size()) {
            return srcIndex;
        }

        List<DrawingLine> lines = lineGroup.get(index);
        if (2 == rest) {
            srcIndex = lines.get(lines.size() - 1).tag;
        } else if (0 == rest) {
            srcIndex = lines.get(0).tag;
        }

        return srcIndex;
    }

    public static List<List<DrawingLine>> getLineGroupList(
            List<DrawingLine> lines, int startIndex) {
        List<List<DrawingLine>> linesGroup = new ArrayList<List<DrawingLine>>();
        List<DrawingLine> mLines = new ArrayList<DrawingLine>();

        int allPointCount = DrawingLine.getPointCount(lines);
        // 保证每块的点的数量
        int minPointCount = allPointCount / MAX_THREAD_COUNT;
        int totalQuantity = lines.size();
        // 用于对比分组后点的数量
        int tempCount = 0;
        int endPointIndex = 0;
        // 当前分组结束时的累计点数
        int groupEndCount = minPointCount;

        for (int i = 0; i < totalQuantity; i++) {
            DrawingLine lineTmp = lines.get(i);
            // 在每条DrawingLine中分段读取点（得到点的数量）
            int currLinePointSize = lineTmp.getPointCount() - endPointIndex;
            tempCount += currLinePointSize;
            // A line is cut only when it pushes the running total more than 20% past the group's
            // target; a total of 115 against 100 keeps the line whole in this group.
            if (1.0 * tempCount / groupEndCount > 1.2) {
                // 把笔迹删掉一部分放进去，但保留多余的点
                int surplusCount = groupEndCount
                        - (tempCount - currLinePointSize);
                // Each piece starts two points before the previous cut, so neighbouring pieces
                // share two points and the stroke is continuous when joined.
                int startPointIndex = endPointIndex - 2;
                endPointIndex += surplusCount;
                DrawingLine line = lineTmp.copySubLine(startPointIndex,
                        endPointIndex);
                line.isIntegrity = false;
                line.tag = startIndex + i;
                mLines.add(line);
                tempCount = groupEndCount;
                // Revisits the same line so its remaining points (from endPointIndex on) are
                // counted against the next group.
                i--;
            } else {
                // The tail of a line already cut is copied from two points before the last cut to
                // its end, and the cut position is reset for the next line.
                if (endPointIndex > 0) {
                    DrawingLine line = lineTmp.copySubLine(endPointIndex - 2,
                            lineTmp.getPointCount());
                    line.isIntegrity = false;
                    line.tag = startIndex + i;
                    mLines.add(line);
                    endPointIndex = 0;
                } else {
                    DrawingLine tmpLine = lineTmp.copy();
                    tmpLine.tag = startIndex + i;
                    mLines.add(tmpLine);
                }
            }

            // Closes the group once its target is reached and moves the target up by a quarter;
            // when less than a quarter would remain, the target becomes the full total so the
            // remainder joins the last group instead of forming a tiny one.
            if (tempCount >= groupEndCount) {
                linesGroup.add(mLines);
                groupEndCount += minPointCount;
                // 最后一项
                if ((allPointCount - groupEndCount) < minPointCount) {
                    groupEndCount = allPointCount;
                }
                mLines = new ArrayList<DrawingLine>();
            }
        }

        return linesGroup;
    }

    /**
     * True if any line in the list has at least one point; null or empty lists, or lists of
     * emptied pieces, give false.
     */
    private boolean hanContent(List<DrawingLine> list) {
        if (list != null) {
            int count = list.size();
            boolean bHasContent = false;
            for (int i = 0; i < count; i++) {
                if (list.get(i).getPointCount() > 0) {
                    bHasContent = true;
                    break;
                }
            }

            return bHasContent;
        } else {
            return false;
        }
    }

    /**
     * Returns a copy of rect, shifted by -mPencilRectOrign for pencil lines so it addresses the
     * pencil bitmap; other lines get an unshifted copy.
     */
    final Rect getSrcRect(final DrawingLine line, final Rect rect) {
        Rect srcRect = new Rect(rect);
        if (line.isPencil()) {
            srcRect.left -= mPencilRectOrign.x;
            srcRect.right -= mPencilRectOrign.x;
            srcRect.top -= mPencilRectOrign.y;
            srcRect.bottom -= mPencilRectOrign.y;
        }
        return srcRect;
    }

    /**
     * Marker and eraser strokes cut by getLineGroupList are rebuilt so one piece holds the whole
     * stroke and the others are emptied, which makes DrawingRunnable skip them. Whole
     * (isIntegrity) marker and eraser lines are left as they are.
     */
    private void mergeMarkerEraserPartialLines(
            List<List<DrawingLine>> allLineGroup, final DrawingLayer layer) {
        if (null == allLineGroup || allLineGroup.size() < 1) {
            return;
        }

        // Flattening keeps the grouping order, so all pieces with the same tag sit next to each
        // other in allPartialLines.
        List<DrawingLine> allPartialLines = new ArrayList<DrawingLine>();
        // 1.得到所有的笔迹
        int groupCount = allLineGroup.size();
        int totalCount = 0;
        for (int idx = 0; idx < groupCount; ++idx) {
            List<DrawingLine> lines = allLineGroup.get(idx);
            int count = lines.size();

            for (int ii = 0; ii < count; ii++) {
                DrawingLine line = lines.get(ii);
                allPartialLines.add(line);
                if (line.isMaker() || line.isEraser()) {
                    ++totalCount;
                }
            }
        }
        // 2.如果没有荧光笔、橡皮擦的分块，直接返回
        if (0 == totalCount) {
            allPartialLines.clear();
            return;
        }
        // 3.把荧光笔、橡皮的分块归类(按照tag进行分块的归类)
        List<DrawingLine> markLines = new ArrayList<DrawingLine>();
        // Reuses totalCount as the number of flattened pieces for the grouping loop below.
        totalCount = allPartialLines.size();
        for (int ii = 0; ii < totalCount; ++ii) {
            DrawingLine tmpLine = allPartialLines.get(ii);
            if (!tmpLine.isIntegrity && (tmpLine.isMaker() || tmpLine.isEraser())) {
                markLines.add(tmpLine);
            }
            // A run of pieces with one tag ends at the last piece or where the next piece has a
            // different tag; the collected marker or eraser pieces of that run are merged here.
            if ((ii == totalCount - 1)
                    || tmpLine.tag != allPartialLines.get(ii + 1).tag) {
                // 4.对每一块进行融合，得到具体的笔迹原数据
                int markCount = markLines.size();
                if (markCount > 0) {
                    // The piece with the most points is chosen; on equal counts the earliest wins
                    // because only a strictly larger count replaces it.
                    int maxPointCount = 0;
                    int maxPointIndex = 0;
                    for (int tt = 0; tt < markCount; ++tt) {
                        DrawingLine tmpMarkLine = markLines.get(tt);
                        int tmpCount = tmpMarkLine.getPointCount();
                        if (tmpCount > maxPointCount) {
                            maxPointCount = tmpCount;
                            maxPointIndex = tt;
                        }
                    }
                    // 5.点最多的分块填入完整笔迹，其余分块清空
                    for (int tt = 0; tt < markCount; ++tt) {
                        DrawingLine tmpMarkLine = markLines.get(tt);
                        if (tt != maxPointIndex) {
                            tmpMarkLine.removeAllPoints();
                        } else {
                            {
                                DrawingLine line = null;
                                int idx = tmpMarkLine.tag;
                                // With more than one prepared line, the last one comes from
                                // mLineList because prepare may have trimmed it at endPos; others
                                // are taken whole from the layer.
                                if (mStartLineIndex != mEndLineIndex) {
                                    if (idx == mEndLineIndex) {
                                        line = mLineList.get(mLineList.size() - 1);
                                    } else {
                                        line = layer.getLine(idx);
                                    }
                                } else {
                                    // With a single prepared line, the layer line is cut to the
                                    // point where this pass stops, so the merged piece does not
                                    // draw past endPos.
                                    line = layer.getLine(idx);
                                    if(mDrawingRes.endPointIndex > 0) {
                                        line = line.copySubLine(0, mDrawingRes.endPointIndex);
                                        line.isIntegrity = false;
                                    }
                                }

                                if (line != null) {
                                    // The chosen piece takes over the full point list and the
                                    // source's completeness flag, so later code sees whether it
                                    // still ends early.
                                    tmpMarkLine.setPoints(line.getPointList());
                                    tmpMarkLine.isIntegrity = line.isIntegrity;
                                }
                            }
                        }
                    }

                    markLines.clear();
                }
            }
        }

        allPartialLines.clear();
        markLines.clear();
    }

    // 准备分拣操作
    public boolean prepare(final DrawingLayer layer, int startPos, int endPos,
                           int lastLineEndPointIndex) {
        if (layer == null) {
            return false;
        }
        int startLineIndex = layer.getFirstLineIndex(startPos);
        if (startLineIndex < 0) {
            startLineIndex = 0;
        }
        int endLineIndex = layer.getLastLineIndex(endPos);
        int startIndex = startLineIndex;
        if (startLineIndex > endLineIndex) {
            return false;
        }

        // The range is refused if its last line already has a positive tag, which drawLines sets
        // on lines it has finished.
        DrawingLine endLine = layer.getLine(endLineIndex);
        if (endLine.tag > 0) {
            return false;
        }
        int currLastIndex = startLineIndex;
        // Skips leading lines with a positive tag; the final line is never skipped because the
        // loop stops before endLineIndex.
        while (startIndex < endLineIndex) {
            DrawingLine lineTemp = layer.getLine(startIndex);
            if (lineTemp.tag > 0) {
                currLastIndex = ++startLineIndex;
                startIndex = startLineIndex;
            } else {
                break;
            }
        }

        int allPointCount = 0;
        DrawingLine preLine = null;
        int markCount = 0;
        // preLine ends as the range's last line, used below to find where endPos falls in it.
        for (int i = currLastIndex; i <= endLineIndex; i++) {
            DrawingLine lineTemp = layer.getLine(i);
            preLine = lineTemp;
            allPointCount += lineTemp.getPointCount();
            if (lineTemp.isEraser() || lineTemp.isMaker()) {
                ++markCount;
            }
        }

        // Needs at least MIN_POINT_COUNT points and at least one line that is neither marker nor
        // eraser: a range of 3 lines gives endLineIndex - currLastIndex = 2, so markCount may be
        // at most 2.
        if (allPointCount >= MIN_POINT_COUNT
                && markCount <= (endLineIndex - currLastIndex)) {
            // lineEndIndex is the point index in the last line that matches endPos; points beyond
            // it are excluded from the count and from the copy.
            int lineEndIndex = preLine.getEndIndex(endPos);
            // 如果点的数目小于 笔迹的所有点 做切割
            int subCurr = preLine.getPointCount();
            int exceedCount = subCurr - lineEndIndex;
            if (exceedCount >= 0) {
                allPointCount -= exceedCount;
            }

            // Points the earlier pass already drew are not counted again, and the total is checked
            // against MIN_POINT_COUNT once more.
            if (lastLineEndPointIndex > 0) {
                allPointCount -= lastLineEndPointIndex;
            }

            if (allPointCount < MIN_POINT_COUNT) {
                return false;
            }

            if (mLineList != null) {
                mLineList.clear();
                mLineList = null;
            }
            mStartLineIndex = -1;
            mEndLineIndex = -1;
            if (null != mDrawingRes) {
                resetRect(mDrawingRes.fullRect);
                resetRect(mDrawingRes.partialRect);
                mDrawingRes.endPointIndex = 0;
            }

            mLineList = new ArrayList<DrawingLine>();
            // Multi-line range: the first line resumes two points before lastLineEndPointIndex to
            // overlap the earlier pass, middle lines are copied whole, and the last is cut at
            // lineEndIndex when points lie beyond it.
            if (endLineIndex > currLastIndex) {
                preLine = layer.getLine(currLastIndex);
                if (lastLineEndPointIndex > 0) {
                    preLine = preLine.copySubLine(
                            lastLineEndPointIndex - 2,
                            preLine.getPointCount());
                    preLine.isIntegrity = false;
                    mLineList.add(preLine);
                } else {
                    mLineList.add(preLine.copy());
                }

                DrawingLine endDrawingLine = null;
                for (int i = currLastIndex + 1; i < endLineIndex; i++) {
                    endDrawingLine = layer.getLine(i);
                    mLineList.add(endDrawingLine.copy());
                }

                preLine = layer.getLine(endLineIndex);
                if (exceedCount > 0) {
                    endDrawingLine = preLine.copySubLine(0, lineEndIndex);
                    endDrawingLine.isIntegrity = false;
                    mLineList.add(endDrawingLine);
                } else {
                    mLineList.add(preLine.copy());
                }
            } else {
                // Single-line range: the line is cut on both ends as needed and counts as complete
                // only if the copy kept every point.
                preLine = layer.getLine(endLineIndex);
                int tmpSize = preLine.getPointCount();
                if (lastLineEndPointIndex > 0) {
                    preLine = preLine
                            .copySubLine(lastLineEndPointIndex - 2, lineEndIndex);
                } else {
                    preLine = preLine.copySubLine(0, lineEndIndex);
                }

                if (tmpSize == preLine.getPointCount()) {
                    preLine.isIntegrity = true;
                } else {
                    preLine.isIntegrity = false;
                }
                mLineList.add(preLine);
            }
            mStartLineIndex = currLastIndex;
            mEndLineIndex = endLineIndex;
            mDrawingRes.endLineIndex = mEndLineIndex;
            // endPointIndex records where the last line was cut, or 0 when it was copied through
            // its end.
            if (exceedCount > 0 && lineEndIndex > 0) {
                mDrawingRes.endPointIndex = lineEndIndex;
            } else {
                mDrawingRes.endPointIndex = 0;
            }

            // Clears every slot bitmap and inverts its rect so the new pass starts from empty
            // buffers.
            int count = mRectList.size();
            for (int ii = 0; ii < count; ++ii) {
                Rect rect = mRectList.get(ii);
                resetRect(rect);
                mBmpList.get(ii).eraseColor(Color.TRANSPARENT);
            }

            count = mEraseRectList.size();
            for (int ii = 0; ii < count; ++ii) {
                Rect rect = mEraseRectList.get(ii);
                resetRect(rect);
                mEraseBmpList.get(ii).eraseColor(Color.TRANSPARENT);
            }

            return true;
        }

        return false;
    }

    /**
     * Renders the range set up by prepare onto targetCanvas and returns the shared result, or null
     * when nothing is prepared, either argument is null, a task is rejected or the wait is
     * interrupted.
     */
    public ConcurrencyDrawingRes drawLines(Canvas targetCanvas,
                                           final DrawingLayer layer) {
        if (mStartLineIndex < 0 || mStartLineIndex > mEndLineIndex
                || mLineList.size() < 1) {
            return null;
        }

        if (targetCanvas != null && layer != null) {
            List<List<DrawingLine>> cloneLines = getLineGroupList(mLineList,
                    mStartLineIndex);
            // 对荧光笔、橡皮进行分块归块与融合，最总得到单独的图像
            mergeMarkerEraserPartialLines(cloneLines, layer);

            // A fresh pool per call; each task gets its own group index and so writes only its own
            // three slots and its erase bitmap.
            ExecutorService exec = Executors.newCachedThreadPool();
            int count = MAX_THREAD_COUNT;
            try {
                for (int i = 0; i < count; i++) {
                    // Asks for groups 0 to 3 by index; groups with no points get no task.
                    if (!hanContent(cloneLines.get(i))) {
                        continue;
                    }
                    exec.execute(new DrawingRunnable(this, cloneLines.get(i), i));
                }
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                return null;
            }
            // shutdown lets queued tasks finish; awaitTermination then blocks up to 60 seconds
            // before the bitmaps are merged.
            exec.shutdown();

            try {
                exec.awaitTermination(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }

            mergePartialBmp(cloneLines);
            resetRect(mDrawingRes.partialRect);

            // Every layer line before the last in the range is marked drawn, so the next prepare
            // skips it.
            for (int i = mStartLineIndex; i < mEndLineIndex; ++i) {
                DrawingLine line = layer.getLine(i);
                line.tag = 1;
            }

            DrawingLine lastLine = mLineList.get(mLineList.size() - 1);
            boolean isLastLineIntegrity = lastLine.isIntegrity;
            int startLineEndTime = lastLine.getLineEndTime();
            DrawingLine privateLine = layer.getLine(mEndLineIndex);
            // If the copied last line stops before the layer's line ends, its layer tag is reset
            // to 0 so a later pass draws it again. Its slot is moved into the provider's partial
            // bitmap, recorded in partialRect, and cleared here so it is not drawn onto the
            // target.
            if (!isLastLineIntegrity
                    && privateLine.getLineEndTime() != startLineEndTime) {
                privateLine.tag = 0;

                int lastValidIndex = getValideLastIndex();
                if (lastValidIndex >= 0) {
                    Rect lastRect = mRectList.get(lastValidIndex);
                    Bitmap bmpPartial = mProvider.getPartialBmp();
                    bmpPartial.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = new Canvas(bmpPartial);
                    canvas.drawBitmap(mBmpList.get(lastValidIndex), lastRect,
                            lastRect, null);
                    calcRect(mDrawingRes.partialRect, lastRect);
                    resetRect(lastRect);
                }
            } else {
                privateLine.tag = 1;
            }

            // Per group, the erase bitmap is applied first with DST_OUT to remove target pixels
            // under eraser strokes, then the group's slots are drawn; every drawn area is unioned
            // into fullRect.
            Rect rect = new Rect();
            resetRect(rect);
            count = mRectList.size();
            for (int i = 0; i < count; i++) {
                if (0 == i % 3 && (i / 3) < mEraseRectList.size()) {
                    Rect erase = mEraseRectList.get(i / 3);
                    if (isRectValide(erase)) {
                        targetCanvas.drawBitmap(mEraseBmpList.get(i / 3),
                                erase, erase, mEraserPaint);
                        calcRect(rect, erase);
                    }
                }

                Rect tempRect = mRectList.get(i);
                if (isRectValide(tempRect)) {
                    targetCanvas.drawBitmap(mBmpList.get(i), tempRect,
                            tempRect, null);
                    calcRect(rect, tempRect);
                }
            }
            calcRect(mDrawingRes.fullRect, rect);

            // The grouped copies are cleared once drawing is done, since they are rebuilt on each
            // call.
            if (cloneLines != null) {
                count = cloneLines.size();
                for (int i = 0; i < count; i++) {
                    List<DrawingLine> linesTemp = cloneLines.get(i);
                    linesTemp.clear();
                }
                cloneLines.clear();
            }

            return mDrawingRes;
        }

        return null;
    }

    /**
     * Returns the highest slot with a non-empty rect, or -1 when every slot is empty.
     */
    private int getValideLastIndex() {
        int count = mRectList.size();
        for (int i = count - 1; i >= 0; --i) {
            Rect rect = mRectList.get(i);
            if (isRectValide(rect)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * True only for a non-null rect with positive width and height, so a rect left by resetRect
     * counts as empty.
     */
    final boolean isRectValide(final Rect rect) {
        if (rect != null
                && rect.right > rect.left
                && rect.bottom > rect.top) {
            return true;
        }

        return false;
    }

    /**
     * Swaps the slot's placeholder for a frame-size pooled bitmap when the width differs; only the
     * width is compared.
     */
    public Bitmap getBitmapFromList(int i) {
        Bitmap tmpBmp = mBmpList.get(i);
        if (tmpBmp.getWidth() != mWidth) {
            BitmapMemPool.releaseBitmap(tmpBmp);
            tmpBmp = BitmapMemPool.getBitmap(mWidth, mHeight);
            mBmpList.set(i, tmpBmp);
        }

        return tmpBmp;
    }

    /**
     * Prefers the provider's bitmap for this index and falls back to the own list. Whichever was
     * chosen, a width mismatch returns it to the pool and stores a frame-size bitmap in
     * mAssisBmpList.
     */
    public Bitmap getAssisBmp(int index) {
        Bitmap tmpBmp = null;
        if (mProvider != null) {
            tmpBmp = mProvider.getAssistantBmp(index);
        }

        if (tmpBmp == null) {
            tmpBmp = mAssisBmpList.get(index);
        }

        if (tmpBmp.getWidth() != mWidth) {
            BitmapMemPool.releaseBitmap(tmpBmp);
            tmpBmp = BitmapMemPool.getBitmap(mWidth, mHeight);
            mAssisBmpList.set(index, tmpBmp);
        }

        return tmpBmp;
    }

    /**
     * Returns null for an index outside the erase list instead of throwing.
     */
    public Bitmap getEraseBmp(int idx) {
        if (idx >= 0 && idx < mEraseBmpList.size()) {
            Bitmap tmpBmp = mEraseBmpList.get(idx);
            if (tmpBmp.getWidth() != mWidth) {
                BitmapMemPool.releaseBitmap(tmpBmp);
                tmpBmp = BitmapMemPool.getBitmap(mWidth, mHeight);
                mEraseBmpList.set(idx, tmpBmp);
            }

            return tmpBmp;
        }

        return null;
    }

    /**
     * Slots with rest 0 or 2 (a group's first and last line) may hold a piece of a stroke split
     * across groups; slot 4 gives 4 % 3 = 1, so false.
     */
    public boolean isPartialBmp(int index) {
        return (1 != index % 3);
    }

    /**
     * Joins pieces of one stroke: for each first or last slot with content, later slots whose
     * source tag matches are drawn beneath it with DST_OVER, their rects added and then reset. For
     * a line split with tag 7, slot 2 (group 0 last) absorbs slot 3 (group 1 first). Pencil slots
     * then get their mask merged.
     */
    public void mergePartialBmp(List<List<DrawingLine>> linesGroup) {
        Paint paintDstOver = new Paint();
        paintDstOver.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        int count = mBmpList.size();
        for (int i = 0; i < count; i++) {
            Rect tempRect = mRectList.get(i);
            if (!isPartialBmp(i) || !isRectValide(tempRect)) {
                continue;
            }

            Canvas canvasTmp = new Canvas(mBmpList.get(i));
            int srcIdx1 = getSourceLineIndex(linesGroup, i);
            for (int ii = i + 1; ii < count; ++ii) {
                Rect tempRect2 = mRectList.get(ii);
                int srcIdx2 = getSourceLineIndex(linesGroup, ii);
                // Matching slots that are empty are passed over without stopping the search.
                if (srcIdx1 == srcIdx2 && isRectValide(tempRect2)) {
                    canvasTmp.drawBitmap(mBmpList.get(ii), tempRect2,
                            tempRect2, paintDstOver);
                    calcRect(mRectList.get(i), tempRect2);
                    resetRect(tempRect2);
                } else if (srcIdx2 >= 0 && srcIdx2 != srcIdx1) { // 已经比较其后面的所有bmp，不同的块
                    break;
                }
            }
        }

        // 保存笔迹
        DrawingLine lastLine = mLineList.get(mLineList.size() - 1);
        boolean isLastLineCompleted = lastLine.isIntegrity;
        // The pencil copy below and the pencil loop use this slot, so they see the state after the
        // join above.
        int lastValidIndex = getValideLastIndex();
        // 保存特殊处理:
        if (lastLine.isPencil() && !isLastLineCompleted) {
            //保存pencil的mask
            Bitmap rckPencilBmp = mProvider.getPencilBmp();
            // For an unfinished pencil last line, the joined slot content is copied into the
            // provider's pencil bitmap before the mask merge changes it.
            rckPencilBmp.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(rckPencilBmp);
            Rect srcRect = mRectList.get(lastValidIndex);
            canvas.drawBitmap(mBmpList.get(lastValidIndex), srcRect, srcRect, null);
        }
        //处理pencil
        Pencil pencil = null;
        for (int i = 0; i <= lastValidIndex; ++i) {
            Rect tempRect = mRectList.get(i);

            int srcIdx1 = getSourceLineIndex(linesGroup, i);
            if (!isPartialBmp(i) || !isRectValide(tempRect)) {
                continue;
            }

            // Tags are layer indices, so subtracting mStartLineIndex gives the matching mLineList
            // position.
            DrawingLine path = mLineList.get(srcIdx1 - mStartLineIndex);
            if (path != null && path.isPencil()) {
                if (pencil == null) {
                    pencil = new Pencil(mWidth, mHeight);
                }
                pencil.setColor(path.getPenColor());
                Canvas canvas = new Canvas(mBmpList.get(i));
                canvas.save();
                // The canvas is moved to the pencil origin and the rect shifted back by
                // getSrcRect, so the mask lands where the stroke was drawn.
                canvas.translate(mPencilRectOrign.x, mPencilRectOrign.y);
                pencil.mergeMask(canvas, getSrcRect(path, tempRect));
                canvas.restore();
            }
        }

        if (pencil != null) {
            pencil.destroy();
        }
    }

    // 释放所有位图与笔迹数据
    public void release() {
        // After this every list is null, so the instance cannot be prepared or drawn again.
        mProvider = null;
        if (mBmpList != null && mBmpList.size() > 0) {
            int count = mBmpList.size();
            for (int i = 0; i < count; i++) {
                BitmapMemPool.releaseBitmap(mBmpList.get(i));
            }
            mBmpList.clear();
        }

        if (mAssisBmpList != null && mAssisBmpList.size() > 0) {
            int count = mAssisBmpList.size();
            for (int i = 0; i < count; i++) {
                BitmapMemPool.releaseBitmap(mAssisBmpList.get(i));
            }
            mAssisBmpList.clear();
        }

        if (mEraseBmpList != null && mEraseBmpList.size() > 0) {
            int count = mEraseBmpList.size();
            for (int i = 0; i < count; i++) {
                BitmapMemPool.releaseBitmap(mEraseBmpList.get(i));
            }
            mEraseBmpList.clear();
        }

        if (mRectList != null) {
            mRectList.clear();
        }

        if (mEraseRectList != null) {
            mEraseRectList.clear();
        }

        if (mLineList != null) {
            mLineList.clear();
            mLineList = null;
        }

        mBmpList = null;

        mAssisBmpList = null;

        mRectList = null;

        mEraseBmpList = null;
        mEraseRectList = null;
        BitmapMemPool.release();
    }

    // 计算有效矩形
    protected void calcRect(Rect dstRect, Rect sourceRect) {
        // Clamps sourceRect to the canvas in place and then grows dstRect to include it; empty or
        // null rects are ignored. With a reset dst, width 100 and source (-5, 10, 20, 30), source
        // becomes (0, 10, 20, 30) and so does dst.
        if (dstRect == null || sourceRect == null
                || sourceRect.right <= sourceRect.left
                || sourceRect.bottom <= sourceRect.top) {
            return;
        }
        if (sourceRect.left < 0) {
            sourceRect.left = 0;
        }
        if (sourceRect.right > mWidth) {
            sourceRect.right = mWidth;
        }
        if (sourceRect.top < 0) {
            sourceRect.top = 0;
        }
        if (sourceRect.bottom > mHeight) {
            sourceRect.bottom = mHeight;
        }

        if (sourceRect.left < dstRect.left) {
            dstRect.left = sourceRect.left;
        }
        if (sourceRect.right > dstRect.right) {
            dstRect.right = sourceRect.right;
        }
        if (sourceRect.top < dstRect.top) {
            dstRect.top = sourceRect.top;
        }
        if (sourceRect.bottom > dstRect.bottom) {
            dstRect.bottom = sourceRect.bottom;
        }
    }

    /**
     * Sets an inverted rect (left = width, right = 0) that isRectValide rejects and that the first
     * calcRect union replaces with the source's bounds.
     */
    protected void resetRect(Rect rect) {
        if (rect != null) {
            rect.left = mWidth;
            rect.right = 0;
            rect.top = mHeight;
            rect.bottom = 0;
        }
    }

    /**
     * What drawLines hands back: the union of everything drawn onto the target (fullRect), the
     * area of an unfinished last stroke left in the provider's partial bitmap (partialRect), and
     * where drawing stopped (line and point index).
     */
    public static class ConcurrencyDrawingRes {
        public final Rect fullRect = new Rect();
        public final Rect partialRect = new Rect();
        public int endLineIndex = 0;
        public int endPointIndex = 0;

        /**
         * The owner's field initializer runs before its constructor stores the size, so these
         * start as empty all-zero rects until prepare resets them.
         */
        ConcurrencyDrawingRes(ConcurrencyDrawing owner) {
            owner.resetRect(fullRect);
            owner.resetRect(partialRect);
        }
    }

    /**
     * Scratch bitmaps the owning layer lends: index 0 the stroke bitmap, 1 the pencil bitmap (null
     * when it does not have the frame size).
     */
    public interface IAssistantBmpProvider {
        Bitmap getAssistantBmp(int index);

        Bitmap getPartialBmp();

        Rect getPartialRect();

        Bitmap getPencilBmp();
    }

    /**
     * Draws one group of lines on a worker thread. The group's first line goes to slot index * 3,
     * its last to index * 3 + 2 (the pieces a stroke split across groups is joined from), the
     * others to index * 3 + 1. Eraser lines go to the group's erase bitmap and also clear what
     * the group drew before them.
     */
    static class DrawingRunnable implements Runnable {
        private final ConcurrencyDrawing mOwner;
        private final List<DrawingLine> mLines;
        private final int mIndex;

        DrawingRunnable(ConcurrencyDrawing owner, List<DrawingLine> lines, int index) {
            mOwner = owner;
            mLines = lines;
            mIndex = index;
        }

        /**
         * Picks a pen by type code: 1 pencil, 2 brush, 3 marker, 4 eraser, and any other code an
         * ink pen; the line's color and width are applied.
         */
        private static BasePen penFor(DrawingLine line, int width, int height) {
            BasePen pen;
            switch (line.getPenType()) {
                case 1:
                    pen = new Pencil(width, height);
                    break;
                case 2:
                    pen = new BrushPen();
                    break;
                case 3:
                    pen = new MarkPen();
                    break;
                case 4:
                    pen = new ErasePen();
                    break;
                default:
                    pen = new InkPen();
                    break;
            }
            pen.setColor(line.getPenColor());
            pen.setWidth(line.getPenWidth());
            return pen;
        }

        @Override
        public void run() {
            int count = mLines.size();
            Paint clear = new Paint();
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The shared RenderInterrupt flag is checked before each line, so setting it stops the
            // task between lines.
            for (int j = 0; j < count && !RenderInterrupt.Interrupt; j++) {
                DrawingLine line = mLines.get(j);
                // Skips lines with no points, including marker and eraser pieces emptied by
                // mergeMarkerEraserPartialLines.
                if (line.getPointCount() < 1) {
                    continue;
                }
                BasePen pen = penFor(line, mOwner.mWidth, mOwner.mHeight);
                try {
                    if (line.isEraser()) {
                        Bitmap erase = mOwner.getEraseBmp(mIndex);
                        Rect drawn = pen.drawFullLine(new Canvas(erase), line.getPointList());
                        if (drawn != null) {
                            mOwner.calcRect(mOwner.mEraseRectList.get(mIndex), new Rect(drawn));
                            // Cuts the eraser shape out of the group's slots that already hold
                            // content, so it only removes lines drawn earlier in this group.
                            for (int slot = mIndex * 3; slot < mIndex * 3 + 3; slot++) {
                                if (mOwner.isRectValide(mOwner.mRectList.get(slot))) {
                                    new Canvas(mOwner.getBitmapFromList(slot)).drawBitmap(erase, drawn, drawn, clear);
                                }
                            }
                        }
                        // continue still runs the finally block, so the eraser pen is destroyed
                        // too.
                        continue;
                    }
                    int slot = mIndex * 3 + (j == 0 ? 0 : (j == count - 1 ? 2 : 1));
                    Canvas canvas = new Canvas(mOwner.getBitmapFromList(slot));
                    Rect drawn;
                    if (pen instanceof InkPen) {
                        drawn = ((InkPen) pen).drawPartialLine(canvas, line.getPointList(), true);
                    } else {
                        drawn = pen.drawFullLine(canvas, line.getPointList());
                    }
                    if (drawn != null) {
                        // A copy is passed because calcRect clamps its source rect in place.
                        mOwner.calcRect(mOwner.mRectList.get(slot), new Rect(drawn));
                    }
                } finally {
                    pen.destroy();
                }
            }
        }
    }
}
