/*
 * Collects the shared numbers the camera UI reads: video and picture sizes, unique view ids,
 * message and notify codes, animation durations, and layout sizes, margins and colors. There are
 * no methods; other code reads these static fields directly, so components agree only by using the
 * same value. Ids are a base plus an offset. The message and notify codes lie between 0x07020000
 * and 0x0704FFFF, below every view-id base (the lowest is 0x07A00000), so no message code here
 * equals a view id. Most int fields are compile-time constants that Java copies into the classes
 * using them, so a changed value only takes effect once those classes are recompiled, while the
 * few non-final fields hold process-wide state that any code can reassign.
 */
package com.arcsoft.camera.ui;

import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camerahawk.ArcGlobalDef;

/**
 * UI manager use global define.
 */
public class UIGlobalDef {
    /**
     * Target recording size. SIZE_VGA below is built from these two values when the class is
     * initialized, giving 640 by 480.
     */
    public static final int VIDEO_RECORD_OBJ_W          =   640;
    public static final int VIDEO_RECORD_OBJ_H          =   480;
    /**
     * Frame rate and audio channel count for recording, as plain literals with no derived value.
     */
    public static final int VIDEO_RECORD_FRAMERATE      =   30;
    public static final int VIDEO_RECORD_AUDIOCHANNEL   =   2;
    /**
     * Unlike the final record size above, these four are mutable statics that start at 0. Until
     * some code assigns them, every reader gets 0 for the actual record and picture sizes, so any
     * caller that divides by them or lays out with them must handle 0.
     */
    public static       int VIDEO_RECORD_ACT_W          =   0;
    public static       int VIDEO_RECORD_ACT_H          =   0;
    public static       int CAMERA_PICTRUE_W            =   0;
    public static       int CAMERA_PICTRUE_H            =   0;
    /**
     * Not final, so the reference can be replaced by another MSize. It is created once at class
     * initialization and takes the values 640 and 480 from the two constants above.
     */
    public static       MSize SIZE_VGA = new MSize(VIDEO_RECORD_OBJ_W, VIDEO_RECORD_OBJ_H);
    // uniq ID range define
    public static final int CAMAPP_VIEW_ID_BASE              =   0x08000000;
    /**
     * Offsets from CAMAPP_VIEW_ID_BASE give 0x08000001 through 0x0800000B, and each offset from
     * 0x01 to 0x0b is used once. The right bar is 0x03 and the left bar 0x04, declared in the
     * opposite order.
     */
    public static final int CAMAPP_PREVIEW_SURFACE_ID        =   CAMAPP_VIEW_ID_BASE + 0x01;
    public static final int CAMAPP_GUIDE_LINE_ID             =   CAMAPP_VIEW_ID_BASE + 0x02;
    public static final int CAMAPP_LEFT_BAR_ID               =   CAMAPP_VIEW_ID_BASE + 0x04;
    public static final int CAMAPP_RIGHT_BAR_ID              =   CAMAPP_VIEW_ID_BASE + 0x03;
    public static final int CAMAPP_TIMER_BACKGROUND_ID       =   CAMAPP_VIEW_ID_BASE + 0x05;
    /**
     * This id lies in the 0x08000000 block (0x08000006), apart from the buy-page child ids built
     * on CAMAPP_BUYPAGE_BASE_VIEW_ID further down.
     */
    public static final int CAMAPP_BUY_PAGE_ID               =   CAMAPP_VIEW_ID_BASE + 0x06;
    public static final int CAMAPP_CALENDAR_ID               =   CAMAPP_VIEW_ID_BASE + 0x07;
    public static final int CAMAPP_WELCOME_PAGE_ID           =   CAMAPP_VIEW_ID_BASE + 0x08;
    public static final int CAMAPP_HELP_GUIDE_PAGE_ID        =   CAMAPP_VIEW_ID_BASE + 0x09;
    public static final int CAMAPP_MASK_ANIM_ID              =   CAMAPP_VIEW_ID_BASE + 0x0a;
    public static final int CAMAPP_VIDEO_PROGRESS_BAR_ID     =   CAMAPP_VIEW_ID_BASE + 0x0b;

    /**
     * No offsets are defined on this base in this class. Ids derived from it stay below the
     * buy-page base 0x07B00000 only while the offset is under 0x100000.
     */
    public static final int CAMAPP_STORY_LIST_BASE_ID        =   0x07A00000;

    /**
     * Base for the shared view ids. Across this group and the ID_BTN_ group below, offsets run
     * from 0x01 to 0x44 and each is used once, with 0x2A to 0x2F and 0x3A to 0x3F unused. A new
     * offset has to avoid the values taken in both places.
     */
    public static final int CAMAPP_COMMON_VIEW_ID_BASE       =   0x08A00000;
    public static final int CAMAPP_VIDEO_PROG_LAYOUT_ID      =   CAMAPP_COMMON_VIEW_ID_BASE + 0x40;
    public static final int CAMAPP_TOP_EYE                   =   CAMAPP_COMMON_VIEW_ID_BASE + 0x41;
    public static final int CAMAPP_BOTTOM_EYE                =   CAMAPP_COMMON_VIEW_ID_BASE + 0x42;
    /**
     * Offset 0x39 gives 0x08A00039, numerically between ID_BTN_VIDEO_GALLERY_COVER (0x38) and
     * CAMAPP_VIDEO_PROG_LAYOUT_ID (0x40), although it is declared apart from the first.
     */
    public static final int CAMAPP_CONTROL_BAR_ID            =   CAMAPP_COMMON_VIEW_ID_BASE + 0x39;

    /**
     * Base for title-bar ids. Small offsets up to 0x15 name single views. The series bases built
     * on it step by 0x100: 0x100, 0x200, 0x300, 0x400 and 0x500.
     */
    public static final int CAMAPP_TITLE_BAR_BASE_VIEW_ID    =   0x07C00000;

    /**
     * Mode-page item ids are this base plus 1 to 3.
     */
    public static final int CAMAPP_MODE_PAGE_BASE_VIEW_ID   =   0x07D00000;

    public static final int CAMAPP_BUYPAGE_BASE_VIEW_ID     =   0x07B00000;
    /**
     * Buy-page ids are this base plus 0x01 to 0x09, each offset used once. For example, the detail
     * view is 0x07B00009.
     */
    public static final int CAMAPP_BUYPAGE_VIEW_PAGE_ID     =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x01;
    public static final int CAMAPP_BUYPAGE_FIRST_ITEM_ID    =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x02;
    public static final int CAMAPP_BUYPAGE_FIRST_ITEM_IMG_ID=   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x03;
    public static final int CAMAPP_BUYPAGE_FIRST_ITEM_TEXT_ID=   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x04;
    public static final int CAMAPP_BUYPAGE_SECOND_ITEM_ID   =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x05;
    public static final int CAMAPP_BUYPAGE_TITLE_IMAGE_ID   =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x06;
    public static final int CAMAPP_BUYPAGE_INTRODUCE_ID     =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x07;
    public static final int CAMAPP_BUYPAGE_BUYITEM_ID       =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x08;
    public static final int CAMAPP_BUYPAGE_DETAIL_ID        =   CAMAPP_BUYPAGE_BASE_VIEW_ID + 0x09;

	/**
	 * Related-setting ids start 0x1000 (4096) above CAMAPP_ABOUT_PAGE_ID_BASE. About-page ids
	 * below 0x07F01000 therefore cannot meet them; the highest about-page id defined here is
	 * 0x07F00008.
	 */
	public static final int CAMAPP_RELATED_SETTING_KEY_ITEM_BASE = 0x07F01000;

