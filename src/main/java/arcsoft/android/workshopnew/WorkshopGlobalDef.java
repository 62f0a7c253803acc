/*
 * Collects constants for the editor: counts of exposures, masks, filters and tools, crop size
 * bounds, blur and filter defaults and ranges, seek bar scales, rotation limits and animation
 * timing. It also holds one message code with a helper to obtain messages. Fields declared without
 * final are global mutable state: any code may reassign them, and every reader then sees the new
 * value. SCREEN_WIDTH and SCREEN_HEIGHT, for example, are 0 until set. The class has no instance
 * state.
 */
package arcsoft.android.workshopnew;

public class WorkshopGlobalDef {

    public static final int EXPOSURE_CNT                = 11;
    public static final int MASK_CNT                    = 6;
    /**
     * Matches the thirteen view IDs FILTER_TYPE_0 to FILTER_TYPE_12 in WorkshopViewID.
     */
    public static final int FILTER_CNT                  = 13;
    public static final int TOOL_CNT                    = 8;

    /**
     * Crop side bounds; the maximum is twice the minimum.
     */
    public static final int MAX_CROP_SIZE               = 1280;
    public static final int MIN_CROP_SIZE               = 640;

    public static final int PREFERENCE_PROCESS_THUMBNAIL_NUMBER   = 4;

    public static int IMG_DISPLAY_HEIGHT                = 784;
    public static int FILTER_IMAGE_WIDTH                = 170;
    public static int FILTER_IMAGE_HEIGHT               = 170;

    public static float BLUR_FEATURE_FACTOR             = 2.0f;
    public static final int BLUR_MASK_RADIUS            = 160;
    public static int BLUR_INTENSITY_DEF                = 7;
    public static int BLUR_INTENSITY_MAX                = 80;
    public static int BLUR_ANGLE_MIN                    = 0;
    public static int BLUR_ANGLE_MAX                    = 360;
    public static final int BLUR_MASK_FEATHER           = 160;
    public static int BLUR_PREVIEW_DEFAULT_MASKOPACITY  = 200;
    public static int BLUR_ZOOM_FACTOR                  = 20;
    
    public static final int BLUR_RADIUS_MIN             = 10;

    public static final int FILTER_MAX_INTENSITY        = 100;
    public static final int FILTER_INTENSITY_DEF        = 100;

    /**
     * Filter type codes run from 0 to 11 without gaps. Because they are not final, a switch
     * statement cannot use them as case labels.
     */
    public static int FILTER_TYPE_NOADJUSTMENT          = 0;
    public static int FILTER_TYPE_INTENSITY             = 1;
    public static int FILTER_TYPE_OVERLAY               = 2;
    public static int FILTER_TYPE_FLIP                  = 3;
    public static int FILTER_TYPE_MOTIONBLUR            = 4;
    public static int FILTER_TYPE_LIGHTLEAK             = 5;
    public static int FILTER_TYPE_MASKINTENSITY         = 6;
    public static int FILTER_TYPE_CHANGEOVERLAYMASK     = 7;
    public static int FILTER_TYPE_CHANGEOVERLAYCOLOR    = 8;
    public static int FILTER_TYPE_POSTER                = 9;
    public static int FILTER_TYPE_MULTIEXPOSUREMASK     = 10;
    public static int FILTER_TYPE_PAINT                 = 11;

    /**
     * The default 1090 is the midpoint of the slide range 90 to 2090, so the thumb can move 1000
     * either side of it. 2180 is twice the default, and the overall maximum of 2600 lies 510 above
     * the slide maximum.
     */
    public static final int FILTER_SEEKBAR_DEFAULT_RANGE = 1090;
    public static final int FILTER_SEEKBAR_SLIDEMIN     = 90;
    public static final int FILTER_SEEKBAR_SLIDEMAX     = 2090;
    public static final int FILTER_SEEKBAR_MAX_RANGE    = 2180;
    public static final int FILTER_SEEKBAR_MAX          = 2600;

    public static int MAX_FILTER_THUMBNAIL              = 480;

