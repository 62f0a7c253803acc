/*
 * Holds the camera app's settings in memory, saves part of them to SharedPreferences and tells one
 * listener when a value changes. Some settings are plain fields: the busy, touch, key and
 * trackball flags, the current mode, orientation, camera id, GPS and the two scene indices. The
 * rest live in a table of MConfigItem entries that init builds from five parallel static arrays.
 * Each entry's MConfigValue keeps a current value and a default for four slots: main camera, main
 * video, secondary camera and secondary video. Every table read and write picks its slot through
 * isMain() and isVideoMode(), so changing mCamId or mCurrentMode redirects all later getConfig and
 * setConfig calls. setConfig goes through setValue, which writes the value, decides whether it
 * changed and calls OnConfigChangedListener with the entry's message id.
 */
package com.arcsoft.camera.configmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;

import java.util.LinkedHashMap;

public class ConfigMgr
{
    /**
     * Prefix for every log line this class writes; the trailing space makes lines read like
     * "ConfigMgr init <----".
     */
    private String        TAG                   = "ConfigMgr ";
    
    /***************************************************************************
     * KEY Item
     **************************************************************************/
    public static final int     KEY_CONFIG_BASE                         = 0x1000000;
    /**
     * Keys in this first group are held in plain fields, except KEY_CONFIG_SHOT_MODE, which is a
     * table entry. getConfig reports the plain-field keys here as supported without any further
     * check.
     */
    public static final int     KEY_CONFIG_APP_BUSY                     = KEY_CONFIG_BASE + 1; 
    public static final int     KEY_CONFIG_ENABLE_TOUCH                 = KEY_CONFIG_BASE + 2;
    public static final int     KEY_CONFIG_ENABLE_KEY                   = KEY_CONFIG_BASE + 3;
    public static final int     KEY_CONFIG_ENABLE_TRACKBALL             = KEY_CONFIG_BASE + 4;
    /**
     * Setting this key through setConfig also writes the new value into the KEY_CONFIG_SHOT_MODE
     * table entry before mCurrentMode changes (see setValue).
     */
    public static final int     KEY_CONFIG_CURRENT_MODE                 = KEY_CONFIG_BASE + 5;    
    public static final int     KEY_CONFIG_SHOT_MODE                    = KEY_CONFIG_BASE + 6;
    public static final int     KEY_CONFIG_ORIENTATION                  = KEY_CONFIG_BASE + 7;
    /**
     * A value of 0 selects the main camera in isMain(); any other value selects the secondary
     * slots and the front-camera size lists and value maps.
     */
    public static final int     KEY_CONFIG_CAMERAID                     = KEY_CONFIG_BASE + 8;
    public static final int     KEY_CONFIG_WELCOMM_STATE                = KEY_CONFIG_BASE + 9;
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Most of the keys below keep one value per camera (main/secondary) and per camera/video mode.
    public static final int     KEY_CONFIG_PREVIEW_SIZE                = KEY_CONFIG_BASE + 0x0001001;
    public static final int     KEY_CONFIG_IMAGE_SIZE                  = KEY_CONFIG_BASE + 0x0001002;
    public static final int     KEY_CONFIG_ZOOM_LEVEL                  = KEY_CONFIG_BASE + 0x0001003;
    public static final int     KEY_CONFIG_SCENE                       = KEY_CONFIG_BASE + 0x0001004;
    public static final int     KEY_CONFIG_FOCUS                       = KEY_CONFIG_BASE + 0x0001005;
    public static final int     KEY_CONFIG_COLOREFFECT                 = KEY_CONFIG_BASE + 0x0001006;
    public static final int     KEY_CONFIG_WHITEBALANCE                = KEY_CONFIG_BASE + 0x0001007;
    public static final int     KEY_CONFIG_ISO                         = KEY_CONFIG_BASE + 0x0001008;
    public static final int     KEY_CONFIG_FLASH                       = KEY_CONFIG_BASE + 0x0001009;
    public static final int     KEY_CONFIG_REDEYEREMOVE                = KEY_CONFIG_BASE + 0x000100a;
    public static final int     KEY_CONFIG_IMAGE_QUALITY               = KEY_CONFIG_BASE + 0x000100b;
    public static final int     KEY_CONFIG_SHARPNESS                   = KEY_CONFIG_BASE + 0x000100c;
    public static final int     KEY_CONFIG_CONTRAST                    = KEY_CONFIG_BASE + 0x000100d;
    public static final int     KEY_CONFIG_SATURATION                  = KEY_CONFIG_BASE + 0x000100e;
    public static final int     KEY_CONFIG_ANTIBANDING                 = KEY_CONFIG_BASE + 0x000100f;
    public static final int     KEY_CONFIG_EXPOSURE                    = KEY_CONFIG_BASE + 0x0001010;
    public static final int     KEY_CONFIG_SELF_TIMER                  = KEY_CONFIG_BASE + 0x0001011;
    /**
     * Although it sits in the per-slot range, GPS is the plain field mGPS with one value for all
     * slots. It is saved under its own preference key, not through the table.
     */
    public static final int     KEY_CONFIG_GPS_LOCATION                = KEY_CONFIG_BASE + 0x0001012;
    public static final int     KEY_CONFIG_GRID_VIEW                   = KEY_CONFIG_BASE + 0x0001013;
    public static final int     KEY_CONFIG_REVIEW                      = KEY_CONFIG_BASE + 0x0001014;
    public static final int     KEY_CONFIG_DLIGHTING                   = KEY_CONFIG_BASE + 0x0001015;
    /**
     * This key and KEY_CONFIG_3DSCENE_INDEX are also plain fields rather than table entries.
     * resetConfig sets them back to 0 and they are never saved.
     */
    public static final int     KEY_CONFIG_FUNSCENE_INDEX              = KEY_CONFIG_BASE + 0x0001016;
    public static final int     KEY_CONFIG_3DSCENE_INDEX               = KEY_CONFIG_BASE + 0x0001017;
    public static final int     KEY_CONFIG_DETECT_SCENE                = KEY_CONFIG_BASE + 0x0001018;
    public static final int     KEY_CONFIG_DETECT_FR                   = KEY_CONFIG_BASE + 0x0001019;
    public static final int     KEY_CONFIG_BLINK_DETECT                = KEY_CONFIG_BASE + 0x0001020;
    public static final int     KEY_CONFIG_VIDEO_PROFILE               = KEY_CONFIG_BASE + 0x0001021;
    public static final int     KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE  = KEY_CONFIG_BASE + 0x0001022;
    public static final int     KEY_CONFIG_ARC_VIDEO_RESOLUTION        = KEY_CONFIG_BASE + 0x0001023;
    public static final int     KEY_CONFIG_VIDEO_WITHAUDIO             = KEY_CONFIG_BASE + 0x0001025;
    public static final int     KEY_CONFIG_CONTINUE_FOCUS              = KEY_CONFIG_BASE + 0x0001026;
    public static final int     KEY_CONFIG_TOUCH_FOCUS                 = KEY_CONFIG_BASE + 0x0001027;
    public static final int     KEY_CONFIG_EFFECT_EX                   = KEY_CONFIG_BASE + 0x0001028;
    public static final int     KEY_CONFIG_GASE                        = KEY_CONFIG_BASE + 0x0001029;
    public static final int     KEY_CONFIG_AUTO_EXPOSURE               = KEY_CONFIG_BASE + 0x000102a;
    public static final int     KEY_CONFIG_ZONE_AF                     = KEY_CONFIG_BASE + 0x000102b;
    public static final int     KEY_CONFIG_SHUTTER_SOUND               = KEY_CONFIG_BASE + 0x000102c;
    public static final int     KEY_CONFIG_FACE_DETECTION              = KEY_CONFIG_BASE + 0x000102d;
    public static final int     KEY_CONFIG_WAVELET_NOISE_REDUCTION     = KEY_CONFIG_BASE + 0x000102e;
    public static final int     KEY_CONFIG_ZSL                         = KEY_CONFIG_BASE + 0x000102f;
    public static final int     KEY_CONFIG_FACE_RECOGNIZE              = KEY_CONFIG_BASE + 0x0001030;
    public static final int     KEY_CONFIG_ANTI_SHAKING                = KEY_CONFIG_BASE + 0x0001031;
    public static final int     KEY_CONFIG_HELP_GUIDE                  = KEY_CONFIG_BASE + 0x0001032;
    ////////////////////////////////////////////////////////////////////////////////////////////////

    
    /***************************************************************************
     * Default values and exported values
     **************************************************************************/
    //////////////////////////  [APP Related] //////////////////////////////
    public static final boolean  DEF_VALUE_APP_BUSY          = false;
    public static final boolean  DEF_VALUE_ENABLE_TOUCH     = true;
    public static final boolean  DEF_VALUE_ENABLE_KEY       = true;
    public static final boolean  DEF_VALUE_ENABLE_TRACKBALL = true;
    /**
     * 0 & 0xf0000 is 0, not 0x20000, so a fresh instance counts as camera mode until the mode is
     * set. switchShotMode rejects 0 as a target.
     */
    public static final int      DEF_VALUE_CURRENT_MODE = 0;
    /**
     * 1 is the same value as ORIENTATION_PORTRAIT below. setValue stores any orientation integer
     * without a range check.
     */
    public static final int      DEF_VALUE_ORIENTATION      = 1;
    public static final int      DEF_CAM_ID             = 0;
    /**
     * resetConfig writes this value back through setConfig in camera mode only, so the listener
     * hears about it if GPS was off.
     */
    public static final int      DEF_VALUE_GPS_LOCATION     = 1;
    /**
     * With 0 stored, isWelcommPageState() is false; only a stored value of 1 makes it true.
     */
    private static final int     DEF_VALUE_WELCOMM_STATE             = 0;
    /////////////////////////// -GESTURE_MODE Related- //////////////////////////////
    public static final int      VALUE_TOUCH_OFF      = 0;
    /**
     * Values for KEY_CONFIG_TOUCH_FOCUS; its table defaults use VALUE_TOUCH_FOCUS in three slots.
     */
    public static final int      VALUE_TOUCH_FOCUS    = 1;
    public static final int      VALUE_TOUCH_SHOT     = 2;
    /////////////////////////// -ORIENTATION_MODE Related- //////////////////////////////
    public static final int      ORIENTATION_UNKNOWN          = -1;
    /**
     * Orientation codes, stored unchecked in mOrientation through KEY_CONFIG_ORIENTATION.
     */
    public static final int      ORIENTATION_LANDSCAPE        = 0;
    public static final int      ORIENTATION_PORTRAIT         = 1;
    public static final int      ORIENTATION_LAND_REV         = 2;
    public static final int      ORIENTATION_PORT_REV         = 3;
    /////////////////////////// -CAMERA/VIDEO MODE Related- //////////////////////////////
    public static final int LAUNCHER_MODE_NORMAL = 0x00000000;
    public static final int LAUNCHER_MODE_CAMERA_BASE = 0x00001000;
    public static final int LAUNCHER_MODE_VIDEO_BASE = 0x00002000;
    /**
     * Worked values: 0x00001000 + 1 = 0x00001001 and 0x00001000 + 2 = 0x00001002; the video
     * variant is 0x00002000 + 1 = 0x00002001.
     */
    public static final int LAUNCHER_INTENT_MODE_SMALL_IMAGE_CAPTURE = LAUNCHER_MODE_CAMERA_BASE + 1;
    public static final int LAUNCHER_INTENT_MODE_FULL_IMAGE_CAPTURE = LAUNCHER_MODE_CAMERA_BASE + 2;
    public static final int LAUNCHER_INTENT_MODE_VIDEO_CAPTURE = LAUNCHER_MODE_VIDEO_BASE + 1;