    /**
     * Series base 0x07C00000 + 0x300 = 0x07C00300. The next series base, ID_LINE_BASE, is 0x100
     * higher, so indexes 0 to 255 added here stay inside this block.
     */
    public static final int ID_BUTTON_BASE          =  CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x300;
    /**
     * Offset 0x02 of the title-bar base, between ID_BTN_BACK (0x01) and ID_MORE_BAR (0x03).
     */
    public static final int ID_TEXT_TITLE           =   CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x02;
    /**
     * These button ids use CAMAPP_COMMON_VIEW_ID_BASE, not the title-bar base, so they live in the
     * 0x08A00000 block. For example, 0x1A here gives 0x08A0001A.
     */
    public static final int ID_BTN_MAIN_BACK        =   CAMAPP_COMMON_VIEW_ID_BASE + 0x1A;
    public static final int ID_BTN_CAMERA_VIDEO     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x07;
    public static final int ID_BTN_FRONT_BACK       =   CAMAPP_COMMON_VIEW_ID_BASE + 0x08;
    public static final int ID_BTN_SETTING          =   CAMAPP_COMMON_VIEW_ID_BASE + 0x0A;
    public static final int ID_BTN_MODE             =   CAMAPP_COMMON_VIEW_ID_BASE + 0x0B;
    public static final int ID_BTN_CAMERA           =   CAMAPP_COMMON_VIEW_ID_BASE + 0x0C;
    public static final int ID_BTN_IMAGE_GALLERY    =   CAMAPP_COMMON_VIEW_ID_BASE + 0x0E;
    public static final int ID_BTN_CAPTURE_ICON     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x0D;
    public static final int ID_BTN_REVIEW_PLAY      =   CAMAPP_COMMON_VIEW_ID_BASE + 0x0F;
    /**
     * The flash button (0x09), its four mode ids (0x01 to 0x04) and the image flash ids further
     * down (0x21 to 0x23) are all distinct values.
     */
    public static final int ID_BTN_FLASH            =   CAMAPP_COMMON_VIEW_ID_BASE + 0x09;
    public static final int ID_BTN_FLASH_AUTO       =   CAMAPP_COMMON_VIEW_ID_BASE + 0x01;
    public static final int ID_BTN_FLASH_ON         =   CAMAPP_COMMON_VIEW_ID_BASE + 0x02;
    public static final int ID_BTN_FLASH_TORCH      =   CAMAPP_COMMON_VIEW_ID_BASE + 0x03;
    public static final int ID_BTN_FLASH_OFF        =   CAMAPP_COMMON_VIEW_ID_BASE + 0x04;
    public static final int ID_BTN_LINE_1           =   CAMAPP_COMMON_VIEW_ID_BASE + 0x05;
    public static final int ID_BTN_LINE_2           =   CAMAPP_COMMON_VIEW_ID_BASE + 0x06;
    public static final int ID_ZOOM_BAR             =   CAMAPP_COMMON_VIEW_ID_BASE + 0x10;
    public static final int ID_HELPER_VIEW          =   CAMAPP_COMMON_VIEW_ID_BASE + 0x11;
    public static final int ID_HELPER_TITLE_VIEW    =   CAMAPP_COMMON_VIEW_ID_BASE + 0x12;
    public static final int ID_HELPER_CONTENT_VIEW  =   CAMAPP_COMMON_VIEW_ID_BASE + 0x13;
    public static final int ID_BENCHMARK_VIEW               =   CAMAPP_COMMON_VIEW_ID_BASE + 0x14;
    public static final int ID_RELATED_SETTING_LEFT_BACKGROUND  = CAMAPP_COMMON_VIEW_ID_BASE + 0x15;
    public static final int ID_RELATED_SETTING_MID_BACKGROUND = CAMAPP_COMMON_VIEW_ID_BASE + 0x16;
    public static final int ID_RELATED_SETTING_RIGHT_BACKGROUND = CAMAPP_COMMON_VIEW_ID_BASE + 0x17;
    /**
     * Watermark and grid take 0x18 and 0x19, and main back at 0x1A is declared earlier. Offsets in
     * this block are not declared in numeric order, so only the whole list shows which values are
     * free.
     */
    public static final int ID_BTN_WATERMARK = CAMAPP_COMMON_VIEW_ID_BASE + 0x18;
    public static final int ID_BTN_GRID = CAMAPP_COMMON_VIEW_ID_BASE + 0x19;
    public static final int ID_BOTTOM_SWITCHER                  = CAMAPP_COMMON_VIEW_ID_BASE + 0x1C;
    public static final int ID_STATE_FLASH       = CAMAPP_COMMON_VIEW_ID_BASE + 0x1B;
    public static final int ID_BTN_AUTO_RECORD_CLOSE         =   CAMAPP_COMMON_VIEW_ID_BASE + 0x1F;
    public static final int ID_BTN_VIDEO_GALLERY     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x1D;
    public static final int ID_BTN_LEFT_BAR_NEXT     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x1E;
    /**
     * Offset 0x24 gives 0x08A00024. The auto-record open and close ids are not adjacent values:
     * close is 0x08A0001F.
     */
    public static final int ID_BTN_AUTO_RECORD_OPEN     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x24;
    public static final int ID_BTN_STATE_AUTO_RECORD  =   CAMAPP_COMMON_VIEW_ID_BASE + 0x20;
    public static final int ID_BTN_IMG_FLASH_AUTO       =   CAMAPP_COMMON_VIEW_ID_BASE + 0x21;
    public static final int ID_BTN_IMG_FLASH_ON         =   CAMAPP_COMMON_VIEW_ID_BASE + 0x22;
    public static final int ID_BTN_IMG_FLASH_OFF        =   CAMAPP_COMMON_VIEW_ID_BASE + 0x23;
    public static final int ID_BTN_IMG_THREE_SECOND_LINE        =   CAMAPP_COMMON_VIEW_ID_BASE + 0x27;
    public static final int ID_BTN_MODE_SWITCH          =   CAMAPP_COMMON_VIEW_ID_BASE + 0x28;
    public static final int ID_BTN_VIDEO_DELETE         =   CAMAPP_COMMON_VIEW_ID_BASE + 0x25;
    public static final int ID_BTN_VIDEO_DELETE_SELECT  =   CAMAPP_COMMON_VIEW_ID_BASE + 0x26;
    public static final int ID_BTN_VIDEO_LOGO       =   CAMAPP_COMMON_VIEW_ID_BASE + 0x29;
    /**
     * Filter and grid ids use offsets 0x31 to 0x37, declared in the order 0x35, 0x36, 0x31, 0x32,
     * 0x33, 0x34, 0x37.
     */
    public static final int ID_BTN_CONTROL_GRID_OPEN     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x35;
    public static final int ID_BTN_CONTROL_GRID_CLOSE     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x36;
    public static final int ID_BTN_FILTER_BAR     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x31;
    public static final int ID_BTN_FILTER_LAYOUT_BUTTONS     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x32;
    public static final int ID_BTN_FILTER_LAYOUT_LIST     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x33;
    public static final int ID_BTN_FILTER_CONTROL     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x34;
    public static final int ID_BTN_FILTER_LIST     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x37;
    /**
     * Gallery covers are 0x44 for images and 0x38 for video. 0x44 is the highest offset used on
     * the common base.
     */
    public static final int ID_BTN_IMAGE_GALLERY_COVER     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x44;
    public static final int ID_BTN_VIDEO_GALLERY_COVER     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x38;
    public static final int ID_BTN_CAMERA_LOGO     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x30;
    public static final int ID_BTN_VIDEO     =   CAMAPP_COMMON_VIEW_ID_BASE + 0x43;

    // MORE bar
    public static final int ID_MORE_BAR             = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x03;
    /**
     * The more-bar group takes title-bar offsets 0x01 and 0x03 to 0x07. Offset 0x02 is
     * ID_TEXT_TITLE above.
     */
    public static final int ID_BTN_BACK             = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x01;
    public static final int ID_BTN_SWITCH           = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x07;
    public static final int ID_BTN_MANUAL           = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x06;
    public static final int ID_BTN_SAVE             = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x04;
    public static final int ID_BTN_EDIT             = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x05;

    // for crop
    public static final int ID_BTN_CROP_BACK        = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x08;
    /**
     * Crop ids continue the title-bar offsets from 0x08 to 0x11 and then 0x15. Each highlight id
     * is one above its plain button: square 0x0C and 0x0D, rectangle 0x0E and 0x0F, free 0x10 and
     * 0x11.
     */
    public static final int ID_BTN_CROP_TITLE       = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x09;
    public static final int ID_BTN_CROP_CROP        = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x0A;
    public static final int ID_CROP_DIVIDE_LINE     = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x0B;
    public static final int ID_BTN_CROP_SQUARE_HIGHLIGHT   = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x0D;
    public static final int ID_BTN_CROP_SQUARE      = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x0C;
    public static final int ID_BTN_CROP_RECTANGLE_HIGHLIGHT   = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x0F;
    public static final int ID_BTN_CROP_RECTANGLE   = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x0E;
    /**
     * Offset 0x11 gives 0x07C00011, the same value as ID_BOTTOM_SWITCHER_BTN_VIDEO below. A lookup
     * or comparison by value cannot tell these two names apart.
     */
    public static final int ID_BTN_CROP_FREE_HIGHLIGHT  = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x11;
    public static final int ID_BTN_CROP_FREE        = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x10;
    public static final int ID_BTN_CROP_CAMERA      = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x15;

    // bottom switcher
    public static final int ID_BOTTOM_SWITCHER_BTN_VIDEO       = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x11;
    /**
     * Indicator, square and rectangle take 0x12 to 0x14. Together with the video button at 0x11,
     * they fill the title-bar offsets just before ID_BTN_CROP_CAMERA at 0x15.
     */
    public static final int ID_BOTTOM_SWITCHER_INDICATOR       = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x12;
    public static final int ID_BOTTOM_SWITCHER_BTN_SQUARE      = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x13;
    public static final int ID_BOTTOM_SWITCHER_BTN_RECTANGLE   = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x14;
    // line id define
    public static final int ID_LINE_BASE            = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x400;
    public static final int ID_RIGHT_LINE_BASE      = CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x200;

    public static final int ID_PIC_CLEAR_LINE_BASE =   CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x500;

    public static final int ID_RIGHT_BUTTON_BASE    =   CAMAPP_TITLE_BAR_BASE_VIEW_ID + 0x100;
	
	  // Mode page
    public static final int MODE_PAGE_ITEM_ID_ICON          = CAMAPP_MODE_PAGE_BASE_VIEW_ID + 1;
    public static final int MODE_PAGE_ITEM_ID_TEXT          = CAMAPP_MODE_PAGE_BASE_VIEW_ID + 2;
    public static final int MODE_PAGE_ITEM_ID_PRICE         = CAMAPP_MODE_PAGE_BASE_VIEW_ID + 3;

