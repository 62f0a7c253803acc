/*
 * Three theme colour choices, each holding its index. fromIndex maps 0, 1 and 2 back to them, and
 * any other index, e.g. 5 or -1, falls back to fristColor.
 */
package com.bravero.xigua.activity;

public enum ThemeColor {
	fristColor(0),
	secondColor(1),
	thirdColor(2);
	
	int value = 0;
	ThemeColor(int value) {
		this.value = value;
	}
	
	

	public static ThemeColor fromIndex(int index) {
		ThemeColor color = fristColor; 
		switch (index) {
		case 0:
			color = fristColor; 
			break;
		case 1: 
			color = secondColor; 
			break;
		case 2: 
			color = thirdColor; 
			break;
		default:
			color = fristColor;
			break;
		}
		return color;
	}



	public int getValue() {
		return value;
	}
}
