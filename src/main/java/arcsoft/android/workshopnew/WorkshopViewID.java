/*
 * Assigns integer IDs to views for filters, tools, rotation and seek bars. The IDs fall into
 * blocks by hexadecimal prefix: filter groups at 0x8000, filter types at 0x0100, tool layouts at
 * 0x1000, and single IDs in other blocks. Within a block, values rise by one per item, so
 * subtracting the block's first value gives an item's position. For example, FILTER_TYPE_5 minus
 * FILTER_TYPE_0 is 5.
 */
package arcsoft.android.workshopnew;

public class WorkshopViewID {

    //Filters
    public static final int FILTER_GROUP0           = 0x8000;  // 32768
    /**
     * Five groups, 0x8000 to 0x8004, which is 32768 to 32772 in decimal.
     */
    public static final int FILTER_GROUP1           = 0x8001;
    public static final int FILTER_GROUP2           = 0x8002;
    public static final int FILTER_GROUP3           = 0x8003;
    public static final int FILTER_GROUP4           = 0x8004;
    /**
     * Thirteen types, 0x0100 (256) to 0x010c (268).
     */
    public static final int FILTER_TYPE_0           = 0x0100;
    public static final int FILTER_TYPE_1           = 0x0101;
    public static final int FILTER_TYPE_2           = 0x0102;
    public static final int FILTER_TYPE_3           = 0x0103;
    public static final int FILTER_TYPE_4           = 0x0104;
    public static final int FILTER_TYPE_5           = 0x0105;
    public static final int FILTER_TYPE_6           = 0x0106;
    public static final int FILTER_TYPE_7           = 0x0107;
    public static final int FILTER_TYPE_8           = 0x0108;
    public static final int FILTER_TYPE_9           = 0x0109;
    public static final int FILTER_TYPE_10          = 0x010a;
    public static final int FILTER_TYPE_11          = 0x010b;
    public static final int FILTER_TYPE_12          = 0x010c;

    /**
     * These sit at 0x0400 and 0x0200, above the last filter type 0x010c, so they do not overlap
     * the type range.
     */
    public static final int FILTER_IMAGE_NONE       = 0x0400;
    public static final int FILTER_TEXT_NONE        = 0x0200;

    public static final int FILTER_SELECT_IMAGE     = 0x1900;
    public static final int FILTER_THUMB_IMAGE      = 0x1a00;
    public static final int FILTER_PICK_IMAGE       = 0x1800;
    public static final int FILTER_PICK_OVERLAY     = 0x6000;
    public static final int FILTER_PICK_OVERLAY_IMG = 0x7000;
    /**
     * The select ID is 0x100 (256) above the pick ID.
     */
    public static final int FILTER_PICK_LIGHTLEAK   = 0x5000;
    public static final int FILTER_SELECT_LIGHTLEAK = 0x5100;

    public static final int FILTER_NEW_HINT         = 0x9000;

    public static final int FILTER_EXPOSURE_IMAGE   = 0x1b00;
    public static final int FILTER_EXPOSURE_SELECT  = 0x1c00;
    public static final int FILTER_EXPOSURE_LAYOUT  = 0x1d00;

    public static final int TOOL_SCROLLVIEW         = 0x4000;
    public static final int TOOL_TEXT_NONE          = 0x2000;
    public static final int TOOL_IMAGE_NONE         = 0x3000;

    /**
     * Nine layouts, 0x1000 to 0x1008 (4096 to 4104).
     */
    public static final int TOOL_LAYOUT_NONE        = 0x1000;
    public static final int TOOL_LAYOUT_TEMPLATE    = 0x1001;
    public static final int TOOL_LAYOUT_WARMTH      = 0x1002;
    public static final int TOOL_LAYOUT_ROTATE      = 0x1003;
    public static final int TOOL_LAYOUT_CURVE       = 0x1004;
    public static final int TOOL_LAYOUT_VIGETTE     = 0x1005;
    public static final int TOOL_LAYOUT_LIGHTSHADOW = 0x1006;
    public static final int TOOL_LAYOUT_VIRTUAL     = 0x1007;
    public static final int TOOL_LAYOUT_SHARPEN     = 0x1008;

    /**
     * Decimal 23, 24 and 25.
     */
    public static final int BRIGHTNESS_LAYOUT_SEEKBAR = 0x17;
    public static final int CONTRAST_LAYOUT_SEEKBAR   = 0x18;
    public static final int SATURAT_LAYOUT_SEEKBAR    = 0x19;
    
    /**
     * 0x91 to 0x96 are 145 to 150 in decimal. FILTER_SCROLLVIEW takes 0x95, between the rotation
     * IDs and TEXT_EDIT_LAYOUT.
     */
    public static final int FILTER_SCROLLVIEW = 0x95;
    public static final int ROTATE_SCROLL     = 0x91;
    public static final int ROTATE_BTN_LAYOUT = 0x92;
    public static final int ROTATE_TXT_LAYOUT = 0x93;
    public static final int ROTATE_DEGREEINPUT_TXT = 0x94;
    public static final int TEXT_EDIT_LAYOUT  = 0x96;
    /**
     * Equals FILTER_NEW_HINT, since both are 0x9000. The two cannot both be case labels in one
     * switch, and views given them cannot be told apart by ID.
     */
    public static final int ROTATE_COUNT      = 0x9000;
}
