package evmetia.sleekui.effect;

import evmetia.utils.MRect;

/**
 * Base for every effect parameter class; subclasses inherit the rect, full flag and dark-corner
 * settings. Fields are public, and unset ones keep Java defaults: null, false and 0.
 */
public class MEffectParam {
    
    /**
     * An unset mDarkCornerType is 0, which equals NORMAL; the numbered types start at 1.
     */
    public static final int AMUI_DARKCORNER_TYPE_FIRST = 1;
    public static final int AMUI_DARKCORNER_TYPE_SECOND = 2;
    public static final int AMUI_DARKCORNER_TYPE_NORMAL = 0;
    
	public MRect                           mRect;
	public boolean                         mFull;
	public int                             mDarkCornerType;
	public MEffectParam$MDarkCorner        mDarkCorner;
    
    /**
     * Constant groups reuse the same small values, so each field must be matched with its own
     * group.
     */
    public static final int AMUI_POLAROID_TYPE_COMPOSITE = 0;
    public static final int AMUI_POLAROID_TYPE_GREEN     = 1;
    public static final int AMUI_POLAROID_TYPE_YELLOW    = 2;
    public static final int AMUI_POLAROID_TYPE_RED       = 3;
    
    public static final int AMUI_FLIP_HORIZONTAL = 0;
    public static final int AMUI_FLIP_VERTICAL   = 1;
    
    public static final int AMUI_LOMO_TYPE_ORIGIN = 0;
    public static final int AMUI_LOMO_TYPE_WARM   = 1;
    public static final int AMUI_LOMO_TYPE_COLD   = 2;
    
    public static final int AMUI_KALEIDOSCOPE_TYPE_NOBRIGHT = 0;
    public static final int AMUI_KALEIDOSCOPE_TYPE_BRIGHT   = 1;
    public static final int AMUI_KALEIDOSCOPE_TYPE_NORMAL   = 2;
    
    public static final int AMUI_VINTAGEFILM_DIR_VERTICAL   = 0;
    public static final int AMUI_VINTAGEFILM_DIR_HORIZONTAL = 1;
    
    /**
     * Each step is 90 degrees, so value 2 gives 180.
     */
    public static final int AMUI_MASK_ROTATE_0   = 0;
    public static final int AMUI_MASK_ROTATE_90  = 1;
    public static final int AMUI_MASK_ROTATE_180 = 2;
    public static final int AMUI_MASK_ROTATE_270 = 3;
    
    public static final int AMUI_CHANGEBLEND_BRIGHTNESS = 0;
    
    /**
     * Filter types start at 1, and no constant has the value 0.
     */
    public static final int AMUI_COLOR_FILTER_TYPE_PURPLE = 1;
    public static final int AMUI_COLOR_FILTER_TYPE_GREEN  = 2;
    public static final int AMUI_COLOR_FILTER_TYPE_BLUE   = 3;
    public static final int AMUI_COLOR_FILTER_TYPE_BROWN  = 4;
    
    public static final int AMUI_MINIATURE_MODE_RECTANGLE = 0; // < [in] rectangle mode
    public static final int AMUI_MINIATURE_MODE_CIRCULAR  = 1; // < [in] circular mode
    public static final int AMUI_MINIATURE_BLURMODE_MEAN  = 0; // < [in] mean blur
    public static final int AMUI_MINIATURE_BLURMODE_GAUSS = 1; // < [in] gauss blur
    
    /**
     * Operators come in blocks of four in RGB, R, G, B order: add 1-4, delete 5-8, update 9-12.
     * For example ADDGPOINT 3 + 4 = DELGPOINT 7.
     */
    public static final int AMUI_CURVE_NOOPERATOR = 0; // < [in] nooperator
    public static final int AMUI_CURVE_ADDRGBPOINT = 1; // < [in] add rgb point
    public static final int AMUI_CURVE_ADDRPOINT  = 2; // < [in] add rpoint
    public static final int AMUI_CURVE_ADDGPOINT  = 3; // < [in] add g point
    public static final int AMUI_CURVE_ADDBPOINT  = 4; // < [in] add b point
    public static final int AMUI_CURVE_DELRGBPOINT = 5; // < [in] del rgb point
    public static final int AMUI_CURVE_DELRPOINT = 6; // < [in] del rpoint
    public static final int AMUI_CURVE_DELGPOINT = 7; // < [in] del g point
    public static final int AMUI_CURVE_DELBPOINT  = 8; // < [in] del b point
    public static final int AMUI_CURVE_UPDATERGBPOINT = 9; // < [in] update rgb point
    public static final int AMUI_CURVE_UPDATERPOINT  = 10; // < [in] update rpoint
    public static final int AMUI_CURVE_UPDATEGPOINT  = 11; // < [in] update g point
    public static final int AMUI_CURVE_UPDATEBPOINT  = 12; // < [in] update b point
    
    public static final int AMUI_COLORPOSTER_MODE_0  = 0; // < [in] AMUI_COLORPOSTER_MODE_0
    public static final int AMUI_COLORPOSTER_MODE_1  = 1; // < [in] AMUI_COLORPOSTER_MODE_1
    public static final int AMUI_COLORPOSTER_MODE_2  = 2; // < [in] AMUI_COLORPOSTER_MODE_2
    public static final int AMUI_COLORPOSTER_MODE_3  = 3; // < [in] AMUI_COLORPOSTER_MODE_3
    public static final int AMUI_COLORPOSTER_MODE_4  = 4; // < [in] AMUI_COLORPOSTER_MODE_4
    
}
