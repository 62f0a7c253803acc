/*
 * Defines integer notification IDs for camera settings. Each ID is one fixed base plus a small
 * offset, so every ID shares the same upper bits. Offsets are grouped by range: 0x01–0x1F for
 * photo settings, 0x30–0x31 for video, 0x50–0x66 for common capture settings, and 0x80–0x85 for a
 * final group covering mode switching, reset and similar entries. The class holds only constants;
 * nothing here reads or dispatches them.
 */
package com.arcsoft.camera.configmgr;

public class ConfigGlobalDefine {
    /**
     * Every ID below adds its offset to this base. For example, PHOTO_IMAGESIZE is 0x07070800 +
     * 0x01 = 0x07070801. The largest offset used is 0x85, giving 0x07070885, so all IDs stay below
     * 0x07070900 and within the same 0x100 block.
     */
    public static final int CAMAPP_NOTIFY_SETTING_BASE = 0x07070800;

    /**
     * Photo settings use offsets 0x01 to 0x1F. Offsets are not assigned in declaration order, so
     * check the whole list for an unused value before adding one.
     */
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_IMAGESIZE = CAMAPP_NOTIFY_SETTING_BASE + 0x01;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_IMAGEQUALITY = CAMAPP_NOTIFY_SETTING_BASE + 0x02;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_ISO = CAMAPP_NOTIFY_SETTING_BASE + 0x03;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_FOCUS_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x04;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_SELFTIMER = CAMAPP_NOTIFY_SETTING_BASE + 0x05;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_GEOTAG = CAMAPP_NOTIFY_SETTING_BASE + 0x06;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_GRIDVIEW = CAMAPP_NOTIFY_SETTING_BASE + 0x07;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_DLIGHTING = CAMAPP_NOTIFY_SETTING_BASE + 0x08;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_SCENE = CAMAPP_NOTIFY_SETTING_BASE + 0x09;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_REDEYEREMONE = CAMAPP_NOTIFY_SETTING_BASE + 0x0A;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_DETECT_FR = CAMAPP_NOTIFY_SETTING_BASE + 0x0B;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_SHUTTERSOUND = CAMAPP_NOTIFY_SETTING_BASE + 0x0C;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_FACE_REGISTER = CAMAPP_NOTIFY_SETTING_BASE + 0x0D;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_BLINKDETECT = CAMAPP_NOTIFY_SETTING_BASE + 0x0E;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_AUTO_EXPOSURE = CAMAPP_NOTIFY_SETTING_BASE + 0x0F;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_ZONE_AF = CAMAPP_NOTIFY_SETTING_BASE + 0x10;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_TEMPLATE_INDEX = CAMAPP_NOTIFY_SETTING_BASE + 0x11;
    public static final int CAMAPP_NOTIFY_SETTING_PICLEAR_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x12;
    public static final int CAMAPP_NOTIFY_SETTING_GASE = CAMAPP_NOTIFY_SETTING_BASE + 0x13;
    public static final int CAMAPP_NOTIFY_SETTING_FACE_RECOGNIZE = CAMAPP_NOTIFY_SETTING_BASE + 0x14;
    public static final int CAMAPP_NOTIFY_SETTING_ANTI_SHAKING = CAMAPP_NOTIFY_SETTING_BASE + 0x15;
    public static final int CAMAPP_NOTIFY_SETTING_RELATED_HDR = CAMAPP_NOTIFY_SETTING_BASE + 0x16;
    public static final int CAMAPP_NOTIFY_SETTING_PHOTO_SMILEDETECT = CAMAPP_NOTIFY_SETTING_BASE + 0x17;
    /**
     * Offsets 0x1C to 0x1F are declared out of order here. Together with the lines around them,
     * every value from 0x01 to 0x1F is already taken, so the photo range has no free slot left.
     */
    public static final int CAMAPP_NOTIFY_SETTING_BESTSHOT_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x1E;
    public static final int CAMAPP_NOTIFY_SETTING_SKIN = CAMAPP_NOTIFY_SETTING_BASE + 0x1D;
    public static final int CAMAPP_NOTIFY_SETTING_WATERMARK_CLASS = CAMAPP_NOTIFY_SETTING_BASE + 0x1C;
    public static final int CAMAPP_NOTIFY_SETTING_WATERMARK_SPEC_INDEX = CAMAPP_NOTIFY_SETTING_BASE + 0x1F;
    public static final int CAMAPP_NOTIFY_SETTING_PICBEST_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x18;
    public static final int CAMAPP_NOTIFY_SETTING_PICACTION_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x19;
    public static final int CAMAPP_NOTIFY_SETTING_RELATED_BEAUTY = CAMAPP_NOTIFY_SETTING_BASE + 0x1A;
    public static final int CAMAPP_NOTIFY_SETTING_SELF_TIME = CAMAPP_NOTIFY_SETTING_BASE + 0x1B;

