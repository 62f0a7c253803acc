/*
 * Collects the video editor's app-wide fixed values as static fields of one class with no methods:
 * activity request and dialog codes, intent and preference key strings, panel, event and element
 * ids, durations, sizes and output resolutions, save result codes, CPU detection labels with a CPU
 * lookup table, and native library file names. Most fields are compile-time constants, which the
 * Java compiler copies into each class that reads them, so changing a value means recompiling
 * those classes too. A few fields are instead computed once when the class is first initialized
 * (storage path, SDK level, CPU ABI). Several static fields are not final and can be reassigned at
 * run time by any code.
 */
package com.arcsoft.videoeditor.util;

import android.os.Build;
import android.os.Environment;

public class Constants {

    /**
     * Request codes run from 1 to 12 with no repeats, so a result handler can tell by the code
     * alone which request it is answering.
     */
    public static final int REQUEST_PICK_FILE = 1;
    public static final int REQUEST_PICK_AUDIO_FILE = 2;
    public static final int REQUEST_SETTINGS = 3;
    public static final int REQUEST_ABOUT = 4;
    public static final int REQUEST_TEMPLATE_MANAGER = 5;
    public static final int REQUEST_START_PKG_LOADER = 6;
    public static final int REQUEST_HELP_MANUAL = 7;
    public static final int REQUEST_CAMERA_CAPTURE_IMAGE = 8;
    public static final int REQUEST_CAMERA_CAPTURE_VIDEO = 9;
    public static final int REQUEST_SHARE_SUCCESSFUL = 10;
    public static final int REQUEST_IN_APP_PURCHASE = 11;
    public static final int REQUEST_INSTALL_ALIPAY = 12;

    public static final int MENU_OPTIONS_BASE = 0;

    /**
     * Dialog ids 1 to 4; the same small numbers are reused by other groups in this class, so an
     * int alone does not say which group it belongs to.
     */
    public static final int DIALOG_LOWMEMORY = 1;
    public static final int DIALOG_LOWBATTERY = 2;
    public static final int DIALOG_SDCARD_UNAVAILABLE = 3;
    public static final int DIALOG_EDITFILE_UNAVAILABLE = 4;

    public static final String IN_APP_PURCHASE_ITEM_ID = "full_version";

    public static final String STATUS_NEW = "new";
    public static final String STATUS_HOT = "hot";


    public static final int THIRD_PARTY_APP_UNKNOWN = 0;
    public static final int THIRD_PARTY_APP_GOOGLE_MARKET = 1;
    public static final int THIRD_PARTY_APP_MOVIE_STORY_DOWNLOAD = 2;

    public static final String DOWN_LOAD_APPLICATION_NAME = "com.arcsoft.showbiz_hd.download";

    /**
     * Not a compile-time constant: the path is read from Environment once, when this class is
     * initialized, and keeps that value afterwards. It carries no trailing slash.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Static fields initialize in textual order, so SDCARD_PATH must stay declared above this line
     * or it would still be null when concatenated. For example, a storage root of "/sdcard" gives
     * "/sdcard/DCIM/Camera/", with a trailing slash so a file name can be appended directly.
     */
    public static final String APP_CAMERA_PATH = SDCARD_PATH + "/DCIM/Camera/";

    /**
     * Not final, unlike its neighbours, so any code can reassign this key at run time and readers
     * see the new value.
     */
    public static String SHOW_HELP = "showhelp";

    /**
     * Filled in at class initialization from UtilFunc.getSDKVersion(), so callers read a value
     * fixed for the process; compare it against the ANDROID_SDK_ constants declared further down.
     */
    public static final int ANDROID_SDK_LEVEL = UtilFunc.getSDKVersion();

    public static final String APP_PROP_FILE_NAME = "AppData.dat";//application data for AppManager
    public static final String APP_CONFIG_FILE_NAME = "ve_config.dat";//video editor config file
    public static final String APP_TEMPLATE_NAME = "ve_template";//template file name for AE
    public static final String APP_MUSIC_NAME = "ve_music";//music file name for AE.
    public static final String APP_DEFAULT_MUSIC1 = "Whistle Away.mp3";//default music1 name for AE.
    public static final String APP_DEFAULT_MUSIC2 = "Lift Me Up.mp3"; //default music2 name for AE.
    /**
     * The two basic files share one base name and differ only in extension, .pkg versus .spk.
     */
    public static final String APP_BASIC_FILE1 = "0201000000000000.pkg";
    public static final String APP_BASIC_FILE2 = "0201000000000000.spk";
    /**
     * Ends in a slash so a preference file name can be appended to form a relative path.
     */
    public static final String APP_DATA_SHARED_PREFES = "shared_prefs/";//$Data$/DataPackage/com.arcsoft.videoeditor/shared_preference
    /**
     * Two separators: ":" for general fields and "-" for time values, kept distinct so both can
     * appear in one composed string.
     */
    public static final String SEPARATIVE_SIGN = ":";
    public static final String SEPARATIVE_SIGN_TIME = "-";
    /**
     * Fixed names rather than generated ones, so every use of either constant points to the same
     * temporary file name.
     */
    public static final String MVE_TMP_SAVEFILENAME = "mve_tmp_file_arcsoft_mgl_888.mp4";
    public static final String MVE_TRIM_TMP_SAVEFILENAME = "mve_trim_tmp_file_arcsoft_mgl_888.mp4";
    /**
     * Each extension includes its leading dot, so it is appended straight to a base name: "clip" +
     * TARGET_VIDEO_FILE_EXT gives "clip.mp4".
     */
    public static final String THUMBNAIL_SUFFIX_NAME = ".thumbnail";
    public static final String PROJECT_TEMP_FILE_FORMAT = ".tmpprj";
    public static final String TARGET_VIDEO_FILE_EXT = ".mp4";
    public static final String TARGET_IMAGE_FILE_EXT = ".jpg";
    public static final String DRAWING_PREFIX_NAME = "Draw";
    public static final String DRAWING_SUFFIX_NAME = ".sbpr";

