/*
 * Holds one layer of a drawing as an ordered list of DrawingLine strokes and three bounding
 * rectangles (total, pencil, eraser) that callers set and read. Time queries find strokes by
 * timestamp: getLineIndex binary-searches on line start times. When the line found has zero
 * duration, getFirstLineIndex and getLastLineIndex widen the hit to neighbouring lines with the
 * same end time. The search expects lines in time order. After release(), counts read zero and the
 * rect getters return null.
 */
package com.arcsoft.drawingkit.data;

import android.graphics.Rect;

import java.util.ArrayList;

import evmetia.utils.MRect;

public class DrawingLayer {
	private ArrayList<DrawingLine> mLineList = new ArrayList<DrawingLine>();

	/**
	 * These rects are only stored here; nothing in this class computes them from the lines.
	 */
	private MRect mRectTotal = new MRect();// total rect of this layer.
	private MRect mRectPencil = new MRect();// pencil rect of this layer.
	private MRect mRectEraser = new MRect();// eraser rect of this layer.

	public void addLine(DrawingLine line) {
		if (null != mLineList && null != line) {
			mLineList.add(line);
		}
	}

	public void clear() {
		if (null != mLineList) {
			DrawingLine line;
			for (int i = 0, len = mLineList.size(); i < len; ++i) {
				line = mLineList.get(i);
				if (null != line) {
					// Each line is released before the list is emptied, so any other holder of
					// these DrawingLine objects sees them emptied too.
					line.release();
				}
			}

			mLineList.clear();

			mRectTotal.left = 0;
			mRectTotal.top = 0;
			mRectTotal.right = 0;
			mRectTotal.bottom = 0;

			mRectPencil.left = 0;
			mRectPencil.top = 0;
			mRectPencil.right = 0;
			mRectPencil.bottom = 0;

			mRectEraser.left = 0;
			mRectEraser.top = 0;
			mRectEraser.right = 0;
			mRectEraser.bottom = 0;
		}
	}

	public MRect getEraserRect() {
		return mRectEraser;
	}

	public DrawingLine getFirstLine() {
		return (null == mLineList || mLineList.size() <= 0) ? null : mLineList
				.get(0);
	}

	/**
	 * 返回根据时间定位的第一条line
	 * 
	 * @param ts
	 * @return
	 */
	public DrawingLine getFirstLine(int ts) {
		return getLine(getFirstLineIndex(ts));
	}

	/**
	 * 返回根据时间定位的第一条line的索引
	 * 
	 * @param ts
	 * @return
	 */
	public int getFirstLineIndex(int ts) {
		final int indexStart = getLineIndex(ts);
		int indexCur = indexStart;

		if (indexCur <= 0) {// 第一条或无一条line
			return indexCur;
		}

		// 找到根据时间定位的第一条line
		DrawingLine lineCur = getLine(indexCur);

		if (lineCur.getLineEndTime() != lineCur.getLineStartTime()) {
			return indexCur;
		}

		indexCur--;

		// 向第一条line进一步loop
		int endTime = lineCur.getLineEndTime();
		while (indexCur >= 0) {
			lineCur = getLine(indexCur);

			if (null == lineCur) {
				break;
			}

			if (endTime != lineCur.getLineEndTime()) {
				break;
			}

			indexCur--;
		}

		// The loop stops one step before the earliest matching line, or at -1, so 1 is added back.
		return indexCur + 1;
	}

	public DrawingLine getLastLine() {
		return (null == mLineList || mLineList.size() <= 0) ? null : mLineList
				.get(mLineList.size() - 1);
	}

	public DrawingLine getLastLine(int ts) {
		return getLine(getLastLineIndex(ts));
	}

	public int getLastLineIndex(int ts) {
		final int lineCount = getLineCount();

		final int indexStart = getLineIndex(ts);
		int indexCur = indexStart;

		if (indexCur < 0 || indexCur >= lineCount - 1) {// 没找到或最后一条line
			return indexCur;
		}

		DrawingLine lineCur = getLine(indexCur);

		// 线段的结束时间和开始时间一样
		if (lineCur.getLineEndTime() != lineCur.getLineStartTime()) {
			return indexCur;
		}

		indexCur++;

		// 想最后一条进一步loop
		int endTime = lineCur.getLineEndTime();

		while (indexCur < lineCount) {
			lineCur = getLine(indexCur);
			if (null == lineCur) {
				break;
			}
			if (endTime != lineCur.getLineEndTime()) {
				break;
			}
			indexCur++;
		}

		return indexCur - 1;
	}

	public DrawingLine getLine(int index) {
		return (index >= 0 && null != mLineList && index < mLineList.size()) ? mLineList
				.get(index) : null;
	}

	public int getLineCount() {
		return null != mLineList ? mLineList.size() : 0;
	}