    /////////////////////////// -Exported Value- //////////////////////////////
    public static final int VALUE_ON = 1;
    /**
     * VALUE_ON and VALUE_OFF fill the on/off slots of the default arrays.
     */
    public static final int VALUE_OFF = 0;
    /**
     * Equal to Integer.MIN_VALUE. As a current slot value it makes setValueToConfig refuse writes
     * and getConfig report the key as unsupported. As a slot default it makes resetConfig,
     * loadSerializedConfig and serialize skip that slot. As a message id it means no notification
     * is sent.
     */
    public static final int UNSUPPORT_VALUE = 0x80000000;
    /**
     * Equal to Integer.MAX_VALUE, the value setAppModifyDefaultValues checks for, so passing it
     * for a slot leaves that slot's default and value as they are.
     */
    public static final int UNCHANGED_VALUE = 0x7fffffff;
    /**
     * The size getters (getValue, getDefaultConfigValue) return this as an Integer instead of
     * turning it into an MSize. Unlike UNSUPPORT_VALUE, it does not block writes.
     */
    public static final int UNKNOWN_VALUE = 0x7ffffffe;

    
    /////////////////////////// -Default Value- //////////////////////////////
    // Each array holds: camera, video, secondary camera, secondary video
    private static int[] DEF_VALUE_SHOT_MODE  = {0x00010001, 0x00020001, 0x00010001, 0x00020001};
    /**
     * Sizes are packed into ints by MathUtils.MSizeToInt when the class loads, so the table holds
     * every setting as an int; getValue unpacks the three size keys back to MSize.
     */
    private static int[] DEF_VALUE_PREVIEW_SIZE  = {
            MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE), 
            MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE),
            MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE),
            MathUtils.MSizeToInt(EngineGlobalDefine.CamResDef.VALUE_VGA_SIZE)};
    /**
     * Camera slots start UNKNOWN_VALUE, which can be overwritten, and video slots start
     * UNSUPPORT_VALUE, which cannot. Image size can therefore only be set in camera mode unless
     * setAppModifyDefaultValues replaces the video defaults.
     */
    private static int[] DEF_VALUE_IMAGE_SIZE  = {UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_ZOOM  = {0x00000000, 0x00000000, 0x00000000, 0x00000000};
    private static int[] DEF_VALUE_SCENE  = {0, 0, 0, 0};
    /**
     * Main camera 32, main video 64, secondary slots unsupported. isHardwareSupportContinueFocus
     * checks the supported FOCUS list for 32 and 0.
     */
    private static int[] DEF_VALUE_FOCUS  = {32, 64, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_COLOREFFECT  = {0, 0, 0, 0};
    private static int[] DEF_VALUE_WHITEBALANCE  = {0, 0, 0, 0};
    private static int[] DEF_VALUE_ISO  = {UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE, UNSUPPORT_VALUE};
    /**
     * Flash exists only on the main camera's two slots; writes on the secondary camera are
     * refused.
     */
    private static int[] DEF_VALUE_FLASH  = {1, 1, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_REDEYEREMOVE  = {0, UNSUPPORT_VALUE, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
    /**
     * Image quality is saved (see bPrefItem) but has no video slots, so only the two camera slots
     * are ever written to preferences.
     */
    private static int[] DEF_VALUE_IMAGE_QUALITY  = {2, UNSUPPORT_VALUE, 2, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_SHARPNESS  = {10, 10, 10, 10};
    private static int[] DEF_VALUE_CONTRAST  = {5, 5, 5, 5};
    private static int[] DEF_VALUE_SATURATION  = {4, 4, 4, 4};
    private static int[] DEF_VALUE_ANTIBANDING  = {16, 16, 16, 16};
    private static int[] DEF_VALUE_EXPOSURE  = {0x00000000, 0x00000000, 0x00000000, 0x00000000};
    private static int[] DEF_VALUE_SELF_TIMER  = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_GRID_VIEW  = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    /**
     * Review has a message id of UNSUPPORT_VALUE in iMSGItemId, so changing it is stored and saved
     * but never sent to the listener.
     */
    private static int[] DEF_VALUE_REVIEW  = {VALUE_OFF, VALUE_OFF, VALUE_OFF, VALUE_OFF};
    private static int[] DEF_VALUE_DLIGHTING  = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    /**
     * A single int, not a four-slot array, because the fun-scene index is a plain field shared by
     * all modes.
     */
    private static int DEF_VALUE_FUNSCENE_INDEX  = 0;
    private static int DEF_VALUE_3DSCENE_INDEX  = 0;
    /**
     * Scene detection is open only in the main camera slot; the other three slots reject writes.
     */
    private static int[] DEF_VALUE_DETECT_SCENE = {VALUE_OFF, UNSUPPORT_VALUE, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_DETECT_FR = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_BLINK_DETECT = {VALUE_OFF, UNSUPPORT_VALUE, UNSUPPORT_VALUE, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_AUTO_EXPOSURE  = {0, 0, 0, 0};
    private static int[] DEF_VALUE_ZONE_AF   = {0, 0, 0, 0};
    private static int[] DEF_VALUE_SHUTTER_SOUND  = {VALUE_ON, UNSUPPORT_VALUE, VALUE_ON, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_FACE_DETECTION = {VALUE_ON, UNSUPPORT_VALUE, VALUE_ON, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_WAVELET_NOISE_REDUCTION  = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_ZSL  = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    /**
     * The two video-profile keys start UNKNOWN_VALUE in video slots and UNSUPPORT_VALUE in camera
     * slots, so they can only change while isVideoMode() is true.
     */
    private static int[] DEF_VALUE_VIDEO_PROFILE  = {UNSUPPORT_VALUE, UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE};
    private static int[] DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE  = {UNSUPPORT_VALUE, UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE};
    private static int[] DEF_VALUE_ARC_VIDEO_RESOLUTION  = {UNSUPPORT_VALUE, UNKNOWN_VALUE, UNSUPPORT_VALUE, UNKNOWN_VALUE};
    /**
     * Audio recording defaults to on in both video slots; the camera slots are unsupported.
     */
    private static int[] DEF_VALUE_VIDEO_WITHAUDIO  = {UNSUPPORT_VALUE, VALUE_ON, UNSUPPORT_VALUE, VALUE_ON};
    private static int[] DEF_VALUE_CONTINUE_FOCUS  = {VALUE_OFF, UNSUPPORT_VALUE, VALUE_OFF, UNSUPPORT_VALUE};
    /**
     * Touch focus is closed only on the secondary video slot, so switching that camera to video
     * mode makes getConfig report it unsupported.
     */
    private static int[] DEF_VALUE_TOUCH_FOCUS = {VALUE_TOUCH_FOCUS, VALUE_TOUCH_FOCUS, VALUE_TOUCH_FOCUS, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_EFFECT_EX  = {0, 0, 0, 0};
    private static int[] DEF_VALUE_GASE = {0x00000000, UNSUPPORT_VALUE, 0x00000000, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_FACE_RECOGNIZE  = {0x00000000, UNSUPPORT_VALUE, 0x00000000, UNSUPPORT_VALUE};
    private static int[] DEF_VALUE_ANTI_SHAKING  = {0x00000000, UNSUPPORT_VALUE, 0x00000000, UNSUPPORT_VALUE};
    /**
     * Help guide is 1 in every slot and is saved across runs.
     */
    private static int[] DEF_VALUE_HELP_GUIDE  = {1, 1, 1, 1};
    /**
     * isFirstStart treats a missing preference as this value, so it answers true until
     * setFirstStart stores something other than 1.
     */
    private static int DEF_VALUE_FIRST_START  = 1;
    

    
    /***************************************************************************
     * REGISTER VALUE KEY
     **************************************************************************/
    private static final String REG_CONFIG_PREVIEW_SIZE = "preview_size";
    /**
     * Each name is appended to one of the four preference prefixes below to form a storage key.
     * Only items flagged true in bPrefItem are ever read or written that way.
     */
    private static final String REG_CONFIG_IMAGE_SIZE = "image_size";
    private static final String REG_CONFIG_VIDEO_PROFILE = "video_profile";
    private static final String REG_CONFIG_SHOT_MODE = "";
    private static final String REG_CONFIG_ZOOM_LEVEL = "zoom";
    private static final String REG_CONFIG_SCENE = "scene";
    private static final String REG_CONFIG_FOCUS = "focus";
    private static final String REG_CONFIG_COLOREFFECT = "color_effect";
    private static final String REG_CONFIG_WHITEBALANCE = "white_balance";
    private static final String REG_CONFIG_ISO = "iso";
    private static final String REG_CONFIG_FLASH = "flash";
    private static final String REG_CONFIG_REDEYEREMOVE = "red_eye_remove";
    private static final String REG_CONFIG_BLINK_DETECT = "blink_detect";
    private static final String REG_CONFIG_IMAGE_QUALITY = "image_quality";
    private static final String REG_CONFIG_SHARPNESS = "sharpness";
    private static final String REG_CONFIG_CONTRAST = "contrast";
    private static final String REG_CONFIG_SATURATION = "saturation";
    private static final String REG_CONFIG_ANTIBANDING = "antibanding";
    private static final String REG_CONFIG_EXPOSURE = "exposure";
    private static final String REG_CONFIG_AUTO_EXPOSURE = "auto_exposure";
    private static final String REG_CONFIG_ZONE_AF = "selectable_zone_af";
    private static final String REG_CONFIG_SELF_TIMER = "self_timer";
    private static final String REG_CONFIG_GPS_LOCATION = "gps";
    private static final String REG_CONFIG_GRID_VIEW = "grid_view";
    private static final String REG_CONFIG_REVIEW = "review";
    private static final String REG_CONFIG_DLIGHTING = "dlighting";
    private static final String REG_CONFIG_FUNSCENE_INDEX = "funscene_index";
    private static final String REG_CONFIG_3DSCENE_INDEX = "3dscene_index";
    private static final String REG_CONFIG_DETECT_SCENE = "detect_scene";
    private static final String REG_CONFIG_DETECT_FR = "detect_fr";
    private static final String REG_CONFIG_SHUTTER_SOUND = "shutter_sound";
    /**
     * Stored exactly as written, with upper-case letters, so the preference key becomes the prefix
     * followed by "ZSL".
     */
    private static final String REG_CONFIG_ZSL = "ZSL";
    private static final String REG_CONFIG_FACE_DETECTION = "face_detection";
    private static final String REG_CONFIG_WAVELET_NOISE_REDUCTION = "wavelet_noise_reduction";
    private static final String REG_CONFIG_QUICK_MOTION_VIDEO_PROFILE = "qm_video_profile";
    private static final String REG_CONFIG_VIDEO_WITHAUDIO = "video_with_audio";
    private static final String REG_CONFIG_CONTINUE_FOCUS = "continue_focus";
    private static final String REG_CONFIG_TOUCH_FOCUS = "touch_focus";
    private static final String REG_CONFIG_EFFECT_EX = "external_effect";
    private static final String REG_CONFIG_ARC_VIDEO_RESOLUTION = "arc_video_resolution";
    private static final String REG_CONFIG_GASE = "gase";
    private static final String REG_CONFIG_FACE_RECOGNIZE = "face_recognize";
    private static final String REG_CONFIG_ANTI_SHAKING = "antishaking";
    private static final String REG_CONFIG_HELP_GUIDE = "help_guide";
    /**
     * Used without any prefix, directly as a preference key, by isFirstStart and setFirstStart.
     */
    private static final String REG_CONFIG_FIRST_START = "first_start";
    private static final String REG_KEY_CONFIG_CAMERAID = "swap_camera";
    /**
     * Prefixes are joined to the item name with no separator. For flash on the main camera the
     * value key is "com.arcsoft.cameraflash" and its default key is "com.arcsoft.cameraflash_def".
     */
    private final String CAMERA_PREFERENCE_KEY = "com.arcsoft.camera";
    private final String SECONDARY_CAMERA_PREFERENCE_KEY = "com.arcsoft.camera.secondary";
    private final String VIDEO_PREFERENCE_KEY = "com.arcsoft.camcorder";
    private final String SECONDARY_VIDEO_PREFERENCE_KEY = "com.arcsoft.camcorder.secondary";
    /**
     * Appended after the item name to form the key under which each slot's default is saved next
     * to its current value.
     */
    private final String DEF_VALUE_POSTFIX = "_def";


    /***************************************************************************
     * KEY Information, which is adjustable
     **************************************************************************/
    private static final int[] iKEYItemId = {
        KEY_CONFIG_PREVIEW_SIZE, 
        KEY_CONFIG_IMAGE_SIZE, 
        KEY_CONFIG_VIDEO_PROFILE, 
        KEY_CONFIG_SHOT_MODE, 
        KEY_CONFIG_ZOOM_LEVEL, 
        KEY_CONFIG_SCENE, 
        KEY_CONFIG_FOCUS, 
        KEY_CONFIG_COLOREFFECT, 
        KEY_CONFIG_WHITEBALANCE, 
        KEY_CONFIG_ISO, 
        KEY_CONFIG_FLASH,  
        KEY_CONFIG_REDEYEREMOVE,  
        KEY_CONFIG_BLINK_DETECT,  
        KEY_CONFIG_IMAGE_QUALITY,    
        KEY_CONFIG_SHARPNESS, 
        KEY_CONFIG_CONTRAST, 
        KEY_CONFIG_SATURATION, 
        KEY_CONFIG_ANTIBANDING, 
        KEY_CONFIG_EXPOSURE, 
        KEY_CONFIG_AUTO_EXPOSURE, 
        KEY_CONFIG_ZONE_AF, 
        KEY_CONFIG_SELF_TIMER, 
        KEY_CONFIG_GRID_VIEW,  
        KEY_CONFIG_REVIEW, 
        KEY_CONFIG_DLIGHTING, 
        KEY_CONFIG_DETECT_SCENE,  
        KEY_CONFIG_DETECT_FR, 
        KEY_CONFIG_SHUTTER_SOUND, 
        KEY_CONFIG_ZSL, 
        KEY_CONFIG_FACE_DETECTION, 
        KEY_CONFIG_WAVELET_NOISE_REDUCTION, 
        KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE, 
        KEY_CONFIG_VIDEO_WITHAUDIO, 
        KEY_CONFIG_CONTINUE_FOCUS, 
        KEY_CONFIG_TOUCH_FOCUS, 
        KEY_CONFIG_EFFECT_EX, 
        KEY_CONFIG_ARC_VIDEO_RESOLUTION, 
        KEY_CONFIG_GASE, 
        KEY_CONFIG_FACE_RECOGNIZE, 
        KEY_CONFIG_ANTI_SHAKING,
        KEY_CONFIG_HELP_GUIDE,
        
    };
    /**
     * strREGItemId, bPrefItem, iMSGItemId and iDFValueItemId run parallel to iKEYItemId, and init
     * reads all of them with the same index i. Adding or moving a key means adding an entry at the
     * same position in all five arrays, with four entries in iDFValueItemId. A shift in one array
     * pairs keys with the wrong names, flags, message ids or defaults.
     */
    private static final String[] strREGItemId = {
        REG_CONFIG_PREVIEW_SIZE, 
        REG_CONFIG_IMAGE_SIZE, 
        REG_CONFIG_VIDEO_PROFILE, 
        REG_CONFIG_SHOT_MODE, 
        REG_CONFIG_ZOOM_LEVEL, 
        REG_CONFIG_SCENE, 
        REG_CONFIG_FOCUS, 
        REG_CONFIG_COLOREFFECT, 
        REG_CONFIG_WHITEBALANCE, 
        REG_CONFIG_ISO, 
        REG_CONFIG_FLASH,  
        REG_CONFIG_REDEYEREMOVE,  
        REG_CONFIG_BLINK_DETECT,  
        REG_CONFIG_IMAGE_QUALITY,    
        REG_CONFIG_SHARPNESS, 
        REG_CONFIG_CONTRAST, 
        REG_CONFIG_SATURATION, 
        REG_CONFIG_ANTIBANDING, 
        REG_CONFIG_EXPOSURE, 
        REG_CONFIG_AUTO_EXPOSURE, 
        REG_CONFIG_ZONE_AF, 
        REG_CONFIG_SELF_TIMER, 
        REG_CONFIG_GRID_VIEW,  
        REG_CONFIG_REVIEW, 
        REG_CONFIG_DLIGHTING, 
        REG_CONFIG_DETECT_SCENE,  
        REG_CONFIG_DETECT_FR, 
        REG_CONFIG_SHUTTER_SOUND, 
        REG_CONFIG_ZSL, 
        REG_CONFIG_FACE_DETECTION, 
        REG_CONFIG_WAVELET_NOISE_REDUCTION, 
        REG_CONFIG_QUICK_MOTION_VIDEO_PROFILE,
        REG_CONFIG_VIDEO_WITHAUDIO, 
        REG_CONFIG_CONTINUE_FOCUS, 
        REG_CONFIG_TOUCH_FOCUS, 
        REG_CONFIG_EFFECT_EX, 
        REG_CONFIG_ARC_VIDEO_RESOLUTION, 
        REG_CONFIG_GASE, 
        REG_CONFIG_FACE_RECOGNIZE, 
        REG_CONFIG_ANTI_SHAKING,
        REG_CONFIG_HELP_GUIDE,

    };
    /**
     * true marks the twelve items that loadSerializedConfig reads and serialize writes: image
     * size, video profile, flash, image quality, grid view, review, quick-motion profile, video
     * with audio, continue focus, arc video resolution, anti-shaking and help guide. Every other
     * table item, preview size included, starts from the table default in each new ConfigMgr.
     */
    private static final boolean[] bPrefItem = {
        false, 
        true, 
        true, 
        false, 
        false, 
        false, 
        false, 
        false, 
        false, 
        false, 
        true,  
        false,  
        false,  
        true,    
        false, 
        false, 
        false, 
        false, 
        false, 
        false, 
        false, 
        false,     
        true, 
        true,  
        false, 
        false, 
        false,   
        false, 
        false, 
        false, 
        false, 
        true, 
        true, 
        true,   
        false,    
        false,    
        true, 
        false, 
        false, 
        true, 
        true, 
    };

    // Message ID sent to the listener for each entry of iKEYItemId; UNSUPPORT_VALUE sends nothing
    private static final int iMSGItemId[] = {
        UNSUPPORT_VALUE, 
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION,
        UNSUPPORT_VALUE, 
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ZOOM,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SCENE_MODE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_FOCUS_MODE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EFFECT,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_WHITEBALANCE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_ISO,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FLASH,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_REDEYEREMONE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_BLINKDETECT,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_IMAGEQUALITY,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_SHARPNESS,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_CONTRAST,
        UNSUPPORT_VALUE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ANTI_BANDING,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_AUTO_EXPOSURE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_ZONE_AF,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_SELF_TIME,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GRIDVIEW,
        UNSUPPORT_VALUE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DLIGHTING,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_SCENE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_FR,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_SHUTTERSOUND,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_ZSL,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_FACE_DETECTION,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_WAVELET_NOISE_REDUCTION,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_VOICE,
        UNSUPPORT_VALUE,
        UNSUPPORT_VALUE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_COMMON_EFFECT_EX,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_GASE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_FACE_RECOGNIZE,
        ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_ANTI_SHAKING,
        UNSUPPORT_VALUE,
    };
    
    /**
     * Flattened defaults, four per key in slot order camera, video, secondary camera, secondary
     * video. Row k belongs to iKEYItemId[k], so the key at index i uses entries i*4 to i*4+3. For
     * example FLASH at index 10 reads entries 40 to 43: 1, 1, UNSUPPORT_VALUE, UNSUPPORT_VALUE.
     * The ints are copied when the class loads, and loadSerializedConfig reuses them as fallbacks.
     */
    private static final int[] iDFValueItemId = {
        DEF_VALUE_PREVIEW_SIZE[0], DEF_VALUE_PREVIEW_SIZE[1], DEF_VALUE_PREVIEW_SIZE[2], DEF_VALUE_PREVIEW_SIZE[3], 
        DEF_VALUE_IMAGE_SIZE[0], DEF_VALUE_IMAGE_SIZE[1], DEF_VALUE_IMAGE_SIZE[2], DEF_VALUE_IMAGE_SIZE[3], 
        DEF_VALUE_VIDEO_PROFILE[0], DEF_VALUE_VIDEO_PROFILE[1], DEF_VALUE_VIDEO_PROFILE[2], DEF_VALUE_VIDEO_PROFILE[3], 
        DEF_VALUE_SHOT_MODE[0], DEF_VALUE_SHOT_MODE[1], DEF_VALUE_SHOT_MODE[2], DEF_VALUE_SHOT_MODE[3], 
        DEF_VALUE_ZOOM[0], DEF_VALUE_ZOOM[1], DEF_VALUE_ZOOM[2], DEF_VALUE_ZOOM[3], 
        DEF_VALUE_SCENE[0], DEF_VALUE_SCENE[1], DEF_VALUE_SCENE[2], DEF_VALUE_SCENE[3], 
        DEF_VALUE_FOCUS[0], DEF_VALUE_FOCUS[1], DEF_VALUE_FOCUS[2], DEF_VALUE_FOCUS[3], 
        DEF_VALUE_COLOREFFECT[0], DEF_VALUE_COLOREFFECT[1], DEF_VALUE_COLOREFFECT[2], DEF_VALUE_COLOREFFECT[3], 
        DEF_VALUE_WHITEBALANCE[0], DEF_VALUE_WHITEBALANCE[1], DEF_VALUE_WHITEBALANCE[2], DEF_VALUE_WHITEBALANCE[3], 
        DEF_VALUE_ISO[0], DEF_VALUE_ISO[1], DEF_VALUE_ISO[2], DEF_VALUE_ISO[3], 
        DEF_VALUE_FLASH[0], DEF_VALUE_FLASH[1], DEF_VALUE_FLASH[2], DEF_VALUE_FLASH[3],  
        DEF_VALUE_REDEYEREMOVE[0], DEF_VALUE_REDEYEREMOVE[1], DEF_VALUE_REDEYEREMOVE[2], DEF_VALUE_REDEYEREMOVE[3],  
        DEF_VALUE_BLINK_DETECT[0], DEF_VALUE_BLINK_DETECT[1], DEF_VALUE_BLINK_DETECT[2], DEF_VALUE_BLINK_DETECT[3],  
        DEF_VALUE_IMAGE_QUALITY[0], DEF_VALUE_IMAGE_QUALITY[1], DEF_VALUE_IMAGE_QUALITY[2], DEF_VALUE_IMAGE_QUALITY[3],    
        DEF_VALUE_SHARPNESS[0], DEF_VALUE_SHARPNESS[1], DEF_VALUE_SHARPNESS[2], DEF_VALUE_SHARPNESS[3], 
        DEF_VALUE_CONTRAST[0], DEF_VALUE_CONTRAST[1], DEF_VALUE_CONTRAST[2], DEF_VALUE_CONTRAST[3], 
        DEF_VALUE_SATURATION[0], DEF_VALUE_SATURATION[1], DEF_VALUE_SATURATION[2], DEF_VALUE_SATURATION[3], 
        DEF_VALUE_ANTIBANDING[0], DEF_VALUE_ANTIBANDING[1], DEF_VALUE_ANTIBANDING[2], DEF_VALUE_ANTIBANDING[3], 
        DEF_VALUE_EXPOSURE[0], DEF_VALUE_EXPOSURE[1], DEF_VALUE_EXPOSURE[2], DEF_VALUE_EXPOSURE[3], 
        DEF_VALUE_AUTO_EXPOSURE[0], DEF_VALUE_AUTO_EXPOSURE[1], DEF_VALUE_AUTO_EXPOSURE[2], DEF_VALUE_AUTO_EXPOSURE[3],
        DEF_VALUE_ZONE_AF[0], DEF_VALUE_ZONE_AF[1], DEF_VALUE_ZONE_AF[2], DEF_VALUE_ZONE_AF[3],
        DEF_VALUE_SELF_TIMER[0], DEF_VALUE_SELF_TIMER[1], DEF_VALUE_SELF_TIMER[2], DEF_VALUE_SELF_TIMER[3],
        DEF_VALUE_GRID_VIEW[0], DEF_VALUE_GRID_VIEW[1], DEF_VALUE_GRID_VIEW[2], DEF_VALUE_GRID_VIEW[3],  
        DEF_VALUE_REVIEW[0], DEF_VALUE_REVIEW[1], DEF_VALUE_REVIEW[2], DEF_VALUE_REVIEW[3],  
        DEF_VALUE_DLIGHTING[0], DEF_VALUE_DLIGHTING[1], DEF_VALUE_DLIGHTING[2], DEF_VALUE_DLIGHTING[3], 
        DEF_VALUE_DETECT_SCENE[0], DEF_VALUE_DETECT_SCENE[1], DEF_VALUE_DETECT_SCENE[2], DEF_VALUE_DETECT_SCENE[3],  
        DEF_VALUE_DETECT_FR[0], DEF_VALUE_DETECT_FR[1], DEF_VALUE_DETECT_FR[2], DEF_VALUE_DETECT_FR[3], 
        DEF_VALUE_SHUTTER_SOUND[0], DEF_VALUE_SHUTTER_SOUND[1], DEF_VALUE_SHUTTER_SOUND[2], DEF_VALUE_SHUTTER_SOUND[3], 
        DEF_VALUE_ZSL[0], DEF_VALUE_ZSL[1], DEF_VALUE_ZSL[2], DEF_VALUE_ZSL[3], 
        DEF_VALUE_FACE_DETECTION[0], DEF_VALUE_FACE_DETECTION[1], DEF_VALUE_FACE_DETECTION[2], DEF_VALUE_FACE_DETECTION[3], 
        DEF_VALUE_WAVELET_NOISE_REDUCTION[0], DEF_VALUE_WAVELET_NOISE_REDUCTION[1], DEF_VALUE_WAVELET_NOISE_REDUCTION[2], DEF_VALUE_WAVELET_NOISE_REDUCTION[3], 
        DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[0], DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[1], DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[2], DEF_VALUE_QUICK_MOTION_VIDEO_PROFILE[3], 
        DEF_VALUE_VIDEO_WITHAUDIO[0], DEF_VALUE_VIDEO_WITHAUDIO[1], DEF_VALUE_VIDEO_WITHAUDIO[2], DEF_VALUE_VIDEO_WITHAUDIO[3], 
        DEF_VALUE_CONTINUE_FOCUS[0], DEF_VALUE_CONTINUE_FOCUS[1], DEF_VALUE_CONTINUE_FOCUS[2], DEF_VALUE_CONTINUE_FOCUS[3], 
        DEF_VALUE_TOUCH_FOCUS[0], DEF_VALUE_TOUCH_FOCUS[1], DEF_VALUE_TOUCH_FOCUS[2], DEF_VALUE_TOUCH_FOCUS[3], 
        DEF_VALUE_EFFECT_EX[0], DEF_VALUE_EFFECT_EX[1], DEF_VALUE_EFFECT_EX[2], DEF_VALUE_EFFECT_EX[3], 
        DEF_VALUE_ARC_VIDEO_RESOLUTION[0], DEF_VALUE_ARC_VIDEO_RESOLUTION[1], DEF_VALUE_ARC_VIDEO_RESOLUTION[2], DEF_VALUE_ARC_VIDEO_RESOLUTION[3], 
        DEF_VALUE_GASE[0], DEF_VALUE_GASE[1], DEF_VALUE_GASE[2], DEF_VALUE_GASE[3], 
        DEF_VALUE_FACE_RECOGNIZE[0], DEF_VALUE_FACE_RECOGNIZE[1], DEF_VALUE_FACE_RECOGNIZE[2], DEF_VALUE_FACE_RECOGNIZE[3], 
        DEF_VALUE_ANTI_SHAKING[0], DEF_VALUE_ANTI_SHAKING[1], DEF_VALUE_ANTI_SHAKING[2], DEF_VALUE_ANTI_SHAKING[3], 
        DEF_VALUE_HELP_GUIDE[0], DEF_VALUE_HELP_GUIDE[1], DEF_VALUE_HELP_GUIDE[2], DEF_VALUE_HELP_GUIDE[3]
    };

    /**
     * While true the app counts as busy; setting it back to false through setValue also turns
     * touch and key input back on, but not the trackball.
     */
    private boolean                   mbBusy               = DEF_VALUE_APP_BUSY;
    private boolean                   mbEnableTouch        = DEF_VALUE_ENABLE_TOUCH;
    private boolean                   mbEnableKey          = DEF_VALUE_ENABLE_KEY;
    private boolean                   mbEnableTrackball    = DEF_VALUE_ENABLE_TRACKBALL;
    /**
     * Shot-mode value whose bits under 0xf0000 decide the mode. Only 0x20000 there means video;
     * everything else, 0 included, counts as camera. isIntentMode and isPicMoiveMode compare the
     * whole value.
     */
    private int                       mCurrentMode = DEF_VALUE_CURRENT_MODE;
    private int                       mOrientation         = DEF_VALUE_ORIENTATION;
    /**
     * Read by isMain(), which selects both the table slots and the supported-size and
     * supported-value stores.
     */
    private int                       mCamId                 = DEF_CAM_ID;
    private int                       mWelcommState          = DEF_VALUE_WELCOMM_STATE;
    private int                       mGPS                 = DEF_VALUE_GPS_LOCATION;
    private int                       mFunsceneIndex                 = DEF_VALUE_FUNSCENE_INDEX;
    private int                       m3DsceneIndex                 = DEF_VALUE_3DSCENE_INDEX;

    /**
     * Built by init, which the constructor runs, so the array exists before any other method runs.
     * Most methods find an item by scanning it for a matching iConfigKey.
     */
    private MConfigItem mConfigItem[] = null;
    /**
     * The only receiver of change notifications; setListener replaces it, and while it is null
     * setValue and switchShotMode send nothing.
     */
    private OnConfigChangedListener mListener = null;
    
    /**
     * Obtained once in init and then shared by loadSerializedConfig, serialize, isFirstStart and
     * setFirstStart.
     */
    private SharedPreferences mPreferences          = null;

    /**
     * Supported size lists for the main camera, filled by setSupportedResolutions.
     * getSupportedMaps chooses these or the front arrays by isMain() at call time.
     */
    private MSize[]         mSupportedPreviewSize   = null;
    private MSize[]         mSupportedImageSize     = null;
    private MSize[]         mSupportedArcVideoSize  = null;
    
    /**
     * Front, meaning non-main, counterparts of the three lists above, used whenever mCamId is not
     * 0.
     */
    private MSize[]         mSupportedFrontPreviewSize   = null;
    private MSize[]         mSupportedFrontImageSize     = null;
    private MSize[]         mSupportedFrontArcVideoSize  = null;

	/**
	 * Supported integer values per key, one map per camera. The LinkedHashMap keeps keys in
	 * insertion order, and a key's entry is removed when null is stored for it.
	 */
	private LinkedHashMap<Integer, int[]> mSupportedValuesMap_Main    = new LinkedHashMap<Integer, int[]>();
    private LinkedHashMap<Integer, int[]> mSupportedValuesMap_Front   = new LinkedHashMap<Integer, int[]>();
    
    /**
     * Builds the table with every slot at its table default; saved values are applied only after
     * loadSerializedConfig is called.
     */
    public ConfigMgr(Context Context)
    {
        init(Context);
    }
    
    /**
     * Linear search by key. When the key is not in the table the loop ends with i equal to the
     * length and nothing changes. The flag only affects getConfig's bSupported; setValue still
     * writes to disabled items.
     */
    public void                enableConfig(int key, boolean bEnabled){
        int i = 0;
        for (i = 0; i < mConfigItem.length; i++)
        {
            if (key == mConfigItem[i].iConfigKey)
            {
                break;
            }
        }
        if (i < mConfigItem.length)
        {
            mConfigItem[i].bEnabled = bEnabled;
        }
    }
    
    /**
     * Returns null for keys getValue does not know; otherwise a result holding the current slot's
     * value (Boolean, Integer or MSize) and whether the key counts as supported.
     */
    public MConfigResult      getConfig(int key)
    {
        MConfigResult ret = new MConfigResult(this);
        
        ret.value = getValue(key);
        if (ret.value == null)
        {
            ret = null;
        }
        else
        {
            // Plain-field keys are reported as supported without looking at the table or the
            // enabled flag.
            switch (key)
            {
                case KEY_CONFIG_APP_BUSY:
                case KEY_CONFIG_ENABLE_TOUCH:
                case KEY_CONFIG_ENABLE_KEY:
                case KEY_CONFIG_ENABLE_TRACKBALL:
                case KEY_CONFIG_CURRENT_MODE:
                case KEY_CONFIG_ORIENTATION:
                case KEY_CONFIG_CAMERAID:
                case KEY_CONFIG_WELCOMM_STATE:
                case KEY_CONFIG_GPS_LOCATION:
                case KEY_CONFIG_FUNSCENE_INDEX:
                case KEY_CONFIG_3DSCENE_INDEX:
                    ret.bSupported = true;
                    break;
                    
                default:
                    // Every other key that reaches this branch is a table key, because getValue
                    // returned non-null, so the search always finds it.
                    int i = 0;
                    for (i = 0; i < mConfigItem.length; i++)
                    {
                        if (key == mConfigItem[i].iConfigKey)
                        {
                            break;
                        }
                    }
                    // Supported means enabled and not UNSUPPORT_VALUE in the current slot. A size
                    // key holding a real size comes back as an MSize, which never equals the
                    // Integer sentinel, so it passes while enabled.
                    if (mConfigItem[i].bEnabled && !ret.value.equals(UNSUPPORT_VALUE))
                    {
                        ret.bSupported = true;
                    }
            }
        }
        
        return ret;
    }
    
    /**
     * Gives the default for the slot picked by the current camera and mode. Example: main camera
     * in video mode asking for FOCUS gets the video default 64. Table keys come back as Integer,
     * size keys as MSize unless they hold a sentinel, and keys not listed give null.
     */
    public Object               getDefaultConfigValue(int key)
    {
        Object ret = null;
        int intRet = 0;
        switch (key)
        {
            // Config需读取Default Value
            case KEY_CONFIG_SHOT_MODE:
            case KEY_CONFIG_ZOOM_LEVEL:
            case KEY_CONFIG_SCENE:
            case KEY_CONFIG_FOCUS:
            case KEY_CONFIG_COLOREFFECT:
            case KEY_CONFIG_WHITEBALANCE:
            case KEY_CONFIG_ISO:
            case KEY_CONFIG_FLASH:
            case KEY_CONFIG_REDEYEREMOVE:
            case KEY_CONFIG_BLINK_DETECT:
            case KEY_CONFIG_IMAGE_QUALITY:
            case KEY_CONFIG_SHARPNESS:
            case KEY_CONFIG_CONTRAST:
            case KEY_CONFIG_SATURATION:
            case KEY_CONFIG_ANTIBANDING:
            case KEY_CONFIG_EXPOSURE:
            case KEY_CONFIG_AUTO_EXPOSURE:
            case KEY_CONFIG_ZONE_AF:
            case KEY_CONFIG_REVIEW:
            case KEY_CONFIG_DLIGHTING:
            case KEY_CONFIG_DETECT_SCENE:
            case KEY_CONFIG_DETECT_FR:
            case KEY_CONFIG_WAVELET_NOISE_REDUCTION:
            case KEY_CONFIG_VIDEO_PROFILE:
            case KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE:
            case KEY_CONFIG_VIDEO_WITHAUDIO:
            case KEY_CONFIG_CONTINUE_FOCUS:
            case KEY_CONFIG_TOUCH_FOCUS:
            case KEY_CONFIG_SELF_TIMER:
            case KEY_CONFIG_GRID_VIEW:
            case KEY_CONFIG_SHUTTER_SOUND:
            case KEY_CONFIG_ZSL:
            case KEY_CONFIG_FACE_DETECTION:
            case KEY_CONFIG_GASE:
            case KEY_CONFIG_FACE_RECOGNIZE:
            case KEY_CONFIG_ANTI_SHAKING:
            case KEY_CONFIG_HELP_GUIDE:
            case KEY_CONFIG_EFFECT_EX:
                {
                    int i = 0;
                    for (i = 0; i < mConfigItem.length; i++)
                    {
                        if (key == mConfigItem[i].iConfigKey)
                        {
                            intRet = getDefaultValueFromConfig(mConfigItem[i].mConfig);
                            ret = Integer.valueOf(intRet);
                            break;
                        }
                    }
                }
                break;

            // intRet is still 0 on this path, so the default camera id is always Integer 0, the
            // main camera.
            case KEY_CONFIG_CAMERAID:
                ret = Integer.valueOf(intRet);
                break;
                
            case KEY_CONFIG_PREVIEW_SIZE:
            case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
            case KEY_CONFIG_IMAGE_SIZE:
                int i = 0;
                for (i = 0; i < mConfigItem.length; i++)
                {
                    if (key == mConfigItem[i].iConfigKey) {
                        intRet = getDefaultValueFromConfig(mConfigItem[i].mConfig); 
                        // Sentinels stay Integers because they are not packed sizes and unpacking
                        // them would give a meaningless MSize.
                        if ((intRet != UNSUPPORT_VALUE) && (intRet != UNKNOWN_VALUE))
                            ret = MathUtils.IntToMSize(intRet);
                        else
                            ret = Integer.valueOf(intRet);
                        break;
                    }
                }
                break;
                
            default:
                break;
        }
        
        return ret;
    }
    
    /**
     * Returns element 0 of the current camera's list for the key, so it is the largest size only
     * if that list was stored largest first. It gives null when no list is stored or the key is
     * not one of the three size keys.
     */
    public MSize getMaxVaule(int key)
    {
        MSize maxSize = null;
        
        MSize[] sizeArray = getSupportedMaps(key);
        if (sizeArray != null)
            maxSize = sizeArray[0];
        return maxSize;
    }    
    
    /**
     * Hands the current camera's stored list, which may be null, to MathUtils together with the
     * caller's aspect, limit and method.
     */
    public MSize               getPreferredResolution(int key, MSize aspect, MSize limit, int method)
    {
        return MathUtils.getPreferredResolution(getSupportedMaps(key), aspect, limit, method);
    }
    
    public MSize[]             getSupportedResolutions(int key)
    {
        return getSupportedMaps(key);
    }
    
	/**
	 * Looks the key up in the current camera's map and returns the stored array object itself, or
	 * null when no values were set for that key.
	 */
	public int[]				getSupportedValues(int key)
	{
        LinkedHashMap<Integer, int[]> map;
        
        if (isMain()) {
            map = mSupportedValuesMap_Main;
        } else {
            map = mSupportedValuesMap_Front;
        }
        
        return map.get(key);
	}

    /**
     * Gets the default SharedPreferences only when none is held yet. The table is rebuilt on every
     * call, which discards current values, defaults changed by setAppModifyDefaultValues, and
     * enable flags.
     */
    public void                init(Context Context)
    {
        LogUtils.LOG(Log.INFO, TAG + "init <----");
        if (mPreferences == null)
        {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(Context);
        }
        
        int iCount = iKEYItemId.length;
        mConfigItem = new MConfigItem[iCount];
        LogUtils.LOG(Log.INFO, TAG + "iCount = " + iCount);
        for (int i = 0; i < iCount; i++)
        {   
            LogUtils.LOG(Log.INFO, TAG + " itemCount " + iCount + " i " + i);
            MConfigItem ConfigItem = new MConfigItem(this);
            ConfigItem.iConfigKey = iKEYItemId[i];
            ConfigItem.strConfigReg = strREGItemId[i];
            ConfigItem.bConfigPreference = bPrefItem[i];
            ConfigItem.iMsgID = iMSGItemId[i];
            // Row i of the flattened default table gives the four slot defaults, and MConfigValue
            // also starts each current value equal to its default.
            ConfigItem.mConfig = new MConfigValue(this, iDFValueItemId[i*4], iDFValueItemId[i*4+1],iDFValueItemId[i*4+2],iDFValueItemId[i*4+3]);
            
            mConfigItem[i] = ConfigItem;
        }
        LogUtils.LOG(Log.INFO, TAG + "init ---->");
    }

    public boolean              isFirstStart()
    {
        // A missing preference reads as DEF_VALUE_FIRST_START (1), so a fresh install reports a
        // first start.
        return (mPreferences.getInt(REG_CONFIG_FIRST_START, DEF_VALUE_FIRST_START) == 1);
    }
    
    public boolean             isHardwareSupportContinueFocus()
    {
	    // Needs both 32 and 0 in the current camera's supported FOCUS values. If either is
	    // missing, or no list was set, the answer is false.
	    boolean isSupportedContinuousFocus = true;
        if (!isSupportedValue(KEY_CONFIG_FOCUS, 32)
                || !isSupportedValue(KEY_CONFIG_FOCUS, 0)) {
            isSupportedContinuousFocus = false;
        }
        
        return isSupportedContinuousFocus;
    }
    
    // Capture modes used when the camera is launched from another application
    public boolean             isIntentMode()
    {
        // Exact matches on the full mode value; serialize skips saving for these same two values.
        return ((0x00020002 == mCurrentMode)
                || (0x00010013 == mCurrentMode));
    }
    
    public boolean             isMain()
    {
        // Only camera id 0 is main; every other id uses the secondary slots.
        return (mCamId == 0);
    }
    
    public boolean             isPicMoiveMode()
	{
		// Exact match, so after resetConfig masks off the low bits (0x00020007 becomes 0x00020000)
		// this returns false.
		return (0x00020007 == mCurrentMode);
	}
    
	public boolean              isSupportedValue(int key, int value)
    {
        // Scans the current camera's supported list for the key; with no list stored the answer is
        // false.
        boolean ret = false;
        
		int []intArray = getSupportedValues(key);
        if (intArray != null)
        {
            for (int i : intArray) {
                if (i == value) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
    public boolean              isVideoMode()
    {
        // Masks the mode bits and compares them with the video value. Example: 0x00020007 &
        // 0xf0000 = 0x20000, so video; 0x00010013 & 0xf0000 = 0x10000, so camera.
        return (0x00020000 == (mCurrentMode & 0xf0000));
    }

    public boolean              isWelcommPageState(){
    	// Only the exact value 1, set through KEY_CONFIG_WELCOMM_STATE, counts as the welcome-page
    	// state.
    	return mWelcommState == 1;
    }

    /**
     * Should run after init, which the constructor does, because it overwrites table slots in
     * place. Only items flagged in bPrefItem and slots whose default is not UNSUPPORT_VALUE are
     * touched.
     */
    public void                loadSerializedConfig()
    {
        LogUtils.LOG(Log.INFO, TAG + "LoadSerializedConfig <----");
        if (mPreferences == null)
        {
            // With no preferences store there is nothing to read, so only the current slot is
            // reset to its defaults, keeping the shot mode's reset included.
            resetConfig(true);
            LogUtils.LOG(Log.INFO, TAG + "load serialized config failed, reset config.");
            return;
        }

        for (int i = 0; i < mConfigItem.length; i++)
        {
            if (true == mConfigItem[i].bConfigPreference)
            {
                // The stored default is read first, with the table default as fallback, and the
                // value falls back to that just-read default. A missing value therefore follows a
                // saved default, not the table one. For flash on the main camera the keys read are
                // "com.arcsoft.cameraflash_def" and then "com.arcsoft.cameraflash".
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mCameraDefaultValue) {
                    mConfigItem[i].mConfig.mCameraDefaultValue = mPreferences.getInt(CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, iDFValueItemId[i*4]);
                    mConfigItem[i].mConfig.mCameraValue = mPreferences.getInt(CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mCameraDefaultValue);
                }
                
                // Same pattern for the main video slot, using the camcorder prefix and the table's
                // video default as fallback.
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mVideoDefaultValue) {
                    mConfigItem[i].mConfig.mVideoDefaultValue = mPreferences.getInt(VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, iDFValueItemId[i*4+1]);
                    mConfigItem[i].mConfig.mVideoValue = mPreferences.getInt(VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mVideoDefaultValue);
                }

                // Secondary camera slot. Items whose secondary default is UNSUPPORT_VALUE, such as
                // flash, are skipped and keep their table value.
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mSecCameraDefaultValue) {
                    mConfigItem[i].mConfig.mSecCameraDefaultValue = mPreferences.getInt(SECONDARY_CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, iDFValueItemId[i*4+2]);
                    mConfigItem[i].mConfig.mSecCameraValue = mPreferences.getInt(SECONDARY_CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mSecCameraDefaultValue);
                }
                
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mSecVideoDefaultValue) {
                    mConfigItem[i].mConfig.mSecVideoDefaultValue = mPreferences.getInt(SECONDARY_VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, iDFValueItemId[i*4+3]);
                    mConfigItem[i].mConfig.mSecVideoValue = mPreferences.getInt(SECONDARY_VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mSecVideoDefaultValue);
                }
            }
        }
        
        // GPS is a single plain field, so it is saved under one fixed key no matter which camera
        // or mode is active.
        mGPS = mPreferences.getInt("com.arcsoft.cameragps", DEF_VALUE_GPS_LOCATION);

        LogUtils.LOG(Log.INFO, TAG + "LoadSerializedConfig ---->");
    }
    
    /**
     * Resets only the slot chosen by the current camera and mode, and only where that slot's
     * default is not UNSUPPORT_VALUE; the other three slots keep their values. Passing false keeps
     * the shot mode.
     */
    public void                resetConfig(boolean bResetShotMode)
    {
        LogUtils.LOG(Log.INFO, TAG + "resetConfig " + bResetShotMode + " <----");
        mbBusy = false;
        // Keeps only the mode bits: 0x00020007 becomes 0x00020000 and 0x00010013 becomes
        // 0x00010000. isVideoMode answers the same as before, while the intent and pic-movie
        // checks no longer match.
        mCurrentMode &= 0xf0000;
 
        for (int i = 0; i < mConfigItem.length; i++)
        {
            // Skipping this item leaves the current shot-mode value in place when bResetShotMode
            // is false.
            if (!bResetShotMode && (KEY_CONFIG_SHOT_MODE == mConfigItem[i].iConfigKey)) {
                continue;
            }
            
            if (isMain()) {
                if (false == isVideoMode()) {
                    if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mCameraDefaultValue) {
                        mConfigItem[i].mConfig.mCameraValue = mConfigItem[i].mConfig.mCameraDefaultValue;
                    }
                }

                if (true == isVideoMode()) {
                    if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mVideoDefaultValue) {
                        mConfigItem[i].mConfig.mVideoValue = mConfigItem[i].mConfig.mVideoDefaultValue;
                    }
                }
            } else {
                if (false == isVideoMode()) {
                    if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mSecCameraDefaultValue) {
                        mConfigItem[i].mConfig.mSecCameraValue = mConfigItem[i].mConfig.mSecCameraDefaultValue;
                    }
                }

                if (true == isVideoMode()) {
                    if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mSecVideoDefaultValue) {
                        mConfigItem[i].mConfig.mSecVideoValue = mConfigItem[i].mConfig.mSecVideoDefaultValue;
                    }
                }
            }

        }
        // Scene indices are reset directly, with no listener notification, unlike GPS below.
        mFunsceneIndex = DEF_VALUE_FUNSCENE_INDEX;
        m3DsceneIndex = DEF_VALUE_3DSCENE_INDEX;
        // GPS is reset only in camera mode, and through setConfig, so the listener gets the geotag
        // message if the value actually changed.
        if (!isVideoMode())
            setConfig(ConfigMgr.KEY_CONFIG_GPS_LOCATION, ConfigMgr.DEF_VALUE_GPS_LOCATION);
        LogUtils.LOG(Log.INFO, TAG + "resetConfig " + bResetShotMode + " ---->");
    }

    /**
     * Writes the value and default of every saved slot, the mirror of loadSerializedConfig, plus
     * GPS. Nothing is written when no preferences store is held.
     */
    public void                serialize()
    {
        LogUtils.LOG(Log.INFO, TAG + "serialize <----");
        if (mPreferences == null)
        {
            LogUtils.LOG(Log.INFO, TAG + "serialize failed");
            return;
        }
        
        // The two intent-mode values leave preferences untouched, so settings changed during such
        // a launch are kept in memory only.
        if ((0x00010013 == mCurrentMode)
                || (0x00020002 == mCurrentMode))
        {
            LogUtils.LOG(Log.INFO, TAG + "We don't need to call ConfigMgr serialize when camera is launched from other application.");
            return;
        }
        
        SharedPreferences.Editor mEditor = mPreferences.edit();
        for (int i = 0; i < mConfigItem.length; i++)
        {
            if (true == mConfigItem[i].bConfigPreference)
            {
                // Both the current value and the default are written, so a default changed by
                // setAppModifyDefaultValues survives restarts as the fallback for its value.
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mCameraDefaultValue) {
                    mEditor.putInt(CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mCameraValue);
                    mEditor.putInt(CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mCameraDefaultValue);
                }
                
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mVideoDefaultValue) {
                    mEditor.putInt(VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mVideoValue);
                    mEditor.putInt(VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mVideoDefaultValue);
                }

                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mSecCameraDefaultValue) {
                    mEditor.putInt(SECONDARY_CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mSecCameraValue);
                    mEditor.putInt(SECONDARY_CAMERA_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mSecCameraDefaultValue);
                }
                
                if (UNSUPPORT_VALUE!=mConfigItem[i].mConfig.mSecVideoDefaultValue) {
                    mEditor.putInt(SECONDARY_VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg, mConfigItem[i].mConfig.mSecVideoValue);
                    mEditor.putInt(SECONDARY_VIDEO_PREFERENCE_KEY+mConfigItem[i].strConfigReg+DEF_VALUE_POSTFIX, mConfigItem[i].mConfig.mSecVideoDefaultValue);
                }
            }
        }
        mEditor.putInt("com.arcsoft.cameragps", mGPS);
        // apply() updates the in-memory preferences at once and writes them to storage
        // asynchronously, without returning a result.
        mEditor.apply();
        LogUtils.LOG(Log.INFO, TAG + "serialize ---->");
    }

    /**
     * Each argument may be an MSize, packed through MathUtils, or an Integer. Any other type, or
     * null, throws at the casts, even when the key is not in the table. A slot whose argument
     * equals Integer.MAX_VALUE (UNCHANGED_VALUE) keeps its values. Every other slot gets both its
     * default and its current value replaced, with no UNSUPPORT_VALUE check and no notification.
     * It returns true whenever it returns.
     */
    public boolean              setAppModifyDefaultValues(int key, Object cameraDefaultValue, Object videoDefaultValue, Object secCameraDefaultValue, Object secVideoDefaultValue)
    {
        LogUtils.LOG(Log.INFO, TAG + "setAppModifyDefaultValues <----");
        boolean ret = true;
        int intCameraDefaultValue, intVideoDefaultValue, intSecCameraDefaultValue, intSecVideoDefaultValue;
        
        if (cameraDefaultValue instanceof MSize) {
            intCameraDefaultValue = MathUtils.MSizeToInt((MSize)cameraDefaultValue);
        } else {
            intCameraDefaultValue = (Integer)cameraDefaultValue;
        }
        
        if (videoDefaultValue instanceof MSize) {
            intVideoDefaultValue = MathUtils.MSizeToInt((MSize)videoDefaultValue);
        } else {
            intVideoDefaultValue = (Integer)videoDefaultValue;
        }
        
        if (secCameraDefaultValue instanceof MSize) {
            intSecCameraDefaultValue = MathUtils.MSizeToInt((MSize)secCameraDefaultValue);
        } else {
            intSecCameraDefaultValue = (Integer)secCameraDefaultValue;
        }
        
        if (secVideoDefaultValue instanceof MSize) {
            intSecVideoDefaultValue = MathUtils.MSizeToInt((MSize)secVideoDefaultValue);
        } else {
            intSecVideoDefaultValue = (Integer)secVideoDefaultValue;
        }
                
        for (int i = 0; i < mConfigItem.length; i++)
        {
            if (key == mConfigItem[i].iConfigKey)
            {
                LogUtils.LOG(Log.INFO, TAG + "key=" + key);

                LogUtils.LOG(Log.INFO, TAG + "cameraDefValue=" + cameraDefaultValue 
                        +"  videoDefValue" + videoDefaultValue 
                        +"  secCameraDefValue" + secCameraDefaultValue 
                        +"  secVideoDefValue" + secVideoDefaultValue);
                
                // The check is made on the original argument, so only an Integer equal to
                // Integer.MAX_VALUE skips the slot. Example: (size, MAX_VALUE, MAX_VALUE,
                // MAX_VALUE) changes only the main camera slot.
                if(!cameraDefaultValue.equals(Integer.MAX_VALUE))
                {
                    mConfigItem[i].mConfig.mCameraDefaultValue = intCameraDefaultValue;
                    mConfigItem[i].mConfig.mCameraValue = intCameraDefaultValue;
                }
                
                if(!videoDefaultValue.equals(Integer.MAX_VALUE))
                {
                    mConfigItem[i].mConfig.mVideoDefaultValue = intVideoDefaultValue;
                    mConfigItem[i].mConfig.mVideoValue = intVideoDefaultValue;
                }
                if(!secCameraDefaultValue.equals(Integer.MAX_VALUE))
                {
                    mConfigItem[i].mConfig.mSecCameraDefaultValue = intSecCameraDefaultValue;
                    mConfigItem[i].mConfig.mSecCameraValue = intSecCameraDefaultValue;
                }
                if(!secVideoDefaultValue.equals(Integer.MAX_VALUE))
                {
                    mConfigItem[i].mConfig.mSecVideoDefaultValue = intSecVideoDefaultValue;
                    mConfigItem[i].mConfig.mSecVideoValue = intSecVideoDefaultValue;
                }
            }
        }
        LogUtils.LOG(Log.INFO, TAG + "setAppModifyDefaultValues ---->");
        return ret;
    }
    
    /**
     * Public write path; always asks setValue to notify, which it does only when the value changed
     * and the key has a message id.
     */
    public void                setConfig(int key, Object value)
    {
        setValue(key, value, true);
    }

    public void                setFirstStart(int value){
        // Writes the unprefixed first-start key; isFirstStart stays true only while 1 is stored.
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putInt(REG_CONFIG_FIRST_START, value);
        mEditor.apply();
    }

    public void                setListener(OnConfigChangedListener Listener)
    {
        // Replaces any earlier listener; passing null stops all notifications from setValue and
        // switchShotMode.
        mListener = Listener;
    }
    
    /**
     * Returns 2 for a null list and 0 otherwise. The first list stored for a key on the current
     * camera wins and later lists are ignored, but the result is still 0. Keys other than the
     * three size keys are ignored as well.
     */
    public int               setSupportedResolutions(int key, MSize[] MSizeList)
    {
        int ret = 0;
        
        if (null == MSizeList) {
            ret = 2;
        } else {
            MSize[] sizeArray = getSupportedMaps(key);
            
            if (sizeArray == null) {
                setSupportedMaps(key, MSizeList);
            }    
        }
        
        return ret;	
	}
	    
    public void                setSupportedValues(int key, int[] values)
	{
        LinkedHashMap<Integer, int[]> map;
        
        if (isMain()) {
            map = mSupportedValuesMap_Main;
        } else {
            map = mSupportedValuesMap_Front;
        }
        
        // A null array removes the key from the current camera's map, so getSupportedValues
        // returns null and isSupportedValue returns false for it afterwards.
        if (values == null) 
        {
            map.remove(key);
            
        }
        else 
        {
			map.put(key, values);
		}
	}
        
    /**
     * Flips between camera and video by setting mCurrentMode straight to the other kind's default
     * shot mode for the current camera. Example: main camera in camera mode gets the shot mode's
     * mVideoDefaultValue, 0x00020001 by the table. No notification is sent, the shot-mode value is
     * left alone, and the return value is 0.
     */
    public int                 switchCameraVideoMode()
    {
        int iCameraVideoMode = 0;
        
        int i = 0;
        for (i = 0; i < mConfigItem.length; i++)
        {
            if (KEY_CONFIG_SHOT_MODE == mConfigItem[i].iConfigKey)
            {
                break;
            }
        }
        
        if (isMain())
        {
            if (isVideoMode())   
            {
                mCurrentMode = mConfigItem[i].mConfig.mCameraDefaultValue;
            }
            else
            {
                mCurrentMode = mConfigItem[i].mConfig.mVideoDefaultValue;    
            }
        }
        else
        {
            if (isVideoMode() )   
            {
                mCurrentMode = mConfigItem[i].mConfig.mSecCameraDefaultValue;   
            }
            else
            {
                mCurrentMode = mConfigItem[i].mConfig.mSecVideoDefaultValue;   
            }
        }
        return iCameraVideoMode;
    }
    
    /***************************************************************************
     * INTERNAL
     **************************************************************************/
    private void               setValue(int key, Object value, boolean bNotify)
    {
        // Each case writes only when the new value differs, then sets bModified and iMsgID. A
        // single check at the end decides whether the listener is called. The value must have the
        // boxed type the case casts to, or a ClassCastException is thrown.
        int iMsgID = 0;
        boolean bModified = false;

        switch (key)
        {
            case ConfigMgr.KEY_CONFIG_APP_BUSY:
            {   
                LogUtils.LOG(Log.DEBUG, TAG + "KEY_CONFIG_APP_BUSY value = " + ((Boolean)value).booleanValue() + "<---------");
            	// Clearing the busy flag also turns touch and key input back on. This key never
            	// notifies, because bModified stays false.
            	if (((Boolean)value).booleanValue() != mbBusy)
                {
                    mbBusy = ((Boolean)value).booleanValue();
                    if (!mbBusy) {
                        mbEnableTouch = true;
                        mbEnableKey = true;
                    }
                    LogUtils.LOG(Log.DEBUG, TAG + "KEY_CONFIG_APP_BUSY mbBusy = " + mbBusy);
                }    
                LogUtils.LOG(Log.DEBUG, TAG + "KEY_CONFIG_APP_BUSY --------->");
	        }
                break;
            
            case ConfigMgr.KEY_CONFIG_ENABLE_TOUCH:
                if (((Boolean)value).booleanValue() != mbEnableTouch)
                {
                    mbEnableTouch = ((Boolean)value).booleanValue();
                }
                // Input flags, orientation and camera id change silently; no listener call is made
                // for them.
                bModified = false;
                break;
                 
            case ConfigMgr.KEY_CONFIG_ENABLE_KEY:
                if (((Boolean)value).booleanValue() != mbEnableKey)
                {
                    mbEnableKey = ((Boolean)value).booleanValue();
                }
                bModified = false;
                break;
                 
            case ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL:
                if (((Boolean)value).booleanValue() != mbEnableTrackball)
                {
                    mbEnableTrackball = ((Boolean)value).booleanValue();
                }
                bModified = false;
                break;
                
            case ConfigMgr.KEY_CONFIG_CURRENT_MODE:
                if (((Integer)value).intValue() != mCurrentMode)
                {
                    // Runs while mCurrentMode still holds the old mode, so the shot-mode slot
                    // written is chosen by the old camera or video state. The shot mode has no
                    // message id, so nothing is sent.
                    setConfig(KEY_CONFIG_SHOT_MODE, value);
                    
                    mCurrentMode = ((Integer)value).intValue();                    
                }
                bModified = false;
                break;
                
            case ConfigMgr.KEY_CONFIG_ORIENTATION:
                if (((Integer)value).intValue() != mOrientation) 
                {
                    mOrientation = ((Integer)value).intValue();
                }
                bModified = false;
                break;
                
            case ConfigMgr.KEY_CONFIG_CAMERAID:
                if (((Integer)value).intValue() != mCamId) 
                {
                    mCamId = ((Integer)value).intValue();
                }
                bModified = false;
                break;
                
            case ConfigMgr.KEY_CONFIG_PREVIEW_SIZE: 
            case ConfigMgr.KEY_CONFIG_IMAGE_SIZE: 
            case ConfigMgr.KEY_CONFIG_ARC_VIDEO_RESOLUTION:
                {
                    int i = 0;
                    int intValue = 0;
                    // Accepts an MSize or a packed Integer. An Integer is also unpacked into
                    // value, so the listener always receives an MSize for these keys.
                    if (value instanceof MSize)
                    {
                        intValue = MathUtils.MSizeToInt((MSize) value);
                    } else {
                        intValue = ((Integer) value).intValue();
                        value = MathUtils.IntToMSize(intValue);
                    }
                    
                    for (i = 0; i < mConfigItem.length; i++)
                    {
                        if (key == mConfigItem[i].iConfigKey)
                        {
                            break;
                        }
                    }

                    // All three size keys are table items, so the search always finds them before
                    // reading the message id.
                    iMsgID = mConfigItem[i].iMsgID;
                    // setValueToConfig returns false for an unchanged value or an unsupported
                    // slot, which blocks the notification.
                    boolean ret = setValueToConfig(mConfigItem[i].mConfig, intValue);
                    bModified = ret;
                }
                break;
                
            case ConfigMgr.KEY_CONFIG_WELCOMM_STATE:
                if (((Integer)value).intValue() != mWelcommState)
                {
                    mWelcommState = ((Integer)value).intValue();
                    iMsgID = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_WELCOMM_STATE;
                    bModified = true;
                }
                break; 

            case ConfigMgr.KEY_CONFIG_GPS_LOCATION:
                // GPS is a plain field; a change sends the geotag message with the new Integer.
                if (((Integer)value).intValue() != mGPS)
                {
                    mGPS = ((Integer)value).intValue();
                    iMsgID = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_GEOTAG;
                    bModified = true;
                }
                break; 
                
            case ConfigMgr.KEY_CONFIG_SHOT_MODE: 
            case ConfigMgr.KEY_CONFIG_ZOOM_LEVEL: 
            case ConfigMgr.KEY_CONFIG_SCENE: 
            case ConfigMgr.KEY_CONFIG_FOCUS: 
            case ConfigMgr.KEY_CONFIG_COLOREFFECT: 
            case ConfigMgr.KEY_CONFIG_WHITEBALANCE: 
            case ConfigMgr.KEY_CONFIG_ISO: 
            case ConfigMgr.KEY_CONFIG_FLASH:  
            case ConfigMgr.KEY_CONFIG_REDEYEREMOVE:  
            case ConfigMgr.KEY_CONFIG_BLINK_DETECT:  
            case ConfigMgr.KEY_CONFIG_IMAGE_QUALITY:  
            case ConfigMgr.KEY_CONFIG_SHARPNESS: 
            case ConfigMgr.KEY_CONFIG_CONTRAST: 
            case ConfigMgr.KEY_CONFIG_SATURATION: 
            case ConfigMgr.KEY_CONFIG_ANTIBANDING: 
            case ConfigMgr.KEY_CONFIG_EXPOSURE:   
            case ConfigMgr.KEY_CONFIG_AUTO_EXPOSURE:     
            case ConfigMgr.KEY_CONFIG_ZONE_AF: 
            case ConfigMgr.KEY_CONFIG_SELF_TIMER: 
            case ConfigMgr.KEY_CONFIG_GRID_VIEW: 
            case ConfigMgr.KEY_CONFIG_REVIEW: 
            case ConfigMgr.KEY_CONFIG_DLIGHTING:  
            case ConfigMgr.KEY_CONFIG_DETECT_SCENE:  
            case ConfigMgr.KEY_CONFIG_DETECT_FR: 
            case ConfigMgr.KEY_CONFIG_SHUTTER_SOUND: 
            case ConfigMgr.KEY_CONFIG_ZSL: 
            case ConfigMgr.KEY_CONFIG_FACE_DETECTION: 
            case ConfigMgr.KEY_CONFIG_WAVELET_NOISE_REDUCTION: 
            case ConfigMgr.KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE: 
            case ConfigMgr.KEY_CONFIG_VIDEO_PROFILE: 
            case ConfigMgr.KEY_CONFIG_VIDEO_WITHAUDIO: 
            case ConfigMgr.KEY_CONFIG_CONTINUE_FOCUS: 
            case ConfigMgr.KEY_CONFIG_TOUCH_FOCUS: 
            case ConfigMgr.KEY_CONFIG_EFFECT_EX: 
            case ConfigMgr.KEY_CONFIG_GASE:    
            case ConfigMgr.KEY_CONFIG_FACE_RECOGNIZE:    
            case ConfigMgr.KEY_CONFIG_ANTI_SHAKING:    
            case ConfigMgr.KEY_CONFIG_HELP_GUIDE:    
            {
                    int i = 0;
                    boolean ret = false;
                    for (i = 0; i < mConfigItem.length; i++)
                    {
                        if (key == mConfigItem[i].iConfigKey)
                        {
                            break;
                        }
                    }

                    // Shot mode, saturation, review, continue focus, touch focus and help guide
                    // carry UNSUPPORT_VALUE here, so their changes are stored without being sent.
                    iMsgID = mConfigItem[i].iMsgID;
                    // The value is unboxed to an int for the current slot, so it must be an
                    // Integer.
                    ret = setValueToConfig(mConfigItem[i].mConfig, Integer.valueOf((Integer)value));
                    bModified = ret;
                }
                break;
                
            case ConfigMgr.KEY_CONFIG_FUNSCENE_INDEX:
            	if (((Integer)value).intValue() != mFunsceneIndex)
            	{
            		mFunsceneIndex = ((Integer)value).intValue();
            		// The fun-scene and 3D-scene index keys send the same message id with the new
            		// index as value.
            		iMsgID = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_TEMPLATE_INDEX;
            		bModified = true;
            	}
            	break; 
            case ConfigMgr.KEY_CONFIG_3DSCENE_INDEX:
            	if (((Integer)value).intValue() != m3DsceneIndex)
            	{
            		m3DsceneIndex = ((Integer)value).intValue();
            		iMsgID = ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_PHOTO_TEMPLATE_INDEX;
            		bModified = true;
            	}
            	break; 

            default:
                break;
        }
        // A notification needs all four: notify requested, an actual change, a real message id and
        // a listener.
        if (bNotify && bModified && UNSUPPORT_VALUE!=iMsgID && null != mListener)
        {
            mListener.onConfigChanged(iMsgID, value);
        }
    }

    private Object				getValue(int key)
    {
        // Values come back boxed: Boolean for the four flags, Integer for ids and table items,
        // MSize for real sizes. Unknown keys give null, which getConfig passes on as null.
        Object ret = null;
        
        switch (key)
        {
            case ConfigMgr.KEY_CONFIG_APP_BUSY:
                ret = mbBusy;
                break;
                
            case ConfigMgr.KEY_CONFIG_ENABLE_TOUCH:
                ret = mbEnableTouch;
                break;
                
            case ConfigMgr.KEY_CONFIG_ENABLE_KEY:
                ret = mbEnableKey;
                break;
                
            case ConfigMgr.KEY_CONFIG_ENABLE_TRACKBALL:
                ret = mbEnableTrackball;
                break;
                
            case ConfigMgr.KEY_CONFIG_CURRENT_MODE:
                ret = mCurrentMode;
                break;
                
            case ConfigMgr.KEY_CONFIG_ORIENTATION:
                ret = mOrientation;
                break;
                
            case ConfigMgr.KEY_CONFIG_CAMERAID:
                ret = mCamId;
                break;
                
            case ConfigMgr.KEY_CONFIG_WELCOMM_STATE:
                ret = mWelcommState;
                break;
                
            case ConfigMgr.KEY_CONFIG_PREVIEW_SIZE: 
            case ConfigMgr.KEY_CONFIG_IMAGE_SIZE: 
            case ConfigMgr.KEY_CONFIG_ARC_VIDEO_RESOLUTION:
            {
                    int i = 0;
                for (i = 0; i < mConfigItem.length; i++)
                    {
                        if (key == mConfigItem[i].iConfigKey)
                        {
                            break;
                        }
                    }
                    // Sentinels come back as Integers and real sizes as MSize, the same rule
                    // getDefaultConfigValue follows.
                    int intValue = getValueFromConfig(mConfigItem[i].mConfig);
                    if ((intValue != UNKNOWN_VALUE) && (intValue != UNSUPPORT_VALUE))
                        ret = MathUtils.IntToMSize(intValue);
                    else
                        ret = Integer.valueOf(intValue);
            }
                break;
                
            case ConfigMgr.KEY_CONFIG_GPS_LOCATION:
                ret = mGPS;
                break;
                
            case ConfigMgr.KEY_CONFIG_SHOT_MODE: 
            case ConfigMgr.KEY_CONFIG_ZOOM_LEVEL: 
            case ConfigMgr.KEY_CONFIG_SCENE: 
            case ConfigMgr.KEY_CONFIG_FOCUS: 
            case ConfigMgr.KEY_CONFIG_COLOREFFECT: 
            case ConfigMgr.KEY_CONFIG_WHITEBALANCE: 
            case ConfigMgr.KEY_CONFIG_ISO: 
            case ConfigMgr.KEY_CONFIG_FLASH:  
            case ConfigMgr.KEY_CONFIG_REDEYEREMOVE:  
            case ConfigMgr.KEY_CONFIG_BLINK_DETECT:  
            case ConfigMgr.KEY_CONFIG_IMAGE_QUALITY:  
            case ConfigMgr.KEY_CONFIG_SHARPNESS: 
            case ConfigMgr.KEY_CONFIG_CONTRAST: 
            case ConfigMgr.KEY_CONFIG_SATURATION: 
            case ConfigMgr.KEY_CONFIG_ANTIBANDING: 
            case ConfigMgr.KEY_CONFIG_EXPOSURE:   
            case ConfigMgr.KEY_CONFIG_AUTO_EXPOSURE:  
            case ConfigMgr.KEY_CONFIG_ZONE_AF: 
            case ConfigMgr.KEY_CONFIG_SELF_TIMER: 
            case ConfigMgr.KEY_CONFIG_GRID_VIEW: 
            case ConfigMgr.KEY_CONFIG_REVIEW: 
            case ConfigMgr.KEY_CONFIG_DLIGHTING:  
            case ConfigMgr.KEY_CONFIG_DETECT_SCENE:  
            case ConfigMgr.KEY_CONFIG_DETECT_FR: 
            case ConfigMgr.KEY_CONFIG_SHUTTER_SOUND: 
            case ConfigMgr.KEY_CONFIG_ZSL: 
            case ConfigMgr.KEY_CONFIG_FACE_DETECTION: 
            case ConfigMgr.KEY_CONFIG_WAVELET_NOISE_REDUCTION: 
            case ConfigMgr.KEY_CONFIG_QUICK_MOTION_VIDEO_PROFILE: 
            case ConfigMgr.KEY_CONFIG_VIDEO_PROFILE: 
            case ConfigMgr.KEY_CONFIG_VIDEO_WITHAUDIO: 
            case ConfigMgr.KEY_CONFIG_CONTINUE_FOCUS: 
            case ConfigMgr.KEY_CONFIG_TOUCH_FOCUS: 
            case ConfigMgr.KEY_CONFIG_EFFECT_EX: 
            case ConfigMgr.KEY_CONFIG_GASE:  
            case ConfigMgr.KEY_CONFIG_FACE_RECOGNIZE:  
            case ConfigMgr.KEY_CONFIG_ANTI_SHAKING:  
            case ConfigMgr.KEY_CONFIG_HELP_GUIDE:  
                {
                    int i = 0;
                    for (i = 0; i < mConfigItem.length; i++)
                    {
                        if (key == mConfigItem[i].iConfigKey)
                        {
                            break;
                        }
                    }

                    // Reads the current slot of the item, so the same key gives different results
                    // after the camera or mode changes.
                    ret = Integer.valueOf(getValueFromConfig(mConfigItem[i].mConfig));
                }
    
                break;
            
            case ConfigMgr.KEY_CONFIG_FUNSCENE_INDEX:
            {	
            	ret = mFunsceneIndex;
            }
            	break;
            case ConfigMgr.KEY_CONFIG_3DSCENE_INDEX:
            {	
            	ret = m3DsceneIndex;
            }
            	break;
            default:
                ret = null;
                break;
        }
        
        return ret;
    }

    /***************************************************************************
     * Config value access for the current camera and mode
     **************************************************************************/
    private int             getDefaultValueFromConfig(MConfigValue configValue)
    {
        // A missing MConfigValue is reported as unsupported rather than throwing.
        if(null==configValue)
            return ConfigMgr.UNSUPPORT_VALUE;
        // Slot choice: main video, main camera, secondary video or secondary camera. Example:
        // secondary camera in video mode returns mSecVideoDefaultValue.
        return (isMain()) ? (isVideoMode()?configValue.mVideoDefaultValue:configValue.mCameraDefaultValue):(isVideoMode()?configValue.mSecVideoDefaultValue:configValue.mSecCameraDefaultValue);
    }
    
    private int                 getValueFromConfig(MConfigValue configValue)
    {
        if(null==configValue)
            return ConfigMgr.UNSUPPORT_VALUE;
        
        // Same slot choice as the default getter, applied to the current values.
        return (isMain()) ? (isVideoMode()?configValue.mVideoValue:configValue.mCameraValue):(isVideoMode()?configValue.mSecVideoValue:configValue.mSecCameraValue);
    }
    
    /**
     * Returns true only when it actually writes. A slot whose current value is UNSUPPORT_VALUE can
     * never be written here, and equal values count as no change.
     */
    private boolean setValueToConfig(MConfigValue configValue, int value)
    {
        boolean ret = false;
        
        if (null==configValue)
            return ret;
            
        if(isMain())
        {
            if(isVideoMode())
            {
                if(value!=configValue.mVideoValue && ConfigMgr.UNSUPPORT_VALUE!=configValue.mVideoValue)
                {
                    configValue.mVideoValue = value;
                    ret = true;
                }
            }
            else
            {
                if(value!=configValue.mCameraValue && ConfigMgr.UNSUPPORT_VALUE!=configValue.mCameraValue)
                {
                    configValue.mCameraValue = value;
                    ret = true;
                }
            }          
        }
        else
        {
            if(isVideoMode())
            {
                 if(value!=configValue.mSecVideoValue && ConfigMgr.UNSUPPORT_VALUE!=configValue.mSecVideoValue)
                 {
                     configValue.mSecVideoValue = value;
                     ret = true;
                 }
            }
            else
            {
                 if(value!=configValue.mSecCameraValue && ConfigMgr.UNSUPPORT_VALUE!=configValue.mSecCameraValue)
                 {
                     configValue.mSecCameraValue = value;
                     ret = true;
                 }
            }
         }
        return ret;
    }

    /**
     * Picks the main or front array for the three size keys by isMain(); any other key gives null.
     */
    private MSize[]             getSupportedMaps(int key)
    {
        MSize[] sizeArray = null;
        
        switch (key)
        {
            case KEY_CONFIG_PREVIEW_SIZE:
                if (!isMain())
                    sizeArray = mSupportedFrontPreviewSize;
                else
                    sizeArray = mSupportedPreviewSize;
                break;

            case KEY_CONFIG_IMAGE_SIZE:
                if (!isMain())
                    sizeArray = mSupportedFrontImageSize;
                else
                    sizeArray = mSupportedImageSize;
                break;

            case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
                if (!isMain())
                    sizeArray = mSupportedFrontArcVideoSize;
                else
                    sizeArray = mSupportedArcVideoSize;
                break;

            default:
                break;
        }

        return sizeArray;
    }

    /**
     * Replaces the array unconditionally; the first-list-wins rule lives in
     * setSupportedResolutions, which calls this only when nothing is stored yet.
     */
    private void                setSupportedMaps(int key, MSize[] sizeArray)
    {
        switch (key)
        {
            case KEY_CONFIG_PREVIEW_SIZE:
                if (!isMain())
                    mSupportedFrontPreviewSize = sizeArray;
                else
                    mSupportedPreviewSize = sizeArray;
                break;

            case KEY_CONFIG_IMAGE_SIZE:
                if (!isMain())
                    mSupportedFrontImageSize = sizeArray;
                else
                    mSupportedImageSize = sizeArray;
                break;

            case KEY_CONFIG_ARC_VIDEO_RESOLUTION:
                if (!isMain())
                    mSupportedFrontArcVideoSize = sizeArray;
                else
                    mSupportedArcVideoSize = sizeArray;
                break;
            default:
                break;
        }
    }

    /**
     * Only asks the listener to switch; mCurrentMode is not changed here. A request goes out when
     * forced or when the value differs from the current mode.
     */
    public boolean             switchShotMode(int value, boolean isNeedNotify)
    {
        boolean ret = false;
        //if the mode is the same and no notification is forced, just return.
        if(isNeedNotify || value != mCurrentMode)
        {
            // Bare values 0, 0x00010000 and 0x00020000 are rejected. Accepted values return true
            // even when no listener is set.
            if(value != 0 && value != 0x00010000 && value != 0x00020000)
            {
                if (null != mListener)
                    mListener.onConfigChanged(ConfigGlobalDefine.CAMAPP_NOTIFY_SETTING_SWITCH_MODE, value); 
                ret = true;
            }
        }
        return ret;
    }

    /**
     * One table row: key, preference name, saved flag, message id, enabled flag and the four-slot
     * values.
     */
    public static class MConfigItem
    {
        public int  iConfigKey = 0;
        public String  strConfigReg = "";
        public boolean bConfigPreference = false;
        public int  iMsgID = 0;
        /**
         * Starts true; only enableConfig changes it, and only getConfig's bSupported reads it.
         */
        public boolean bEnabled = true;
        public MConfigValue  mConfig = null;
    	final ConfigMgr configMgr;

    	public MConfigItem(ConfigMgr configMgr){
    		this.configMgr = configMgr;
    	}
    }

    /**
     * getConfig's answer. A key that getValue does not know yields null instead of an instance
     * with bSupported false.
     */
    public static class MConfigResult
    {
        public boolean bSupported = false;
        public Object value = null;
    	final ConfigMgr configMgr;
    	public MConfigResult(ConfigMgr configMgr){
    		this.configMgr = configMgr;
    	}

    }

    /**
     * A default and a current value for each of the four slots. The getters and setters of
     * ConfigMgr pick one pair by camera and mode.
     */
    public static class MConfigValue
    {
        public int  mCameraDefaultValue =0;
        public int  mCameraValue = 0;
        public int  mVideoDefaultValue = 0;
        public int  mVideoValue = 0;
        public int  mSecCameraDefaultValue = 0;
        public int  mSecCameraValue = 0;
        public int  mSecVideoDefaultValue = 0;
        public int  mSecVideoValue = 0;

    	final ConfigMgr configMgr;

    	public MConfigValue(ConfigMgr configMgr){
    		this.configMgr = configMgr;
    	}

        /**
         * Each current value starts equal to its default, which is why a freshly built table reads
         * as all defaults.
         */
        public MConfigValue(ConfigMgr configMgr ,int CameraDefaultValue, int VideoDefaultValue, int SecCameraDefaultValue, int SecVideoDefaultValue)
        {
            this.configMgr = configMgr;
    		mCameraDefaultValue = CameraDefaultValue;
            mCameraValue = mCameraDefaultValue;
            mVideoDefaultValue = VideoDefaultValue;
            mVideoValue = mVideoDefaultValue;
            mSecCameraDefaultValue = SecCameraDefaultValue;
            mSecCameraValue = mSecCameraDefaultValue;
            mSecVideoDefaultValue = SecVideoDefaultValue;
            mSecVideoValue = mSecVideoDefaultValue;
        }
    }

    /**
    * Notified when a config value changes.
    */
    public interface OnConfigChangedListener
    {
       /**
        * Called with the item's message id and the new value: an MSize for size keys, an Integer
        * for the other keys that notify.
        */
       public int onConfigChanged(int iMsgID, Object value);

    }
}
