/*
 * Callbacks for touch moves, the starting point of a gesture, and the current color.
 */
package com.arcsoft.videoeditor.util;

import android.view.MotionEvent;

public interface IBtnMoveListener{
	public void onMove(MotionEvent ev);			//绘制界面元素
	public void onApplyStartXY(int x, int y);	//记录动作发生起始点
	public void onApplyColor(int color);		//记录当前界面使用颜色
}
