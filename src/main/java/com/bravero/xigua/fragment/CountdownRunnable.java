/*
 * One step of the resend countdown, which reposts itself every second on the fragment's
 * timerHandler and counts remainingSeconds down.
 */
package com.bravero.xigua.fragment;

import android.view.View;

/**
 * One second of the resend countdown: shows the seconds left; at zero the countdown hides and
 * the resend link shows.
 */
class CountdownRunnable implements Runnable {
    final RegisterVerifyCodeInput fragment;

    CountdownRunnable(RegisterVerifyCodeInput fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null handler means the countdown was stopped; returning without reposting ends the
        // chain.
        if (fragment.timerHandler == null) {
            return;
        }
        if (fragment.remainingSeconds > 0) {
            fragment.countdownText.setVisibility(View.VISIBLE);
            fragment.countdownText.setText(fragment.remainingSeconds + "s");
            // The value is shown and then decremented: starting at 3, the text reads 3s, 2s and
            // 1s, and the next run, at 0, swaps in the resend link.
            fragment.remainingSeconds--;
            fragment.timerHandler.postDelayed(this, 1000);
        } else {
            fragment.countdownText.setVisibility(View.GONE);
            fragment.resendText.setVisibility(View.VISIBLE);
        }
    }
}
