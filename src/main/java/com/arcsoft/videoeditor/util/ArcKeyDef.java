/*
 * Defines integer notification keys, each formed as a group base plus a small offset. System
 * events use 0x10000000. Tool panel, project, setting view, Wi-Fi and arclink keys share
 * 0x20000000, and main activity keys use 0x70000000. Every offset stays far below 0x10000000, so
 * the top hex digit of any key shows its group. The nested ToolPanel enum names the panels.
 */
package com.arcsoft.videoeditor.util;

public class ArcKeyDef {
    // System Events
    public static final int NOTIFY_BASE_SYSTEMEVENT             = 0x10000000;
    /**
     * Keys in this group are its base plus 1 or 2.
     */
    public static final int NOTIFY_SYSTEMEVENT_REMOVE_OBSERVER_PATH             = NOTIFY_BASE_SYSTEMEVENT + 1;
    public static final int NOTIFY_SYSTEMEVENT_ADD_OBSERVER_PATH             = NOTIFY_BASE_SYSTEMEVENT + 2;

    // ToolPanel
    public static final int NOTIFY_BASE_TOOLPANEL                  = 0x20000000;
    /**
     * Offsets 1 to 33 from this base are shared by the tool panel, project, setting view, Wi-Fi
     * and arclink keys, all with no gaps. A new key in any of these groups must take an unused
     * offset; the next free one is 34.
     */
    public static final int NOTIFY_TOOLPANEL_ANIMATION_END        = NOTIFY_BASE_TOOLPANEL + 1;
    public static final int NOTIFY_TOOLPANEL_ANIMATION_START                = NOTIFY_BASE_TOOLPANEL + 2;
    public static final int NOTIFY_TOOLPANEL_SHOW                          = NOTIFY_BASE_TOOLPANEL + 3;
    public static final int NOTIFY_TOOLPANEL_HIDE                          = NOTIFY_BASE_TOOLPANEL + 4;
    public static final int NOTIFY_TOOLPANEL_UPDATED_LAYOUT             = NOTIFY_BASE_TOOLPANEL + 5;
    /**
     * Offsets 6 and 7 are skipped here because the project keys use them.
     */
    public static final int NOTIFY_TOOLPANEL_NEXT             = NOTIFY_BASE_TOOLPANEL + 8;
    public static final int NOTIFY_TOOLPANEL_PREVIOUS             = NOTIFY_BASE_TOOLPANEL + 9;
    public static final int NOTIFY_TOOLPANEL_HOME             = NOTIFY_BASE_TOOLPANEL + 10;
    public static final int NOTIFY_TOOLPANEL_OK             = NOTIFY_BASE_TOOLPANEL + 11;
    public static final int NOTIFY_TOOLPANEL_CANCEL             = NOTIFY_BASE_TOOLPANEL + 12;
    public static final int NOTIFY_TOOLPANEL_LOGIN             = NOTIFY_BASE_TOOLPANEL + 13;
    /**
     * Offsets 14 to 17 are skipped here because the setting view and Wi-Fi keys use them.
     */
    public static final int NOTIFY_TOOLPANEL_SHOW_PLAYVIEW             = NOTIFY_BASE_TOOLPANEL + 18;
    public static final int NOTIFY_TOOLPANEL_HIDE_PLAYVIEW             = NOTIFY_BASE_TOOLPANEL + 19;
    public static final int NOTIFY_TOOLPANEL_APPLY_THEME_END             = NOTIFY_BASE_TOOLPANEL + 20;
    public static final int NOTIFY_TOOLPANEL_PLAYEDIT_ENABLE_TOUCH      = NOTIFY_BASE_TOOLPANEL + 21;
    public static final int NOTIFY_TOOLPANEL_RECORD_AUDIO      = NOTIFY_BASE_TOOLPANEL + 22;
    public static final int NOTIFY_TOOLPANEL_TEXT_SETTING = NOTIFY_BASE_TOOLPANEL + 23;
    public static final int NOTIFY_TOOLPANEL_HOME_UPDATE_MOVIE = NOTIFY_BASE_TOOLPANEL + 24;
    
