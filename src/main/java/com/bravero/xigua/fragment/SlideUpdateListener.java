/*
 * Applies each animated value as bottomPanel's bottom margin. When the value equals minus
 * panelHeight, where the slide into search mode ends, the list scrolls back to its top.
 */
package com.bravero.xigua.fragment;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final ForwardSubjectFragment owner;

    SlideUpdateListener(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int marginBottom = (Integer) animation.getAnimatedValue();
        owner.setBottomMargin(marginBottom);

        if (marginBottom == -owner.panelHeight) {
            owner.listView.setSelection(0);
        }
    }
}