    // camapp uniq message id range define
    public static final int CAMAPP_MSG_BASE                  =   0x07040000;
    public static final int CAMAPP_MSG_CANCEL_FOCUS          =   CAMAPP_MSG_BASE + 1;
    public static final int CAMAPP_MSG_SET_BUSY_STATE        =   CAMAPP_MSG_BASE + 2;
    public static final int CAMAPP_MSG_SELFSHOT_TIMER        =   CAMAPP_MSG_BASE + 3;
    public static final int CAMAPP_MSG_VIDEO_TEXT_UPDATE_TIMER =  CAMAPP_MSG_BASE + 4;
    public static final int CAMAPP_MSG_FOCUSING_CAPTURE      =   CAMAPP_MSG_BASE + 5;
    public static final int CAMAPP_MSG_SHOW_WAITING_VIEW     =   CAMAPP_MSG_BASE + 6;
    public static final int CAMAPP_MSG_ON_LONG_PRESS         =   CAMAPP_MSG_BASE + 7;
    public static final int CAMAPP_MSG_SCANNER_CORP_IMAGE    =   CAMAPP_MSG_BASE + 8;
    public static final int CAMAPP_MSG_SCANNER_BACK          =   CAMAPP_MSG_BASE + 9;
    public static final int CAMAPP_MSG_SNAPSHOT_FINISH       =   CAMAPP_MSG_BASE + 10;
    public static final int CAMAPP_MSG_STOP_GALLERYBTN_THREAD =  CAMAPP_MSG_BASE + 11;
    public static final int CAMAPP_MSG_SWITCH_CAMERA_VIDEO    = CAMAPP_MSG_BASE +  13;
    public static final int CAMAPP_MSG_SWITCH_SENSOR          = CAMAPP_MSG_BASE +  14;
    public static final int CAMAPP_MSG_SWITCH_ANIM_END        = CAMAPP_MSG_BASE +  15;
    /**
     * Offset 19 (0x07040013) is declared before 17 and 18. Receivers compare values, so the
     * declaration order has no effect.
     */
    public static final int CAMAPP_MSG_MODE_PAGE_ANIMATION_FINISH = CAMAPP_MSG_BASE + 19;
    public static final int CAMPP_MSG_COLLAGE_MORE           =   CAMAPP_MSG_BASE + 17;
    public static final int CAMPP_MSG_APP_INIT           =   CAMAPP_MSG_BASE + 18;
    public static final int CAMAPP_MSG_START_CAPTURE_DELAY      = CAMAPP_MSG_BASE + 20;
    public static final int CAMAPP_MSG_PICLEAR_PROCESS_FINISH                 = CAMAPP_MSG_BASE + 21;
    public static final int CAMAPP_MSG_UPDATE_PMK_ITEM_IMAGE  = CAMAPP_MSG_BASE + 22;
    public static final int CAMAPP_MSG_RESET_EXIT_TIME =   CAMAPP_MSG_BASE + 23;
    public static final int CAMAPP_MSG_WATERMARK_TEMPLATE_BAR_SCROLLER_DST = CAMAPP_MSG_BASE + 25;
    /**
     * These three are literals rather than base plus offset. They equal CAMAPP_UI_NOTIFY_BASE +
     * 0x63 to 0x65, so they fall in the notify numbering right after CAMAPP_NOTIFY_PURCHASE_RESULT
     * (0x62), and no notify constant here uses those offsets.
     */
    public static final int CAMAPP_MSG_CROP_ZOOM             =   0x07020063;
    public static final int CAMAPP_MSG_CROP_RECT_CHECK       =   0x07020064;
    public static final int CAMAPP_MSG_CROP_ZOOM_STATE       =   0x07020065;
    // message for best shot
    public static final int CAMAPP_MSG_LONG_PRESS                               =   CAMAPP_MSG_BASE + 0x20;
    public static final int CAMAPP_MSG_BESTSHOT_REVIEW_ITEM_CHECKBOX_CLICK      =   CAMAPP_MSG_BASE + 0x21;
    public static final int CAMAPP_MSG_BESTSHOT_REVIEW_ITEM_CLICK               =   CAMAPP_MSG_BASE + 0x22;
    public static final int CAMAPP_MSG_NOEFFECT_SAVE_DONE =   CAMAPP_MSG_BASE + 0x23;
    public static final int CAMAPP_NOTIFY_CAMCORDER_TOUCH_FOCUS =   CAMAPP_MSG_BASE + 0x24;
    public static final int CAMAPP_GET_MEDIA_MANAGER_IMAGE_COUNT = CAMAPP_MSG_BASE + 0x27;

    /**
     * Upper bound of the UI message numbering: 0x07000000 + 0x4FFFF = 0x0704FFFF. Every message
     * and notify code in this class is at or below it (the highest is 0x07040027), and every
     * view-id base is far above it.
     */
    public static final int CAMAPP_UI_MSG_MAX                   =   0x07000000 + 0x4FFFF;

    // camapp uniq notify message id range define
    public static final int CAMAPP_UI_NOTIFY_BASE            =   0x07020000;
    /**
     * Review-toolbar codes take offsets 0x20 to 0x2a. Share, info and back are 0x20, 0x21 and 0x22
     * but are declared in a different order.
     */
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_SHARE_CLICK     =   CAMAPP_UI_NOTIFY_BASE + 0x0020;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_BACK_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x0022;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_INFO_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x0021;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_DELETE_CLICK    =   CAMAPP_UI_NOTIFY_BASE + 0x0023;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_PLAY_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x0024;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_APROVE_CLICK    =   CAMAPP_UI_NOTIFY_BASE + 0x0025;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_RETAKE_CLICK    =   CAMAPP_UI_NOTIFY_BASE + 0x0026;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_MAGIC_CLICK     =   CAMAPP_UI_NOTIFY_BASE + 0x0027;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_FILTER_CLICK    =   CAMAPP_UI_NOTIFY_BASE + 0x0028;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_CROP_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x0029;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_MORE_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x002a;
    public static final int CAMAPP_NOTIFY_BUYPAGE_TRIAL_ITEM_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x002b;
    public static final int CAMAPP_NOTIFY_BUYPAGE_TRIAL_BACK_CLICK      =   CAMAPP_UI_NOTIFY_BASE + 0x002c;
    public static final int CAMAPP_NOTIFY_CALENDAR_ITEM_CLICK           =   CAMAPP_UI_NOTIFY_BASE + 0x002d;
    public static final int CAMAPP_NOTIFY_CALENDAR_ANIMATION_FINISH     =   CAMAPP_UI_NOTIFY_BASE + 0x002e;
    public static final int CAMAPP_NOTIFY_BUYPAGE_OPEN                  =   CAMAPP_UI_NOTIFY_BASE + 0x002f;
    /**
     * Offset 0x0031 is also used by CAMAPP_NOTIFY_MODE_PAGE_WELCOME_SKIP on the next line, so both
     * names equal 0x07020031. A receiver comparing values treats them the same, and one switch
     * statement cannot list both as case labels.
     */
    public static final int CAMAPP_NOTIFY_BUYPAGE_CLOSE                 =   CAMAPP_UI_NOTIFY_BASE + 0x0031;
    public static final int CAMAPP_NOTIFY_MODE_PAGE_WELCOME_SKIP        =   CAMAPP_UI_NOTIFY_BASE + 0x0031;
    public static final int CAMAPP_NOTIFY_WELCOME_DRAG_START            =   CAMAPP_UI_NOTIFY_BASE + 0x0036;
    public static final int CAMAPP_NOTIFY_WELCOME_DRAG_RESET            =   CAMAPP_UI_NOTIFY_BASE + 0x0037;
    public static final int CAMAPP_NOTIFY_WELCOME_DRAG_OUT              =   CAMAPP_UI_NOTIFY_BASE + 0x0038;
    /**
     * Offset 0x30 lies between buy-page open (0x2f) and close (0x31). The two PICLEAR clicks take
     * 0x32 and 0x33, and the welcome-drag codes take 0x36 to 0x38.
     */
    public static final int CAMAPP_NOTIFY_MODE_PAGE_BUTTON_CLICK        =   CAMAPP_UI_NOTIFY_BASE + 0x0030;
    public static final int CAMAPP_NOTIFY_PICLEAR_EDIT_CLICK            =   CAMAPP_UI_NOTIFY_BASE + 0x0032;
    public static final int CAMAPP_NOTIFY_PICLEAR_MANUAL_CLICK            =   CAMAPP_UI_NOTIFY_BASE + 0x0033;
    public static final int CAMAPP_NOTIFY_PMK_FILM_PLAY_FINISH          = CAMAPP_UI_NOTIFY_BASE + 0x0034;
    public static final int CAMAPP_NOTIFY_REVIEWTOOLBAR_CONFIRM_CLICK  = CAMAPP_UI_NOTIFY_BASE + 0x0035;
    public static final int CAMAPP_NOTIFY_SHOW_SHORT_HELP_TOAST          = CAMAPP_UI_NOTIFY_BASE + 0x0051;
    public static final int CAMAPP_NOTIFY_ON_PROGRESS_DIALOG_OPEN          = CAMAPP_UI_NOTIFY_BASE + 0x0052;
    public static final int CAMAPP_NOTIFY_ON_PROGRESS_DIALOG_CLOSE          = CAMAPP_UI_NOTIFY_BASE + 0x0053;
    public static final int CAMAPP_NOTIFY_GRIDLINE_HIDE          = CAMAPP_UI_NOTIFY_BASE + 0x0055;
    public static final int CAMAPP_NOTIFY_ROTATE_BUY_PAGE          = CAMAPP_UI_NOTIFY_BASE + 0x0054;
    public static final int CAMAPP_NOTIFY_MAIN_BACK = CAMAPP_UI_NOTIFY_BASE + 0x0056;
    /**
     * About-page codes 0x4F and 0x50 come just before the toast, progress, grid, rotate and
     * main-back codes at 0x51 to 0x56.
     */
    public static final int CAMAPP_NOTIFY_ABOUT_FEEDBACK_CLICK=CAMAPP_UI_NOTIFY_BASE + 0x004F;
    public static final int CAMAPP_NOTIFY_ABOUT_PAGE_DISMISS  =CAMAPP_UI_NOTIFY_BASE + 0x0050;
    /**
     * Related-dialog and relative-setting codes occupy 0x90 to 0x9E: open is 0x90, close 0x91, and
     * 0x93 is unused.
     */
    public static final int CAMAPP_NOTIFY_CLOSE_RELATED_DIALOG          = CAMAPP_UI_NOTIFY_BASE + 0x0091;
    public static final int CAMAPP_NOTIFY_OPEN_RELATED_DIALOG          = CAMAPP_UI_NOTIFY_BASE + 0x0090;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_BURST             =   CAMAPP_UI_NOTIFY_BASE + 0x0092;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_HDR                 =   CAMAPP_UI_NOTIFY_BASE + 0x0094;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_SMILE             =   CAMAPP_UI_NOTIFY_BASE + 0x0095;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_TIMER             =   CAMAPP_UI_NOTIFY_BASE + 0x0096;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_TOUCHSHOT        =   CAMAPP_UI_NOTIFY_BASE + 0x0097;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_PICLEAR_MODE                =   CAMAPP_UI_NOTIFY_BASE + 0x0098;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_PICBEST_MODE                    =   CAMAPP_UI_NOTIFY_BASE + 0x0099;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_CALENDAR                =   CAMAPP_UI_NOTIFY_BASE + 0x009A;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_RECORD_INTERVAL                =   CAMAPP_UI_NOTIFY_BASE + 0x009B;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_FRAME_RATE = CAMAPP_UI_NOTIFY_BASE + 0x009C;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_BEAUTY = CAMAPP_UI_NOTIFY_BASE + 0x009D;
    public static final int CAMAPP_NOTIFY_RELATIVE_SETTING_WATERMARK   = CAMAPP_UI_NOTIFY_BASE + 0x009E;
    /**
     * Together with CAMAPP_NOTIFY_LOCATION_GETDATA (0x49), the GPS, preview, sensor, camera-video,
     * movie-list, select-page and shot-mode codes fill offsets 0x45 to 0x4D without gaps.
     */
    public static final int CAMAPP_NOTIFY_LAUNCH_GPS                    =   CAMAPP_UI_NOTIFY_BASE + 0x0045;
    public static final int CAMAPP_NOTIFY_SELFPORTRAIT_TIME=   CAMAPP_UI_NOTIFY_BASE + 0x60;
    /**
     * Although declared among the notify codes, these two are built on CAMAPP_MSG_BASE. Their
     * values are 0x07040026 and 0x07040025, in the message range.
     */
    public static final int CAMAPP_DELAY_START_UPDATE_IMAGE     =   CAMAPP_MSG_BASE + 0x26;
    public static final int CAMAPP_DELAY_START_UPDATE_PROGRESS   =   CAMAPP_MSG_BASE + 0x25;
    public static final int CAMAPP_NOTIFY_PREVIEW_CHANGED = CAMAPP_UI_NOTIFY_BASE +  0x46;
    public static final int CAMAPP_NOTIFY_SWITCH_SENSOR   = CAMAPP_UI_NOTIFY_BASE + 0x47;
    public static final int CAMAPP_NOTIFY_SWITCH_CAMERA_VIDEO = CAMAPP_UI_NOTIFY_BASE + 0x48;
    /**
     * Offset 0x17 places this among the toolbar and toast codes (0x01 to 0x19), not next to the
     * 0x4A to 0x4D codes around it.
     */
    public static final int CAMAPP_NOTIFY_VIDEO_MODE_BACK = CAMAPP_UI_NOTIFY_BASE + 0x17;
    public static final int CAMAPP_NOTIFY_OPEN_MOVIE_LIST = CAMAPP_UI_NOTIFY_BASE + 0x4A;
    public static final int CAMAPP_NOTIFY_SELECT_PAGE_CLOSE = CAMAPP_UI_NOTIFY_BASE + 0x4B;
    public static final int CAMAPP_NOTIFY_SELECT_PAGE_OPEN = CAMAPP_UI_NOTIFY_BASE + 0x4C;

