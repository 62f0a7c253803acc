/*
 * Fades the seek bar thumb down to alpha 0 and back up to 255 in steps of 10, reposting itself
 * every 50 ms through the bar's handler so the blink keeps going.
 */
package com.arcsoft.camera.ui;

class TwinkleRunnable implements Runnable {
    final VideoProgressBar progressBar;

    TwinkleRunnable(VideoProgressBar videoprogressbar) {
        super();
        progressBar = videoprogressbar;
    }

    @Override
    public void run() {
        // Blinks only while idle, because startProgress and signTimePeriod clear bThumbTwink and
        // mProgressState is true while recording.
        if (progressBar.bThumbTwink && !progressBar.mProgressState) {
            if (progressBar.mThumbTwinkleState) {
                progressBar.mThumb.setAlpha(progressBar.mThumbAlpha);
                // Alpha is applied before stepping, so a fade from 255 shows 255, 245 … 5; then -5
                // clamps to 0 and the direction flips.
                progressBar.mThumbAlpha -= 10;
                if (progressBar.mThumbAlpha <= 0) {
                    progressBar.mThumbTwinkleState = false;
                    progressBar.mThumbAlpha = 0;
                }
                progressBar.mSeekBar.setThumb(progressBar.mThumb);
            } else {
                progressBar.mThumb.setAlpha(progressBar.mThumbAlpha);
                progressBar.mThumbAlpha += 10;
                if (255 <= progressBar.mThumbAlpha) {
                    progressBar.mThumbTwinkleState = true;
                    progressBar.mThumbAlpha = 255;
                }
                progressBar.mSeekBar.setThumb(progressBar.mThumb);
            }
        }

        // The chain ends only when resetProgress nulls mTwinkleRunnable.
        if (null != progressBar.mTwinkleRunnable) {
            progressBar.mHandler.postDelayed(progressBar.mTwinkleRunnable, 50);
        }
    }
}
