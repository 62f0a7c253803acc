/*
 * When the animation this listens to ends, it shows the search view's cancel button and switches
 * the activity to the search fragment. Start, cancel and repeat events are ignored.
 */
package com.bravero.xigua.activity;

import android.animation.Animator;
import android.view.View;

class PoiSearchAnimatorListener implements Animator.AnimatorListener{

    final PoiAroundSearchActivity activity;
    PoiSearchAnimatorListener(PoiAroundSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after a cancel as well, so a cancelled animation still
        // reaches this switch.
        activity.searchView.setCancelButtonVisibility(View.VISIBLE);
        activity.showSearchFragment();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