    // characters not allowed in file names
    public static final String CHARSET_INVALID_FILE_NAME_1 = "\\:*?<>|\"\n";
    /**
     * Holds the same characters as the first set (backslash, colon, asterisk, question mark, angle
     * brackets, bar, double quote, newline) plus a leading forward slash; only this second set
     * rejects "/".
     */
    public static final String CHARSET_INVALID_FILE_NAME_2 = "/\\:*?<>|\"\n";
    public static final int CHARSET_INVALID_FILE_CHAR_VALUE1 = 65308;
    public static final int CHARSET_INVALID_FILE_CHAR_VALUE2 = 65310;

    public static final String RANGE_LEN = "RANGE_LEN";
    public static final String RANGE_POS = "RANGE_POS";
    public static final String RECT_TOP = "RECT_TOP";
    public static final String RECT_LEFT = "RECT_LEFT";
    public static final String RECT_BOTTOM = "RECT_BOTTOM";
    public static final String RECT_RIGHT = "RECT_RIGHT";
    public static final String KEY_FILE_PATH = "FILE_PATH";
    public static final String KEY_FILE_PATH_LIST = "FILE_PATH_LIST";
    /**
     * Key strings are compared by exact value, so renaming a constant is harmless but changing its
     * text breaks any stored or passed data keyed by the old text.
     */
    public static final String KEY_TEMPLATE_MANAGER = "template_manager_panel_id";
    public static final String KEY_FILTER_APPLY_NAME = "FILTER_NAME";
    public static final String KEY_MUSIC_APPLY_NAME = "MUSIC_NAME";
    public static final String KEY_INI_FILE_PKG = "pkg";
    public static final String KEY_INI_FILE_COUNT = "PKGCount";
    public static final String KEY_THEME_APPLY_NAME = "THEME_NAME";
    public static final String KEY_INTENT_RESULT = "intent_result";
    public static final String KEY_LAUNCH_MODE = "LAUNCH_MODE";

    /**
     * Ids 1 to 4 and the four panel names below cover the same four kinds (theme, transition,
     * title/text frame, effect): one int id and one string name for each.
     */
    public static final int TEMPLATE_MANAGER_THEME = 1;
    public static final int TEMPLATE_MANAGER_TRANSITION = 2;
    public static final int TEMPLATE_MANAGER_TITLE = 3;
    public static final int TEMPLATE_MANAGER_EFFECT = 4;


    public static final String PANEL_NAME_THEME = "theme";
    public static final String PANEL_NAME_TRANSITION = "transition";
    public static final String PANEL_NAME_TEXTFRAME = "textframe";
    public static final String PANEL_NAME_EFFECT = "effect";

    public static final int LOCALTHEMECOUNT = 1;

    public static final String KEY_COVER_FILE_NAME = "COVER_FILE_NAME";
    public static final String KEY_COVER_THUMB_BITMAP = "THUMB_BITMAP";
    public static final String KEY_OFFSET_PROPORTION = "OFFSET_PROPORTION";

    public static final String KEY_COVER_POSITION = "COVER_POSITION";
    public static final String KEY_SOURCEAUDIO_ISOPEN = "SOURCEAUDIO_ISOPEN";


    /**
     * Offsets are proportions on a scale whose full length is 10000, so the default 5000 is the
     * midpoint: 5000 / 10000 = 0.5.
     */
    public static final int VIDEO_MAX_PROPORTION = 10000;
    public static final int VIDEO_DEFAULT_OFFSET_PROPORTION = 5000;
    public static final int COVER_THUMB_DEFAULT_POS = 0;

    //max title text length when the user edits title text
    public static final int MAX_TITLE_TEXT_LENGTH = 200;

    //time if no operation in toolbar, it will fade out
    public static final int TITLE_TOOLBAR_TIMEOUT = 6000;

    public static final int PLAYER_AREA_DURATION_ONSEEK = 5000;

    public static final String KEY_MEDIA_SCANNER_STARTED = "media scanner started";
    public static final String KEY_MEDIA_SCANNER_FINISHED = "media scanner finished";

