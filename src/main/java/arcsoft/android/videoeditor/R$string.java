package arcsoft.android.videoeditor;

/**
 * String resource ids. Read the text with getString or getText, which choose the translation for
 * the current locale. Joining the int itself into a message gives digits, not text.
 */
public final class R$string {
    /**
     * Like every entry here, this is only an id. The text it names lives in the string resources
     * and may differ per locale.
     */
    public static final int VE_IDS_APP_LOCALIZATION_ID_DECIMAL=0x7f08003e;
    public static final int VE_IDS_APP_NAME=0x7f08003d;
    public static final int VE_IDS_CMD_CANCEL=0x7f080040;
    public static final int VE_IDS_CMD_NO=0x7f080042;
    public static final int VE_IDS_CMD_OK=0x7f08003f;
    public static final int VE_IDS_CMD_YES=0x7f080041;
    public static final int VE_IDS_COVER_THUMB_SELECT=0x7f08006a;
    public static final int VE_IDS_COVER_TITLE_BACK=0x7f080068;
    public static final int VE_IDS_COVER_TITLE_NEXT=0x7f080069;
    public static final int VE_IDS_COVER_TITLE_SELECT=0x7f080067;
    public static final int VE_IDS_DRAWING_HAND=0x7f080077;
    public static final int VE_IDS_DRAWING_NO=0x7f080078;
    public static final int VE_IDS_DRAWING_NONE=0x7f080076;
    public static final int VE_IDS_EDIT_TAB_DRAWING=0x7f08005f;
    public static final int VE_IDS_EDIT_TAB_FILTER=0x7f08005e;
    public static final int VE_IDS_EDIT_TAB_FILTER_NONE=0x7f080060;
    public static final int VE_IDS_EDIT_TAB_THEME=0x7f08005d;
    public static final int VE_IDS_EDIT_TITLE_BACK=0x7f080058;
    public static final int VE_IDS_EDIT_TITLE_EDIT=0x7f080057;
    public static final int VE_IDS_EDIT_TITLE_MUSIC=0x7f08005c;
    public static final int VE_IDS_EDIT_TITLE_MUSIC_BACK=0x7f08005a;
    public static final int VE_IDS_EDIT_TITLE_MUSIC_NEXT=0x7f08005b;
    public static final int VE_IDS_EDIT_TITLE_NEXT=0x7f080059;
    public static final int VE_IDS_EDIT_TITLE_TRIM=0x7f080056;
    public static final int VE_IDS_FILTER_COLOR_ENHANCEMENT=0x7f08007a;
    public static final int VE_IDS_FILTER_COLOR_OVERLAY=0x7f08007b;
    public static final int VE_IDS_FILTER_FISH_EYE=0x7f080080;
    public static final int VE_IDS_FILTER_FLAIRE=0x7f08007c;
    public static final int VE_IDS_FILTER_GOLDEN=0x7f080081;
    public static final int VE_IDS_FILTER_ICE=0x7f08007e;
    public static final int VE_IDS_FILTER_KALEIDEA=0x7f080082;
    public static final int VE_IDS_FILTER_LOMO=0x7f080083;
    public static final int VE_IDS_FILTER_NONE=0x7f080079;
    public static final int VE_IDS_FILTER_SEPIA=0x7f08007f;
    public static final int VE_IDS_FILTER_STREET_LIGHT=0x7f08007d;
    public static final int VE_IDS_FILTER_WEDDING_WARM=0x7f080084;
    public static final int VE_IDS_LOADING=0x7f080085;
    public static final int VE_IDS_MSG_CANCEL_DRAWING=0x7f080050;
    public static final int VE_IDS_MSG_CANCEL_EDIT=0x7f08004f;
    public static final int VE_IDS_MSG_EDITFILE_UNAVAILABLE=0x7f080046;
    public static final int VE_IDS_MSG_FILE_SIZE_EXCEEDED=0x7f08004a;
    /**
     * A separate message from VE_IDS_MSG_INVALID_OR_UNSUPPORTED_FILE. Each id shows only its own
     * text.
     */
    public static final int VE_IDS_MSG_INVALID_FILE=0x7f08004d;
    public static final int VE_IDS_MSG_INVALID_OR_UNSUPPORTED_FILE=0x7f08004c;
    public static final int VE_IDS_MSG_INVALID_VIDEO_DURATION=0x7f08004e;
    public static final int VE_IDS_MSG_LOAD_RESOURCE_FAIL=0x7f080048;
    public static final int VE_IDS_MSG_LOW_BATTERY=0x7f080044;
    public static final int VE_IDS_MSG_LOW_MEMORY=0x7f080043;
    public static final int VE_IDS_MSG_NOT_COMPATIBILITY=0x7f080055;
    public static final int VE_IDS_MSG_SDCARD_UNAVAILABLE=0x7f080045;
    public static final int VE_IDS_MSG_SOURCE_AUDIO_CLOSE=0x7f080052;
    public static final int VE_IDS_MSG_SOURCE_AUDIO_OPEN=0x7f080051;
    public static final int VE_IDS_MSG_STORAGE_LOW=0x7f080049;
    public static final int VE_IDS_MSG_UNEXPECTED_APP_EXCEPTION=0x7f080047;
    public static final int VE_IDS_MSG_UNKNOWN_IO_ERROR=0x7f08004b;
    /**
     * A different id from VE_IDS_WIFI_DISCONNECTED_EXCEPTION. Showing one never shows the other's
     * text.
     */
    public static final int VE_IDS_MSG_WIFI_EXCEPTION=0x7f080053;
    public static final int VE_IDS_MUSIC_ALL=0x7f080063;
    public static final int VE_IDS_MUSIC_NONE=0x7f080061;
    public static final int VE_IDS_MUSIC_RECOMMEND=0x7f080062;
    public static final int VE_IDS_TARGET_FOLDER=0x7f080086;
    public static final int VE_IDS_THEME_CAMERA=0x7f080075;
    public static final int VE_IDS_THEME_CHALKBOARD=0x7f08006c;
    public static final int VE_IDS_THEME_COLOROVERLAY=0x7f08006d;
    public static final int VE_IDS_THEME_DIAMOND=0x7f08006e;
    public static final int VE_IDS_THEME_GLITCH=0x7f08006f;
    public static final int VE_IDS_THEME_HANDWRITTEN=0x7f080071;
    public static final int VE_IDS_THEME_MINT=0x7f080070;
    public static final int VE_IDS_THEME_NONE=0x7f08006b;
    public static final int VE_IDS_THEME_SHAPE=0x7f080074;
    public static final int VE_IDS_THEME_SPLASH=0x7f080072;
    public static final int VE_IDS_THEME_SQUARE=0x7f080073;
    public static final int VE_IDS_TRIM_TITLE_AUTO=0x7f080066;
    public static final int VE_IDS_TRIM_TITLE_CANCEL=0x7f080064;
    public static final int VE_IDS_TRIM_TITLE_NEXT=0x7f080065;
    public static final int VE_IDS_WIFI_DISCONNECTED_EXCEPTION=0x7f080054;
}