    public static final int CAMAPP_NOTIFY_SWITCH_SHOT_MODE              = CAMAPP_UI_NOTIFY_BASE + 0x4D;
    public static final int CAMAPP_NOTIFY_TOUCH_TASKBAR = CAMAPP_UI_NOTIFY_BASE + 0x61;
    public static final int CAMAPP_NOTIFY_PURCHASE_RESULT = CAMAPP_UI_NOTIFY_BASE + 0x62;
    /**
     * Toolbar capture codes take offsets 0x01 to 0x05. Their declarations are split by the
     * auto-record codes at 0x0C to 0x0E, but the values stay consecutive.
     */
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED             = CAMAPP_UI_NOTIFY_BASE +  0x01;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED = CAMAPP_UI_NOTIFY_BASE + 0x02;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_CLICK =  CAMAPP_UI_NOTIFY_BASE + 0x0C;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMER =  CAMAPP_UI_NOTIFY_BASE + 0x0D;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_AUTORECORD_TIMERCANCEL =  CAMAPP_UI_NOTIFY_BASE + 0x0E;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN = CAMAPP_UI_NOTIFY_BASE +  0x03;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP = CAMAPP_UI_NOTIFY_BASE + 0x04;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED = CAMAPP_UI_NOTIFY_BASE + 0x05;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_SWITCH_CLICK     =   CAMAPP_UI_NOTIFY_BASE + 0x06;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_CLICK     =   CAMAPP_UI_NOTIFY_BASE +  0x07;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIEW_NO_MEDIA     =   CAMAPP_UI_NOTIFY_BASE +  0x08;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_GRID_CLICK     =   CAMAPP_UI_NOTIFY_BASE +  0x09;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_VIDEOVIEW_CLICK =   CAMAPP_UI_NOTIFY_BASE + 0x0a;
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_LEFTBAR_NEXT_CLICK =   CAMAPP_UI_NOTIFY_BASE + 0x0b;
    public static final int CAMAPP_NOTIFY_TOOLBAR_REFRESH_VIDEO_DELETE_BUTTON  =   CAMAPP_UI_NOTIFY_BASE + 0x0f;
    public static final int CAMAPP_NOTIFY_TOOLBAR_SELECTED_VIDEO     =   CAMAPP_UI_NOTIFY_BASE + 0x10;
    public static final int CAMAPP_NOTIFY_TOOLBAR_STOP_RECORDER     =   CAMAPP_UI_NOTIFY_BASE + 0x12;
    /**
     * Toast-state codes 0x14 to 0x16 share the notify numbering with the toolbar codes. All of
     * these values are distinct, so one handler can switch over both groups.
     */
    public static final int CAMAPP_TOAST_STATE_LONG_CLICK_RECORDER     =   CAMAPP_UI_NOTIFY_BASE + 0x14;
    public static final int CAMAPP_TOAST_STATE_RECORDER_LEAST_THREE_SECOND     =   CAMAPP_UI_NOTIFY_BASE + 0x15;
    public static final int CAMAPP_TOAST_STATE_SELECT_VIDEO_DELETE     =   CAMAPP_UI_NOTIFY_BASE + 0x16;
    public static final int CAMAPP_NOTIFY_MEMORY_FULL     =   CAMAPP_UI_NOTIFY_BASE + 0x19;
    public static final int CAMAPP_NOTIFY_UPDATE_MODE     =   CAMAPP_UI_NOTIFY_BASE + 0x18;
    public static final int CAMAPP_NOTIFY_HIDE_TOAST     =   CAMAPP_UI_NOTIFY_BASE + 0x13;
    public static final int CAMAPP_NOTIFY_TOOLBAR_DELETE_VIDEO_BUTTON_PRESSED     =   CAMAPP_UI_NOTIFY_BASE + 0x11;
    /**
     * From 0x100 upward: the PICBEST start and finish are 0x100 and 0x101, 0x102 is unused, the
     * mode switches are 0x103 and 0x104, then 0x105 to 0x109 follow, and the eye and resume codes
     * take 0x110 to 0x112.
     */
    public static final int CAMAPP_NOTIFY_AUTO_PICBEST_START = CAMAPP_UI_NOTIFY_BASE + 0x100;
    public static final int CAMAPP_NOTIFY_AUTO_PICBEST_FINSIH = CAMAPP_UI_NOTIFY_BASE + 0x101;
    public static final int CAMAPP_NOTIFY_HIDE_WAIT_PROGRESS     =   CAMAPP_UI_NOTIFY_BASE + 0x107;
    public static final int CAMAPP_NOTIFY_SET_NEXT_BUUTON_STATE = CAMAPP_UI_NOTIFY_BASE + 0x105;
    public static final int CAMAPP_NOTIFY_DISPLAY_PHOTO_IS_SAVING = CAMAPP_UI_NOTIFY_BASE + 0x106;
    public static final int CAMAPP_NOTIFY_SWITCH_TO_VIDEO_MODE = CAMAPP_UI_NOTIFY_BASE + 0x103;
    public static final int CAMAPP_NOTIFY_SWITCH_TO_CAMERA_MODE = CAMAPP_UI_NOTIFY_BASE + 0x104;
    public static final int CAMAPP_NOTIFY_SET_FORBID_STATE = CAMAPP_UI_NOTIFY_BASE + 0x108;
    public static final int CAMAPP_NOTIFY_DELAY_START_PREVIEW = CAMAPP_UI_NOTIFY_BASE + 0x109;
    /**
     * This group takes offsets 0x40 to 0x43. CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE at 0x44 is
     * declared after the setting codes.
     */
    public static final int CAMAPP_NOTIFY_SET_MOVIE_FILE                       = CAMAPP_UI_NOTIFY_BASE + 0x40;
    public static final int CAMAPP_NOTIFY_TIMER_SELFSHOT = CAMAPP_UI_NOTIFY_BASE + 0x41;
    public static final int CAMAPP_NOTIFY_OBJECY_TOUCH_POINT = CAMAPP_UI_NOTIFY_BASE + 0x42;
    public static final int CAMAPP_NOTIFY_STORY_LIST_ADD_NEW_CLICK = CAMAPP_UI_NOTIFY_BASE + 0x43;
    public static final int CAMAPP_NOTIFY_LOCATION_GETDATA = CAMAPP_UI_NOTIFY_BASE + 0x49;
    /**
     * Setting codes use 0x70 to 0x74, after the self-portrait, taskbar and purchase codes at 0x60
     * to 0x62.
     */
    public static final int CAMAPP_NOTIFY_SETTING_EXPOSURE = CAMAPP_UI_NOTIFY_BASE + 0x70;
    public static final int CAMAPP_NOTIFY_SETTING_SHARPNESS = CAMAPP_UI_NOTIFY_BASE + 0x71;
    public static final int CAMAPP_NOTIFY_SETTING_CONTRAST = CAMAPP_UI_NOTIFY_BASE + 0x72;
    public static final int CAMAPP_NOTIFY_SETTING_RESET= CAMAPP_UI_NOTIFY_BASE + 0x73;
    public static final int CAMAPP_NOTIFY_SETTING_ABOUT = CAMAPP_UI_NOTIFY_BASE + 0x74;
    public static final int CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE  =CAMAPP_UI_NOTIFY_BASE + 0x44;
    public static final int CAMAPP_NOTIFY_EYE_CLOSE = CAMAPP_UI_NOTIFY_BASE + 0x110;
    public static final int CAMAPP_NOTIFY_EYE_OPEN = CAMAPP_UI_NOTIFY_BASE + 0x111;
    public static final int CAMAPP_NOTIFY_ONRESUME                    =   CAMAPP_UI_NOTIFY_BASE + 0x112;