    /**
     * ZERO_VOLUME (-96) lies well below MIN_VOLUME (-40), outside the MIN..MAX range of -40 to 10
     * (50 steps), so it can be told apart from the lowest adjustable setting.
     */
    public static final int MIN_VOLUME = -40;
    public static final int ZERO_VOLUME = -96;
    public static final int MAX_VOLUME = 10;

    //Audio mixing, percent range
    public static final int AUDIO_MIXING_MAX_PERCENT = 100;
    /**
     * Mixing percent is kept within 0..100; the default of 50 sits halfway.
     */
    public static final int AUDIO_MIXING_MIN_PERCENT = 0;
    public static final int AUDIO_MIXING_DEFAULT_PERCENT = 50;

    //balance value for volume.
    public static final int CENTER_VOLUME = 0;
    public static final int MAX_PROGRESS = 200;

    public static final int PACKAGE_MSG_BASE = 0x3000;
    /**
     * Works out to 0x3000 + 0x1 = 0x3001 (12289); further package messages would add their own
     * offsets to the same base.
     */
    public static final int PACKAGE_MSG_GET_PKG_SIZE = PACKAGE_MSG_BASE + 0x1;
    
    /**
     * Storage event ids 1 to 4; these numbers overlap other groups such as SYSEVENT_ and DIALOG_
     * ids, so they only carry meaning where this group is expected.
     */
    public static final int UMWP_DEVICEARRIVAL = 1;                 //卡插入
    public static final int UMWP_DEVICEREMOVECOMPLETE = 2;          //卡拔出
    public static final int UMWP_INTERNALCARDABOUT2REMOVE = 3;      //机身存储的卡准备拔出
    public static final int UMWP_MEMORYCARDABOUT2REMOVE = 4;        //存储卡准备拔出

    //disk change
    public static final String KEY_DISKCHANGE_EVENTID = "diskchange_eventid";
    public static final String KEY_DISKCHANGE_ABOUT_TO_REMOVE = "diskchange_about_to_remove";
    public static final String KEY_DISKCHANGE_CARD_NAME = "diskchange_card_name";
    public static final String KEY_DISKCHANGE_REMOVE_COMPLETE = "diskchange_remove_complete";
      
    //focus change
    public static final String HAS_FOCUS = "has_focus";

    //file change
    public static final String KEY_FILECHANGE_EVENTID = "filechange_eventid";
    public static final String KEY_FILECHANGE_ITEM_NAME = "filechange_item_name";
    public static final String KEY_FILECHANGE_ITEM_NAME_2 = "filechange_item_name_2";

    //package change
    public static final String KEY_PACKAGE_ADDED = "package_added";
    public static final String KEY_PACKAGE_REMOVED = "package_removed";
      
    //file uappchange umwp
	public static final long UM_RENAMEITEM = 1L;
	public static final long UM_DELETE = 2L;
	public static final long UM_RMDIR = 3L;
	public static final long UM_RENAMEFOLDER = 4L;

    //=========================================================================
    // Constants for VideoEditor main panels
    //=========================================================================
    public static final int VE_PANEL_NONE = 0x0000;

    /**
     * Main panels use ids below 0x1000, and every tool panel id is 0x1000 plus an offset, so the
     * two ranges cannot collide; for example VE_TOOLPANEL_AUDIO = 0x1000 + 0xD = 0x100D (4109).
     */
    public static final int VE_PANEL_STORYBOARD = 0x0001;
    public static final int VE_TOOLPANEL_BASE = VE_PANEL_NONE + 0x1000;
    public static final int VE_TOOLPANEL_VIDEOTRACK = VE_TOOLPANEL_BASE + 0x0001;
    public static final int VE_TOOLPANEL_AUDIOTRACK = VE_TOOLPANEL_BASE + 0x0002;
    public static final int VE_TOOLPANEL_TEXTFRAME = VE_TOOLPANEL_BASE + 0x0005;
    public static final int VE_TOOLPANEL_IMGANIMATION = VE_TOOLPANEL_BASE + 0x0006;
    public static final int VE_TOOLPANEL_SAVED = VE_TOOLPANEL_BASE + 0x0007;
    /**
     * Listed out of numeric order: theme (offset 3) and transition (offset 4) come after saved
     * (offset 7). Across all tool panels, the offsets 1 to 13 are each used exactly once, so a new
     * panel should take offset 0xE.
     */
    public static final int VE_TOOLPANEL_THEME = VE_TOOLPANEL_BASE + 0x0003;
    public static final int VE_TOOLPANEL_TRANSITION = VE_TOOLPANEL_BASE + 0x0004;
    public static final int VE_TOOLPANEL_PROJECT = VE_TOOLPANEL_BASE + 0x0008;
    public static final int VE_TOOLPANEL_EFFECT = VE_TOOLPANEL_BASE + 0x0009;
    public static final int VE_TOOLPANEL_SELECTMEDIA = VE_TOOLPANEL_BASE + 0x000A;
    public static final int VE_TOOLPANEL_COVEREDIT = VE_TOOLPANEL_BASE + 0x000B;
    public static final int VE_TOOLPANEL_IMAGEMOTION = VE_TOOLPANEL_BASE + 0x000C;
    public static final int VE_TOOLPANEL_AUDIO = VE_TOOLPANEL_BASE + 0x000D;

