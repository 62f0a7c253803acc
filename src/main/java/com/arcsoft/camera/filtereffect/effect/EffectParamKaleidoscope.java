/*
 * Holds the kaleidoscope effect's settings: a triangle centre, its circumradius, a blend mode and
 * a rotation in degrees, all in preview pixels. The centre and radius setters accept a value only
 * if checkTriangle finds all three vertices inside the preview rectangle; a rejected value leaves
 * the state unchanged. getMappedParams copies the settings onto a new instance for another image
 * size. It scales the centre per axis and scales the radius by a factor that depends on the
 * rotation.
 */
package com.arcsoft.camera.filtereffect.effect;

import com.arcsoft.camera.filtereffect.systemmgr.LogUtil;

import evmetia.utils.MRect;

public class EffectParamKaleidoscope extends EffectParamBase {

	private static final String TAG = "EffectParamKaleidoscope";
	public static final int MODE_ALL_SAME 		= 0;
	public static final int MODE_ALTERNATELY 	= 1;
	public static final int MODE_SRC_LIGHTER	= 2;
	public static final int DEFAULT_ROTATE		= 15;
		
	private int center_r; //radius of circle circumscribing the triangle
	private int center_x;
	private int center_y;
	private int mode;
	private int rotate_degree;	
	
	public EffectParamKaleidoscope(int width, int height) {
		super(width, height);

		center_x = width / 2;
		center_y = height / 2;
		center_r = 150;
		mode = MODE_ALL_SAME;
		rotate_degree = DEFAULT_ROTATE;
		
		LogUtil.v(TAG, " param for preview: mode =" + mode + ", rotate_degree=" + rotate_degree
				+ ", center_r=" + center_r + ", center_x" + center_x + ", center_y=" + center_y);
	}
	
	/**
	 * Places the three vertices 120 degrees apart on the circle of radius r around (x, y),
	 * starting at degree, and returns false at the first one outside the width-by-height rect.
	 * Each coordinate is truncated by the int cast.
	 */
	public static boolean checkTriangle(int width, int height, int x, int y, int r, int degree) {
		boolean ret = false;
		MRect rect = new MRect(0, 0, width, height);
		
		// The constant converts degrees to radians. For example, x=320, y=240, r=150, degree=15
		// gives vertex A at (320+144.9, 240-38.8), truncated to (464, 201).
		double degreeA = degree * 0.0174532925199433;
		double cosA = Math.cos(degreeA);
		double sinA = Math.sin(degreeA);
		int vetexAx = (int)(x + r * cosA);
		int vetexAy = (int)(y - r * sinA); //Android y axis pointing downward
		if(!rect.contains(vetexAx, vetexAy)) {
			LogUtil.e(TAG, "vetexX="+vetexAx+" vetexY="+vetexAy+" Invalid point A of triangle!");
			return ret;
		}
		
		double degreeB = (degree + 120) * 0.0174532925199433;
		double cosB = Math.cos(degreeB);
		double sinB = Math.sin(degreeB);
		int vetexBx = (int)(x + r * cosB);
		int vetexBy = (int)(y - r * sinB);
		if(!rect.contains(vetexBx, vetexBy)) {
			LogUtil.e(TAG, "vetexX="+vetexBx+" vetexY="+vetexBy+" Invalid point B of triangle!");
			return ret;
		}		
		
		double degreeC = (degree + 240) * 0.0174532925199433;
		double cosC = Math.cos(degreeC);
		double sinC = Math.sin(degreeC);
		LogUtil.e(TAG, "r=" + r + " degreeC=" + (degree + 240) + " sinC=" + sinC);
		int vetexCx = (int)(x + r * cosC);
		int vetexCy = (int)(y - r * sinC);
		if(!rect.contains(vetexCx, vetexCy)) {
			LogUtil.e(TAG, " center_x=" + x + " center_y=" + y + " vetexX="+vetexCx+" vetexY="+vetexCy+" Invalid point C of triangle!");
			return ret;
		}
				
		ret = true;
		
		return ret;
	}
	
	/**
	 * Returns sqrt(cos²·yScale² + sin²·xScale²), so 0 degrees gives yScale and 90 gives xScale.
	 * For example, at 15 degrees with xScale 2 and yScale 1.5 it is sqrt(0.933·2.25 + 0.067·4) ≈
	 * 1.54.
	 */
	protected double calcRScale(float xScale, float yScale, int degree) {
		double scale = 1.0;
		
		final double cosX = Math.cos(Math.toRadians(degree));
		final double sinY = Math.sin(Math.toRadians(degree));
		
		scale = Math.sqrt(cosX * (yScale * yScale * cosX) + sinY * (xScale * xScale * sinY));
		
		LogUtil.v(TAG, " calcRScale =" + scale);
		return scale;
	}
	
