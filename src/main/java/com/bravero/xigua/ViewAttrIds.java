/*
 * Gathers the app's styleable attribute arrays in one class that can't be instantiated.
 */
package com.bravero.xigua;

/**
 * The attribute sets the app's own views read from their layouts (as R.styleable holds them).
 */
public final class ViewAttrIds {

    private ViewAttrIds() {
    }

    /** FontTextView: its first attribute names a font file under app_font_path. */
    public static final int[] AnyTextView = R.styleable.AnyTextView;
}
