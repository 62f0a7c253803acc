/*
 * A ScrollView that grows with its content up to a fixed height and scrolls once its content is
 * taller than that, by replacing the parent's height spec in onMeasure.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Autofit ScrollView<br/>
 */
public class AutoFitScrollView extends ScrollView {
    /**
     * The value is raw pixels, not dips, so the cap's physical size changes with screen density,
     * and the parent's own height limit is ignored.
     */
    private final static int MAX_HEIGHT = 300;

    public AutoFitScrollView(Context context) {
        super(context);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is capped at MAX_HEIGHT pixels regardless of the parent's spec
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MAX_HEIGHT, MeasureSpec.AT_MOST));
    }

}
