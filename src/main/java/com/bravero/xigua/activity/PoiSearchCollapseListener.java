/*
 * Switches the activity back to the map fragment when the animation this listens to ends; the
 * other animation events are ignored.
 */
package com.bravero.xigua.activity;

import android.animation.Animator;

class PoiSearchCollapseListener implements Animator.AnimatorListener {

    final PoiAroundSearchActivity activity;

    PoiSearchCollapseListener(PoiAroundSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs after a cancel, because Android calls onAnimationEnd then too.
        activity.showMapFragment();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
