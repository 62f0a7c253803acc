/*
 * Records the current value of each photo adjustment, such as blur, brightness and contrast,
 * filter, rotation and tone settings, so callers can ask which ones are in effect. Each setter
 * overwrites the stored values. The is* checks treat zero as not applied, except blur and curve,
 * which keep explicit flags, and rotation, which uses a tolerance.
 */
package arcsoft.android.workshopnew;

import android.util.Log;

public class EditingRecords {

	/**
	 * Tolerance for isRotated: 0.0005 degrees counts as not rotated, while 0.002 counts as
	 * rotated.
	 */
	public static final float float_error_allowed = 0.001f;

	private int mBlurAngle;

	private int mBlurFeather;

	private int mBlurIntensity;

	private int mBlurMode;

	private int mBlurRadius;

	private int mBlurX;

	private int mBlurY;

	private float mDegrees = 0.0F;

	private boolean mBlured = false;

	private boolean mCurved = false;

	private int mBrightness = 0;

	private int mContrast = 0;

	private int mSaturation = 0;

	private int mSharpen = 0;

	private int mWarmth = 0;

	private int mShadow = 0;

	private int mHighlight = 0;

	private int mVigette = 0;

	private int mFilterID = 0;

	private int mFilterIntensity = 0;

	/**
	 * The package-private constructor means instances can only be created inside this package.
	 */
	EditingRecords() {
	}

	/**
	 * Stores every blur parameter and sets the blur flag. removeBlur later clears only the flag,
	 * so the getters still return these last values.
	 */
	public void blur(int blurX, int blurY, int blurRadius, int blurFeather,
			int intensity, int angle, int mode) {
		mBlurX = blurX;
		mBlurY = blurY;
		mBlurRadius = blurRadius;
		mBlurFeather = blurFeather;
		mBlurIntensity = intensity;
		mBlurAngle = angle;
		mBlurMode = mode;
		mBlured = true;
	}

	public void brightnessContrast(int brightness, int contrast) {
		mBrightness = brightness;
		mContrast = contrast;
	}

	public void filter(int filterID, int filterIntensity) {
		mFilterID = filterID;
		mFilterIntensity = filterIntensity;
	}

	/**
	 * Logs when the object is collected. Any Throwable from super.finalize is caught and dropped.
	 */
	@Override
	protected void finalize() {
		Log.v("Workshop", "EditingRecords.finalize");
		try {
			super.finalize();
		} catch (Throwable t) {
		}
	}

	public int getBlurAngle() {
		return mBlurAngle;
	}

	public int getBlurFeather() {
		return mBlurFeather;
	}

	public int getBlurIntensity() {
		return mBlurIntensity;
	}

	public int getBlurMode() {
		return mBlurMode;
	}

	public int getBlurRadius() {
		return mBlurRadius;
	}

	public int getBlurX() {
		return mBlurX;
	}

	public int getBlurY() {
		return mBlurY;
	}

	public int getBrightness() {
		return mBrightness;
	}

	public int getContrast() {
		return mContrast;
	}

	public float getDegrees() {
		return mDegrees;
	}

	public int getFilterID() {
		return mFilterID;
	}

	public int getFilterIntensity() {
		return mFilterIntensity;
	}

	public int getHighlight() {
		return mHighlight;
	}

	public int getSaturation() {
		return mSaturation;
	}

	public int getShadow() {
		return mShadow;
	}

	public int getSharpen() {
		return mSharpen;
	}

	public int getVigette() {
		return mVigette;
	}

	public int getWarmth() {
		return mWarmth;
	}

	public void highlight(int highlight) {
		mHighlight = highlight;
	}

	public boolean isBlured() {
		return mBlured;
	}

	public boolean isBrightnessContrastAdjusted() {
		// True if either value is nonzero, for example brightness 0 with contrast 5.
		return !(mBrightness == 0 && mContrast == 0);
	}

	public boolean isCurved() {
		return mCurved;
	}

	public boolean isFiltered() {
		// Only the filter ID decides this, so ID 0 means no filter whatever the intensity.
		return !(mFilterID == 0);
	}

	public boolean isLightShadowAdjusted() {
		// True if either highlight or shadow is nonzero.
		return !(mHighlight == 0 && mShadow == 0);
	}

	public boolean isRotated() {
		// Rotation counts only when the angle lies outside the open range of minus to plus
		// float_error_allowed.
		return !(mDegrees > -float_error_allowed && mDegrees < float_error_allowed);
	}

	public boolean isSaturationAdjusted() {
		return mSaturation != 0;
	}

	public boolean isSharpenAdjusted() {
		return mSharpen != 0;
	}

	public boolean isVigetteAdjusted() {
		return mVigette != 0;
	}

	public boolean isWarmthAdjusted() {
		return mWarmth != 0;
	}

	public void removeBlur() {
		mBlured = false;
	}

	/**
	 * Resets both the ID and the intensity to 0, unlike removeBlur, which keeps its values.
	 */
	public void removeFilter() {
		mFilterID = 0;
		mFilterIntensity = 0;
	}

	public void rotate(float degrees) {
		mDegrees = degrees;
	}

	public void saturation(int saturation) {
		mSaturation = saturation;
	}

	public void setCurved(boolean curved) {
		mCurved = curved;
	}

	/**
	 * Changes the intensity without touching the ID, so isFiltered keeps its result.
	 */
	public void setFilterIntensity(int filterIntensity) {
		mFilterIntensity = filterIntensity;
	}

	public void shadow(int shadow) {
		mShadow = shadow;
	}

	public void sharpen(int sharpen) {
		mSharpen = sharpen;
	}

	public void vigette(int vigette) {
		mVigette = vigette;
	}

	public void warmth(int warmth) {
		mWarmth = warmth;
	}
}
