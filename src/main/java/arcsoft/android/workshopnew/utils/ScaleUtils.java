/*
 * Holds the factors as static state shared by all callers. scaleInit computes them from the
 * display metrics, and scale, scaleX and scaleY multiply a base-screen size by them and round.
 * Until scaleInit succeeds every factor is 1, so sizes pass through unchanged.
 */
package arcsoft.android.workshopnew.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for the editor's base screen (scaleInit: long side, short side, base density)
 * to this device's screen. X is the long side, Y the short side.
 */
public final class ScaleUtils {

	/** Base screen, long side in pixels. */
	public static int SCALE_BASE_X = 1280;
	/** Base screen, short side in pixels. */
	public static int SCALE_BASE_Y = 720;
	/** Base screen density in dpi. */
	public static int SCALE_BASE_DPI = 360;

	/** The uniform factor that scale() applies. */
	public static float SCALE = 1.0f;
	private static float sScaleX = 1.0f;
	private static float sScaleY = 1.0f;

	private ScaleUtils() {
	}

	/**
	 * Reads the screen size and sets the factors: the long side against baseX, the short side
	 * against baseY, and the smaller of both for scale().
	 */
	public static void scaleInit(Context context, int baseX, int baseY, int baseDpi) {
		SCALE_BASE_X = baseX;
		SCALE_BASE_Y = baseY;
		SCALE_BASE_DPI = baseDpi;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		// A screen reporting a zero size keeps the old factors, even though the base values have
		// already been replaced.
		if (longSide <= 0 || shortSide <= 0) {
			return;
		}
		// Example: a 1920x1080 screen with base 1280x720 gives 1.5 for both sides. A 2400x1080
		// screen gives X 1.875, Y 1.5 and SCALE 1.5, so scale(100) is 150.
		sScaleX = longSide / (float) baseX;
		sScaleY = shortSide / (float) baseY;
		SCALE = Math.min(sScaleX, sScaleY);
	}

	public static float getScale() {
		return SCALE;
	}

	public static int scale(int value) {
		return Math.round(value * SCALE);
	}

	public static int scaleX(int value) {
		return Math.round(value * sScaleX);
	}

	public static int scaleY(int value) {
		return Math.round(value * sScaleY);
	}

	/** Whether the device draws a navigation bar on screen (the framework's config_showNavigationBar). */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		Resources rs = context.getResources();
		// getIdentifier returns 0 when the framework has no such resource, and that is read as no
		// bar.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && rs.getBoolean(id);
	}

	/** The navigation bar's height in pixels, 0 where the framework names none. */
	public static int getNavigationBarHeight(Context context) {
		Resources rs = context.getResources();
		int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? rs.getDimensionPixelSize(id) : 0;
	}
}