    // Common animation duration
    public static final int COMMON_ALPHA_DURATION           = 200;
    public static final int COMMON_TRANS_DURATION           = 200;

    /**
     * With LEFT_BAR_BUTTON_SIZE 112 wide, four buttons make 4 × 112 = 448 of button width.
     */
    public static final int LEFT_BAR_BUTTON_NUM					=4;

    // control bar grid button
    public static final int CONTROL_BAR_GRID_MARGIN_LEFT        = 114;

    /**
     * Mutable process-wide layout values. The bar height starts at 0 and the scale at 1.0f, and
     * anything computed from them before they are assigned uses those defaults. The two MSize
     * objects come from MSize's no-argument constructor.
     */
    public static int APP_BOTTOMBAR_HEIGHT = 0;
    public static MSize APP_SCREEN_SIZE = new MSize();

    public static MSize APP_SURFACE_SIZE = new MSize();
    /**
     * A scale of 1.0f leaves a size multiplied by it unchanged, so 112 stays 112; at 1.5f it would
     * become 168.
     */
    public static float APP_MAIN_UI_SCALE         = 1.0f;

    /**
     * 104 matches LEFT_BAR_HEIGHT, CROP_VIEW_RECT_TOP_MARGIN and the heights of
     * FLASH_BAR_CAMERA_SIZE and FLASH_BAR_VIDEO_SIZE. Each is its own literal, so changing one
     * does not change the others.
     */
    public static final int          PREVIEW_TOP_MARGIN                             = 104;

    // preview recording-time for video mode
    public static final int PREVIEW_RECORDING_TIME_MARGIN_LEFT              =160;
    public static final int PREVIEW_RECORDING_TIME_MARGIN_TOP               = 30;
    /**
     * final fixes only which MSize object the name refers to; whether its 200 by 55 can change
     * depends on MSize. MSize fields are created at class initialization and, unlike the int
     * constants, are not copied into other classes at compile time.
     */
    public static final MSize PREVIEW_RECORDING_TIME_SIZE                  = new MSize(200 ,55);

    // Left bar
    public static final int          LEFT_BAR_HEIGHT                                = 104;
    public static final int LEFT_BAR_BACK_BUTTON_MARGIN_LEFT            = 74;
    public static final int LEFT_BAR_CLOSE_BUTTON_MARGIN_LEFT           = 8;
    public static final int LEFT_BAR_SWITCH_BUTTON_MARGIN_RIGHT         = 52;
    public static final int LEFT_BAR_GRID_BUTTON_MARGIN_RIGHT           = 0;
    public static final int LEFT_BAR_FLASH_BUTTON_MARGIN_LEFT           = 28;
    public static final int LEFT_BAR_EDIT_FLASH_BUTTON_MARGIN_LEFT      = 93;
    public static final int LEFT_BAR_FLASH_BUTTON_MARGIN_RIGHT          = 58;
    public static final int LEFT_BAR_FLASH_STATE_MARGIN_RIGHT           = 0;
    public static final int LEFT_BAR_NEXT_BUTTON_MARGIN_RIGHT              = 32;
    /**
     * The disabled color differs from the normal one only in its highest byte, 0xCC instead of
     * 0xFF.
     */
    public static final int LEFT_BAR_TEXT_NORMAL_COLOR                  = 0xFFFFFFFF;
    public static final int LEFT_BAR_TEXT_DISABLE_COLOR                 = 0xCCFFFFFF;
    /**
     * The general left-bar button is 112 square, the same as RIGHT_BAR_BUTTON_SIZE. The switch,
     * auto-record, state and next buttons each have their own size.
     */
    public static final MSize LEFT_BAR_BUTTON_SIZE                      = new MSize(112, 112);
    public static final MSize LEFT_BAR_SWITCH_BUTTON_SIZE               = new MSize(101, 101);
    public static final MSize LEFT_BAR_AUTORECORD_BUTTON_SIZE           = new MSize(100, 100);
    public static final MSize LEFT_BAR_AUTORECORD_STATE_BUTTON_SIZE      = new MSize(60, 54);
    public static final MSize LEFT_BAR_NEXT_BUTTON_SIZE                 = new MSize(88, 88);
    public static final MSize LEFT_BAR_NEXT_TEXT_SIZE                    = new MSize(120, 88);
    public static final int LEFT_BAR_BACKGROUND_COLOR                   = 0xCB151515;

    /**
     * The portrait left margin is the only negative benchmark value (-20). The portrait bottom and
     * landscape right margins are both 170, and the landscape bottom is 20.
     */
    public static final int BENCHMARK_PORTRAIT_LEFT_MARGIN              = -20;
    public static final int BENCHMARK_PORTRAIT_BOTTOM_MARGIN            = 170;
    public static final int BENCHMARK_LANDSCAPE_RIGHT_MARGIN            = 170;
    public static final int BENCHMARK_LANDSCAPE_BOTTOM_MARGIN           = 20;

    // burst count view
    public static final int BURST_COUNT_VIEW_ITEM_HOR_MARGIN            = 13;
    public static final int BURST_COUNT_VIEW_LANDSCAPE_MARGIN           = 13;
    public static final int BURST_COUNT_VIEW_PROTRAIT_LONG_MARGIN       = 53;
    public static final int BURST_COUNT_VIEW_PROTRAIT_SHORT_MARGIN      = 83;

    // grid bar
    public static final MSize RIGHT_BAR_GRID_BUTTON_SIZE                =new MSize(86, 90);
    // Right bar
    public static final int RIGHT_BAR_HEIGHT                            = 352;
    public static final MSize RIGHT_BAR_BUTTON_SIZE                     = new MSize(112, 112);
    public static final MSize RIGHT_BAR_WAIT_PROG_BAR_SIZE              = new MSize(60, 60);
    public static final int RIGHT_BAR_WAIT_PROG_BAR_MARGIN_TOP          = 79;
    public static final int RIGHT_BAR_WAIT_PROG_BAR_MARGIN_LEFT         = 83;
    /**
     * The capture button is 160 square and its icon 58 square, which leaves 160 - 58 = 102 of
     * button width around the icon.
     */
    public static final MSize RIGHT_BAR_CAPTURE_BUTTON_SIZE             = new MSize(160, 160);
    public static final int RIGHT_BAR_CAPTURE_BUTTON_MARGIN_TOP         = 35;
    public static final int RIGHT_BAR_CAPTURE_BUTTON_MARGIN_LEFT        = 100;
    public static final MSize RIGHT_BAR_CAPTURE_ICON_SIZE               = new MSize(58, 58);
    public static final int RIGHT_BAR_CAPTURE_ICON_MARGIN_TOP           = 103;
    /**
     * The video button, video logo and video btn positions are separate margin pairs (52/56,
     * 59/63, 59/61), each read on its own.
     */
    public static final int RIGHT_BAR_VIDEO_BUTTON_MARGIN_TOP           = 52;
    public static final int RIGHT_BAR_VIDEO_BUTTON_MARGIN_RIGHT         = 56;
    public static final int RIGHT_BAR_VIDEO_LOGO_MARGIN_TOP             = 59;
    public static final int RIGHT_BAR_VIDEO_LOGO_MARGIN_RIGHT           = 63;
    public static final int RIGHT_BAR_VIDEO_BTN_MARGIN_TOP              = 59;
    public static final int RIGHT_BAR_VIDEO_BTN_MARGIN_RIGHT            = 61;
    public static final int RIGHT_BAR_VIDEO_DELETE_BUTTON_MARGIN_TOP    =45;
    public static final int RIGHT_BAR_VIDEO_DELETE_BUTTON_MARGIN_LEFT    =49;
    public static final int RIGHT_BAR_GALLERY_BACKGROUND_MARGIN_TOP      = 50;
    public static final int RIGHT_BAR_GALLERY_BACKGROUND_MARGIN_LEFT     = 52;
    public static final int RIGHT_BAR_GALLERY_BACKGROUND_PIVOT_X        = 61;
    public static final int RIGHT_BAR_GALLERY_BACKGROUND_PIVOT_Y        = 59;
    public static final int RIGHT_BAR_GALLERY_BUTTON_MARGIN_TOP          = 52;
    public static final int RIGHT_BAR_GALLERY_BUTTON_MARGIN_LEFT         = 56;
    /**
     * Toast geometry: 160 wide, 76 high, padding 20 top and 10 left, text size 12. The text color
     * 0xFF000000 is the same value as RIGHT_BAR_BACKGROUND_COLOR.
     */
    public static final int RIGHT_BAR_IMAGE_THUMB_RADIUS                = 8;
    public static final int RIGHT_BAR_TOAST_HEIGHT                           = 76;
    public static final int RIGHT_BAR_TOAST_PADDING_TOP                     = 20;
    public static final int RIGHT_BAR_TOAST_PADDING_LEFT                    = 10;
    public static final int RIGHT_BAR_TOAST_TEXT_OFFSET                     = 10;
    public static final int RIGHT_BAR_TOAST_WIDTH                            = 160;
    public static final int RIGHT_BAR_TOAST_TEXT_SIZE                       = 12;
    public static final int RIGHT_BAR_TOAST_TEXT_NORMAL_COLOR           = 0xFF000000;
    public static final int RIGHT_BAR_TOAST_MARGIN_PARENT_TOP           = 18;
    public static final int RIGHT_BAR_LONG_CLICK_RECORDER_TOAST_MARGIN_BOTTOM = 198;
    public static final int RIGHT_BAR_LONG_CLICK_TOAST_PADDING_LEFT     = 32;
    public static final int RIGHT_BAR_BACKGROUND_COLOR                  = 0xFF000000;


