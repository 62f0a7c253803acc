package com.arcsoft.camerahawk;

import android.os.Environment;

/**
 * Shared constants for file naming, intent extras, mode codes, focus states and request codes. The
 * external storage paths are computed once when the class first loads, so later storage changes
 * are not picked up.
 */
public class ArcGlobalDef {
	/**
	 * Absolute path fixed to the package named in it; it does not follow the running app's own
	 * data directory.
	 */
	public static final String CAMERA_APP_RES_PATH = "/data/data/com.bravero.xigua/data/";

	public static final String CAMERA_PICUTRE_PREFIX = "IMG_";
	public static final String CAMERA_VIDEO_PREFIX = "VID_";
	public static final String CAMERA_MOVIE_PREFIX = "MOV_";
	public static final String FRONT_CAMERA_MOVIE_PREFIX = "FMV_";
	
	public static final String CAMERA_PICUTRE_POSTFIX = ".jpg";
	public static final String JPG_PICUTRE_POSTFIX = ".jpg";
	public static final String MPO_PICUTRE_POSTFIX = ".mpo";
	public static final String GIF_PICUTRE_POSTFIX = ".gif";
	public static final String CAMERA_VIDEO_POSTFIX = ".3gp";
	/**
	 * Each suffix carries its own extension; appending one to a base name that already ends in
	 * .jpg would yield two extensions.
	 */
	public static final String JPG_PICUTRE_PICBEST_POSTFIX = "_best.jpg";
	public static final String JPG_PICUTRE_PICLEAR_POSTFIX = "_clear.jpg";	
	public static final String JPG_PICUTRE_ORG_POSTFIX = "_org.jpg";	
	public static final String JPG_PICUTRE_PICATION_POSTFIX = "_action.jpg";
	/**
	 * The spelling is part of saved file names; changing it stops names written earlier from
	 * matching.
	 */
	public static final String JPG_PICUTRE_PICMOVIE_POSTFIX = "_moive.gif";
	public static final String JPG_PICUTRE_NOTE_POSTFIX = "_note.jpg";
	public static final String JPG_PICUTRE_NIGHT_POSTFIX = "_night.jpg";
	public static final String JPG_PICUTRE_HDR_POSTFIX = "_hdr.jpg";
	public static final String JPG_PICUTRE_BEAUTY_POSTFIX = "_beauty.jpg";
	public static final String JPG_PICUTRE_MAGICFACE_POSTFIX = "_magic.jpg";
	
	/**
	 * Intent extra keys: sender and receiver must use the same string.
	 */
	public static final String CAMERA_INTENT_PICMOVIE_SRC_VIDEO_NAME = "src_video_name";
	public static final String CAMERA_INTENT_PICMOVIE_DST_PJOTO_NAME = "dst_photo_name";
	public static final String CAMERA_INTENT_PICMOVIE_REVIEW_KEY = "review_key";
	public static final String CAMERA_INTENT_ORIENTATION_KEY = "camera_orientation_key";

	public static final String CAMERA_INTENT_FILE_NAME_KEY = "file_name_key";
	public static final String CAMERA_INTENT_FILE_NO_FILE_NAME_KEY = "file_no_file_name_key";
	public static final String CAMERA_INTENT_FILE_ORIENTATION_KEY = "file_orientation_key";
	public static final String CAMERA_INTENT_FILE_DATA_KEY = "file_data_key";
	public static final String CAMERA_INTENT_PACKAGE_NAME_KEY = "package_name_key";
	public static final String CAMERA_INTENT_CROP_RESULT_KEY = "crop_result_key";
	public static final String CAMERA_INTENT_CROP_FULL_PATH = "crop_full_path";  
	public static final String CAMERA_INTENT_CROP_W_FROMPE = "crop_width";  
	public static final String CAMERA_INTENT_CROP_H_FROMPE = "crop_height";  
	public static final String CAMERA_INTENT_BEDITED_FROMPE = "bisedited";  

