/*
 * Animates the nickname screen's header from the expanded offset to the collapsed height, and runs
 * a matching fade on the carousel scale.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.R;

class LandscapeLayoutRunnable implements Runnable
{
    final RegisterChangeNicknameActivity activity;

    LandscapeLayoutRunnable(RegisterChangeNicknameActivity activity){ this.activity = activity; }

    @Override
    public void run() {
        activity.animateHeaderOffset(activity.expandedOffset, activity.collapsedHeight);
        // The scale is (expandedOffset + hint height) / collapsedHeight, for example (100 + 50) /
        // 300 = 0.5, so a 400 px carousel gives 200; collapsedHeight must not be zero.
        float radio =(float) (activity.expandedOffset + activity.getResources().getDimensionPixelSize(R.dimen.tab_ntb_hint_height))/(float)activity.collapsedHeight;
        int  offset = (int)(activity.getResources().getDimensionPixelSize(R.dimen.fragment_carousels_height) * radio);
        activity.animateHeaderFade(offset, activity.getResources().getDimensionPixelSize(R.dimen.fragment_carousels_height));
    }
}