    // Title Bar
    public static final int TITLE_BAR_HEIGHT                            = 103;
    public static final int TITLE_BAR_BACK_BUTTON_WIDTH_WITHOUT_GALLERY = 87;
    public static final int TITLE_BAR_BACK_BUTTON_WIDTH                 = 151;
    public static final int TITLE_BAR_RIGHT_BUTTON_WIDTH                = 120;
    public static final int TITLE_BAR_RIGHT_LINE_WIDTH                  = 2;
    public static final int TITLE_BAR_RIGHT_SWITCH_BUTTON_WIDTH         = 105;
    public static final int TITLE_BAR_RIGHT_SWITCH_IMAGE_BUTTON_WIDTH   = 114;
    public static final int TITLE_BAR_RIGHT_SWITCH_THUMB_BUTTON_WIDTH   = 55;
    public static final int TITLE_BAR_TEXT_MARGIN_LEFT                  = 20;
    public static final int TITLE_BAR_MAX_RIGHT_BUTTON_NUM              = 4;

    // Crop view
    public static final int CROP_BACKGROUND_COLOR                       = 0xFF000000;
    public static final int CROP_TOP_BAR_COLOR                          = 0xFF25272A;
    public static final int CROP_TITLE_COLOR                            = 0xFFFFFFFF;
    public static final int CROP_TITLE_LEFT_MARGIN                      = 30;
    public static final int CROP_BUTTON_BACK_WIDTH                      = 88;
    public static final int CROP_BUTTON_CROP_RIGHT_MARGIN               = 32;
    public static final int CROP_DIVIDE_LINE_HEIGHT                     = 58;
    public static final int CROP_DIVIDE_LINE_LEFT_MARGIN                = 14;
    public static final int CROP_BOTTOM_BAR_BTN_MARGIN                  = 120;
    public static final int CROP_BOTTOM_BTN_NORMAL_COLOR                = 0xFFFFFFFF;
    public static final int CROP_BOTTOM_BTN_FOCUS_COLOR                 = 0xFF00FFA9;
    /**
     * CROP_FRAME_MAX_WIDTH 640 equals VIDEO_RECORD_OBJ_W, but it is a separate literal, so
     * changing one leaves the other at 640.
     */
    public static final int CROP_FRAME_MAX_WIDTH                        = 640;
    public static final int CROP_RECT_BOUNDARY_WIDTH                    = 50;
    public static final int CROP_RECT_COLOR                             = 0xB3FFFFFF;
    public static final int CROP_RECT_OUTSIDE_COLOR                     = 0xB2000000;
    public static final int CROP_RECT_HEIGHT_OFFSET                     = 128;
    public static final int CROP_RECT_MIN_MARGIN                        = 32;
    public static final int CROP_RECT_STROKE_WIDTH                      = 4;
    public static final int CROP_VIEW_RECT_LEFT_MARGIN                  = 50;
    public static final int CROP_VIEW_RECT_TOP_MARGIN                   = 104;
    public static final int CROP_VIEW_RECT_TOP_OFFSET                   = 10;

    // Scene view command icon size
    public static final MSize SCENE_VIEW_IMAGE_SIZE                    =new  MSize(63, 48);
    public static final int SCENE_VIEW_LANDSCAPE_MARGIN                 = 30;
    public static final int SCENE_VIEW_LANDSCAPE_MARGIN_BAR                 = 45;
    public static final int SCENE_VIEW_PORTRAIT_MARGIN                  = -25;
    public static final int SCENE_VIEW_PORTRAIT_MARGIN_BAR              = 45;
    public static final int SCENE_VIEW_TEXT_WIDTH                       = 150;

    // Bottom switcher
    public static final int BOTTOM_SWITCHER_BUTTON_LAYOUT_WIDTH         = 360;
    public static final int BOTTOM_SWITCHER_BUTTON_WIDTH                = 120;
    public static final int BOTTOM_SWITCHER_BUTTON_TOP_MARGIN           = 6;
    public static final int BOTTOM_SWITCHER_INDICATOR_TOP_MARGIN        = 10;
    public static final int BOTTOM_SWITCHER_BUTTON_NORMAL_COLOR         = 0xFFFFFFFF;
    public static final int BOTTOM_SWITCHER_BUTTON_FOCUS_COLOR          = 0xFF00FFA9;
    public static final int BOTTOM_SWITCHER_HEIGHT                      = 64;

    // Welcome page animation
    public static final int PAGE_BUTTON_SELECT_ANIMATION_DURATION   = 150;
    public static final int MODE_PAGE_SCROLL_ANIMATION_DURATION     = 400;
    public static final int MODE_PAGE_TRANS_ANIMATION_DURATION      = 300;
    public static final int MODE_PAGE_ALPHA_ANIMATION_DURATION      = 300;
    public static final int MODE_PAGE_ALPHA_ANIMATION_OFFSET_DURATION= 400;
    public static final int MODE_PAGE_SCENC_VIEW_MARGIN                 = 25;
    // page count layout view
    public static final int PAGE_COUNT_LAYOUT_LEFT_MARGIN   = 10;
    public static final MSize PAGE_COUNT_BUTTON_SIZE        = new MSize(46,46);
    public static final int PAGE_BUTTON_CLICK_FIRST_DURATION=250;
    public static final int PAGE_BUTTON_CLICK_SECOND_DURATION=250;
    public static final int PAGE_BUTTON_CLICK_FIRST_OFFSET_DURATION=400;
    
    /**
     * The mode-page button is 200 square. Its image, 198 by 134, is the same size as
     * BUY_PAGE_TITLE_IMG_SIZE, and the skip image shares the 134 height.
     */
    public static final MSize MODE_PAGE_BUTON_SIZE        = new MSize(200,200);
    public static final MSize MODE_PAGE_BUTON_IMG_SIZE        = new MSize(198,134);
    public static final MSize MODE_PAGE_BUTON_PRICE_SIZE        = new MSize(37,42);
    public static final MSize MODE_PAGE_SKIP_SIZE        = new MSize(66,134);

    /**
     * The price badge uses a left margin of 8 and a negative top margin of -8.
     */
    public static final int MODE_PAGE_BUTON_PRICE_MARGIN_LEFT        = 8;
    public static final int MODE_PAGE_BUTON_PRICE_MARGIN_TOP        = -8;

    /**
     * The animation area, 198 by 176, shares the 198 width of the button image.
     */
    public static final MSize MODE_PAGE_ANIM_SIZE               = new MSize(198,176);

    // delay before hiding the template bar
    public static final int TEMPLATE_BAR_HID_ANIM_DELAY     = 3000;//3s