	/**
	 * The % signs make this a SQL LIKE pattern that matches the prefix anywhere in the value, not
	 * only at its start.
	 */
	public static final String CAMERA_MOVIE_FILE_FILTER = "%" + CAMERA_MOVIE_PREFIX + "%";
	public static final String FRONT_CAMERA_MOVIE_FILE_FILTER = "%" + FRONT_CAMERA_MOVIE_PREFIX + "%";
	
	/* Constants to define Arcsoft camera states */	
	//Preview state: captured image on preview screen. 
	public final static int ARCCAM_STATE_PREVIEWING  = 0x0001;	
	//Capture state: Triggered capture, image on preview screen is captured/saved.
	public final static int ARCCAM_STATE_CAPTURING   = 0x0008;	
	//Prepare to Preview/Capture.
	public final static int ARCCAM_STATE_PREPARE     = 0x0010;	
	//Suspend state: no captured image on preview screen.
	public final static int ARCCAM_STATE_SUSPEND     = 0x0100;	
	//Displaying captured image during capturing.
	public final static int ARCCAM_STATE_REVIEWING   = 0x1000;		

	/* Constants to define capture mode */
	public final static int MODE_NONE = 0x00;
	/**
	 * The top hex digit of a mode holds its family and the low bits a sub-id, so mode & MODE_MASK
	 * gives the family: CAPTURE_MODE_BEAUTY is 0x10010, and 0x10010 & 0xF0000 = 0x10000 =
	 * MODE_CAPTURE. Sub-ids must stay below 0x10000 or they would change the family.
	 */
	public final static int MODE_MASK = 0xF0000; // 1111 0000 0000 0000 0000
	public final static int MODE_CAPTURE = 0x10000; // 0001 0000 0000 0000 0000
	public final static int MODE_RECORDING = 0x20000; // 0010 0000 0000 0000 0000

	/**
	 * Sub-ids are unique only within a family; CAPTURE_MODE_AUTO and RECORDING_MODE_NORMAL both
	 * use 0x1 and differ only in the family digit.
	 */
	public final static int CAPTURE_MODE_AUTO = (MODE_CAPTURE | 0x1);
	public final static int CAPTURE_MODE_SUNSET = (MODE_CAPTURE | 0x2);
	public final static int CAPTURE_MODE_LANDSCAPE = (MODE_CAPTURE | 0x3);
	public final static int CAPTURE_MODE_SELF_PORTRAIT = (MODE_CAPTURE | 0x4);
	public final static int CAPTURE_MODE_PORTRAIT = (MODE_CAPTURE | 0x5);
	public final static int CAPTURE_MODE_PICLEAR = (MODE_CAPTURE | 0x6);
	public final static int CAPTURE_MODE_SPORT = (MODE_CAPTURE | 0x7);
	public final static int CAPTURE_MODE_MACRO = (MODE_CAPTURE | 0x8);
	public final static int CAPTURE_MODE_LOWLIGHT = (MODE_CAPTURE | 0x9);
	public final static int CAPTURE_MODE_VIDEO_PMK = (MODE_CAPTURE | 0xA);
	public final static int CAPTURE_MODE_MONO = (MODE_CAPTURE | 0xB);
	public final static int CAPTURE_MODE_3D_SCENE = (MODE_CAPTURE | 0xC);
	public final static int CAPTURE_MODE_COLLAGE = (MODE_CAPTURE | 0xD);
	public final static int CAPTURE_MODE_BEST_SHOT = (MODE_CAPTURE | 0xE);
	public final static int CAPTURE_MODE_PICACTION = (MODE_CAPTURE | 0xF);
	public final static int CAPTURE_MODE_BEAUTY = (MODE_CAPTURE | 0x10);
	public final static int CAPTURE_MODE_NOTE = (MODE_CAPTURE | 0x11);
	public final static int CAPTURE_MODE_WATERMARK = (MODE_CAPTURE | 0x12);
	public final static int CAPTURE_MODE_INTENT = (MODE_CAPTURE | 0x13);

	public final static int RECORDING_MODE_NORMAL = (MODE_RECORDING | 0x1);
	public final static int RECORDING_MODE_INTENT = (MODE_RECORDING | 0x2);
	public final static int RECORDING_MODE_MOVIE = (MODE_RECORDING | 0x3);
	public final static int RECORDING_MODE_QUICK_MOTION = (MODE_RECORDING | 0x4);
	public final static int RECORDING_MODE_SLOW_MOTION = (MODE_RECORDING | 0x5);
	public final static int RECORDING_MODE_MMS = (MODE_RECORDING | 0x6);
	public final static int RECORDING_MODE_PICMOIVE = (MODE_RECORDING | 0x7);
	
