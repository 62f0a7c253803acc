/*
 * Defines the integer codes the engine uses for camera properties (white balance, effects, focus,
 * ISO, flash, scenes, encoders and more) and a default for each one. Most defaults name a VALUE_
 * constant in this class, so renumbering a VALUE_ code also moves any default that names it, while
 * literal defaults do not follow. Some groups use distinct single bits, some count up one by one,
 * and some hold real units such as degrees, seconds or milliseconds. A few pixel formats come from
 * MColorSpace rather than from local literals.
 */
package com.arcsoft.camera.engine;

import evmetia.utils.MColorSpace;

public class CameraSettings {

    /**
     * Has the same value as VALUE_PHOTO_JPEG_FORMAT (0), but it is written as a literal, so it
     * keeps that value if that constant is renumbered.
     */
    public static final int DEFAULT_PICTURE_FORMAT = 0;

    /**
     * A plain frames-per-second figure, kept apart from DEFAULT_VALUE_FRAME_RATE (60) below, which
     * has the value of VALUE_FRAME_RATE_60.
     */
    public static final int DEFAULT_VALUE_PREVIEW_FRAME_RATE = 30;

    ///////////////////////////////////////////////////////////////////////////////////
    // default values of each properties
    ///////////////////////////////////////////////////////////////////////////////////

    public static final int DEFAULT_VALUE_WHITE_BALANCE = CameraSettings.VALUE_WHITE_BALANCE_AUTO;
    /**
     * Qualifying with CameraSettings. lets these initializers name constants declared further
     * down, and because those are compile-time constants, their values are already in place.
     */
    public static final int DEFAULT_VALUE_EFFECT = CameraSettings.VALUE_EFFECT_NORMAL;
    public static final int DEFAULT_VALUE_SCENE = CameraSettings.VALUE_SCENE_AUTO;
    /**
     * The midpoint of VALUE_EXPOSURE_MIN..MAX (-4..4) with step 1, which gives nine levels in all.
     */
    public static final int DEFAULT_VALUE_EXPOSURE = CameraSettings.VALUE_EXPOSURE_0;
    public static final int DEFAULT_VALUE_METERING = CameraSettings.VALUE_METERING_NORMAL;
    // auto focus is enabled
    public static final int DEFAULT_VALUE_AF = CameraSettings.VALUE_FOCUS_AUTO;
    /**
     * OFF is 1, not 0; 0 is VALUE_FLASH_AUTO, so a zero-initialized int means auto flash rather
     * than this default.
     */
    public static final int DEFAULT_VALUE_FLASH = CameraSettings.VALUE_FLASH_OFF;
    public static final int DEFAULT_VALUE_ISO = CameraSettings.VALUE_ISO_AUTO;
    /**
     * OFF is 0x0010; a zero-initialized int would read as VALUE_ANTIBANDING_AUTO instead.
     */
    public static final int DEFAULT_VALUE_ANTI_BANDING = CameraSettings.VALUE_ANTIBANDING_OFF;
    public static final int DEFAULT_VALUE_ANTI_SHAKING = CameraSettings.VALUE_ANTI_SHAKING_OFF;
    /**
     * The middle of the contrast range 0..10.
     */
    public static final int DEFAULT_VALUE_CONTRAST = CameraSettings.VALUE_CONTRAST_5;
    /**
     * A literal 4, the middle of VALUE_SATURATION_MIN..MAX (1..7), since no named saturation level
     * exists.
     */
    public static final int DEFAULT_VALUE_SATURATION = 4;
    /**
     * Sharpness runs 0..30 in steps of 5, so 10 is the third of seven levels.
     */
    public static final int DEFAULT_VALUE_SHARPNESS = CameraSettings.VALUE_SHARPNESS_10;
    public static final int DEFAULT_VALUE_VIDEO_RECORDING_FPS = 30;
    public static final int DEFAULT_VALUE_PREVIEW_FORMAT = CameraSettings.VALUE_PIXEL_FORMAT_NV21;
    /**
     * Has the same value as VALUE_FRAME_RATE_60, but it is written as a literal rather than named.
     */
    public static final int DEFAULT_VALUE_FRAME_RATE = 60;
    public static final int DEFAULT_VALUE_ZOOM = 0;

