package com.bravero.xigua.util;

import android.os.Build;

public final class SdkVersion {
    /**
     * Check that the SDK version is at least KitKat.
     */
    public static boolean isKitKatOrLater() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
