package arcsoft.android.videoeditor;

/**
 * Layout resource ids for LayoutInflater.inflate or setContentView. The value names a whole layout
 * file, not a view in it. Passing one to findViewById finds nothing.
 */
public final class R$layout {
    public static final int ve_activity_editor=0x7f0300ea;
    public static final int ve_cover_toolpanel=0x7f0300eb;
    public static final int ve_edit_toolpanel=0x7f0300ec;
    public static final int ve_edit_toolpanel_element_item=0x7f0300ed;
    public static final int ve_loading=0x7f0300ee;
    public static final int ve_music_item=0x7f0300ef;
    public static final int ve_music_item_no_music=0x7f0300f0;
    public static final int ve_music_item_title=0x7f0300f1;
    public static final int ve_music_view=0x7f0300f2;
    public static final int ve_player_view=0x7f0300f3;
    public static final int ve_trim_gallery_item=0x7f0300f4;
    public static final int ve_trim_toolpanel=0x7f0300f5;
}