    /**
     * Video settings use only 0x30 and 0x31; no constant in this class uses 0x20 to 0x2F or 0x32
     * to 0x4F.
     */
    public static final int CAMAPP_NOTIFY_SETTING_VIDEO_RESOLUTION = CAMAPP_NOTIFY_SETTING_BASE + 0x30;
    public static final int CAMAPP_NOTIFY_SETTING_VIDEO_VOICE = CAMAPP_NOTIFY_SETTING_BASE + 0x31;

    /**
     * The common settings start at 0x52 in declaration order, but BRIGHTNESS and ZOOM below take
     * 0x50 and 0x51. Together they fill every offset from 0x50 to 0x59.
     */
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_WHITEBALANCE = CAMAPP_NOTIFY_SETTING_BASE + 0x52;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_EFFECT = CAMAPP_NOTIFY_SETTING_BASE + 0x53;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_FLASH = CAMAPP_NOTIFY_SETTING_BASE + 0x54;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_SCENE_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x55;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE = CAMAPP_NOTIFY_SETTING_BASE + 0x56;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_SHARPNESS = CAMAPP_NOTIFY_SETTING_BASE + 0x57;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_CONTRAST = CAMAPP_NOTIFY_SETTING_BASE + 0x58;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_ANTI_BANDING = CAMAPP_NOTIFY_SETTING_BASE + 0x59;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS = CAMAPP_NOTIFY_SETTING_BASE + 0x50;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_ZOOM = CAMAPP_NOTIFY_SETTING_BASE + 0x51;
    /**
     * The second common block fills 0x60 to 0x66 with no gaps, again out of declaration order
     * (0x61 to 0x63 are listed in reverse), which leaves 0x5A to 0x5F unused.
     */
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_ZSL = CAMAPP_NOTIFY_SETTING_BASE + 0x60;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_EFFECT_EX = CAMAPP_NOTIFY_SETTING_BASE + 0x63;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_WAVELET_NOISE_REDUCTION = CAMAPP_NOTIFY_SETTING_BASE + 0x62;
    public static final int CAMAPP_NOTIFY_SETTING_COMMON_FACE_DETECTION = CAMAPP_NOTIFY_SETTING_BASE + 0x61;
    public static final int CAMAPP_NOTIFY_SETTING_RECORD_INTERVAL = CAMAPP_NOTIFY_SETTING_BASE + 0x64;
    public static final int CAMAPP_NOTIFY_SETTING_FRAME_RATE = CAMAPP_NOTIFY_SETTING_BASE + 0x65;
    public static final int CAMAPP_NOTIFY_SETTING_WELCOMM_STATE = CAMAPP_NOTIFY_SETTING_BASE + 0x66;

    /**
     * The last group uses every offset from 0x80 to 0x85. TRY_RESET (0x81) and SWITCH_MODE (0x80)
     * are declared after the higher values 0x82 to 0x84.
     */
    public static final int CAMAPP_NOTIFY_SETTING_ABOUT = CAMAPP_NOTIFY_SETTING_BASE + 0x82;
    public static final int CAMAPP_NOTIFY_SETTING_RECOMMEND = CAMAPP_NOTIFY_SETTING_BASE + 0x83;
    public static final int CAMAPP_NOTIFY_SETTING_RESET = CAMAPP_NOTIFY_SETTING_BASE + 0x84;
    public static final int CAMAPP_NOTIFY_SETTING_TRY_RESET = CAMAPP_NOTIFY_SETTING_BASE + 0x81;

    /**
     * MODE_SWITH_STATE takes 0x85, the highest offset in the class, so a new ID in this group
     * needs 0x86 or above to stay unique.
     */
    public static final int CAMAPP_NOTIFY_SETTING_SWITCH_MODE = CAMAPP_NOTIFY_SETTING_BASE + 0x80;
    public static final int CAMAPP_NOTIFY_MODE_SWITH_STATE = CAMAPP_NOTIFY_SETTING_BASE + 0x85;

}