    /**
     * Event ids run consecutively from 0 to 16, with 0 reserved for the absence of an event.
     */
    public static final int SYSEVENT_ID_NONE = 0;                   //no message
    public static final int SYSEVENT_ID_DISKCHANGE = 1;             //device change
    public static final int SYSEVENT_ID_FILECHANGE = 2;             //file change
    public static final int SYSEVENT_ID_CALL = 3;                   //incoming call
    public static final int SYSEVENT_ID_LOWBATTERY = 4;
    public static final int SYSEVENT_ID_LOWMEMORY = 5;              //memory low
    public static final int SYSEVENT_ID_FOCUSCHANGE = 6;
    public static final int SYSEVENT_ID_PACKAGE_REMOVED = 7;        //package remove
    public static final int SYSEVENT_ID_PACKAGE_ADDED = 8;          //package addded
    public static final int SYSEVENT_ID_BEFORE_FILE_DELETE = 9;     //file are deleted
    public static final int SYSEVENT_ID_AFTER_FILE_DELETE = 10;     //file were deleted
    public static final int SYSEVENT_ID_MEDIA_SCANNER = 11;         //file scanner
    public static final int SYSEVENT_ID_ONPAUSE = 12;
    public static final int SYSEVENT_ID_ONRESUME = 13;
    public static final int SYSEVENT_ID_ONSTOP = 14;
    public static final int SYSEVENT_ID_SCREEN_LOCK_UNLOCK = 15;
    public static final int SYSEVENT_ID_WIFI_STATUS_CHANGED = 16;

 // File filter
    public static final int FILTER_APPS_ALL = 0;
    public static final int FILTER_APPS_RUNNING = 1;
    public static final int FILTER_APPS_THIRD_PARTY = 2;
    public static final int FILTER_OPTIONS = 3;
    // SORT TYPE
    public static final int SORT_ORDER_ALPHA = 4;
    public static final int SORT_ORDER_SIZE = 5;


    // Minimum timeline length for trim feature: unit millisecond
    public static final int MIN_CLIP_SCALE_DURATION = 1000;

    // Default duration setting in time line : unit millisecond
    public static final int DEFAULT_CLIP_SCALE_DURATION = 30000;

    // Maximum time line length for trim feature: unit millisecond
    public static final int TRIM_MAX_TRIM_DURATION = 15000;

    // Minimum time line length for trim feature: unit millisecond
    public static final int TRIM_MIN_TRIM_DURATION = 3000;

    // the freeze frame effect duration: unit millisecond
    public static final int DEFAULT_FREEZE_FRAME_DURATION = 2000;

    /**
     * The maximum image clip length of 60000 is twelve times the 5000 default.
     */
    public static final int DEFAULT_IMAGE_CLIP_DURATION = 5000;
    public static final int MAX_IMAGE_CLIP_DURATION = 60000;

    /**
     * 255 is the top of the 0..255 range of an 8-bit alpha channel, meaning a fully opaque pen.
     */
    public static final int DEFAULT_PEN_OPACITY = 255;
    public static final int MAX_COLOR_SPECTRUM_COUNT = 360;

    //video editor trim switch to vieo editor tag
    public static final String TRIM_SWITH_TO_VE = "TRIM_SWITH_TO_VE";

    /**
     * One second expressed in the millisecond units used by the durations above.
     */
    public static final int TIME_1S = 1000;


    // Resolutions are supported for the saved file
    public static final int RESOL_AUTO_CX = 0;
    public static final int RESOL_AUTO_CY = 0;

    public static final int RESOL_180X320_CX = 180;
    public static final int RESOL_180X320_CY = 320;

    public static final int RESOL_SQUARE320_CX = 320;
    public static final int RESOL_SQUARE320_CY = 320;

    public static final int RESOL_QCIF_CX = 144;
    public static final int RESOL_QCIF_CY = 176;

    public static final int RESOL_320X480_CX = 320;
    public static final int RESOL_320X480_CY = 480;

    public static final int RESOL_QVGA_CX = 240;
    public static final int RESOL_QVGA_CY = 320;

    public static final int RESOL_CIF_CX = 288;
    public static final int RESOL_CIF_CY = 352;

    public static final int RESOL_WQVGA_CX = 240;
    public static final int RESOL_WQVGA_CY = 400;

    public static final int RESOL_360X640_CX = 360;
    public static final int RESOL_360X640_CY = 640;

    public static final int RESOL_480X854_CX = 480;
    public static final int RESOL_480X854_CY = 854;

    public static final int RESOL_WVGA_CX = 480;
    public static final int RESOL_WVGA_CY = 800;

    public static final int RESOL_VGA_CX = 480;
    public static final int RESOL_VGA_CY = 640;

    public static final int RESOL_DONE_CX = 480;
    public static final int RESOL_DONE_CY = 720;

    public static final int RESOL_720P_CX = 720;
    public static final int RESOL_720P_CY = 1280;

    public static final int RESOL_1080P_CX = 1080;
    public static final int RESOL_1080P_CY = 1920;