    /**
     * video default values
     */
    public static final int DEFAULT_VALUE_VIDEO_WITH_AUDIO = CameraSettings.VALUE_VIDEO_WITH_AUDIO_ON;
    public static final int DEFAULT_VALUE_AUDIO_ENCODER = CameraSettings.VALUE_AUDIO_ENCODER_AMR;
    /**
     * A plain number rather than one of the encoder codes below.
     */
    public static final int DEFAULT_VALUE_AUDIO_ENCODER_BITRATE = 48000;
    public static final int DEFAULT_VALUE_VIDEO_DURATION = 0;
    public static final int DEFAULT_VALUE_VIDEO_MAX_FILESIZE = 0;

    /**
     * WD default value
     */
    public static final int DEFAULT_VALUE_WD_RANGE = CameraSettings.VALUE_WD_RANG_MIN;

    /**
     * default values of JPEG quality
     */
    public static final int DEFAULT_VALUE_IMAGE_QUALITY = 2;
    /**
     * Quick-motion values are intervals in milliseconds: 1IN2S is 500, which is half of 1S (1000).
     */
    public static final int DEFAULT_VALUE_QUICKMOTION = CameraSettings.VALUE_QUICKMOTION_1IN2S;
    public static final int KEY_PROP_OTHER_BASE = 0x04000000;

    /****************
     * Value Range
     ****************/

    public static final int VALUE_INVALID = -1;

    public static final int VALUE_PHOTO_JPEG_FORMAT = 0;
    public static final int VALUE_PHOTO_RAW_FORMAT = 1;

    /**
     * A literal, unlike the MColorSpace-backed formats that follow, and it is also the default
     * preview format.
     */
    public static final int VALUE_PIXEL_FORMAT_NV21 = 0x70000002;
    public static final int VALUE_PIXEL_FORMAT_RGB888 = MColorSpace.MPAF_RGB24_R8G8B8;
    public static final int VALUE_PIXEL_FORMAT_RGB565 = MColorSpace.MPAF_RGB16_R5G6B5;
    public static final int VALUE_PIXEL_FORMAT_I420 = MColorSpace.MPAF_I420;
    /**
     * A small literal in the same group as the MColorSpace codes, so the meaning of the number
     * depends on the group it is read in.
     */
    public static final int VALUE_PIXEL_FORMAT_JPEG = 2;
    public static final int VALUE_PHOTO_YUV_FORMAT = MColorSpace.MPAF_YUYV;

    /**
     * Rotation values are degrees, stepping by 90.
     */
    public static final int VALUE_ROTATION_0 = 0;
    public static final int VALUE_ROTATION_90 = 90;
    public static final int VALUE_ROTATION_180 = 180;
    public static final int VALUE_ROTATION_270 = 270;
    /**
     * 0xffff is 65535, outside the 0..270 degree values, which marks a rotation that was not set.
     */
    public static final int VALUE_ROTATION_INVALID = 0xffff;


    public static final int VALUE_METERING_NORMAL = 0;
    public static final int VALUE_METERING_CENTER = 1;
    public static final int VALUE_METERING_SPOT = 2;

    /**
     * A separate group that reuses 0..2 like the metering codes, so a bare 1 can't say which group
     * it came from.
     */
    public static final int VALUE_AUTO_EXPOSURE_MULTIWND = 0;
    public static final int VALUE_AUTO_EXPOSURE_CENTER = 1;
    public static final int VALUE_AUTO_EXPOSURE_SPOT = 2;

