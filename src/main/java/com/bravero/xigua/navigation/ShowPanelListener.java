/*
 * Per-frame listener for showing: makes the view visible, then sets the animated bottom margin.
 */
package com.bravero.xigua.navigation;

import android.animation.ValueAnimator;
import android.view.View;

final class ShowPanelListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    ShowPanelListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Must come first, because setShown resets the margin to 0 and would otherwise overwrite
        // the animated value.
        BottomPanelAnimator.setShown(view, true);
        BottomPanelAnimator.setBottomMargin(view, (Integer)animation.getAnimatedValue());
    }
}