    /**
     * 1088 is the smallest multiple of 16 at or above 1080 (68 × 16); it has no CY partner of its
     * own.
     */
    public static final int RESOL_1080P_CX_M = 1088;

    public static final int RESOL_2160P_CX = 2160;
    public static final int RESOL_2160P_CY = 3840;


    //=========================================================================
    // Save Mode definitions
    //=========================================================================
    public static final int SAVE_MODE_NORMAL = 0;
    public static final int SAVE_MODE_MMS = 1;

    public static final int SAVE_TARGET_DEVICE = 0;
    public static final int SAVE_TARGET_CARD = 1;

    /**
     * Powers of two held as long: 2^10, 2^20 and 2^30 bytes.
     */
    public static final long FILE_SIZE_1K = 1024L;
    public static final long FILE_SIZE_1M = 1048576L;
    public static final long FILE_SIZE_1G = 1073741824L;

	 //MMS related
    public static final int FILE_LIMITED_SIZE_MIN = (int) (30 * FILE_SIZE_1K);



    //=========================================================================
    // Result codes for file saving
    //=========================================================================
    public static final int RESULT_SAVING_CANCELED = 0;
    public static final int RESULT_SAVING_SUCCEEDED = -1;
    public static final int RESULT_UNSUPPORTED_SCREEN_SIZE = 1;
    public static final int RESULT_SDCARD_NOT_PRESENT = 2;
    public static final int RESULT_EDITING_FILE_MODIFIED = 3;
    public static final int RESULT_UNEXPECTED_APP_EXCEPTION = 4;
    public static final int RESULT_INVALID_PARAMETERS = 5;
    public static final int RESULT_SOURCE_FILE_NOT_EXISTED = 6;
    public static final int RESULT_NO_VIDEO_TRACK_FOUND = 7;
    public static final int RESULT_UNSUPPORTED_VIDEO_CODEC = 8;
    public static final int RESULT_UNSUPPORTED_AUDIO_CODEC = 9;
    public static final int RESULT_UNSUPPORTED_VIDEO_RESOLUTION = 10;
    public static final int RESULT_INVALID_OR_UNSUPPORTED_FILE = 11;
    public static final int RESULT_CREATE_PATH_FAILED = 12;
    public static final int RESULT_CREATE_FILE_FAILED = 13;
    public static final int RESULT_STORAGE_SPACE_LOW = 14;
    public static final int RESULT_UNKONWN_IO_ERROR = 15;
    public static final int RESULT_SYSTEM_BATTERY_LOW = 16;
    public static final int RESULT_SYSTEM_MEMORY_LOW = 17;
    public static final int RESULT_RESOURCE_FILE_NOT_EXISTED = 18;

    //=========================================================================
    // Minimum free space on the SD card: unit byte
    //=========================================================================
    public static final long VALUE_SDCARD_MIN_FREE_SPACE = 1024 * 1024 * 50;

    //=========================================================================
    // parameter for faced detect
    //=========================================================================
    public static final int FACE_DETECT_PROTATION_Y = 9;
    public static final int FACE_DETECT_PROTATION_X = 16;
    public static final int FACE_DETECT_PORATION = 10000;
    /**
     * 5242880 bytes is 5 × FILE_SIZE_1M.
     */
    public static final int LOW_MEMORY_THRESHOLD = 5242880;

    public static final int THUMBNAIL_GET_POSITION = 10000;
    
    //package list activity class
    public static final int SIGN_FOR_PROJECT = 0;
    public static final int SIGN_FOR_MEDIA = 1;
    public static final int SIGN_FOR_VIDEOTRACK = 2;
    public static final int SIGN_FOR_TRIM = 3;
    public static final int SIGN_FOR_TEMPLATE = 4;
    public static final int SIGN_FOR_VIDEO = 5;
    public static final int SIGN_FOR_VIDEO_P2P = 6;
    public static final int SIGN_FOR_PROJECT_P2P = 7;


    //=========================================================================
    // Constants for project manager filtering predicates
    //=========================================================================
    public static final int SCANTYPE_FILES = 0x0000;
    public static final int SCANTYPE_FOLDERS = 0x0001;
    public static final int SCANTYPE_FILES_AND_FOLDERS = 0x0002;

    /**
     * DEFAULT and THEME are both 0, so an equality test cannot tell them apart; value 2 is not
     * assigned to any element type.
     */
    public static final int ELEMENT_TYPE_DEFAULT = 0x0000;
    public static final int ELEMENT_TYPE_THEME = 0x0000;
    public static final int ELEMENT_TYPE_FILTER = 0x0001;
    public static final int ELEMENT_TYPE_MUSIC = 0x0003;
    
    /**
     * Group ids 0 to 3, with 0 as the default group.
     */
    public static final int GROUP_ID_DEFAULT = 0x0000;
    public static final int GROUP_ID_BGMUSIC = 0x0001;
    public static final int GROUP_IMAGING_EFFECT = 0x0002;
    public static final int GROUP_TEXT_FRAME = 0x0003;

    
    //=========================================================================
    // Layer ID Definition
    //=========================================================================
    public static final int LAYER_ID_DEFAULT = 0;
    /**
     * Defined through ELEMENT_TYPE_FILTER, so the effect layer id is 1 and follows any change to
     * that element type.
     */
    public static final int LAYER_ID_EFFECT = ELEMENT_TYPE_FILTER;