    // White Balance
    public static final int VALUE_WHITE_BALANCE_AUTO = 0x0000;
    /**
     * Every white balance code other than AUTO (0) is a distinct single bit, from 0x0001 up to
     * MANUAL 0x8000. Declaration order doesn't follow bit order (TUNGSTEN 0x0010 comes before
     * FLUORESCENT 0x0008), so nothing may rely on the order of declaration.
     */
    public static final int VALUE_WHITE_BALANCE_DAYLIGHT = 0x0001;
    public static final int VALUE_WHITE_BALANCE_CLOUDY = 0x0002;
    public static final int VALUE_WHITE_BALANCE_INCANDESCENT = 0x0004;
    public static final int VALUE_WHITE_BALANCE_TUNGSTEN = 0x0010;
    public static final int VALUE_WHITE_BALANCE_FLUORESCENT = 0x0008;
    public static final int VALUE_WHITE_BALANCE_SNOW = 0x0020;
    public static final int VALUE_WHITE_BALANCE_SHADE = 0x0080;
    public static final int VALUE_WHITE_BALANCE_BEACH = 0x0040;
    public static final int VALUE_WHITE_BALANCE_WARM_FLUORESCENT = 0x0200;
    public static final int VALUE_WHITE_BALANCE_HORIZON = 0x0100;
    public static final int VALUE_WHITE_BALANCE_MANUAL = 0x8000;

    // Effect
    public static final int VALUE_EFFECT_NORMAL = 0x0000;
    /**
     * Effects are not bit flags: 0x0003 equals MONO|NEGATIVE but means SOLARIZE, so only one
     * effect fits in an int. Codes 8, 9 and 0x000F are unused.
     */
    public static final int VALUE_EFFECT_MONO = 0x0001;
    public static final int VALUE_EFFECT_NEGATIVE = 0x0002;
    public static final int VALUE_EFFECT_SOLARIZE = 0x0003;
    public static final int VALUE_EFFECT_SEPIA = 0x0004;
    public static final int VALUE_EFFECT_AQUA = 0x0005;
    public static final int VALUE_EFFECT_SKETCH = 0x0006;
    public static final int VALUE_EFFECT_EMBOSS = 0x0007;
    public static final int VALUE_EFFECT_PASTEL = 0x000A;
    public static final int VALUE_EFFECT_WHITEBOARD = 0x000D;
    public static final int VALUE_EFFECT_BLACKBOARD = 0x000E;
    public static final int VALUE_EFFECT_MOSAIC = 0x000B;
    public static final int VALUE_EFFECT_POSTERIZE = 0x000C;
    /**
     * These four sit in their own 0x0021..0x0024 block and are distinct from VALUE_EFFECT_SOLARIZE
     * (0x0003).
     */
    public static final int VALUE_EFFECT_SOLARIZE1 = 0x0021;
    public static final int VALUE_EFFECT_SOLARIZE2 = 0x0022;
    public static final int VALUE_EFFECT_SOLARIZE3 = 0x0023;
    public static final int VALUE_EFFECT_SOLARIZE4 = 0x0024;
    public static final int VALUE_EFFECT_ANTIQUE = 0x0031;
    public static final int VALUE_EFFECT_OUTLINE = 0x0032;
    public static final int VALUE_EFFECT_GRAY = 0x0033;
    public static final int VALUE_EFFECT_SHARPEN = 0x0034;


    /**
     * Colour-tint effects take the 0x0010..0x0015 block.
     */
    public static final int VALUE_EFFECT_RED = 0x0010;
    public static final int VALUE_EFFECT_GREEN = 0x0011;
    public static final int VALUE_EFFECT_BLUE = 0x0012;
    public static final int VALUE_EFFECT_PINK = 0x0013;
    public static final int VALUE_EFFECT_YELLOW = 0x0014;
    public static final int VALUE_EFFECT_PURPLE = 0x0015;

    // focus
    public static final int VALUE_FOCUS_AUTO = 0x0000;
    /**
     * Like white balance, each non-AUTO focus mode is a distinct single bit from 0x0001 to 0x0080.
     */
    public static final int VALUE_FOCUS_MACRO = 0x0001;
    public static final int VALUE_FOCUS_PORTRAIT = 0x0002;
    public static final int VALUE_FOCUS_INFINITY = 0x0004;
    public static final int VALUE_FOCUS_OBJECT_TRACKING = 0x0008;
    public static final int VALUE_FOCUS_FIXED = 0x0010;
    public static final int VALUE_FOCUS_CONTINUOUS_PICTURE = 0x0020;
    public static final int VALUE_FOCUS_CONTINUOUS_VIDEO = 0x0040;
    public static final int VALUE_FOCUS_MANUAL = 0x0080;


