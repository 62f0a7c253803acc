package com.arcsoft.camerahawk;

/**
 * Style IDs used as themes and animation styles. They are referenced by name, like the other
 * resource classes.
 */
public final class R$style {
		public static final int MyDialog=0x7f090009;
		public static final int MyTheme_NoBackground_NoActionBar_Fullscreen=0x7f090008;
		public static final int popup_window_anim_style=0x7f090007;
	}