    /**
     * In both orientations the title back width plus the title text width equals the layer width:
     * 92 + 884 = 976 in landscape and 97 + 624 = 721 in portrait. Changing one of these three
     * values breaks that sum unless another changes with it.
     */
    public static final MSize SETTING_PAGE_ITEMVIEW_SIZE_LAND       = new MSize(241,210);
    public static final MSize SETTING_PAGE_ITEMVIEW_SIZE_PORT       = new MSize(236,210);
    public static final MSize SETTING_PAGE_LAYER_SIZE_LAND          = new MSize(976,718);
    public static final MSize SETTING_PAGE_LAYER_SIZE_PORT          = new MSize(721, 976);
    public static final int SETTING_PAGE_TITLE_BACK_WIDTH_PORT      = 97;
    public static final int SETTING_PAGE_TITLE_BACK_WIDTH_LAND      = 92;
    public static final int SETTING_PAGE_TITLE_HEIGHT               = 89;
    public static final int SETTING_PAGE_TITLE_TEXT_WIDTH_PORT      = 624;
    public static final int SETTING_PAGE_TITLE_TEXT_WIDTH_LAND      = 884;
    public static final int SETTING_PAGE_LINE_WIDTH                 = 2;
    /**
     * Grid heights are 895 in portrait and 634 in landscape, each below its layer height (976 and
     * 718). The left and right paddings differ by orientation: 2 and 7 in portrait, 5 and 1 in
     * landscape.
     */
    public static final int SETTING_PAGE_GRIDVIEW_HEIGHT_PORT       = 895;
    public static final int SETTING_PAGE_GRIDVIEW_HEIGHT_LAND       = 634;
    public static final int SETTING_PAGE_GRIDVIEW_LEFT_PADDING_PORT  = 2;
    public static final int SETTING_PAGE_GRIDVIEW_LEFT_PADDING_LAND  = 5;
    public static final int SETTING_PAGE_GRIDVIEW_RIGHT_PADDING_PORT  = 7;
    public static final int SETTING_PAGE_GRIDVIEW_RIGHT_PADDING_LAND  = 1;
    public static final int SETTING_PAGE_ITEMVIEW_TXT_TOP_MARGIN    = 160;
    /**
     * The exposure view is 118 by 591. Its landscape margin is 166 and its portrait margin is
     * negative (-70).
     */
    public static final MSize EXPOSURE_VIEW_SIZE               = new MSize(118, 591);
    public static final int EXPOSURE_VIEW_LANDSCAPE_MARGIN          = 166;
    public static final int EXPOSURE_VIEW_PORTRAIT_MARGIN           = -70;

    // flash bar camera part
    public static final MSize FLASH_BAR_CAMERA_SIZE         = new MSize(324, 104);
    public static final int FLASH_BAR_PORT_CAMERA_MARGIN_TOP = 15;
    public static final int FLASH_BAR_BUTTON_MARGIN         = 32;
    public static final int FLASH_BAR_FIRST_BUTTON_MARGIN   = 20;
    public static final int FLASH_BAR_CAMERA_MARGIN_BOTTOM  = 122;
    // flash bar video part
    public static final MSize FLASH_BAR_VIDEO_SIZE          = new MSize(222, 104);
    public static final int FLASH_BAR_VIDEO_MARGIN_BOTTOM   = 160;
    public static final int FLASH_BAR_PORT_VIDEO_MARGIN_TOP  = 70;
    public static final int FLASH_BAR_PORT_MARGIN_RIGHT      = 0;
    
    
    // flash bar public button part
    public static final MSize FLASH_BAR_BUTTON_SIZE         = new MSize(60,60);
    public static final MSize FLASH_BAR_LINE_SIZE           = new MSize(155, 2);
    /**
     * The more bar is 131 wide, the same width as its 2-high line and its 109-high buttons, and is
     * offset 115 from the top and 10 from the right.
     */
    public static final int MORE_BAR_MARGIN_TOP = 115;
    public static final int MORE_BAR_MARGIN_RIGHT = 10;
    public static final MSize MORE_BAR_SIZE = new MSize(131, 363);
    public static final MSize MORE_BAR_LINE_SIZE = new MSize(131, 2);
    public static final MSize MORE_BAR_BUTTON_SIZE = new MSize(131, 109);
    public static final int MORE_BAR_BUTTON_MARGIN_TOP = 23;

    // control bar
    public static final MSize CONTROL_BAR_BUTTON_SIZE = new MSize(88, 88);

    // setting bar
    public static final int RELEATED_SETTING_MARGIN_BAR    =   30;
    public static final MSize RELEATED_SETTING_BUTTON_SIZE =  new MSize(120,120);
    public static final MSize RELEATED_SETTING_TIMER_SIZE =   new MSize(96,135);
    public static final int RELEATED_DIALOG_FIRST_ITEM_MARGIN_LEFT = 10;

    // information dialog
    public static final MSize INFO_DIALOG_SIZE = new MSize(650, 500);

    // delete dialog
    public static final MSize DIALOG_SIZE = new MSize(620, 350);
    public static final MSize DIALOG_DELETE_ICON_SIZE = new MSize(46, 47);
    /**
     * Delete-dialog buttons are 282 by 65 with margins of 23. The title height of 92 is 8 less
     * than the content top margin of 100.
     */
    public static final MSize DIALOG_BTN_SIZE = new MSize(282, 65);
    public static final int DIALOG_BTN_MARGIN_BOTTOM = 23;
    public static final int DIALOG_BTN_MARGIN_LEFT = 23;
    public static final int DIALOG_TITLE_HEIGHT = 92;
    public static final int DIALOG_DELETE_ICON_MARGIN_LEFT = 23;
    public static final int DIALOG_CONTENT_MARGIN_LEFT = 23;
    public static final int DIALOG_CONTENT_MARGIN_TOP = 100;

    // progress dialog
    public static final MSize PROGRESS_DIALOG_SIZE = new MSize(450, 150);

    // progress bar dialog
    public static final MSize PROGRESS_BAR_DIALOG_SIZE = new MSize(550, 160);
    public static final int PROGRESS_BAR_WIDTH = 482;
    public static final int PROGRESS_BAR_MARGIN_LAND_H = 20;
    public static final int PROGRESS_BAR_MARGIN_LAND_V = -80;
    public static final int PROGRESS_BAR_MARGIN_PORT_H = 170;
    public static final int PROGRESS_BAR_MARGIN_PORT_V = -170;
    
    // help text
    public static final int HELP_TEXT_SINGLE_TOAST_VIEW_WIDTH = 600;
    /**
     * The complex toast is 596 by 162. The left margin 220 plus the view width 360 is 580, and the
     * top margin 10 plus the title 50 plus the content 90 is 150, both within that size.
     */
    public static final MSize HELP_TEXT_COMPLEX_TOAST_VIEW_SIZE = new MSize(596, 162);
    public static final int HELP_TEXT_COMPLEX_VIEW_WIDTH = 360;
    public static final int HELP_TEXT_COMPLEX_VIEW_TOP_MARGIN = 10;
    public static final int HELP_TEXT_COMPLEX_VIEW_LEFT_MARGIN = 220;
    public static final int HELP_TEXT_COMPLEX_CONTNET_VIEW_HEIGHT = 90;
    public static final int HELP_TEXT_COMPLEX_TITLE_VIEW_HEIGHT = 50;
    public static final int HELP_TEXT_SINGLE_CONTNET_HEIGHT = 50;

    /**
     * Bottom-bar margins depend on toast type: 80 for single and 20 for complex.
     */
    public static final int HELP_TEXT_BOTTOM_BAR_SINGLE_MARGIN = 80;
    public static final int HELP_TEXT_BOTTOM_BAR_COMPLEX_MARGIN = 20;

    // push mark film
    public static final int PMK_GUIDE_ARROW_VIEW_MARGIN_HOR = 30;
    public static final int PMK_GUIDE_ARROW_VIEW_MARGIN_VER = 30;
    public static final int PMK_ARROW_MARGIN = 60;
    public static final int PMK_TOAST_VIEW_MARGIN_HOR = 0;
    /**
     * Chosen once at class initialization: 120 if ArcGlobalDef.ENABLE_PORTRAIT_MODE is true,
     * otherwise 100. If that flag is itself a compile-time constant, the result is copied into the
     * classes that read it, and changing the flag requires recompiling them.
     */
    public static final int PMK_TOAST_VIEW_MARGIN_VER =  ArcGlobalDef.ENABLE_PORTRAIT_MODE ? 120 : 100;
    public static final int PMK_GALLERY_VIEW_MARGIN_HORIZONTAL = 10;
    public static final int PMK_GALLERY_VIEW_MARGIN_VERTICAL = 40;
    public static final int PMK_GALLERY_FOCUS_ITEM_DURATION = 200;
    public static final int PMK_GALLERY_NEW_ITEM_DURATION = 200;
    public static final int PMK_GALLERY_VIEW_BG_MARGIN_HORIZONTAL = 10;
    public static final int PMK_GALLERY_VIEW_BG_MARGIN_VERTICAL = 10;

    /**
     * The guide rotate view is 200 square, the arrow view 111 by 80, and the arrow 60 square, the
     * same number as PMK_ARROW_MARGIN.
     */
    public static final MSize PMK_GUIDE_ROTATE_VIEW_SIZE                = new MSize(200, 200);
    public static final MSize PMK_GUIDE_ARROW_VIEW_SIZE_LAND           = new MSize(111, 80);
    public static final MSize PMK_ARROW_SIZE                                     = new MSize(60, 60);

    public static final int TOAST_TEXT_PADDING                                      = 20;

