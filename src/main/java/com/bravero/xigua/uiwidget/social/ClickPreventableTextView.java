/*
 * A TextView whose click listener can be told to skip one tap, and which tells its spans when a
 * long click is running. A span that handled a tap calls preventNextClick(). The view registers
 * itself as its own click listener, passes clicks on to the listener it was given, and drops the
 * first click after each prevent.
 */
package com.bravero.xigua.uiwidget.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView with clickable spans and a click of its own: a span that handles a tap calls
 * preventNextClick(), so the view's own click listener skips that same tap. While a long click
 * runs, span clicks are to be ignored.
 */
public class ClickPreventableTextView extends TextView implements View.OnClickListener {

    /**
     * Set by preventNextClick and cleared by the next onClick, which it swallows. Until a click
     * comes, the flag stays set.
     */
    private boolean preventClick;
    private View.OnClickListener clickListener;
    /**
     * True only while super.performLongClick() runs, so span code that checks
     * ignoreSpannableClick() during that time sees a long click in progress.
     */
    private boolean ignoreSpannableClick;

    public ClickPreventableTextView(Context context) {
        super(context);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean ignoreSpannableClick() {
        return ignoreSpannableClick;
    }

    @Override
    public boolean performLongClick() {
        ignoreSpannableClick = true;
        boolean res = super.performLongClick();
        ignoreSpannableClick = false;
        return res;
    }

    public void preventNextClick() {
        preventClick = true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The given listener is kept aside, and the view itself is registered, so every click
        // passes through onClick below. Passing null still leaves the view clickable, but no
        // listener is then called.
        this.clickListener = listener;
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (preventClick) {
            preventClick = false;
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