	/* Camera Resource ID Types */
	public static final String RESOURCE_LAYOUT = "layout";
	public static final String RESOURCE_ANIM = "anim";
	public static final String RESOURCE_DRAWABLE = "drawable";
	public static final String RESOURCE_COLOR = "color";
	public static final String RESOURCE_STRING = "string";
	public static final String RESOURCE_STYLE = "style";
	public static final String RESOURCE_DIMEN = "dimen";
	public static final String RESOURCE_ATTR = "attr";
	public static final String RESOURCE_STYLEABLE = "styleable";	
	public static final String RESOURCE_RAW = "raw";

	/* Enable full screen UI or not */
	public static final boolean ENABLE_FULL_SCREEN_PREVIEW = false;
	/* Enable benchmark debugging or not */
	public static final boolean ENABLE_BENCHMARK_DEBUG = false;
	/* Enable actual camera engine or not */
	public static final boolean ENABLE_ACTUAL_CAMERA_ENGINE = true;
	/* Enable custom surface or not. */
	public static final boolean ENABLE_CUSTOM_SURFACE = true;
	/* Enable preview capture or not. */
	public static final boolean ENABLE_PREVIEW_CAPTURE = false;
	/* Enable portrait mode or not. */
	public static boolean ENABLE_PORTRAIT_MODE = true;

	/* Enable capture animation or not */
	public static final boolean ENABLE_CAPTURE_ANIMATION = false;
	/* Enable indicator UI or not */
	public static final boolean ENABLE_INDICATER_UI = false;
	/* Enable/Disable quality matrix debugging log. */
	public static final boolean ENABLE_QUALITY_DEBUG = false;
	/* Enable camera orientation changed or not */
	public static final boolean ENABLE_SCREEN_ORIENTATION_CHANGED = false;

	/* Enable face detect or not */
	public static final boolean ENABLE_FLAWLESS_FACE_NATIVE_DETECT = true;
	/* Enable zsl or not */
	public static final boolean ENABLE_QUALCOMM_ZSL = false;
	/* Enable hdr or not */
	public static final boolean ENABLE_QUALCOMM_HDR = false;
	/* Enable watermark or not */
	public static final boolean ENABLE_WATERMARK = false;
	/* Enable in-app purchase or not */
	public static final boolean ENABLE_IAP_FUNCATION = true;
	/* Enable save original photo or not */
	public final static boolean ENABLE_SAVE_ORIGINAL_PHOTO = true;

	/* Whether the device supports NEON */
	public static boolean DEVICE_SUPPORT_NEON = false;

	/* Maximum cropping size */
	public static final int MAX_CROP_SIZE = 1280;

	/* Picture size limits in pixels */
	public static final int PICTURE_MAX_PIXELS = 13*1024*1024;
	/**
	 * 8*1024*1024 = 8,388,608 pixels; 3264x2448 (7,990,272) fits, 4096x3072 (12,582,912) does not.
	 */
	public static final int CAPTURE_PICTURE_MAX_PIXELS = 8*1024*1024;
	/**
	 * 1,048,576 pixels; 1280x720 (921,600) falls below this.
	 */
	public static final int CAPTURE_PICTURE_MIN_PIXELS = 1*1024*1024;
	/* Checking SDCARD free space size */
	public final static long VALUE_SDCARD_MIN_FREE_SPACE = (50L << 20);
	/* Maximum video file size */
	public final static long VALUE_VIDEO_MAX_FILE_SIZE = (2048L << 20);
	/* Max duration of video is 30s on MMS */
	public final static int VALUE_VIDEO_DURATION_MMS = 30 * 1000;
	/* Delay of exiting camera auto focus */
	public static int CANCEL_FOCUS_DELAY_TIME = 3000;
	/* Density step for brightness controlling */
	public static int BRIGHTNESS_STEP = 10;
	/* Brightness for screen when capture picture */
	public final static float APP_SCREEN_BRIGHTNESS = 0.7f;

