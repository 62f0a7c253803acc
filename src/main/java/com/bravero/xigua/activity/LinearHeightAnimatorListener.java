/*
 * Animates a LinearLayout child's height from fromHeight to toHeight on each animator frame.
 */
package com.bravero.xigua.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

class LinearHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    final int fromHeight;
    final int toHeight;

    private IntEvaluator evaluator;
    final FillRegisterInfoActivity activity;
    final View view;

    LinearHeightAnimatorListener(FillRegisterInfoActivity activity, View view, int fromHeight, int toHeight) {
        this.activity = activity;
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the view's parent to be a LinearLayout; the params are changed in
        // place, and requestLayout applies them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Animated values are read as a percentage from 0 to 100; for example, 25 with heights 0
        // to 200 gives 50.
        int animatedValue = (Integer) animation.getAnimatedValue();
        params.height = evaluator.evaluate(animatedValue / 100f, fromHeight, toHeight);
        view.requestLayout();
    }
}
