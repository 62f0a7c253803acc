/*
 * Per-frame listener for hiding: sets the bottom margin and makes the view GONE when the margin
 * reaches minus the panel height.
 */
package com.bravero.xigua.navigation;

import android.animation.ValueAnimator;
import android.view.View;

final class HidePanelListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    HidePanelListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer)animation.getAnimatedValue();
        BottomPanelAnimator.setBottomMargin(view, value);
        // The cached height is compared, so the view is hidden only on the frame that reaches the
        // end value.
        if(value == -BottomPanelAnimator.measurePanelHeight(view)) {
            BottomPanelAnimator.setShown(view, false);
        }
    }
}
