package com.arcsoft.camerahawk;

public final class R$integer {
        /**
         * This holds the ID of an integer resource, not the duration itself. Read the value with
         * Resources.getInteger, because using 0x7f0c0000 directly as a time gives a meaningless
         * number.
         */
        public static final int anim_duration=0x7f0c0000;
	}