	/**
	 * Returns -1 when the layer is empty or ts is before the first line's start. Returns the last
	 * index when ts is at or past the last line's end. Otherwise it returns the line whose start
	 * is at most ts and whose successor starts later.
	 */
	private int getLineIndex(int ts) {
		int nCount = getLineCount();

		if (nCount < 1) {
			return -1;
		}

		int nLineStartTime = 0;
		int nLineEndTime = 0;
		DrawingLine tmpLine = getLine(nCount - 1);
		int nLineEndTimeE = tmpLine.getLineEndTime();
		if (nLineEndTimeE <= ts) {
			return nCount - 1;
		} else {
			tmpLine = getLine(0);
			int nLineStartTimeS = tmpLine.getLineStartTime();
			if (nLineStartTimeS > ts) {
				return -1;
			}

			// 二分法
			int mouldle = 0;
			int a = 0, b = nCount - 1;
			// A line's span here runs to the next line's start, not to its own end time. Example:
			// starts 0, 100, 200 with the last end 250 and ts = 150 give a = 0, b = 2, mouldle =
			// 1, and 100 <= 150 < 200 returns 1. If the range closes without a hit, a is returned
			// as it stands.
			while (a < b) {
				mouldle = (a + b) / 2;
				tmpLine = getLine(mouldle);
				nLineStartTime = tmpLine.getLineStartTime();
				nLineEndTime = getLine(mouldle + 1).getLineStartTime();
				if (ts >= nLineStartTime && ts < nLineEndTime) {
					return mouldle;
				} else if (ts >= nLineEndTime) {
					a = mouldle + 1;
				} else {
					b = mouldle - 1;
				}
			}
			return a;
		}
	}

	public ArrayList<DrawingLine> getLineList() {
		return mLineList;
	}

	public MRect getPencilRect() {
		return mRectPencil;
	}

	public int getTotalPointCount() {
		int nPointCount = 0;
		int nLineCount = getLineCount();
		// Sums point counts over the lines; an empty layer gives 0.
		for (int i = 0; i < nLineCount; ++i) {
			DrawingLine pLine = getLine(i);
			nPointCount += pLine.getPointCount();
		}
		return nPointCount;
	}

	public MRect getTotalRect() {
		return mRectTotal;
	}

	public void release() {
		this.clear();
		this.mLineList = null;
		this.mRectTotal = null;
		this.mRectPencil = null;
		this.mRectEraser = null;
	}

	public void removeLine(int index) {
		if (null != mLineList) {
			mLineList.remove(index);
		}
	}

	/**
	 * to is clamped to the list size and from to 0, then to - from removals at the fixed index
	 * from shift each later line down. Example: from = 2, to = 5 removes the lines at 2, 3 and 4.
	 * Nothing is removed when the given from is not below to.
	 */
	public void removeLines(int from, int to) {
		if (null != mLineList && from < to) {
			if (to > mLineList.size()) {
				to = mLineList.size();
			}

			if (from < 0) {
				from = 0;
			}

			for (int i = to - from; i > 0; i--) {
				mLineList.remove(from);
			}
		}
	}

	public void resetLinesTag() {
		DrawingLine line;
		// tag is reset on every line; DrawingLine.copy and copySubLine carry tag over.
		for (int i = 0, len = getLineCount(); i < len; i++) {
			line = getLine(i);
			line.tag = 0;
		}
	}

	/**
	 * Each setter writes into the existing MRect, so a reference taken from a getter sees the
	 * change. The Rect overloads ignore null.
	 */
	public void setEraserRect(int left, int top, int right, int bottom) {
		mRectEraser.left = left;
		mRectEraser.top = top;
		mRectEraser.right = right;
		mRectEraser.bottom = bottom;
	}

	public void setEraserRect(Rect rect) {
		if (null != rect) {
			mRectEraser.left = rect.left;
			mRectEraser.top = rect.top;
			mRectEraser.right = rect.right;
			mRectEraser.bottom = rect.bottom;
		}
	}

	public void setPencilRect(int left, int top, int right, int bottom) {
		mRectPencil.left = left;
		mRectPencil.top = top;
		mRectPencil.right = right;
		mRectPencil.bottom = bottom;
	}

	public void setPencilRect(Rect rect) {
		if (null != rect) {
			mRectPencil.left = rect.left;
			mRectPencil.top = rect.top;
			mRectPencil.right = rect.right;
			mRectPencil.bottom = rect.bottom;
		}
	}

	public void setTotalRect(int left, int top, int right, int bottom) {
		mRectTotal.left = left;
		mRectTotal.top = top;
		mRectTotal.right = right;
		mRectTotal.bottom = bottom;
	}

	public void setTotalRect(Rect rect) {
		if (null != rect) {
			mRectTotal.left = rect.left;
			mRectTotal.top = rect.top;
			mRectTotal.right = rect.right;
			mRectTotal.bottom = rect.bottom;
		}
	}
}
