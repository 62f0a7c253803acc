/*
 * A FrameLayout whose onClick does nothing; its shorter constructors pass a null attribute set and
 * a zero default style to the three-argument one.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class XGMediaView extends FrameLayout implements View.OnClickListener {

    public XGMediaView(Context context) {
        this(context, null);
    }

    public XGMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XGMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {

    }
}
