/*
 * Reverses the landscape animation. The header moves from the collapsed height to the expanded
 * offset, and the fade runs from the full carousel height to the scaled value.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.R;

class PortraitLayoutRunnable implements Runnable
{
    final RegisterChangeNicknameActivity activity;

    PortraitLayoutRunnable(RegisterChangeNicknameActivity activity){ this.activity = activity; }

    @Override
    public void run() {
        activity.animateHeaderOffset(activity.collapsedHeight, activity.expandedOffset);
        // The scale is (expandedOffset + hint height) / collapsedHeight, for example (100 + 50) /
        // 300 = 0.5, so a 400 px carousel gives 200.
        float radio = (float)(activity.expandedOffset + activity.getResources().getDimensionPixelSize(R.dimen.tab_ntb_hint_height))/(float)activity.collapsedHeight;
        int offset = (int)(activity.getResources().getDimensionPixelSize(R.dimen.fragment_carousels_height) * radio);
        activity.animateHeaderFade(activity.getResources().getDimensionPixelSize(R.dimen.fragment_carousels_height), offset);
    }
}