    /**
     * Summing heights: top 150 + ABOUT_PAGE_SCROLL_HEIGHT 400 + bottom 100 = 650, and with the
     * POTRAIT scroll height of 501 the sum is 751, against a page width of 755.
     */
    public static final int ABOUT_PAGE_WIDTH = 755;
    public static final int ABOUT_PAGE_TOP_LAYOUT_HEIGHT = 150;
    public static final MSize ABOUT_PAGE_FEEDBACK_BTN_SIZE = new MSize(200, 60);
    public static final int ABOUT_PAGE_TOP_FEED_BACK_RIGHT_MARGIN = 50;
    public static final int ABOUT_PAGE_POTRAIT_FEED_BACK_RIGHT_MARGIN = 25;
    public static final int ABOUT_PAGE_SCROLL_HEIGHT = 400;
    public static final int ABOUT_PAGE_POTRAIT_SCROLL_HEIGHT = 501;
    public static final int ABOUT_PAGE_BOTTOM_LAYOUT_HEIGHT = 100;
    public static final int ABOUT_PAGE_TOP_TEXT_LAYOUT_LEFT_MARGIN = 30;
    public static final int ABOUT_PAGE_PRODUCT_ICON_LEFT_MARGIN = 50;
    public static final int ABOUT_PAGE_PRODUCT_TOP_LAYOUT_TOP_MARGIN = 50;
    public static final int ABOUT_PAGE_PRODUCT_VERSION_TOP_MARGIN = 5;
    public static final int ABOUT_PAGE_POTRAIT_ICON_LEFT_MARGIN = 25;
    public static final int ABOUT_PAGE_POTRAIT_SCROLL_TEXT_PADDING_HOR = 25;
    public static final int ABOUT_PAGE_COPYRIGHT_LEFT_MARGIN = 30;
    public static final MSize ABOUT_PAGE_ARC_LOGO_SIZE = new MSize(77, 23);
    public static final int ABOUT_PAGE_ARC_LOGO_MARGIN_LEFT = 20;
    /**
     * A float value of 1.3f, unlike the int values around it.
     */
    public static final float ABOUT_PAGE_SCROLL_TEXT_LINE_SPACEING = 1.3f;
    public static final int ABOUT_PAGE_SCROLL_TEXT_PADDING_HOR = 45;
    public static final int ABOUT_PAGE_SCROLL_TEXT_PADDING_VER = 20;
    public static final int ABOUT_PAGE_SCROLL_VIEW_RIGHT_MARGIN=10;	
    /**
     * These literals equal CAMAPP_ABOUT_PAGE_ID_BASE plus 2 to 8 but are declared before that
     * base. CAMAPP_ABOUT_PAGE_TOP_LAYOUT takes offset 1, so offsets 1 to 8 are each used once.
     */
    public static final int CAMAPP_ABOUT_PAGE_PRODUCT_NAME = 0x07F00003;
    public static final int CAMAPP_ABOUT_PAGE_PRODUCT_ICON = 0x07F00002;
    public static final int CAMAPP_ABOUT_PAGE_BOTTOM_LINE = 0x07F00006;
    public static final int CAMAPP_ABOUT_PAGE_BOTTOM_LOGO = 0x07F00007;
    public static final int CAMAPP_ABOUT_PAGE_BOTTOM_LAYOUT = 0x07F00008;
    public static final int CAMAPP_ABOUT_PAGE_TOP_LINE = 0x07F00004;
    public static final int CAMAPP_ABOUT_PAGE_SCROLL_VIEW = 0x07F00005;
    public static final int CAMAPP_ABOUT_PAGE_ID_BASE = 0x07F00000;
    public static final int CAMAPP_ABOUT_PAGE_TOP_LAYOUT = CAMAPP_ABOUT_PAGE_ID_BASE + 0x01;

    /**
     * A 106-square template item with a 10 margin on each side takes 126 of the 145 bar width. The
     * background arrow is 8 wide.
     */
    public static final int WATERMARK_TEMPLATE_ITEM_MARGIN              = 10;
    public static final int WATERMARK_TEMPLATE_BAR_WIDTH                = 145;
    public static final int WATERMARK_TEMPLATE_BG_ARROW_WIDTH           = 8;
    public static final MSize WATERMARK_TEMPLATE_ITEM_SIZE = new MSize(106, 106);

    //buy page
    public static final int BUY_PAGE_CALENDAR_TOP_MARGIN = 70;
    public static final int BUY_PAGE_ITEM_LANDSCAPE_MARGIN_TOP = 280;
    public static final int BUY_PAGE_ITEM_LANDSCAPE_MARGIN_RIGHT = 60;
    public static final int BUY_PAGE_ITEM_POTRAIT_MARGIN_TOP = 324;
    public static final int BUY_PAGE_ITEM_POTRAIT_MARGIN_LEFT = 715;
    public static final int BUY_PAGE_PAYDETAIL_MARGIN_TOP = 150;
    public static final int BUY_PAGE_PAYDETAIL_REVPOTRAIT_MARGIN_TOP = 198;
    public static final int BUY_PAGE_PAYDETAIL_POTRAIT_MARGIN_LEFT=46;
    public static final int BUY_PAGE_PAYDETAIL_MARGIN_RIGHT = 50;
    public static final int BUY_PAGE_PAYDETAIL_REVPOTRAIT_MARGIN_RIGHT=37;
    public static final int BUY_PAGE_PAYDETAIL_INTRODUCE_MARGIN_TOP=30;
    public static final int BUY_PAGE_SHOWPAGE_TOGGLE_MARGIN_TOP=40;
    public static final int BUY_PAGE_PAYDETAIL_PRICE_ITEM_MARGIN_TOP=-25;
    public static final int BUY_PAGE_SHOWPAGE_TOGGLE_MARGIN_LEFT=232;
    public static final int BUY_PAGE_SHOWPAGE_TOGGLE_SELF_MARGIN=10;
    public static final int BUY_PAGE_SHOWPAGE_BG_MARGIN_TOP = 168;
    public static final int BUY_PAGE_SHOWPAGE_BG_MARGIN_LEFT = 84;
    public static final int BUY_PAGE_SHOWPAGE_BG_MARGIN_RIGHT = 75;
    public static final int BUY_PAGE_SHOWPAGE_IMG_MARGIN_TOP = 176;
    public static final int BUY_PAGE_SHOWPAGE_IMG_MARGIN_LEFT = 105;
    public static final int BUY_PAGE_SHOWPAGE_POTRAIT_MARGIN_TOP=144;
    public static final int BUY_PAGE_SHOWPAGE_POTRAIT_MARGIN_LEFT = 383;
    public static final int BUY_PAGE_SHOWPAGE_POTRAIT_MARGIN_RIGHT = 383;
    public static final int BUY_PAGE_APPS_LIST_MARGIN_TOP = -60;
    public static final int BUY_PAGE_APPS_LIST_MARGIN_BOTTOM = -104;
    public static final int BUY_PAGE_APPVIEW_WIDTH = 288;
    
    public static final int BUY_PAGE_ITEM_MONEY_TEXT_MARGIN = 10;
    
    public static final int BUY_PAGE_PRICETEXT_MARGIN_TOP = 8;
    public static final int BUY_PAGE_PRICETEXT_MARGIN_LEFT = 42;
    public static final int BUY_PAGE_PRICETEXT_ROTATE = 10;

    public static final int BUY_PAGE_APPVIEW_LOGO_IMG_MARGIN_LEFT = 16;
    public static final int BUY_PAGE_APPVIEW_TITLE_MARGIN_TOP = 20;
    public static final int BUY_PAGE_APPVIEW_RATING_MARGIN_TOP = 66;
    public static final int BUY_PAGE_APPVIEW_VERSION_MARGIN_TOP = 44;
    
    public static final int BUY_PAGE_APPVIEW_RIGHT_PART_MARGIN_LEFT = 114;
    
    public static final int BUY_PAGE_ITEM_FIRST_IMG_MARGIN_TRIAL=15;
    public static final int BUY_PAGE_ITEM_FIRST_IMG_MARGIN_DOLLAR=40;
    public static final int BUY_PAGE_ITEM_FIRST_TEXT_DOLLAR_MARGIN_BOTTOM=-8;
    public static final int BUY_PAGE_ITEM_FIRST_TEXT_DAY_MARGIN_BOTTOM=10;
    public static final int  BUY_PAGE_ITEM_FIRST_ITEM_WIDTH = 197;
    
    /**
     * The show page, 548 by 356, sits against a background of 600 by 420, which is 52 wider and 64
     * taller. The title image, 198 by 134, matches MODE_PAGE_BUTON_IMG_SIZE.
     */
    public static final MSize BUY_PAGE_PAYDETAIL_SIZE = new MSize(530, 329); 
    public static final MSize BUY_PAGE_PRICETEXT_IMG_SIZE = new MSize(107, 53);
    public static final MSize BUY_PAGE_SHOWPAGE_SIZE = new MSize(548, 356); 
    public static final MSize BUY_PAGE_SHOWPAGE_BG_SIZE = new MSize(600, 420);
    public static final MSize BUY_PAGE_ITEM_BUTTON_SIZE = new MSize(538, 71);
    public static final MSize BUY_PAGE_ITEM_FIRST_IMG_SIZE = new MSize(50, 50);
    public static final MSize BUY_PAGE_CRONER_SIZE = new MSize(225, 126);
    public static final MSize BUY_PAGE_TITLE_IMG_SIZE = new MSize(198, 134);
    public static final MSize BUY_PAGE_APPVIEW_LOGO_IMG_SIZE=new MSize(98, 98);

    /**
     * The progress bar, its layout and its thumb all use 16. The thumb while recording is 8 wide,
     * half of that, and VIDEO_PROGRESS_BAR_THR_SEC_WIDTH is 2.
     */
    public static final int VIDEO_PROGRESS_BAR_LAYOUT_HEIGHT = 16;
    public static final int VIDEO_PROGRESS_BAR_HEIGHT = 16;
    public static final int VIDEO_PROGRESS_THUMB_WIDTH = 16;
    public static final int VIDEO_PROGRESS_THUMB_HEIGHT = 16;
    public static final int VIDEO_PROGRESS_THUMB_RECORDE_WIDTH = 8;
    public static final int VIDEO_PROGRESS_BAR_THR_SEC_WIDTH = 2;
    public static final int VIDEO_PROGRESS_BAR_BACKGROUND_COLOR = 0xFF222222;


}
