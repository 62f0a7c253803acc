package arcsoft.android.videoeditor;

/**
 * Animation resource ids. Each value must equal the id of the same name in the packaged resource
 * table.
 */
public final class R$anim {
    public static final int ve_push_bottom_in=0x7f04004a;
    public static final int ve_push_bottom_out=0x7f04004b;
    public static final int ve_push_left_in=0x7f04004c;
    public static final int ve_push_left_out=0x7f04004d;
    public static final int ve_push_right_in=0x7f04004e;
    public static final int ve_push_right_out=0x7f04004f;
    public static final int ve_stay=0x7f040050;
    public static final int ve_trim_progress_hide=0x7f040051;
    public static final int ve_trim_progress_show=0x7f040052;
}
