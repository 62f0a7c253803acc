package com.arcsoft.videoeditor.util;

/**
 * 涂鸦信息记录，包括笔刷的颜色，笔刷的不透明度，笔刷的宽度。
 */
public class PenInfo {
	/**
     * Default constructor.
     */
	public PenInfo() {
		
    }
	
	public int width;		//Use pixel unit
	public int opacity;		//Use percent unit
	public int color;
	
	/**
	 * Values are stored as given, with no range checks. The no-argument constructor leaves all
	 * three at 0.
	 */
	public PenInfo(int width, int opacity, int color) {
		this.width = width;
		this.opacity = opacity;
		this.color = color;
	}
}
