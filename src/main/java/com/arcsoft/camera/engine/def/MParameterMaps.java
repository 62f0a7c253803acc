/*
 * Static lookup tables built once at class load. Each map keeps insertion order, so iterating it
 * yields ids in the order listed here. Values are String arrays typed as Object, so a reader must
 * cast a value to String[] to reach the alternative driver strings.
 */
package com.arcsoft.camera.engine.def;

import java.util.LinkedHashMap;

/**
 * The camera's own ids for Camera.Parameters values, id -> the driver strings that stand for it
 * (tried in order), plus the keys brightness and ISO can live under and the preview sizes kept on
 * devices whose list is filtered. Flash, focus, scene, white balance and the rest use the ids the
 * config defaults and the UI use (flash 0 auto, 1 off, 2 on, 3 torch; focus 0 auto, 32
 * continuous picture, 64 continuous video; anti-banding 16 auto).
 */
public class MParameterMaps {
    public static final String[] mTagBrightnessArray = { "luma-adaptation", "brightness" };
    public static final String[] mTagISOArray = { "iso", "iso-speed", "nv-picture-iso" };

    /**
     * Ordered from largest to smallest: 1920x1080 and 1280x720 are 16:9, 800x480 is 5:3 and the
     * others are 4:3.
     */
    public static final MSize[] mSupportedPreviewSizeArray = {
            new MSize(1920, 1080), new MSize(1280, 720), new MSize(960, 720),
            new MSize(800, 480), new MSize(640, 480), new MSize(320, 240) };

    public static final LinkedHashMap<Integer, Object> mFlashModesMap = map(
            0, new String[] { "auto" },
            1, new String[] { "off" },
            2, new String[] { "on" },
            3, new String[] { "torch" },
            4, new String[] { "red-eye" });

    /**
     * Focus ids other than 0 are distinct powers of two, so they never share bits. For example,
     * continuous picture and continuous video together would be 32|64 = 96.
     */
    public static final LinkedHashMap<Integer, Object> mFocusModesMap = map(
            0, new String[] { "auto" },
            2, new String[] { "macro" },
            4, new String[] { "infinity" },
            8, new String[] { "edof" },
            16, new String[] { "fixed" },
            32, new String[] { "continuous-picture" },
            64, new String[] { "continuous-video" });

    public static final LinkedHashMap<Integer, Object> mSceneModesMap = map(
            0, new String[] { "auto" },
            1, new String[] { "action" },
            2, new String[] { "portrait" },
            3, new String[] { "landscape" },
            4, new String[] { "night" },
            5, new String[] { "night-portrait" },
            6, new String[] { "theatre" },
            7, new String[] { "beach" },
            8, new String[] { "snow" },
            9, new String[] { "sunset" },
            10, new String[] { "steadyphoto" },
            11, new String[] { "fireworks" },
            12, new String[] { "sports" },
            13, new String[] { "party" },
            14, new String[] { "candlelight" },
            15, new String[] { "barcode" },
            16, new String[] { "hdr" });

    public static final LinkedHashMap<Integer, Object> mWhiteBalanceMap = map(
            0, new String[] { "auto" },
            1, new String[] { "incandescent" },
            2, new String[] { "fluorescent" },
            3, new String[] { "warm-fluorescent" },
            4, new String[] { "daylight" },
            5, new String[] { "cloudy-daylight" },
            6, new String[] { "twilight" },
            7, new String[] { "shade" });

    public static final LinkedHashMap<Integer, Object> mColorEffectsMap = map(
            0, new String[] { "none" },
            1, new String[] { "mono" },
            2, new String[] { "negative" },
            3, new String[] { "solarize" },
            4, new String[] { "sepia" },
            5, new String[] { "posterize" },
            6, new String[] { "whiteboard" },
            7, new String[] { "blackboard" },
            8, new String[] { "aqua" });

    /**
     * Anti-banding ids are also powers of two, and this map has no entry for 0.
     */
    public static final LinkedHashMap<Integer, Object> mAntiBandingMap = map(
            1, new String[] { "off" },
            2, new String[] { "50hz" },
            4, new String[] { "60hz" },
            16, new String[] { "auto" });

    /**
     * Each ISO id lists two spellings of the same value, for example "ISO100" and "100".
     */
    public static final LinkedHashMap<Integer, Object> mISOMap = map(
            0, new String[] { "auto", "ISO_AUTO" },
            1, new String[] { "ISO100", "100" },
            2, new String[] { "ISO200", "200" },
            3, new String[] { "ISO400", "400" },
            4, new String[] { "ISO800", "800" },
            5, new String[] { "ISO1600", "1600" });

    /**
     * The metering names reappear in mAutoFocusZoneMap under other ids: spot-metering is 2 here
     * but 1 there, and frame-average is 0 here but 3 there.
     */
    public static final LinkedHashMap<Integer, Object> mAutoExposureMap = map(
            0, new String[] { "frame-average" },
            1, new String[] { "center-weighted" },
            2, new String[] { "spot-metering" });

    public static final LinkedHashMap<Integer, Object> mAutoFocusZoneMap = map(
            0, new String[] { "auto" },
            1, new String[] { "spot-metering" },
            2, new String[] { "center-weighted" },
            3, new String[] { "frame-average" });

    /**
     * Reads the varargs as id, value pairs. The i + 1 bound ignores a trailing id without a value,
     * and a non-Integer in an id slot throws ClassCastException. A repeated id keeps its first
     * position but takes the last value.
     */
    private static LinkedHashMap<Integer, Object> map(Object... idAndValues) {
        LinkedHashMap<Integer, Object> ret = new LinkedHashMap<Integer, Object>();
        for (int i = 0; i + 1 < idAndValues.length; i += 2) {
            ret.put((Integer) idAndValues[i], idAndValues[i + 1]);
        }
        return ret;
    }
}
