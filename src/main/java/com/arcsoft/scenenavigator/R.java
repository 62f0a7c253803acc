package com.arcsoft.scenenavigator;

public final class R {
    public static final class styleable {
        /** Standard Gallery attributes. */
        public static final int[] ArcGallery = {
            android.R.attr.gravity, android.R.attr.animationDuration,
            android.R.attr.spacing, android.R.attr.unselectedAlpha
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#gravity}
          attribute's value can be found in the {@link #ArcGallery} array.
         */
        public static final int ArcGallery_android_gravity = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#animationDuration}
          attribute's value can be found in the {@link #ArcGallery} array.
         */
        public static final int ArcGallery_android_animationDuration = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#spacing}
          attribute's value can be found in the {@link #ArcGallery} array.
         */
        public static final int ArcGallery_android_spacing = 2;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#unselectedAlpha}
          attribute's value can be found in the {@link #ArcGallery} array.
         */
        public static final int ArcGallery_android_unselectedAlpha = 3;
    };
}
