/*
 * Defines handler message codes 154 through 164, plus string keys for extras passed into and out
 * of the advanced image editing screen. WorkshopGlobalDef continues the code sequence at 165, so
 * any new code here must avoid that value. Readers and writers of the intent match on the string
 * values, so those values must stay as they are even if the constant names change.
 */
package arcsoft.android.workshopnew;

public class WorkshopMsg {


    public final static int MSG_CHANGE_FILTERTOOL_COLOR     = 155;
    public final static int MSG_HIDE_TIPS                   = 156;
    /**
     * Declared out of order, but it is the lowest code, 154.
     */
    public final static int BLUR_VIEW                       = 154;
    public final static int MSG_CREATE_INTENSITY            = 157;
    public final static int MSG_HIDE_COLORBAR               = 158;
    public final static int MSG_IMAGE_LOAD                  = 159;
    public final static int MSG_HIDE_FILTER_NO_ADJUST_MODE_TIPS = 160;
    public final static int MSG_HIDE_FILTER_FIRST_USE_TIPS      = 161;
    public final static int MSG_HIDE_IMAGE_LOADING              = 162;
    public final static int MSG_ENABLE_FILTER_CHANGE            = 163;
    public final static int MSG_IMAGE_PRELOAD                   = 164;    // use for loading image into bitmap for entering involved editing mode 

    //information for advance_image, input intent
    public static final String FILTER_ID_INT           = "FilterName";   // int
    public static final String LATITUDE                = "latitude";     // double
    public static final String LATITUDE_REF            = "latituderef";  // string
    public static final String LONGITUDE               = "longitude";    // double
    public static final String LONGITUDE_REF           = "longituderef"; // string

    //information for advance_image, output intent
    public static final String IMAGE_IS_EDITED         = "BeDonePEEffect";

    /**
     * Keys for flags that report which adjustments were made. An intent lookup must match the
     * string value exactly, spelling included.
     */
    public static final String IS_VIGNTTE_ADJUSTED     = "IsVigntteAdjusted";
    public static final String IS_SHARPEN_ADJUSTED     = "IsSharpenAdjusted";
    public static final String IS_HIGHLIGHT_ADJUSTED   = "IsHighlightAdjusted";
    public static final String IS_ROTATE_ADJUSTED      = "IsRotateAdjusted";
    public static final String IS_CURVE_ADJUSTED       = "IsCurveAdjusted";

    public static final String IS_BLURRED              = "IsBlurred";
    public static final String IS_WARMTH_ADJUSTED      = "IsWarmthAdjusted";

    public static final String IS_BRIGHTNESS_ADJUSTED  = "IsBrightnessAdjusted";
    public static final String IS_CONTRAST_ADJUSTED    = "IsContrastAdjusted";
    public static final String IS_SHADOW_ADJUSTED      = "IsShadowAdjusted";
    public static final String IS_SATURATE_ADJUSTED    = "IsSaturateAdjusted";

}