    public static final int NOTIFY_TOOLPANEL_UPDATE_RECOMMEND_UI      = NOTIFY_BASE_TOOLPANEL + 25;
    public static final int NOTIFY_TOOLPANEL_HIDE_RECOMMEND             = NOTIFY_BASE_TOOLPANEL + 26;
  
    // Project
    public static final int NOTIFY_PROJECT_SELECTED             = NOTIFY_BASE_TOOLPANEL + 6;
    /**
     * Project keys use offsets 6 and 7 of the tool panel base rather than a base of their own.
     */
    public static final int NOTIFY_PROJECT_SET_NAME             = NOTIFY_BASE_TOOLPANEL + 7;
    
    public static final int NOTIFY_SETTINGVIEW_SHOW = NOTIFY_BASE_TOOLPANEL + 14;
    public static final int NOTIFY_SETTINGVIEW_HIDE = NOTIFY_BASE_TOOLPANEL + 15;

    public static final int NOTIFY_WIFI_STATUS_CHANGED = NOTIFY_BASE_TOOLPANEL + 16;
    public static final int NOTIFY_WIFI_ONLY_CHANGED = NOTIFY_BASE_TOOLPANEL + 17;
    
    //arclink
    public static final int NOTIFY_ARCLINK_TIMEOUT = NOTIFY_BASE_TOOLPANEL + 31;
    /**
     * Arclink offsets run down from 31 to 27 in declaration order, then continue at 32 and 33. For
     * example, NOTIFY_ARCLINK_PROGRESS is 0x20000000 + 28 = 0x2000001C.
     */
    public static final int NOTIFY_ARCLINK_STATUS_CHANGED = NOTIFY_BASE_TOOLPANEL + 30;
    public static final int NOTIFY_ARCLINK_REQUESET_RETURN = NOTIFY_BASE_TOOLPANEL + 29;
    public static final int NOTIFY_ARCLINK_PROGRESS = NOTIFY_BASE_TOOLPANEL + 28;
    public static final int NOTIFY_ARCLINK_DOWNLOAD_STATUS = NOTIFY_BASE_TOOLPANEL + 27;
    public static final int NOTIFY_ARCLINK_DOWNLOAD_RETURN = NOTIFY_BASE_TOOLPANEL + 32;
    public static final int NOTIFY_ARCLINK_PRESAVE_PROJECT = NOTIFY_BASE_TOOLPANEL + 33;
    
    // Main Activity events
    public static final int NOTIFY_BASE_ALL                     = 0x70000000;
    /**
     * Main activity offsets cover 1 to 34 with none skipped, so the next free offset is 35.
     */
    public static final int NOTIFY_ALL_IGNORE_USER_INPUT    = NOTIFY_BASE_ALL + 1;
    public static final int NOTIFY_ALL_EXPORT_VIDEO         = NOTIFY_BASE_ALL + 2;
    public static final int NOTIFY_ALL_SHARE_VIDEO         = NOTIFY_BASE_ALL + 3;
    public static final int NOTIFY_EXPORT_START         = NOTIFY_BASE_ALL + 4;
    public static final int NOTIFY_EXPORT_END         = NOTIFY_BASE_ALL + 5;
    public static final int NOTIFY_IN_APP_PURCHASE         = NOTIFY_BASE_ALL + 6;
    public static final int NOTIFY_PRUCHASE_VERIFY         = NOTIFY_BASE_ALL + 7;
    public static final int NOTIFY_CANCEL_INSTALL_ALIPAY         = NOTIFY_BASE_ALL + 8;
    public static final int NOTIFY_ALIPAY_INSTALLED         = NOTIFY_BASE_ALL + 9;
    public static final int NOTIFY_ALL_SAVE_PROJECT         = NOTIFY_BASE_ALL + 10;
    public static final int NOTIFY_ALL_SAVE_PROJECT_AFTER_EXPORT         = NOTIFY_BASE_ALL + 11;
    
