/*
 * Animator update listener that resizes the activity's avatar view as a square. Width and height
 * are always set to the same value, interpolated from start to end.
 */
package com.bravero.xigua.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class NicknameWidthAnimator implements ValueAnimator.AnimatorUpdateListener {

    private IntEvaluator evaluator;
    final RegisterChangeNicknameActivity activity;
    final int startWidth;
    final int endWidth;

    NicknameWidthAnimator(RegisterChangeNicknameActivity activity, int start, int end) {
        this.activity = activity;
        this.startWidth = start;
        this.endWidth = end;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.avatarView.getLayoutParams();
        // The animated value is an Integer percentage; e.g. 50 gives a fraction of 0.5, and going
        // from 80 to 120 that gives a size of 100.
        final float fraction = (Integer) valueAnimator.getAnimatedValue() / 100.0f;
        layoutParams.width = layoutParams.height = evaluator.evaluate(fraction, startWidth, endWidth);
        // requestLayout applies the new size.
        activity.avatarView.requestLayout();
    }
}