    /****************
     * camera zone focus
     ****************/
    public static final int VALUE_ZONE_AF_AUTO = 0x0000;
    /**
     * Zone focus codes count up from 0 to 3 and are not bits.
     */
    public static final int VALUE_ZONE_AF_MULTIWND = 0x0001;
    public static final int VALUE_ZONE_AF_CENTER = 0x0002;
    public static final int VALUE_ZONE_AF_SPOT = 0x0003;

    // ISO
    public static final int VALUE_ISO_AUTO = 0x0000;
    /**
     * These codes only look like ISO speeds when written in hex. VALUE_ISO_1600 is 0x1600, which
     * is 5632 in decimal, so compare against these constants and never against a real ISO number.
     */
    public static final int VALUE_ISO_HJR = 1;
    public static final int VALUE_ISO_50 = 80;
    public static final int VALUE_ISO_100 = 0x0100;
    public static final int VALUE_ISO_200 = 0x0200;
    public static final int VALUE_ISO_400 = 0x0400;
    public static final int VALUE_ISO_800 = 0x0800;
    public static final int VALUE_ISO_1000 = 0x1000;
    public static final int VALUE_ISO_1200 = 0x1200;
    public static final int VALUE_ISO_1600 = 0x1600;

    // anti banding
    public static final int VALUE_ANTIBANDING_AUTO = 0x0000;
    /**
     * AUTO is 0 and the two mains frequencies take 1 and 2, while OFF (0x0010) and MAX (0x0020)
     * sit apart from them.
     */
    public static final int VALUE_ANTIBANDING_50HZ = 0x0001;
    public static final int VALUE_ANTIBANDING_60HZ = 0x0002;
    public static final int VALUE_ANTIBANDING_OFF = 0x0010;
    public static final int VALUE_ANTIBANDING_MAX = 0x0020;

    public static final int VALUE_EXPOSURE_MIN = -4;
    public static final int VALUE_EXPOSURE_MAX = 4;
    public static final int VALUE_EXPOSURE_0 = 0;
    public static final int VALUE_EXPOSURE_STEP = 1;

    // zoom
    public static final int VALUE_ZOOM_MIN = 0;
    /**
     * Zoom levels run 0..4, and the default zoom is the minimum.
     */
    public static final int VALUE_ZOOM_MAX = 4;

    // anti shaking
    public static final int VALUE_ANTI_SHAKING_OFF = 0;
    public static final int VALUE_ANTI_SHAKING_ON = 1;

    // JPEG quality
    public static final int VALUE_IMAGE_QUALITY_MIN = 0;
    /**
     * The JPEG quality range is 0..100.
     */
    public static final int VALUE_IMAGE_QUALITY_MAX = 100;

    /**
     * The default saturation of 4 is the middle of this range.
     */
    public static final int VALUE_SATURATION_MIN = 1;
    public static final int VALUE_SATURATION_MAX = 7;

    /**
     * Contrast is 0..10 in steps of 1, and only the ends carry MIN/MAX names.
     */
    public static final int VALUE_CONTRAST_MIN = 0;
    public static final int VALUE_CONTRAST_1 = 1;
    public static final int VALUE_CONTRAST_2 = 2;
    public static final int VALUE_CONTRAST_3 = 3;
    public static final int VALUE_CONTRAST_4 = 4;
    public static final int VALUE_CONTRAST_5 = 5;
    public static final int VALUE_CONTRAST_6 = 6;
    public static final int VALUE_CONTRAST_7 = 7;
    public static final int VALUE_CONTRAST_8 = 8;
    public static final int VALUE_CONTRAST_9 = 9;
    public static final int VALUE_CONTRAST_MAX = 10;


    /**
     * Seven levels: 0, 5, 10, 15, 20, 25, 30.
     */
    public static final int VALUE_SHARPNESS_MIN = 0;
    public static final int VALUE_SHARPNESS_5 = 5;
    public static final int VALUE_SHARPNESS_10 = 10;
    public static final int VALUE_SHARPNESS_15 = 15;
    public static final int VALUE_SHARPNESS_20 = 20;
    public static final int VALUE_SHARPNESS_25 = 25;
    public static final int VALUE_SHARPNESS_MAX = 30;


