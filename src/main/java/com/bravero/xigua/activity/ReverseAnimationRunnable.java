/*
 * Plays the avatar assist animation, then animates the agreement bar from a scaled height to its
 * full height and the avatar from avatarOffset to avatarSize. Does nothing while avatarAssistAnim
 * is null.
 */
package com.bravero.xigua.activity;

import com.bravero.xigua.R;

class ReverseAnimationRunnable implements Runnable {
    final FillRegisterInfoActivity activity;

    ReverseAnimationRunnable(FillRegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.avatarAssistAnim != null) {
            activity.avatarAssistAnim.start();
            // The full bar height is scaled by (avatarOffset + top padding) / avatarSize; for
            // example, bar 100, offset 40, padding 20 and size 120 give 50.
            int agreeBarTargetHeight = (int) (activity.getResources().getDimensionPixelSize(R.dimen.register_agreement_bar_height) *
                    ((float) (activity.avatarOffset + (activity.getResources().getDimensionPixelSize(R.dimen.register_layout_padding_top))) / (float) activity.avatarSize));
            activity.animateLayoutDown(agreeBarTargetHeight, activity.getResources().getDimensionPixelSize(R.dimen.register_agreement_bar_height));
            activity.animateLayoutUp(activity.avatarOffset, activity.avatarSize);
        }
    }
}
