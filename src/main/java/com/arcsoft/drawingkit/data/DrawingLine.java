/*
 * Models one stroke as a pen (type, color, width), a list of time-stamped DrawingPoint samples and
 * a bounding Rect. getEndIndex with getSubPointList, and getSubPoints, return a prefix view of the
 * points up to a time and expect stamps in non-decreasing order. getLineStartTime and
 * getLineEndTime read the first and last stamps, which DrawingLayer's time search uses. copy,
 * copySubLine and setPoints duplicate points through DrawingPoint.copy. clear and removeAllPoints
 * empty the stroke, and release also drops the pen, rect and list.
 */
package com.arcsoft.drawingkit.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class DrawingLine {
	private DrawingPen mPen = new DrawingPen();
	private ArrayList<DrawingPoint> mPointList = new ArrayList<DrawingPoint>();

	/**
	 * A left or top of -1 marks the rect as not yet grown; calcLineRect replaces it with the first
	 * point's coordinate.
	 */
	public Rect rect = new Rect(-1, -1, 0, 0);
	public int tag = 0;
	public boolean isIntegrity = true;// 线段是否完整

	/**
	 * 得到指定线段列表(List<DrawingLine>)的点数
	 * 
	 * @param lineList
	 * @return
	 */
	public static int getPointCount(List<DrawingLine> lineList) {
		int pointCount = 0;
		// Any exception while summing, such as a null list or element, is printed, and the total
		// reached so far is returned.
		try {
			DrawingLine line;
			for (int i = 0, len = lineList.size(); i < len; i++) {
				line = lineList.get(i);
				pointCount += line.getPointCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointCount;
	}

	public void addPoint(DrawingPoint point) {
		if (null != mPointList && null != point) {
			mPointList.add(point);
		}
	}

	/**
	 * Bounds grow into the stored rect, not a fresh one, and then widen by the pen width on each
	 * side. The float arithmetic is cast back to int, which truncates toward zero. Example: x from
	 * 10 to 30 with width 2.5 gives left (int) 7.5 = 7 and right (int) 32.5 = 32.
	 */
	public Rect calcLineRect() {
		int len = mPointList.size();
		DrawingPoint point;
		for (int i = 0; i < len; i++) {
			point = mPointList.get(i);
			if (point.x < rect.left || -1 == rect.left) {
				rect.left = (int) point.x;
			}
			if (point.x > rect.right) {
				rect.right = (int) point.x;
			}

			if (point.y < rect.top || -1 == rect.top) {
				rect.top = (int) point.y;
			}
			if (point.y > rect.bottom) {
				rect.bottom = (int) point.y;
			}
		}
		float penWidth = mPen.width;
		rect.left -= penWidth;
		rect.top -= penWidth;
		rect.right += penWidth;
		rect.bottom += penWidth;
		return rect;
	}

	public void clear() {
		if (null != mPointList)
			mPointList.clear();
		rect.left = -1;
		rect.top = -1;
		rect.right = 0;
		rect.bottom = 0;
	}

	public DrawingLine copy() {
		int len;
		// An empty line yields null, not an empty copy. The copy keeps pen, tag and isIntegrity
		// but gets a fresh default rect.
		if (null != mPointList && (len = mPointList.size()) >= 1) {
			DrawingLine copy = new DrawingLine();
			copy.mPen = mPen.copy();
			copy.tag = tag;
			copy.isIntegrity = isIntegrity;
			DrawingPoint point, pointDup;
			for (int i = 0; i < len; ++i) {
				point = mPointList.get(i);
				if (null == point) {
					continue;
				}

				pointDup = point.copy();
				copy.addPoint(pointDup);
			}
			return copy;
		}
		return null;
	}

	public DrawingLine copySubLine(int from, int to) {
		int len;
		if (null != mPointList && (len = mPointList.size()) >= 1) {
			// from and to are clamped into 0..size, and points from index from up to but not
			// including to are copied. isIntegrity keeps its default of true. Yields null for an
			// empty line and an empty copy when from >= to.
			if (from < 0) {
				from = 0;
			}
			if (to > len) {
				to = len;
			}
			DrawingLine copy = new DrawingLine();
			copy.mPen = mPen.copy();
			copy.tag = tag;
			DrawingPoint point, pointDup;
			for (int i = from; i < to; ++i) {
				point = mPointList.get(i);
				if (null == point) {
					continue;
				}

				pointDup = point.copy();
				copy.addPoint(pointDup);
			}
			return copy;
		}
		return null;
	}

	/**
	 * Returns the number of leading points stamped at or before ts, as an exclusive end index, or
	 * -1 for an empty or null list. Example: stamps 10, 20, 20, 30 with ts = 20 match at index 1
	 * and step to 3. ts = 25 ends at a = 3, and ts = 5 returns 0.
	 */
	public int getEndIndex(int ts) {
		if (null != mPointList) {
			int a = 0, b = mPointList.size() - 1;
			int cursor = a;
			final int len = mPointList.size();
			if (len >= 1) {
				int tsMouldle = 0;
				while (a < b) {
					cursor = a + (b - a) / 2;
					tsMouldle = mPointList.get(cursor).timeStamp;
					if (tsMouldle < ts) {
						a = cursor + 1;
					} else if (tsMouldle == ts)
						break;
					else
						b = cursor;
				}
				// search ended without an exact match
				if (a >= b) {
					cursor = a;
				}
				// Landing on a last point stamped before ts yields len, so the sub-list covers every point.
				if (cursor == len - 1 && mPointList.get(cursor).timeStamp < ts) {
					cursor = len;
				}
				// An exact match can land inside a run of equal stamps, so this moves to just past
				// the run.
				while (cursor != len && mPointList.get(cursor).timeStamp == ts) {
					cursor += 1;
				}
				return cursor;
			}
		}
		return -1;
	}

	public DrawingPoint getLastPoint() {
		return (null == mPointList || mPointList.size() <= 0) ? null
				: mPointList.get(mPointList.size() - 1);
	}

	/**
	 * 
	 * @return Return the end time of this line.
	 */
	public int getLineEndTime() {
		// An empty or null list gives 0 here, as it does in getLineStartTime.
		if (null != mPointList) {
			int len = mPointList.size();
			if (len >= 1) {
				return mPointList.get(len - 1).timeStamp;
			}
		}
		return 0;
	}

	/**
	 * 返回线段矩形
	 * 
	 * @return
	 */
	public Rect getLineRect() {
		return rect;
	}

	/**
	 * 返回线段开始时间
	 * 
	 * @return
	 */
	public int getLineStartTime() {
		return null != mPointList && mPointList.size() >= 1 ? mPointList.get(0).timeStamp
				: 0;
	}

	public int getPenColor() {
		return null != mPen ? mPen.color : 0;
	}

	public int getPenType() {
		return null != mPen ? mPen.type : -1;
	}

	public float getPenWidth() {
		return null != mPen ? mPen.width : 0;
	}

	public DrawingPoint getPoint(int index) {
		return null != mPointList ? mPointList.get(index) : null;
	}

	public int getPointCount() {
		return null != mPointList ? mPointList.size() : 0;
	}

	public List<DrawingPoint> getPointList() {
		return mPointList;
	}

	public List<DrawingPoint> getSubPointList(int lineTimeStamp) {
		int len = 0;
		// subList returns a view backed by mPointList, so changes made through either are seen in
		// the other; null comes back when getEndIndex gives -1.
		if ((len = getEndIndex(lineTimeStamp)) >= 0 && null != mPointList) {
			return mPointList.subList(0, len);
		}
		return null;
	}

	public List<DrawingPoint> getSubPoints(int ts) {
		// This linear scan gives the same prefix as getSubPointList for ordered stamps, but
		// returns an empty view instead of null for an empty list.
		int size = mPointList.size();
		int idx = 0;
		while (idx < size && mPointList.get(idx).timeStamp <= ts) {
			idx++;
		}
		return mPointList.subList(0, idx);
	}

	/**
	 * is Brush?
	 * 
	 * @return
	 */
	public boolean isBrush() {
		// isBrush, isEraser, isInkPen, isMaker and isPencil each compare mPen.type with a fixed
		// number: 2, 4, 0, 3 and 1.
		return 2 == mPen.type;
	}

	/**
	 * is Eraser?
	 * 
	 * @return
	 */
	public boolean isEraser() {
		return 4 == mPen.type;
	}

	/**
	 * is ink pen?
	 * 
	 * @return
	 */
	public boolean isInkPen() {
		return mPen.type == 0;
	}

	/**
	 * is Maker Pen?
	 * 
	 * @return
	 */
	public boolean isMaker() {
		return 3 == mPen.type;
	}

	/**
	 * is Pencil?
	 * 
	 * @return
	 */
	public boolean isPencil() {
		return 1 == mPen.type;
	}

	public void release() {
		// After release, getPointCount reads 0, getPenType reads -1 and getPenColor reads 0, since
		// the pen and list are null.
		mPen = null;
		rect = null;
		if (null != mPointList) {
			mPointList.clear();
			mPointList = null;
		}
	}

	public void removeAllPoints() {
		if (null != mPointList) {
			mPointList.clear();
		}
	}

	public void removePoint(int index) {
		if (null != mPointList) {
			mPointList.remove(index);
		}
	}

	public void removePoints(int from, int to) {
		// Same clamping as DrawingLayer.removeLines: to - from removals at index from, none when
		// from >= to as given.
		if (null != mPointList && from < to) {
			if (to > mPointList.size()) {
				to = mPointList.size();
			}

			if (from < 0) {
				from = 0;
			}

			for (int i = to - from; i > 0; i--) {
				mPointList.remove(from);
			}
		}
	}

	/**
	 * 设置线段矩形
	 * 
	 * @param r
	 */
	public void setLineRect(Rect r) {
		// The given Rect itself is stored, so later calcLineRect or clear calls change the
		// caller's object.
		rect = r;
	}

	public void setPenColor(int color) {
		if (null != mPen) {
			mPen.color = color;
		}
	}

	public void setPenType(int type) {
		if (null != mPen) {
			mPen.type = type;
		}
	}

	public void setPenWidth(float width) {
		if (null != mPen) {
			mPen.width = width;
		}
	}

	public void setPoints(List<DrawingPoint> points) {
		// Points are replaced with copies, so later changes to the caller's points do not reach
		// this line; a null argument leaves the line unchanged.
		if (null != points && null != mPointList) {
			mPointList.clear();

			DrawingPoint point, pointDup;
			for (int i = 0, len = points.size(); i < len; i++) {
				point = points.get(i);
				pointDup = point.copy();
				mPointList.add(pointDup);
			}
		}
	}
}