    /**
     * Apart from OFF, each value is its own frames per second; 90 is declared before 60.
     */
    public static final int VALUE_FRAME_RATE_OFF = 0;
    public static final int VALUE_FRAME_RATE_90 = 90;
    public static final int VALUE_FRAME_RATE_60 = 60;
    public static final int VALUE_FRAME_RATE_120 = 120;


    /**
     * UNKNOWN is -1, which has the same value as VALUE_INVALID.
     */
    public static final int VALUE_VIDEO_FORMAT_MP4 = 0x1000;
    public static final int VALUE_VIDEO_FORMAT_3GP = 0x2000;
    public static final int VALUE_VIDEO_FORMAT_UNKNOWN = -1;

    /**
     * Video encoder codes are 0x1000000 plus 0 (MP4), 1 (H263) or 2 (H264).
     */
    public static final int VALUE_VIDEO_ENCODER_H263 = 0x1000001;
    public static final int VALUE_VIDEO_ENCODER_H264 = 0x1000002;
    public static final int VALUE_VIDEO_ENCODER_MP4 = 0x1000000;
    public static final int VALUE_VIDEO_ENCODER_UNKNOWN = -1;

    /**
     * Audio encoder codes share the 0x2000000 block: AAC is +1 and AMR is +4.
     */
    public static final int VALUE_AUDIO_ENCODER_AMR = 0x2000004;
    public static final int VALUE_AUDIO_ENCODER_AAC = 0x2000001;

    public static final int VALUE_VIDEO_WITH_AUDIO_ON = 1;
    public static final int VALUE_VIDEO_WITH_AUDIO_OFF = 0;

    /**
     * Integer.MIN_VALUE differs from VALUE_INVALID (-1), so an unsupported property can be told
     * apart from an invalid one.
     */
    public static final int VALUE_UNSUPPORTED = Integer.MIN_VALUE;

    /**
     * The WD range has only the two levels 1 and 2; the default is the minimum.
     */
    public static final int VALUE_WD_RANG_MIN = 1;
    public static final int VALUE_WD_RANG_MAX = 2;

    /**
     * Self-timer delays are in seconds, and 0 turns the timer off.
     */
    public static final int VALUE_SELFTIMER_OFF = 0;
    public static final int VALUE_SELFTIMER_3S = 3;
    public static final int VALUE_SELFTIMER_5S = 5;
    public static final int VALUE_SELFTIMER_10S = 10;

    public static final int VALUE_QUICKMOTION_1IN2S = 500;
    public static final int VALUE_QUICKMOTION_1S = 1000;
    public static final int VALUE_QUICKMOTION_1_5S = 1500;
    public static final int VALUE_QUICKMOTION_2S = 2000;
    public static final int VALUE_QUICKMOTION_2_5S = 2500;
    public static final int VALUE_QUICKMOTION_3S = 3000;
    public static final int VALUE_QUICKMOTION_5S = 5000;
    public static final int VALUE_QUICKMOTION_10S = 10000;
    /**
     * The sub-second intervals are declared last: 250 ms is one frame every quarter second, and
     * 125 ms is one every eighth.
     */
    public static final int VALUE_QUICKMOTION_1IN4S = 250;
    public static final int VALUE_QUICKMOTION_1IN8S = 125;

