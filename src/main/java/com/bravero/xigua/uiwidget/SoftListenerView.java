/*
 * Reports soft-keyboard changes from the layout's own size changes: when the height shrinks or
 * grows at an unchanged width, the registered listener hears SHOW or HIDE with the new height.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the login and register screens that tells when the soft keyboard comes and goes:
 * with the window resizing for the keyboard, the layout gets shorter (SHOW) or taller again (HIDE).
 * The height reported is the layout's new height.
 */
public class SoftListenerView extends LinearLayout {

    public enum SoftState {
        HIDE, SHOW
    }

    public interface SoftListener {
        void onSoftChange(SoftState state, int height);
    }

    /**
     * Null until setSoftListener is called; while null, size changes are ignored.
     */
    private SoftListener softListener;

    public SoftListenerView(Context context) {
        super(context);
    }

    public SoftListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftListener(SoftListener listener) {
        this.softListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width changes (rotation) are no keyboard change.
        if (softListener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        // A shorter layout means the keyboard took space. For example, 1200 to 700 reports SHOW
        // with 700, and 700 back to 1200 reports HIDE with 1200.
        softListener.onSoftChange(h < oldh ? SoftState.SHOW : SoftState.HIDE, h);
    }
}
