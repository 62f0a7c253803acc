package com.arcsoft.camerahawk;

/**
 * String IDs. Numeric order differs from name order: arccam_btn_video is 0x7f080026, one below
 * arccam_btn_autorecord at 0x7f080027. Code relies only on the names.
 */
public final class R$string {
		public static final int arccam_btn_autorecord=0x7f080027;
		public static final int arccam_btn_autorecord_close=0x7f080028;
		public static final int arccam_btn_video=0x7f080026;
		public static final int arccam_camera=0x7f080022;
		public static final int arccam_crop_file_not_exist=0x7f080024;
		public static final int arccam_crop_right_btn_crop=0x7f080025;
		public static final int arccam_crop_title=0x7f080023;
		public static final int arccam_helper_content_advanced_capture=0x7f08002f;
		public static final int arccam_helper_content_burst=0x7f08002e;
		/**
		 * The arccam_ids_common_* group fills 0x7f08000f to 0x7f080021, but the IDs are spread
		 * across the group in a different order from the names. Don't infer one ID from another.
		 */
		public static final int arccam_ids_common_auto=0x7f080015;
		public static final int arccam_ids_common_back_exit=0x7f08001a;
		public static final int arccam_ids_common_camera_error_title=0x7f080011;
		public static final int arccam_ids_common_cancel=0x7f080010;
		public static final int arccam_ids_common_cannot_connect_camera=0x7f080012;
		public static final int arccam_ids_common_format_not_support=0x7f08001d;
		public static final int arccam_ids_common_memory_full=0x7f080018;
		public static final int arccam_ids_common_no_media_in_gallery=0x7f080019;
		public static final int arccam_ids_common_off=0x7f080014;
		public static final int arccam_ids_common_ok=0x7f08000f;
		public static final int arccam_ids_common_on=0x7f080013;
		public static final int arccam_ids_common_open_failed=0x7f08001e;
		public static final int arccam_ids_common_picture_too_large=0x7f080020;
		public static final int arccam_ids_common_picture_too_narrow=0x7f080021;
		public static final int arccam_ids_common_picture_too_small=0x7f08001f;
		public static final int arccam_ids_common_record_failed=0x7f08001b;
		public static final int arccam_ids_common_sdcard_not_ready=0x7f080017;
		public static final int arccam_ids_common_start_activity_fail=0x7f08001c;
		public static final int arccam_ids_common_torch=0x7f080016;
		public static final int arccam_left_bar_btn_next=0x7f080029;
		public static final int back_alert_dialog_msg=0x7f080031;
		public static final int back_alert_dialog_title=0x7f080030;
		public static final int camera_app_name=0x7f08000e;
		/**
		 * The ten filter labels fill 0x7f080033 to 0x7f08003c with no gaps, with
		 * filter_effect_normal first. Any menu order built from them should use the names, because
		 * alphabetical order differs from ID order.
		 */
		public static final int filter_effect_blackwhitea=0x7f080035;
		public static final int filter_effect_blackwhiteb=0x7f080036;
		public static final int filter_effect_bluegela=0x7f080039;
		public static final int filter_effect_normal=0x7f080033;
		public static final int filter_effect_redgelb=0x7f080038;
		public static final int filter_effect_single_softness=0x7f08003c;
		public static final int filter_effect_t1vscocam=0x7f080034;
		public static final int filter_effect_vintage_skintone=0x7f08003b;
		public static final int filter_effect_vintegea=0x7f080037;
		public static final int filter_effect_yellowgel=0x7f08003a;
		public static final int toast_image_is_saving=0x7f08002d;
		public static final int toast_long_click_recorder=0x7f08002a;
		public static final int toast_recorder_at_least_three_second=0x7f08002b;
		public static final int toast_select_delete_video=0x7f08002c;
		public static final int video_gallery_alert_dialog_title=0x7f080032;
	}