    public static final int NOTIFY_ALL_MAINPANEL_SWITCH         = NOTIFY_BASE_ALL + 12;
    public static final int NOTIFY_ALL_SEND_NOTIFY_MSG         = NOTIFY_BASE_ALL + 13;
    
    public static final int NOTIFY_ALL_SYSEVENT_ONPAUSE         = NOTIFY_BASE_ALL + 14;
    public static final int NOTIFY_ALL_SYSEVENT_ONRESUME         = NOTIFY_BASE_ALL + 15;
    public static final int NOTIFY_ALL_SYSEVENT_DISKCHANGE         = NOTIFY_BASE_ALL + 16;
    public static final int NOTIFY_ALL_SYSEVENT_FILECHANGE         = NOTIFY_BASE_ALL + 17;
    /**
     * Offsets 18 to 22 are declared out of order. For example, NOTIFY_ALL_SYSEVENT_REFRESH is
     * 0x70000000 + 21 = 0x70000015.
     */
    public static final int NOTIFY_ALL_SYSEVENT_REFRESH       	= NOTIFY_BASE_ALL + 21;
    public static final int NOTIFY_ALL_SYSEVENT_LOCKUNLOCK     = NOTIFY_BASE_ALL + 22;
    public static final int NOTIFY_ALL_SYSEVENT_FOCUSCHANGE     = NOTIFY_BASE_ALL + 20;
    public static final int NOTIFY_ALL_STORYBOARD_INSERT_FILE       = NOTIFY_BASE_ALL + 19;
    public static final int NOTIFY_ALL_STORYBOARD_ADD_THEME         = NOTIFY_BASE_ALL + 18;
    
    public static final int NOTIFY_ALL_SHOW_WAITING_DIALOG         = NOTIFY_BASE_ALL + 23;
    public static final int NOTIFY_ALL_HIDE_WAITING_DIALOG         = NOTIFY_BASE_ALL + 24;
    public static final int NOTIFY_ALL_MENU_SHOW         = NOTIFY_BASE_ALL + 25;
    public static final int NOTIFY_ALL_RELEASE_STORYBOARD         = NOTIFY_BASE_ALL + 26;
    public static final int NOTIFY_ALL_STORYBOARD_CHANGE_IMAGE         = NOTIFY_BASE_ALL + 27;
    public static final int NOTIFY_ALL_STORYBOARD_TAKE_PHOTO         = NOTIFY_BASE_ALL + 28;
    public static final int NOTIFY_ALL_STORYBOARD_TAKE_VIDEO         = NOTIFY_BASE_ALL + 29;
    public static final int NOTIFY_ALL_STORYBOARD_STORYBOARD_CHANGED         = NOTIFY_BASE_ALL + 30;
    public static final int NOTIFY_ALL_WLAN_TRANSFER_SWITCH         = NOTIFY_BASE_ALL + 31;
    
    public static final int NOTIFY_ALL_GOTO_NEXT_ACTIVITY         = NOTIFY_BASE_ALL + 32;
    public static final int NOTIFY_ALL_AFTER_GOTO_NEXT_ACTIVITY         = NOTIFY_BASE_ALL + 33;
    public static final int NOTIFY_ALL_ACTIVITY_RESULT        	= NOTIFY_BASE_ALL + 34;

    /**
     * Panel identifiers. TOOLPANEL_NONE is declared first, so its ordinal is 0.
     */
    public enum ToolPanel
    {
        TOOLPANEL_NONE,
        TOOLPANEL_TEST,
        TOOLPANEL_TRIM,
        TOOLPANEL_EDIT,
        /**
         * The trailing comma before the semicolon is legal Java and adds no constant.
         */
        TOOLPANEL_COVER,;
    }
}
