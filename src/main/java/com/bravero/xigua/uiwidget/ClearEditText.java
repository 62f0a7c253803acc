/*
 * An auto-complete text field that draws a clear mark as its right compound drawable and removes
 * it when it is not needed. The focus and text callbacks both call setClearIconVisible, so the
 * mark is shown only while the field has focus and holds text. A touch released over the right
 * drawable area empties the field. The class registers itself as the focus listener and passes the
 * events on to any outside listener.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Input with a clear mark at its right end, shown while it has focus and holds text; a tap on
 * the mark empties the field. It can offer suggestions (the login screen's account field does).
 */
public class ClearEditText extends AutoCompleteTextView implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Either the right drawable set in layout attributes or a grey 18dp circle. It is kept here
     * because the mark is removed from the view while hidden.
     */
    private Drawable mClearDrawable;
    private boolean hasFocus;
    /**
     * Set by hideClearButton and never cleared, so it overrides every later request to show the
     * mark.
     */
    private boolean mClearButtonHidden;
    /**
     * The focus listener set by outside code. The view itself stays registered as the real
     * listener.
     */
    private View.OnFocusChangeListener mOuterFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable, so a drawableRight from XML
        // becomes the clear mark.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(Color.parseColor("#bbbbbb"));
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            mark.setSize(size, size);
            mClearDrawable = mark;
        }
        // setCompoundDrawables uses the bounds that are already set, so without them the mark
        // would draw with empty bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls the superclass directly, because the override below only stores the listener and
        // would never register this view.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // Callers' listeners are stored and called from onFocusChange, so the clear mark keeps
        // working whatever listener they set.
        mOuterFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only on release, and only while the mark is on the view, so a hidden mark cannot
        // be tapped.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap area runs from the start of the right padding block to the inner padding
            // edge. For example, a width of 300, a total right padding of 60 and a plain right
            // padding of 10 accept an x between 240 and 290.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }
        // The event is always passed on, so cursor placement and suggestion handling still happen
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (mOuterFocusListener != null) {
            mOuterFocusListener.onFocusChange(v, hasFocus);
        }
    }

    /** Turns the clear mark off for good. */
    public void hideClearButton() {
        mClearButtonHidden = true;
        setClearIconVisible(false);
    }

    protected void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are put back as they were; only the right one is
        // switched.
        Drawable right = visible && !mClearButtonHidden ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text set while the field has no focus, for example from code, does not show the mark.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