    //=========================================================================
    // Constants for shared preferences
    //=========================================================================
    public static final String SHARED_PREFERENCE_NAME = "VE_PREFERENCE";
    public static final String SHARED_PREFE_KEY_STROKE = "pen_stroke";
    public static final String SHARED_PREFE_KEY_COLOR = "pen_color";


    //=========================================================================
    // Constants for button sound setting dialog
    //=========================================================================
    public static final int MUSIC_ITEM_TYPE_NO = 1;
    public static final int MUSIC_ITEM_TYPE_NORMAL = 2;
    public static final int MUSIC_ITEM_TYPE_TITLE = 3;
    public static final int MUSIC_ITEM_TYPE_DEFAULT = MUSIC_ITEM_TYPE_NORMAL;

    
    // define resource type string
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_STYLE = "style";
    public static final String RES_TYPE_COLOR = "color";
    public static final String RES_TYPE_ATTR = "attr";
    public static final String RES_TYPE_DIMEN = "dimen";
    public static final String RES_TYPE_ANIM = "anim";
    public static final String RES_TYPE_DRAWABLE = "drawable";
    public static final String RES_TYPE_ID = "id";

    public static final String ANDROID_MMS_PACKAGE_NAME = "com.android.mms";
    public static final String OMS_MMS_PACKAGE_NAME = "oms.mms";

    
    /**
     * Intent action strings for launching or exiting the editor and closing an activity;
     * DATA_INTENT_EXIT is a separate key string.
     */
    public static final String ACTION_LAUNCH_VE = "com.arcsoft.videoeditor.intent.action.EDIT";
    public static final String ACTION_EXIT_VE = "com.arcsoft.videoeditor.intent.action.EXIT";
    public static final String ACTION_CLOSE_ACTIVITY = "com.arcsoft.videoeditor.intent.action.CLOSE_ACTIVITY";
    public static final String DATA_INTENT_EXIT = "ve_exit";

    // Launch mode
    public static final int LAUNCH_MODE_EDIT = 0;
    public static final int LAUNCH_MODE_TRIM = 1;
    public static final int LAUNCH_MODE_DEFAULT = LAUNCH_MODE_TRIM;
    // MMS mode extensions
    public static final int LAUNCH_MODE_COVER = 2;
    
    public static final String KEY_INTENT_LAUNCH_MODE = "launch_mode";
    public static final String KEY_INTENT_NOTIFY = "intent_notify";


    /**
     * Lines in /proc/cpuinfo have the form "label : value", and these constants are the labels to
     * match; the Features value is a space-separated list in which tokens such as vfpv3, vfpv4 and
     * neon are searched for.
     */
    public static final String CPU_PROC_PATH = "/proc/cpuinfo";
    public static final String CPU_INFO_PART = "CPU part";
    public static final String CPU_INFO_ARCHITECTURE = "CPU architecture";
    public static final String CPU_INFO_FEATURES = "Features";
    public static final String CPU_INFO_FEATURES_VFPV3 = "vfpv3";
    public static final String CPU_INFO_FEATURES_VFPV4 = "vfpv4";
    public static final String CPU_INFO_FEATURES_NEON = "neon";
    
    /**
     * The two hardware names differ in case ("k3v2" lowercase, "MT6589" uppercase), so a
     * case-sensitive comparison has to match each exactly as written.
     */
    public static final String CPU_INFO_FEATURES_HARDWARE = "Hardware";
    public static final String CPU_HARDWARE_K3V2 = "k3v2"; //special for K3V2
    public static final String CPU_HARDWARE_MT6589 = "MT6589";//special for mt6589

    public static final String CPU_INFO_IMPLEMENTER = "CPU implementer";
    public static final String CPU_INFO_REVISION = "CPU revision";
    public static final String CPU_INFO_VARIANT = "CPU variant";


    /**
     * CPU_ABI is read from Build.CPU_ABI once, at class initialization. This field and the four
     * below are not final, so they can be reassigned; CPUINFO starts at -1, outside the CPU ids 1
     * to 13.
     */
    public static String CPU_ABI = Build.CPU_ABI;
    public static String CPU_X86 = "x86";
    public static String CPU_ARM_V7A = "armeabi-v7a";
    public static String CPU_ARM = "armeabi";
    public static int CPUINFO = -1;
    
    /**
     * CPU type ids 1 to 13, each distinct; these are the values that end the rows of the supported
     * CPU table below, where several rows can map to the same id.
     */
    public static final int ANDROID_CPU_SAMSUNG_EXYNOS_4X12 = 1;
    public static final int ANDROID_CPU_QUALCOMM_8064 = 2;
    public static final int ANDROID_CPU_QUALCOMM_8960 = 3;
    public static final int ANDROID_CPU_NVIDIA_TEGRA_3 = 4;
    public static final int ANDROID_CPU_QUALCOMM_8974 = 5;
    public static final int ANDROID_CPU_NVIDIA_TEGRA_4 = 6;
    public static final int ANDROID_CPU_INTEL_X86 = 7;

