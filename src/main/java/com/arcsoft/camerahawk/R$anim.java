package com.arcsoft.camerahawk;

/**
 * Animation resource IDs. Each value has to match the built resource table, so rename or remove an
 * entry through the resources, never by editing a number here.
 */
public final class R$anim {
		public static final int arccam_fade_in=0x7f040006;
		public static final int arccam_fade_out=0x7f040007;
		public static final int arccam_focus_anim=0x7f040008;
		public static final int arccam_popup_hide=0x7f040009;
		public static final int arccam_popup_show=0x7f04000a;
		public static final int arccam_push_right_out=0x7f04000b;
		public static final int arccam_slide_in_left=0x7f04000c;
		public static final int arccam_slide_in_up=0x7f04000d;
		public static final int arccam_slide_out_down=0x7f04000e;
		public static final int arccam_slide_out_left=0x7f04000f;
		public static final int arccam_slide_out_up=0x7f040010;
		public static final int arccam_stay=0x7f040011;
	}
