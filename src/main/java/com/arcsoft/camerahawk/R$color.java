package com.arcsoft.camerahawk;

/**
 * Color IDs for button text. These are handles to resolve through Resources; the numbers are not
 * colour values.
 */
public final class R$color {
		public static final int arccam_color_btn_crop_text=0x7f0700e2;
		public static final int arccam_color_btn_text=0x7f0700e3;
	}