    /**
     * Scene codes count up from 0 to 34, with 20 unused.
     */
    public static final int VALUE_SCENE_AUTO = 0;
    public static final int VALUE_SCENE_LANDSCAPE = 1;
    public static final int VALUE_SCENE_PORTRAIT = 2;
    public static final int VALUE_SCENE_NIGHT = 3;
    public static final int VALUE_SCENE_BACKLIGHT = 4;
    public static final int VALUE_SCENE_BEACH = 5;
    public static final int VALUE_SCENE_PARTY = 6;
    public static final int VALUE_SCENE_SPORT = 7;
    public static final int VALUE_SCENE_NIGHT_PORTRAIT = 8;
    public static final int VALUE_SCENE_SUNSET = 9;
    public static final int VALUE_SCENE_FALL = 10;
    public static final int VALUE_SCENE_FIREWORK = 11;
    public static final int VALUE_SCENE_TEXT = 12;
    public static final int VALUE_SCENE_SHOWWINDOW = 13;
    public static final int VALUE_SCENE_CANDLELIGHT = 14;
    public static final int VALUE_SCENE_AGAINST_LIGHT = 15;
    public static final int VALUE_SCENE_DUSKDAWN = 16;
    public static final int VALUE_SCENE_DAWN = 17;
    public static final int VALUE_SCENE_INDOORS = 18;
    public static final int VALUE_SCENE_SNOW = 19;
    public static final int VALUE_SCENE_MACRO = 21;
    public static final int VALUE_SCENE_NATURALGREEN = 22;
    public static final int VALUE_SCENE_MOVEMENT = 23;
    public static final int VALUE_SCENE_BUILDING = 24;
    public static final int VALUE_SCENE_AUTOMOBILE = 25;
    public static final int VALUE_SCENE_STREET = 26;
    public static final int VALUE_SCENE_CLOUD = 27;
    public static final int VALUE_SCENE_BEAUTY = 28;
    public static final int VALUE_SCENE_FAIR = 29;
    public static final int VALUE_SCENE_SUNTAN = 30;
    public static final int VALUE_SCENE_GOURMET = 31;
    public static final int VALUE_SCENE_CHARACTER = 32;
    public static final int VALUE_SCENE_BRIGHT = 33;
    public static final int VALUE_SCENE_PLAIN = 34;

    /**
     * NONE is -1, so that DEFAULT can keep 0.
     */
    public static final int VALUE_EXIF_SCENE_NONE = -1;
    public static final int VALUE_EXIF_SCENE_DEFAULT = 0;

    /**
     * Geo flags are single bits that combine into one mask; for example, LATITUDE|LONGITUDE is 6.
     */
    public static final int VALUE_GEO_FLAG_NONE = 0;
    public static final int VALUE_GEO_FLAG_LASTTIME = 1;
    public static final int VALUE_GEO_FLAG_LATITUDE = 2;
    public static final int VALUE_GEO_FLAG_LONGITUDE = 4;
    public static final int VALUE_GEO_FLAG_ALTITUDE = 8;
    public static final int VALUE_GEO_FLAG_AREA = 16;

    // flash
    public static final int VALUE_FLASH_AUTO = 0;
    /**
     * AUTO is 0 and the rest are single bits; RED_EYE (8) is declared before FILL_IN (4).
     */
    public static final int VALUE_FLASH_OFF = 1;
    public static final int VALUE_FLASH_ON = 2;
    public static final int VALUE_FLASH_RED_EYE = 8;
    public static final int VALUE_FLASH_FILL_IN = 4;
    public static final int VALUE_FLASH_TORCH = 16;

    // for command interface
    public static final int VALUE_COMMAND_CAMERA_START_SMOOTH_ZOOM = 1;
    /**
     * Command ids count 1..3 and follow START_SMOOTH_ZOOM (1).
     */
    public static final int VALUE_COMMAND_CAMERA_STOP_SMOOTH_ZOOM = 2;
    public static final int VALUE_COMMAND_CAMERA_SET_DISPLAY_ORIENTATION = 3;

    // Face feature
    public static final int VALUE_FACE_FEATURE_FACE = 0;
    /**
     * Features are numbered 0..5, not bits, even though BLINK_SMILE (3) happens to equal
     * SMILE|BLINK.
     */
    public static final int VALUE_FACE_FEATURE_SMILE = 1;
    public static final int VALUE_FACE_FEATURE_BLINK = 2;
    public static final int VALUE_FACE_FEATURE_BLINK_SMILE = 3;
    public static final int VALUE_FACE_FEATURE_PET = 4;
    public static final int VALUE_FACE_FEATURE_VSIGN = 5;

    /**
     * At most 10 faces are tracked at once.
     */
    public static final int VALUE_FACE_TRACK_MAX_NUMBER = 10;


}
