/*
 * Animator update listener that moves a view's height between two fixed values. The animator must
 * produce Integer values, which are read as percentages: 0 gives the start height and 100 gives
 * the end height.
 */
package com.bravero.xigua.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

class NicknameHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    private IntEvaluator evaluator;
    final RegisterChangeNicknameActivity activity;
    final View view;
    final int startHeight;
    final int endHeight;

    NicknameHeightAnimator(RegisterChangeNicknameActivity activity, View view, int start, int end) {
        this.activity = activity;
        this.view = view;
        this.startHeight = start;
        this.endHeight = end;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        final float fraction = (Integer) valueAnimator.getAnimatedValue() / 100.0f;
        // Example: with start 100, end 300 and an animated value of 25, the fraction is 0.25 and
        // the height is 150.
        layoutParams.height = evaluator.evaluate(fraction, startHeight, endHeight);
        // The new height only takes effect after requestLayout.
        view.requestLayout();
    }
}
