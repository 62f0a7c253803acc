/*
 * Slides a bottom panel in or out by animating its LinearLayout bottom margin over 250 ms. The
 * margin runs between minus the panel height and zero. ShowPanelListener and HidePanelListener set
 * the margin each frame, and the hide listener makes the view GONE on its last frame. show and
 * hide return false, starting nothing, when the view has an Animation attached or is already in
 * the requested visibility.
 */
package com.bravero.xigua.navigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravero.xigua.fragment.CommentList;
import com.bravero.xigua.fragment.Event;
import com.bravero.xigua.fragment.ShareEdit;

public class BottomPanelAnimator {
    /**
     * Compared by identity, so a subclass of one of these classes is not counted as a panel
     * fragment.
     */
    private static final Class<?> [] PANEL_FRAGMENTS = new Class<?> [] {ShareEdit.class, CommentList.class, Event.class};

    /**
     * One cached height shared by every view passed in, taken from whichever view is measured
     * first.
     */
    private static int panelHeight = 0;

    public static boolean show(Context context, View view) {
        return showView(context, view);
    }

    public static boolean hide(Context context, View view) {
        return hideView(context, view);
    }

    public static boolean isNotPanelFragment(Class<?> clazz) {
        for (Class<?> cls:PANEL_FRAGMENTS) {
            if(cls == clazz)
                return false;
        }
        return true;
    }

    public static void setSlideOffset(View view, int offset) {
    }

    public static void setShown(View view, boolean shown) {
        if(shown) {
            setBottomMargin(view, 0);
        }
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Measures child 0 only while the cache is 0, so a zero height, as before layout, is measured
     * again next call.
     */
    static int measurePanelHeight(View view) {
        if(panelHeight == 0) {
            ViewGroup layout = (ViewGroup) view;
            View child = layout.getChildAt(0);
            panelHeight = child.getHeight();
        }
        return panelHeight;
    }

    static void setBottomMargin(View view, int marginBottom) {
        // The view's layout params must be LinearLayout.LayoutParams, or the cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.bottomMargin = marginBottom;
        view.requestLayout();
    }

    private static boolean showView(Context context, View view) {
        if (view.getAnimation() == null && !isVisible(view)){
            int height = measurePanelHeight(view);
            // Example: with a height of 120 the margin runs from -120 to 0, moving the panel up
            // into place.
            ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
            animator.setDuration(250);
            animator.addUpdateListener(new ShowPanelListener(view));
            animator.start();
            return true;
        }
        return false;
    }

    private static boolean hideView(Context context, View view) {
        if (view.getAnimation() == null && isVisible(view)){
            int height = measurePanelHeight(view);
            // Runs 0 to -120 for a height of 120; HidePanelListener hides the view once -120 is
            // reached.
            ValueAnimator animator = ValueAnimator.ofInt(0, -height);
            animator.setDuration(250);
            animator.addUpdateListener(new HidePanelListener(view));
            animator.start();
            return true;
        }
        return false;
    }

    private static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
