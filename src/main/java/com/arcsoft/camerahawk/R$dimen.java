package com.arcsoft.camerahawk;

/**
 * Text-size dimension IDs. Their numbers do not follow the order of the names: crop title is
 * 0x7f0b000e and crop bottom bar is 0x7f0b000f, but help content sizes come earlier at 0x7f0b0007.
 * Look each one up by name, never by an offset from another.
 */
public final class R$dimen {
		public static final int arccam_bottom_switcher_btn_text_size=0x7f0b0010;
		public static final int arccam_crop_bottom_bar_text_size=0x7f0b000f;
		public static final int arccam_crop_title_bar_text_size=0x7f0b000e;
		public static final int arccam_help_view_complex_content_text_size=0x7f0b0007;
		public static final int arccam_help_view_complex_title_text_size=0x7f0b0006;
		public static final int arccam_help_view_single_content_text_size=0x7f0b0008;
		public static final int arccam_record_time_text_size=0x7f0b000a;
		public static final int arccam_seek_bar_text_size=0x7f0b0009;
		public static final int arccam_title_bar_btn_sub_text_size=0x7f0b000d;
		public static final int arccam_title_bar_btn_text_size=0x7f0b000c;
		public static final int arccam_toast_text_size=0x7f0b000b;
	}
