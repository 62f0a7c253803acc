/*
 * Static helpers that read the display metrics and resources of a given context; some have aliases
 * under other names.
 */
package com.bravero.xigua.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5, plus 0.5
        // gives 28.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static int dipToPx(float dip, Context context) {
        return dpToPx(dip, context);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenW(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height from the framework's dimension, 0 if it has none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when there is no such resource, which leads to a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
