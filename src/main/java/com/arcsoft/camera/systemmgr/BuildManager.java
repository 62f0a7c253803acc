/*
 * Detects particular devices by comparing android.os.Build.MODEL, or BRAND for one check, against
 * fixed strings, so callers can apply device-specific behaviour. Each check is a static boolean
 * test with no cached state, and every comparison is case-sensitive.
 */
package com.arcsoft.camera.systemmgr;

import android.os.Build;

public class BuildManager {
    private static String TAG = "BuildManager ";

    private final static String MEIZU = "Meizu";

    private final static String MINOTEPRO = "MI NOTE Pro";

    private static final String LENOVO_K910 = "Lenovo K910";

    private static final String HUAWEIP6 = "HUAWEI P6";

    // Samsung Galaxy S4 model names
    private static final String SAMSUNG_GALAXY_S4 = "GT-I95";
    private static final String SAMSUNG_GALAXY_S4_I337 = "SAMSUNG-SGH-I337";
    private static final String SAMSUNG_GALAXY_S4_I959 = "SCH-I959";
    private static final String SAMSUNG_GALAXY_S4_E300 = "E300";
    private static final String SAMSUNG_GALAXY_S4_04E = "SC-04E";
    private static final String SAMSUNG_GALAXY_S4_I545 = "SCH-I545";
    private static final String SAMSUNG_GALAXY_S4_M919 = "SGH-M919";
    private static final String SAMSUNG_GALAXY_S4_L720 = "SPH-L720";
    private static final String SAMSUNG_GALAXY_S4_R970 = "SCH-R970";


    private static final String SONY_LT30P = "LT30p";

    private static final String NEXUS6 = "Nexus 6";

    private static final String SAMSUNG_NOTE3 = "SM-N9008V";


    /**
     * True for any model starting with the GT-I95 prefix, so every GT-I95xx variant matches, or
     * for an exact match with one of the other listed model names.
     */
    public static boolean isGalaxyS4Device() {
        if(Build.MODEL.startsWith(SAMSUNG_GALAXY_S4)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_I337)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_I959)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_E300)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_04E)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_I545)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_M919)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_L720)
                || Build.MODEL.equals(SAMSUNG_GALAXY_S4_R970)) {
            return true;
        }
        return false;
    }

    /**
     * Substring match, so longer model names that contain this name also count.
     */
    public static boolean isHuaP6Device() {
        if (Build.MODEL.contains(HUAWEIP6)) {
            return true;
        }
        return false;
    }

    public static boolean isLenovoK910() {
        if (Build.MODEL.equals(LENOVO_K910)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the brand, not the model, by substring; a brand string with different letter case
     * does not match.
     */
    public static boolean isMeizuDevice() {
        if (Build.BRAND.contains(MEIZU)) {
            return true;
        }
        return false;
    }

    /**
     * Exact match; model names with extra suffixes return false.
     */
    public static boolean isNexus6() {
        if(Build.MODEL.equals(NEXUS6)) {
            return true;
        }
        return false;
    }

    public static boolean isSAMSUNGNOTE3() {
        if(Build.MODEL.equals(SAMSUNG_NOTE3)) {
            return true;
        }
        return false;
    }

    public static boolean isSonyLT30pDevice() {
        if (Build.MODEL.equals(SONY_LT30P)) {
            return true;
        }
        return false;
    }

    public static boolean isXiaomiNotePro() {
        if (Build.MODEL.equals(MINOTEPRO)) {
            return true;
        }
        return false;
    }
}