    public static int FILTER_DEFAULT_R                  = -1;
    public static int FILTER_DEFAULT_G                  = -1;
    public static int FILTER_DEFAULT_B                  = -1;

    public static int FILTER_BRUSHSIZE_MIN              = 10;
    public static int FILTER_BRUSHSIZE_MAX              = 100;

    public static int THUMB_SIZE                        = 134;

    public static int FILTER_TOTAL							= 114;

    //FILTER 83
    public static int FT_83_DEFAULT_R                   = 180;
    public static int FT_83_DEFAULT_G                   = 215;
    public static int FT_83_DEFAULT_B                   = 228;
    public static float FT_83_DEFAULT_FACTOR            = (float)71.6;
    //FILTER 89
    public static int FT_89_DEFAULT_R                   = 235;
    public static int FT_89_DEFAULT_G                   = 24;
    public static int FT_89_DEFAULT_B                   = 100;
    public static float FT_89_DEFAULT_FACTOR            = (float)51.4;

    public static int SCREEN_WIDTH                      = 0;
    public static int SCREEN_HEIGHT                     = 0;

    public static int OVERLAY_DX1                       = -6;
    public static int OVERLAY_DX2                       = 3;
    public static int ROTATE_RULER_ZERO_POSITION        = 0;


    //for rotation
    public static float MAX_ROTATE_DEGREE               = 25f;
    public static float MIN_ROTATE_DEGREE               = -25f;
    public static int   ROTATE_GIRD_SPACE               = 28;
    public static int   ROTATE_LINE_NUM                 = 5;
    public static int   ROTATE_LAYOUT_NUM               = 17;
    public static float ROTATE_EACH_MAPPING             = 7.2f;
    public static boolean IMAGE_ROTATE_ERROR            = false;
   
    public static final int BRIGHT_CONTRAST_SEEKBAR_CHANGE_UNIT = 10;   // for advance bright && contrast seekbar change unit
    public static final int BRIGHT_CONTRAST_SEEKBAR_CHANGE      = 10;
    public static final int BRIGHT_CONTRAST_CHANGE_DELAY        = 10;    // for advance bright && contrast change delay

    public static final int TRANSPARENCY_CNT            = 8;
   
    public static final String TAG                      = "Workshop" ;
    public static final String TAG_PERF                 = "WorkshopPerf";


    /**
     * The tool seek bar repeats the filter seek bar's numbers as separate constants, so changing
     * one scale does not change the other.
     */
    public static final int TOOL_SEEKBAR_DEFAULT_RANGE      = 1090;
    public static final int TOOL_SEEKBAR_SLIDEMIN           = 90;
    public static final int TOOL_SEEKBAR_SLIDEMAX           = 2090;
    public static final int TOOL_SEEKBAR_MAX_RANGE          = 2180;
    /**
     * Equals the initial radius of 30 in MoitonBlur, which uses its own literal rather than
     * reading this constant.
     */
    public static final int DEFAULT_MOTIONBLUR_RADIUS       = 30;
    
    /*motion blur animation*/
    public static final int BLUR_ANIMATION_FRAME_CNT        = 1;
    public static final int BLUR_ANIMATION_INTERVAL         = 80;
    public static final int BLUR_ANIMATION_FIRST_DELAY      = 1000;
    
    /**
     * Approximates Math.PI to nine decimal places, so results computed with it differ slightly
     * from those using Math.PI.
     */
    public static final double PI                           = 3.141592654;

    /**
     * Posted to the activity's handler when a brightness, contrast, saturation or curve bar moved;
     * the handler applies the current tool's values. Next free code after WorkshopMsg's 154..164.
     */
    public static final int WORKSHOP_MESSAGE_SEEKBAR_MOVED      = 165;

    /** A message with the given code, from the global pool. */
    public static android.os.Message createCommonMsg(int what) {
        // The message has no target handler, so it must be sent through a Handler's sendMessage,
        // which sets the target, rather than through sendToTarget.
        return android.os.Message.obtain(null, what);
    }

}
