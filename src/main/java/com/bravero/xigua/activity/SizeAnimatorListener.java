/*
 * Animates the register screen's avatar view as a square, setting its width and height together
 * from fromSize toward toSize on each frame.
 */
package com.bravero.xigua.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final int fromSize;
    final int toSize;

    private IntEvaluator evaluator;
    final FillRegisterInfoActivity activity;

    SizeAnimatorListener(FillRegisterInfoActivity activity, int fromSize, int toSize) {
        this.activity = activity;
        this.fromSize = fromSize;
        this.toSize = toSize;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the avatar view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.avatarView.getLayoutParams();
        // Animated values are read as a percentage from 0 to 100; for example, 50 with sizes 120
        // to 40 gives 80 for both sides.
        int animatedValue = (Integer) animation.getAnimatedValue();
        params.height = params.width = evaluator.evaluate(animatedValue / 100f, fromSize, toSize);
        activity.avatarView.requestLayout();
    }
}
