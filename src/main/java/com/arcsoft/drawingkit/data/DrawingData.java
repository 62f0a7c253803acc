package com.arcsoft.drawingkit.data;

import android.graphics.Paint;

import java.util.ArrayList;

import evmetia.platform.drawing.DrawTextInfo;
import evmetia.utils.MBitmap;

public class DrawingData {
	private ArrayList<DrawingLayer> mLayerList = new ArrayList<DrawingLayer>();

	/**
	 * Coordinates are stored relative to this range, 0 to 10000 on each axis, regardless of the
	 * original picture size.
	 */
	public static final int RELATIVE_COORDINATE_MAX_WIDTH = 10000;// last coordinate max value referenced to RELATIVE_COORDINATE_MAX_WIDTH.
	public static final int RELATIVE_COORDINATE_MAX_HEIGHT = 10000;// last coordinate max value referenced to RELATIVE_COORDINATE_MAX_HEIGHT.

	public int orignWidth = 0;// specify the width of orignal drawingdata picture.
	public int orignHeight = 0;// specify the height of orignal drawingdata picture.

	public void addLayer(DrawingLayer layer) {
		if (null != mLayerList && null != layer) {
			mLayerList.add(layer);
		}
	}

	/**
	 * Releases every layer before emptying the list, so any layer still referenced elsewhere is
	 * left released.
	 */
	public void clear() {
		if (null != mLayerList) {
			for (DrawingLayer layer : mLayerList) {
				if (null == layer) {
					continue;
				}
				layer.release();
			}
			mLayerList.clear();
		}
	}

	/**
	 * Deep copy. Layers get copies of their non-null lines, but layer rects are not carried over.
	 * Empty lines are dropped, because DrawingLine.copy returns null for them and addLine ignores
	 * null.
	 */
	public DrawingData copy() {
		DrawingData copy = new DrawingData();
		copy.orignHeight = orignHeight;
		copy.orignWidth = orignWidth;
		if (getLayerCount() >= 1) {
			DrawingLayer layer;
			DrawingLine line;
			DrawingLine lineDup;
			DrawingLayer layerDup;
			for (int i = 0, len = getLayerCount(); i < len; i++) {
				layer = getLayer(i);
				if (null == layer) {
					continue;
				}
				layerDup = new DrawingLayer();
				copy.addLayer(layerDup);
				for (int j = 0, jlen = layer.getLineCount(); j < jlen; j++) {
					line = layer.getLine(j);
					if (null == line) {
						continue;
					}
					lineDup = line.copy();
					layerDup.addLine(lineDup);
				}
			}
		}
		return copy;
	}

	public DrawingLayer getLayer(int index) {
		// An out-of-range index throws from ArrayList.get rather than returning null.
		return null != mLayerList ? mLayerList.get(index) : null;
	}

	public int getLayerCount() {
		return null != mLayerList ? mLayerList.size() : 0;
	}

	public ArrayList<DrawingLayer> getLayerList() {
		return mLayerList;
	}

	/**
	 * After this the list is null, so the getters return null or 0 and addLayer and setLayer do
	 * nothing.
	 */
	public void release() {
		clear();
		mLayerList = null;
	}

	/**
	 * set layer and replace original layer of this index
	 * 
	 * @param index
	 * @param layer
	 */
	public void setLayer(int index, DrawingLayer layer) {
		if (null != mLayerList && null != layer) {
			mLayerList.set(index, layer);
		}
	}

	// JNI

	public native static DrawingData loadDrawingData(String filepath);

	public native static boolean saveDrawingData(String filepath,
			DrawingData data);

	/**
	 * 测试渲染
	 * 
	 * @param infoDT
	 * @return
	 */
	public native static MBitmap testDrawText(DrawTextInfo infoDT);

	/**
	 * 设置笔paint的故意配置
	 * 
	 * @param paint
	 * @return
	 */
	public native static boolean setBasePenPaintConfig(Paint paint);
}
