package arcsoft.android.videoeditor;

/**
 * Style ids. setTheme with one must run before any view is inflated.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f090002;
    public static final int AppTheme=0x7f090003;
}
