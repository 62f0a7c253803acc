/*
 * Animator update listener that moves the activity's header by using each Integer animated value
 * as its top margin. It then asks the header and the search view to lay out again.
 */
package com.bravero.xigua.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class PoiSearchLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PoiAroundSearchActivity activity;

    PoiSearchLayoutUpdateListener(PoiAroundSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int margin = (Integer) animation.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.header
                .getLayoutParams();
        layoutParams.topMargin = margin;
        activity.header.requestLayout();
        // The search view is also asked for layout, so it is measured again after the header
        // moves.
        activity.searchView.requestLayout();
    }
}
