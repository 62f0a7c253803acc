package com.bravero.xigua.activity;

import com.bravero.xigua.R;

/**
 * Shrinks the avatar from avatarSize to avatarOffset and the agreement bar to a proportional
 * height. Does nothing while avatarAssistPressAnim is null.
 */
class StartAnimationRunnable implements Runnable {
    final FillRegisterInfoActivity activity;

    StartAnimationRunnable(FillRegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.avatarAssistPressAnim != null) {
            activity.avatarAssistPressAnim.start();

            // Example: bar 60, offset 20, padding 10, avatar 100 gives 60 × 30/100 = 18. The cast
            // drops any fraction.
            int agreeBarTargetHeight = (int) (activity.getResources().getDimensionPixelSize(R.dimen.register_agreement_bar_height) *
                    ((float) (activity.avatarOffset + activity.getResources().getDimensionPixelSize(R.dimen.register_layout_padding_top)) / (float) activity.avatarSize));
            activity.animateLayoutDown(activity.getResources().getDimensionPixelSize(R.dimen.register_agreement_bar_height), agreeBarTargetHeight);
            activity.animateLayoutUp(activity.avatarSize, activity.avatarOffset);
        }
    }
}
