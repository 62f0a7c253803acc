package com.arcsoft.camerahawk;

public final class R$raw {
		/**
		 * Raw sound IDs for the focus and shutter sounds. Open the data through the resource API
		 * using these handles.
		 */
		public static final int arccam_cam_focus=0x7f060000;
		public static final int arccam_shutter=0x7f060001;
	}