	public int getCenterX() {
		return center_x;
	}

	public int getCenterY() {
		return center_y;
	}
	
	public int getCircumradius(){
		return center_r;
	}
	
	@Override
	public EffectParamBase getMappedParams(int newWidth, int newHeight) {
		// calcScale runs first because mXScale and mYScale are read below. The constructor's
		// defaults on the new object are then overwritten.
		calcScale(newWidth, newHeight);		
		EffectParamKaleidoscope params = new EffectParamKaleidoscope(mPreviewSize.mWidth, mPreviewSize.mHeight);
		
		params.mode = mode;
		params.rotate_degree = rotate_degree;
		params.center_r = (int) (center_r * calcRScale(mXScale, mYScale, rotate_degree));
		params.center_x = (int) (center_x * mXScale);
		params.center_y = (int) (center_y * mYScale);

		// The dark-corner geometry and effect type come from the base class mapping for the same
		// size, so they match the scaled kaleidoscope fields.
		EffectParamBase paramBase = super.getMappedParams(newWidth, newHeight);
		params.lDarkCornerOriginX = paramBase.lDarkCornerOriginX;
		params.lDarkCornerOriginY = paramBase.lDarkCornerOriginY;
		params.lDarkCornerRadiusW = paramBase.lDarkCornerRadiusW;
		params.lDarkCornerRadiusH = paramBase.lDarkCornerRadiusH;
		params.mType = paramBase.mType;
		
		LogUtil.v(TAG, " map mode=" + params.mode + ", rotate_degree=" + params.rotate_degree
				+ " ,center_r=" + params.center_r
				+ ", center_x" + params.center_x + " ,center_y=" + params.center_y);

		
		return params;
	}

	public int getMode() {
		return mode;
	}

		
	public int getRotation() {
		return rotate_degree;
	}
	
	/**
	 * The candidate x is tested with the current y, radius and rotation. If the triangle would
	 * leave the preview, false is returned and center_x stays as it was.
	 */
	public boolean setCenterX(int centerX) {
		boolean ret = false;
		
		if( centerX < 0 || centerX > mPreviewSize.mWidth ) {
			LogUtil.e(TAG, "Invalid x!");
			return ret;
		}

		if( !checkTriangle(mPreviewSize.mWidth, mPreviewSize.mHeight, centerX, center_y, center_r, rotate_degree) ) {
			return ret;
		}
		
		center_x = centerX;		
		ret = true;
		
		return ret;
	}

	public boolean setCenterY(int centerY) {
		boolean ret = false;
		
		if( centerY < 0 || centerY > mPreviewSize.mHeight ) {
			LogUtil.e(TAG, "Invalid y!");
			return ret;
		}

		if( !checkTriangle(mPreviewSize.mWidth, mPreviewSize.mHeight, center_x, centerY, center_r, rotate_degree) ) {
			return ret;
		}
		
		center_y = centerY;
		ret = true;
		
		return ret;
	}

	public boolean setCircumradius(int r) {
		boolean ret = false;
		
		// The radius must be at least 100 and at most half the preview height. It must also pass
		// the triangle check at the current centre and rotation.
		if( r < 100 || r > mPreviewSize.mHeight/2 ) {
			LogUtil.e(TAG, "Invalid r!");
			return ret;
		}

		if( !checkTriangle(mPreviewSize.mWidth, mPreviewSize.mHeight, center_x, center_y, r, rotate_degree) ) {
			return ret;
		}

		center_r = r;
		ret = true;
		
		return ret;
	}

	public boolean setMode(int value) {
		boolean ret = false;
		
		// Any value other than MODE_ALL_SAME or MODE_ALTERNATELY becomes MODE_SRC_LIGHTER, so the
		// call always returns true.
		if( value != EffectParamKaleidoscope.MODE_ALL_SAME && EffectParamKaleidoscope.MODE_ALTERNATELY != value ) {
			mode = EffectParamKaleidoscope.MODE_SRC_LIGHTER;
		} else {
			mode = value;
		}
		
		ret = true;
		
		return ret;
	}

	public boolean setRotation(int degree) {
		boolean ret = false;

		// Negative angles reset to 0, and others wrap into 0..359. For example, 370 becomes 10 and
		// -30 becomes 0. The triangle is not rechecked here.
		if (degree < 0) {
			rotate_degree = 0;
		} else {
			rotate_degree = degree % 360;
		}
				
		ret = true;	
		return ret;
	}	
}
