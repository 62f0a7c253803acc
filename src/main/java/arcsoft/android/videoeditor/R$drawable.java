package arcsoft.android.videoeditor;

/**
 * Drawable resource ids, for Resources.getDrawable or ImageView.setImageResource. The value is a
 * key into the resource table, not image data. Like the other classes, these constants are inlined
 * into the code that uses them, so changing a value needs a rebuild of that code.
 */
public final class R$drawable {
    public static final int arccam_current_instruction=0x7f020042;
    public static final int edit_default_clip=0x7f020191;
    public static final int element_download=0x7f020194;
    public static final int music_download_normal=0x7f02027f;
    public static final int music_download_push=0x7f020280;
    public static final int music_selected_normal=0x7f020281;
    public static final int music_selected_push=0x7f020282;
    public static final int music_status_hot=0x7f020283;
    public static final int music_status_new=0x7f020284;
    public static final int progress_divide_line=0x7f0202a3;
    public static final int ve_back_icon=0x7f020341;
    public static final int ve_back_normal=0x7f020342;
    public static final int ve_back_push=0x7f020343;
    public static final int ve_black=0x7f020386;
    public static final int ve_btn_edit_tab=0x7f020344;
    public static final int ve_color_edit_back_next=0x7f020345;
    public static final int ve_color_spectrum=0x7f020346;
    public static final int ve_color_title_next=0x7f020347;
    /**
     * Shares its name with a color resource but not its id. Taking the constant from the wrong
     * class looks up a different resource type.
     */
    public static final int ve_cover_thumb_mask_color=0x7f020387;
    public static final int ve_drawing_cancel=0x7f020348;
    public static final int ve_drawing_pen=0x7f020349;
    public static final int ve_drawing_seek_left=0x7f02034a;
    public static final int ve_drawing_seek_mid=0x7f02034b;
    public static final int ve_drawing_seek_right=0x7f02034c;
    public static final int ve_edit_filter_icon_normal=0x7f02034d;
    public static final int ve_edit_filter_icon_push=0x7f02034e;
    public static final int ve_edit_gallery_default_bm=0x7f02034f;
    public static final int ve_edit_music_icon_normal=0x7f020350;
    public static final int ve_edit_music_icon_push=0x7f020351;
    public static final int ve_edit_source_audio_close_normal=0x7f020352;
    public static final int ve_edit_source_audio_close_push=0x7f020353;
    public static final int ve_edit_source_audio_open_normal=0x7f020354;
    public static final int ve_edit_source_audio_open_push=0x7f020355;
    /**
     * Same as above: the color of this name has its own id.
     */
    public static final int ve_edit_tab_bg_color=0x7f020385;
    public static final int ve_filter_icon=0x7f020356;
    public static final int ve_ic_launcher=0x7f020357;
    public static final int ve_loading_bg=0x7f020358;
    public static final int ve_music_bg=0x7f020359;
    public static final int ve_music_download=0x7f02035a;
    public static final int ve_music_icon=0x7f02035b;
    public static final int ve_music_item_bg=0x7f02035c;
    public static final int ve_music_item_progress=0x7f02035d;
    public static final int ve_music_item_progressbar=0x7f02035e;
    public static final int ve_music_item_title_bg=0x7f02035f;
    public static final int ve_pen_button=0x7f020360;
    public static final int ve_pen_button_n=0x7f020361;
    public static final int ve_pen_button_p=0x7f020362;
    public static final int ve_pen_stroke_bar=0x7f020363;
    public static final int ve_play_button=0x7f020364;
    public static final int ve_play_button_n=0x7f020365;
    public static final int ve_play_button_p=0x7f020366;
    public static final int ve_source_audio_close_icon=0x7f020367;
    public static final int ve_source_audio_open_icon=0x7f020368;
    public static final int ve_trim_auto=0x7f020369;
    public static final int ve_trim_camera=0x7f02036a;
    public static final int ve_trim_left=0x7f02036b;
    public static final int ve_trim_progress=0x7f02036c;
    public static final int ve_trim_right=0x7f02036d;
}
