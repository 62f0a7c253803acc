/*
 * Drives the header's top margin from an animator, using each Integer frame value as pixels; e.g.
 * a value of -40 places the header 40 px above its usual spot.
 */
package com.bravero.xigua.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class PoiSearchTopMarginListener implements ValueAnimator.AnimatorUpdateListener {

    final PoiAroundSearchActivity activity;
    PoiSearchTopMarginListener(PoiAroundSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final int margin = (Integer) valueAnimator.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.header.getLayoutParams();
        layoutParams.topMargin = margin;
        // Layout is requested on the header to apply the margin, and on the search view so it is
        // measured again.
        activity.header.requestLayout();
        activity.searchView.requestLayout();
    }
}
