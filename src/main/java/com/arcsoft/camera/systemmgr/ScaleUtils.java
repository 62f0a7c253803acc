/*
 * Keeps screen and base sizes as static state. scaleInit fills them from the default display, and
 * scaleX and scaleY multiply a size by the screen-over-base ratio for their axis. Before
 * scaleInit, the defaults give a factor of 1.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.arcsoft.camera.ui.UIGlobalDef;

/**
 * Maps sizes laid out for a base screen (width x height at a base dpi, set by scaleInit) onto the
 * device screen, rounded to whole pixels. scale and scaleX follow the width ratio, scaleY the
 * height ratio.
 */
public class ScaleUtils {
    public static int SCREEN_WIDTH = 720;
    public static int SCREEN_HEIGHT = 1280;
    public static int SCREEN_DPI = 320;
    public static int SCALE_BASE_X = 720;
    public static int SCALE_BASE_Y = 1280;
    public static int SCALE_BASE_DPI = 320;

    /**
     * Reads the screen in portrait terms (width the shorter side) and records the base layout size.
     * The screen size is also kept in UIGlobalDef.APP_SCREEN_SIZE for the camera's layout.
     */
    public static void scaleInit(Context context, int baseX, int baseY, int baseDpi) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Taking min and max makes the values the same whether the screen is in landscape or
        // portrait.
        SCREEN_WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
        SCREEN_HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
        SCREEN_DPI = dm.densityDpi;
        SCALE_BASE_X = baseX;
        SCALE_BASE_Y = baseY;
        SCALE_BASE_DPI = baseDpi;
        UIGlobalDef.APP_SCREEN_SIZE.width = SCREEN_WIDTH;
        UIGlobalDef.APP_SCREEN_SIZE.height = SCREEN_HEIGHT;
    }

    public static int scale(int size) {
        return scaleX(size);
    }

    public static int scaleX(int size) {
        // Uses float math before rounding. For example, on a 1080-wide screen with base 720,
        // scaleX(100) = round(150.0) = 150. On a 2340-high screen with base 1280, scaleY(100) =
        // round(182.8) = 183.
        return Math.round((float) size * SCREEN_WIDTH / SCALE_BASE_X);
    }

    public static int scaleY(int size) {
        return Math.round((float) size * SCREEN_HEIGHT / SCALE_BASE_Y);
    }
}
