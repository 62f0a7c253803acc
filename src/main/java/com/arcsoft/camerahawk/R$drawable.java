package com.arcsoft.camerahawk;

/**
 * Drawable IDs. The values have to stay in step with the built resource table, so any change
 * starts in the resources and not in this file.
 */
public final class R$drawable {
		/**
		 * Most icons come as a _normal/_push pair with consecutive IDs, such as 0x7f020012 and
		 * 0x7f020013. Code still refers to each one by name, because adding a resource can move
		 * later numbers.
		 */
		public static final int arccam_auto_record_close_normal=0x7f020012;
		public static final int arccam_auto_record_close_push=0x7f020013;
		public static final int arccam_auto_record_open_normal=0x7f020014;
		public static final int arccam_auto_record_open_push=0x7f020015;
		public static final int arccam_autorecord_capture_default=0x7f020016;
		public static final int arccam_autorecord_capture_press_down=0x7f020017;
		public static final int arccam_back_normal=0x7f020018;
		public static final int arccam_back_push=0x7f020019;
		public static final int arccam_btn_auto_record_close=0x7f02001a;
		public static final int arccam_btn_auto_record_open=0x7f02001b;
		public static final int arccam_btn_back=0x7f02001c;
		public static final int arccam_btn_camera=0x7f02001d;
		public static final int arccam_btn_close=0x7f02001e;
		public static final int arccam_btn_crop_free=0x7f02001f;
		public static final int arccam_btn_crop_rectangle=0x7f020020;
		public static final int arccam_btn_crop_square=0x7f020021;
		public static final int arccam_btn_delete_video=0x7f020022;
		public static final int arccam_btn_delete_video_select=0x7f020023;
		public static final int arccam_btn_preview_camera_capture=0x7f020024;
		public static final int arccam_btn_preview_capture=0x7f020025;
		public static final int arccam_btn_preview_flash_auto=0x7f020026;
		public static final int arccam_btn_preview_flash_off=0x7f020027;
		public static final int arccam_btn_preview_flash_on=0x7f020028;
		public static final int arccam_btn_preview_flash_torch=0x7f020029;
		public static final int arccam_btn_preview_grid_close=0x7f02002a;
		public static final int arccam_btn_preview_grid_open=0x7f02002b;
		public static final int arccam_btn_preview_record_capture=0x7f02002c;
		public static final int arccam_btn_preview_switch=0x7f02002d;
		public static final int arccam_btn_video=0x7f02002e;
		public static final int arccam_camera_button_pause=0x7f02002f;
		public static final int arccam_camera_capture_normal=0x7f020030;
		public static final int arccam_camera_capture_push=0x7f020031;
		public static final int arccam_camera_normal=0x7f020032;
		public static final int arccam_camera_push=0x7f020033;
		public static final int arccam_camera_switch_icon_normal=0x7f020034;
		public static final int arccam_camera_switch_icon_push=0x7f020035;
		public static final int arccam_close_normal=0x7f020036;
		public static final int arccam_close_push=0x7f020037;
		public static final int arccam_common_focus_fail=0x7f020038;
		public static final int arccam_common_focus_normal=0x7f020039;
		public static final int arccam_common_focus_succes=0x7f02003a;
		public static final int arccam_common_toast_bg=0x7f02003b;
		public static final int arccam_crop_free_normal=0x7f02003c;
		public static final int arccam_crop_free_push=0x7f02003d;
		public static final int arccam_crop_rectangle_normal=0x7f02003e;
		public static final int arccam_crop_rectangle_push=0x7f02003f;
		public static final int arccam_crop_square_normal=0x7f020040;
		public static final int arccam_crop_square_push=0x7f020041;
		public static final int arccam_face_focus_frame=0x7f020043;
		public static final int arccam_filterbar_focus=0x7f020044;
		public static final int arccam_flash_auto_normal=0x7f020045;
		public static final int arccam_flash_auto_push=0x7f020046;
		public static final int arccam_flash_off_disable=0x7f020047;
		public static final int arccam_flash_off_normal=0x7f020048;
		public static final int arccam_flash_off_push=0x7f020049;
		public static final int arccam_flash_on_normal=0x7f02004a;
		public static final int arccam_flash_on_push=0x7f02004b;
		public static final int arccam_grid_close_normal=0x7f02004c;
		public static final int arccam_grid_close_push=0x7f02004d;
		public static final int arccam_grid_horizontal_line=0x7f02004e;
		public static final int arccam_grid_open_normal=0x7f02004f;
		public static final int arccam_grid_open_push=0x7f020050;
		public static final int arccam_grid_vertical_line=0x7f020051;
		public static final int arccam_record_capture_normal=0x7f020052;
		public static final int arccam_record_capture_push=0x7f020053;
		public static final int arccam_video_normal=0x7f020054;
		public static final int arccam_video_push=0x7f020055;
		public static final int arccamera_gallery_bg=0x7f020056;
		/**
		 * camera_timer1 to camera_timer3 are 0x7f020148, 0x7f020149 and 0x7f02014a. Reaching one
		 * from another by adding 1 works only while the build keeps them adjacent.
		 */
		public static final int camera_timer1=0x7f020148;
		public static final int camera_timer2=0x7f020149;
		public static final int camera_timer3=0x7f02014a;
		public static final int common_app_icon=0x7f020167;
		public static final int crop_left_bottom=0x7f020174;
		public static final int crop_left_right=0x7f020175;
		public static final int crop_left_top=0x7f020176;
		public static final int crop_right_bottom=0x7f020178;
		public static final int crop_right_top=0x7f020179;
		public static final int crop_top_bottom=0x7f02017a;
		public static final int delete_video_normal=0x7f020182;
		public static final int delete_video_push=0x7f020183;
		public static final int delete_video_select_normal=0x7f020184;
		public static final int delete_video_select_push=0x7f020185;
		/**
		 * toast_bg is a different ID from arccam_common_toast_bg (0x7f02032e vs 0x7f02003b).
		 * Swapping one for the other changes which image is drawn.
		 */
		public static final int toast_bg=0x7f02032e;
		public static final int video_progressbar=0x7f02036f;
	}
