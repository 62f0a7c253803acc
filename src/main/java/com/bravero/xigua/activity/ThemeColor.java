package com.bravero.xigua.activity;

public enum ThemeColor {
	fristColor(0),
	secondColor(1),
	thirdColor(2);
	
	int value = 0;
	ThemeColor(int value) {
		this.value = value;
	}
	
	

	/**
	 * Indices 0 to 2 map to the colours in order. Any other index gives fristColor.
	 */
	public static ThemeColor fromIndex(int index) {
		ThemeColor tb = fristColor; 
		switch (index) {
		case 0:
			tb = fristColor; 
			break;
		case 1: 
			tb = secondColor; 
			break;
		case 2: 
			tb = thirdColor; 
			break;
		default:
			tb = fristColor;
			break;
		}
		return tb;
	}



	public int getValue() {
		return value;
	}
}