    public static final int ANDROID_CPU_EXYNOS_5410 = 8;
    public static final int ANDROID_CPU_MT_6592 = 9;
    public static final int ANDROID_CPU_MT_6589 = 10;
    public static final int ANDROID_CPU_CORTEX_A7 = 11;
    public static final int ANDROID_CPU_K3V2 = 12; // huawei k3v2
    public static final int ANDROID_CPU_QUALCOMM_8974AA = 13; //htc M8x
    
    /**
     * Single-bit flags (1, 2, 4, 8) meant to be combined with bitwise or: ARMV7 | NEON = 3, and a
     * flag is tested with (features & FLAG) != 0.
     */
    public static final int ANDROID_CPU_ARM_FEATURE_ARMV7 = (1 << 0);  
    public static final int ANDROID_CPU_ARM_FEATURE_NEON  = (1 << 1);  
    public static final int ANDROID_CPU_ARM_FEATURE_VFPV3 = (1 << 2);  
    public static final int ANDROID_CPU_ARM_FEATURE_VFPV4 = (1 << 3);  

    //cpu and platform support mapping table, last column is the cpu type id
    public static final int[][] ARRAY_SUPPORTED_CPU_TYPE =
        {
              {0x41, 0x7, 0x3, 0xc09, 0x0, ANDROID_CPU_SAMSUNG_EXYNOS_4X12},
              {0x51, 0x7, 0x0, 0x6f, 0x0, ANDROID_CPU_QUALCOMM_8064},
              {0x51, 0x7, 0x0, 0x6f, 0x2, ANDROID_CPU_QUALCOMM_8064},
              {0x51, 0x7, 0x1, 0x4d, 0x0, ANDROID_CPU_QUALCOMM_8960},
              {0x51, 0x7, 0x0, 0x4d, 0x2, ANDROID_CPU_QUALCOMM_8960},
              {0x51, 0x7, 0x1, 0x6f, 0x0, ANDROID_CPU_QUALCOMM_8960},
              {0x41, 0x7, 0x1, 0xc09, 0x0, ANDROID_CPU_NVIDIA_TEGRA_3},
              {0x41, 0x7, 0x2, 0xc09, 0x9, ANDROID_CPU_NVIDIA_TEGRA_3},
              {0x41, 0x7, 0x2, 0xc0f, 0x2, ANDROID_CPU_NVIDIA_TEGRA_4},
              {0x41, 0x7, 0x0, 0xc07, 0x4, ANDROID_CPU_MT_6592},
              {0x69, 0x7, 0x1, 0x1, 0x1, ANDROID_CPU_INTEL_X86},
              {0x51, 0x7, 0x1, 0x6f, 0x1, ANDROID_CPU_QUALCOMM_8974},
              {0x51, 0x7, 0x2, 0x6f, 0x0, ANDROID_CPU_QUALCOMM_8974},
              {0x51, 0x7, 0x2, 0x6f, 0x1, ANDROID_CPU_QUALCOMM_8974},
              {0x41, 0x7, 0x0, 0xc07, 0x2, ANDROID_CPU_EXYNOS_5410},
              {0x41, 0x7, 0x2, 0xc0f, 0x3, ANDROID_CPU_EXYNOS_5410},
              {0x41, 0x7, 0x0, 0xc07, 0x3, ANDROID_CPU_CORTEX_A7},
           
        };
    
    /**
     * Nested enums are implicitly static; NONE is first, so its ordinal is 0.
     */
    public enum PackageEvent {
    		NONE,
    		ADDED,
    		REMOVED,
    		REPLACED
    };
    
    /**
     * Eight storage states, covering mount, unmount and removal as well as the media scanner
     * starting and finishing.
     */
    public enum SDCardEvent {
    		MOUNTED,
    		UNMOUNTED,
    		REMOVED,
    		BAD_REMOVAL,
    		SHARED,
    		EJECT,
    		SCANNER_STARTED,
    		SCANNER_FINISHED
    };

    /**
     * Standard API levels; the runtime level in ANDROID_SDK_LEVEL can be compared against them,
     * for example ANDROID_SDK_LEVEL >= ANDROID_SDK_LOLLIPOP.
     */
    public static final int ANDROID_SDK_JELLY_BEAN = 16;
    public static final int ANDROID_SDK_KITKAT = 19;
    public static final int ANDROID_SDK_LOLLIPOP = 21;

    /**
     * The number in each library file name equals the suffix of its constant: 15, 16, 19, 20 and
     * 21. There are no 17 or 18 variants.
     */
    public static final String LIB_EVMETIA_PLATFORM_SO_15 = "libpowermobiaplatform-15.so";
    public static final String LIB_EVMETIA_PLATFORM_SO_16 = "libpowermobiaplatform-16.so";
	public static final String LIB_EVMETIA_PLATFORM_SO_19 = "libpowermobiaplatform-19.so";
	public static final String LIB_EVMETIA_PLATFORM_SO_20 = "libpowermobiaplatform-20.so";
	public static final String LIB_EVMETIA_PLATFORM_SO_21 = "libpowermobiaplatform-21.so";

