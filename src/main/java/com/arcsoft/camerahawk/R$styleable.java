package com.arcsoft.camerahawk;

/**
 * FrameListView attribute set. The order of the array is a contract: every FrameListView_*
 * constant below is an index into it.
 */
public final class R$styleable {
		public static final int[] FrameListView={
			android.R.attr.scrollbarSize, android.R.attr.scrollbarThumbHorizontal,
			android.R.attr.scrollbarThumbVertical, android.R.attr.scrollbarTrackHorizontal,
			android.R.attr.scrollbarTrackVertical, android.R.attr.scrollbarAlwaysDrawHorizontalTrack,
			android.R.attr.scrollbarAlwaysDrawVerticalTrack, android.R.attr.scrollbarStyle,
			android.R.attr.orientation, android.R.attr.scrollbars,
			android.R.attr.listSelector, android.R.attr.drawSelectorOnTop,
			android.R.attr.spacing, android.R.attr.choiceMode,
			android.R.attr.scrollbarFadeDuration, android.R.attr.scrollbarDefaultDelayBeforeFade
		};
		/**
		 * The index must equal the attribute's position in the array. For example,
		 * FrameListView[10] is listSelector and FrameListView[8] is orientation. Reordering the
		 * array without changing these constants makes a TypedArray return the wrong attribute.
		 */
		public static final int FrameListView_android_listSelector=10;
		public static final int FrameListView_android_orientation=8;
		public static final int FrameListView_android_scrollbarAlwaysDrawHorizontalTrack=5;
		public static final int FrameListView_android_scrollbarAlwaysDrawVerticalTrack=6;
		public static final int FrameListView_android_scrollbarDefaultDelayBeforeFade=15;
		public static final int FrameListView_android_scrollbarFadeDuration=14;
		public static final int FrameListView_android_scrollbarSize=0;
		public static final int FrameListView_android_scrollbarStyle=7;
		public static final int FrameListView_android_scrollbarThumbHorizontal=1;
		public static final int FrameListView_android_scrollbarThumbVertical=2;
		public static final int FrameListView_android_scrollbarTrackHorizontal=3;
		public static final int FrameListView_android_scrollbarTrackVertical=4;
		public static final int FrameListView_android_scrollbars=9;
		public static final int FrameListView_android_spacing=12;
		public static final int FrameListView_android_choiceMode=13;
		public static final int FrameListView_android_drawSelectorOnTop=11;
	}