	/* Focus status. */
	public final static int ARCFOCUS_STATE_NOT_FOCUSED = 0x10000;
	/**
	 * Focus states use the same layout: the group sits in the top hex digit and the low bits mark
	 * a sub-state, so 0x40002 & 0xF0000 = 0x40000, the focused group. These numbers overlap
	 * MODE_CAPTURE and MODE_RECORDING, so a focus state and a mode cannot be told apart by value.
	 */
	public final static int ARCFOCUS_STATE_FOCUSING = 0x20000;
	public final static int ARCFOCUS_STATE_FOCUSING_CAPTURE = 0x20001;
	public final static int ARCFOCUS_STATE_FOCUSED = 0x40000;	
	public final static int ARCFOCUS_STATE_FOCUSED_SUCCESS = 0x40001;
	public final static int ARCFOCUS_STATE_FOCUSED_FAIL = 0x40002;	

	/* Maximum faces number for registration */
	public static final int CAMERA_FACE_REGISTER_MAX_NUM = 10;
	/* Maximum detected faces number */
	public final static int CAMERA_DETECT_FACE_MAX_NUM = 10;

	/* Resource Package Name that include all camera's resources */
	public static String RESOURCE_PACKAGE_NAME = "com.arcsoft.camerahawk";
	/* Picture saving path */
	public final static String CAMERA_PICUTRE_SAVING_PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
	/* Video saving path */
	public final static String CAMERA_VIDEO_SAVING_PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
	/* Common resource path file */
	public final static String CAMERA_EXTRA_RES_PATH = Environment.getExternalStorageDirectory().toString() + "/.arcsoft/camerahawk/";

	/* Constants to define Intent interface */
	public final static int REQUEST_CODE_PICBEST = 0x1000;
	/**
	 * Request codes must be distinct so onActivityResult can tell which launch returned; the
	 * values are not in source order, since 0x1005 comes before 0x1004.
	 */
	public final static int REQUEST_CODE_PICLEAR = 0x1001;
	public final static int REQUEST_CODE_ARCCAMERA = 0x1002;
	public final static int REQUEST_CODE_INTENT_REVIEW = 0x1003;
	public final static int REQUEST_CODE_MAGIC_FACE = 0x1005;
	public final static int REQUEST_CODE_REVIEW = 0x1004;
	public final static int REQUEST_CODE_PICACTION = 0x1006;
	public final static int REQUEST_CODE_PICMOVIE = 0x1007;
	public final static int REQUEST_CODE_LOADIMAGE = 0x1008;
	public final static int REQUEST_CODE_CROPIMAGE = 0x1009;	
	public final static int REQUEST_CODE_EDITIMAGE = 0x100A;

	/* Notice a mode sends before it opens the gallery, with {CAMERA_GALLERY_IMAGE_VIEW, play video 0/1} */
	public final static int CAMERA_TO_GALLERY_BROAD_ACTION = 0x1030;
	public final static int CAMERA_GALLERY_IMAGE_VIEW = 0x1031;

	public final static int REQUEST_CODE_LOADVIDEO= 0x1020;
	public final static int REQUEST_CODE_EDITVIDEO = 0x1021;
	
	/**
	 * Result codes continue after the last image request code and stay clear of Activity.RESULT_OK
	 * (-1) and RESULT_CANCELED (0), so a caller can tell these failures from a normal result.
	 */
	public final static int RESULT_CODE_CROP_FAILED = 0x100B;
	public final static int RESULT_CODE_CROP_INVALID_FORMAT = 0x100C;
	public final static int RESULT_CODE_CROP_OPEN_FAILED = 0x100D;
	public final static int RESULT_CODE_CROP_PICTURE_TOO_SMALL = 0x100E;
	public final static int RESULT_CODE_CROP_PICTURE_TOO_LARGE = 0x100F;
	public final static int RESULT_CODE_CROP_PICTURE_TOO_NARROW = 0x1010;
	public final static int RESULT_CODE_CROP_ACTIVITY_FINISH = 0x1011;
}