    /**
     * Writer and reader libraries for each chip come in three variants: constants ending _15, _16
     * and _17 name files tagged 4.0, 4.1 and 4.2 respectively.
     */
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8064_15 = "libhwvideowriter_QCOM_8064_4.0.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8064_16 = "libhwvideowriter_QCOM_8064_4.1.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8064_17 = "libhwvideowriter_QCOM_8064_4.2.so";

    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8064_15 = "libhwvideoreader_QCOM_8064_4.0.so";
    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8064_16 = "libhwvideoreader_QCOM_8064_4.1.so";
    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8064_17 = "libhwvideoreader_QCOM_8064_4.2.so";

    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8960_15 = "libhwvideowriter_QCOM_8960_4.0.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8960_16 = "libhwvideowriter_QCOM_8960_4.1.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8960_17 = "libhwvideowriter_QCOM_8960_4.2.so";

    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8960_15 = "libhwvideoreader_QCOM_8960_4.0.so";
    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8960_16 = "libhwvideoreader_QCOM_8960_4.1.so";
    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8960_17 = "libhwvideoreader_QCOM_8960_4.2.so";

    public static final String LIB_HW_VIDEO_WRITER_SO_NVIDIA_TEGRA_3_15 = "libhwvideowriter_NVIDIA_TEGRA_3_4.0.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_NVIDIA_TEGRA_3_16 = "libhwvideowriter_NVIDIA_TEGRA_3_4.1.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_NVIDIA_TEGRA_3_17 = "libhwvideowriter_NVIDIA_TEGRA_3_4.2.so";

    public static final String LIB_HW_VIDEO_READER_SO_NVIDIA_TEGRA_3_15 = "libhwvideoreader_NVIDIA_TEGRA_3_4.0.so";
    public static final String LIB_HW_VIDEO_READER_SO_NVIDIA_TEGRA_3_16 = "libhwvideoreader_NVIDIA_TEGRA_3_4.1.so";
    public static final String LIB_HW_VIDEO_READER_SO_NVIDIA_TEGRA_3_17 = "libhwvideoreader_NVIDIA_TEGRA_3_4.2.so";

    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8974_15 = "libhwvideowriter_QCOM_8974_4.0.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8974_16 = "libhwvideowriter_QCOM_8974_4.1.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_QCOM_8974_17 = "libhwvideowriter_QCOM_8974_4.2.so";

    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8974_15 = "libhwvideoreader_QCOM_8974_4.0.so";
    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8974_16 = "libhwvideoreader_QCOM_8974_4.1.so";
    public static final String LIB_HW_VIDEO_READER_SO_QCOM_8974_17 = "libhwvideoreader_QCOM_8974_4.2.so";

    public static final String LIB_HW_VIDEO_WRITER_SO_NVIDIA_TEGRA_4_15 = "libhwvideowriter_NVIDIA_TEGRA_4_4.0.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_NVIDIA_TEGRA_4_16 = "libhwvideowriter_NVIDIA_TEGRA_4_4.1.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_NVIDIA_TEGRA_4_17 = "libhwvideowriter_NVIDIA_TEGRA_4_4.2.so";

    public static final String LIB_HW_VIDEO_READER_SO_NVIDIA_TEGRA_4_15 = "libhwvideoreader_NVIDIA_TEGRA_4_4.0.so";
    public static final String LIB_HW_VIDEO_READER_SO_NVIDIA_TEGRA_4_16 = "libhwvideoreader_NVIDIA_TEGRA_4_4.1.so";
    public static final String LIB_HW_VIDEO_READER_SO_NVIDIA_TEGRA_4_17 = "libhwvideoreader_NVIDIA_TEGRA_4_4.2.so";

    /**
     * Only a _17 variant, tagged 4.2, exists for this chip, for both writer and reader.
     */
    public static final String LIB_HW_VIDEO_WRITER_SO_INTEL_X86_17 = "libhwvideowriter_INTEL_X86_4.2.so";
    public static final String LIB_HW_VIDEO_READER_SO_INTEL_X86_17 = "libhwvideoreader_INTEL_X86_4.2.so";

    public static final String LIB_HW_VIDEO_WRITER_SO_SS_EXYNOS_4X12_15 = "libhwvideowriter_SS_EXYNOS_4X12_4.0.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_SS_EXYNOS_4X12_16 = "libhwvideowriter_SS_EXYNOS_4X12_4.1.so";
    public static final String LIB_HW_VIDEO_WRITER_SO_SS_EXYNOS_4X12_17 = "libhwvideowriter_SS_EXYNOS_4X12_4.2.so";

    public static final String LIB_HW_VIDEO_READER_SO_SS_EXYNOS_4X12_15 = "libhwvideoreader_SS_EXYNOS_4X12_4.0.so";
    public static final String LIB_HW_VIDEO_READER_SO_SS_EXYNOS_4X12_16 = "libhwvideoreader_SS_EXYNOS_4X12_4.1.so";
    public static final String LIB_HW_VIDEO_READER_SO_SS_EXYNOS_4X12_17 = "libhwvideoreader_SS_EXYNOS_4X12_4.2.so";



    
}
