package arcsoft.android.videoeditor;

/**
 * Color resource ids. These are compile-time constants, so code that reads them holds its own copy
 * of each value. Changing one here without rebuilding that code leaves it on the old id.
 */
public final class R$color {
    public static final int black=0x7f070006;
    public static final int green=0x7f070009;
    public static final int grey=0x7f070007;
    public static final int recording_color=0x7f07000c;
    public static final int red=0x7f070008;
    public static final int transparent=0x7f070004;
    public static final int transparent_black=0x7f07000b;
    public static final int white=0x7f070005;
    public static final int ve_color_edit_back_next=0x7f0700e8;
    public static final int ve_color_edit_tab=0x7f0700e9;
    public static final int ve_cover_thumb_edge_color=0x7f07001a;
    /**
     * A drawable with this same name has a different id. Choose the class that matches the lookup.
     */
    public static final int ve_cover_thumb_mask_color=0x7f070019;
    public static final int ve_edit_audio_state_toast_bg_color=0x7f070020;
    public static final int ve_edit_audio_state_toast_color=0x7f070021;
    public static final int ve_edit_control_bar_bg_color=0x7f070022;
    public static final int ve_edit_gallery_bg_color=0x7f07000f;
    public static final int ve_edit_gallery_item_download_bg=0x7f070012;
    public static final int ve_edit_gallery_item_none=0x7f070011;
    public static final int ve_edit_gallery_item_progress_color=0x7f070013;
    public static final int ve_edit_tab_bg_color=0x7f070010;
    public static final int ve_edit_tab_pressed_color=0x7f07000e;
    public static final int ve_edit_title_pressed_color=0x7f07000d;
    public static final int ve_music_item_bg_color=0x7f070015;
    public static final int ve_music_item_divide_color=0x7f070014;
    public static final int ve_music_item_group_color=0x7f070017;
    public static final int ve_music_item_pressed_color=0x7f070016;
    public static final int ve_music_item_title_bg_color=0x7f070018;
    public static final int ve_title_next_normal_text_color=0x7f07001e;
    public static final int ve_title_next_press_text_color=0x7f07001f;
    public static final int ve_title_press_text_color=0x7f07001d;
    public static final int ve_trim_next_button_color=0x7f07001c;
    public static final int ve_trim_toolpanel_bg_color=0x7f07001b;
    public static final int yellow=0x7f07000a;
}
