/*
 * Advances the recording progress one step per tick and reposts itself through the bar's handler,
 * with a delay chosen so that filling the whole bar takes about mAllTimeLength.
 */
package com.arcsoft.camera.ui;

import com.arcsoft.camera.systemmgr.ScaleUtils;

class UpdateRunnable implements Runnable {
    final VideoProgressBar progressBar;

    UpdateRunnable(VideoProgressBar videoprogressbar) {
        super();
        progressBar = videoprogressbar;
    }

    @Override
    public void run() {
        if (ScaleUtils.SCREEN_DPI < ScaleUtils.SCALE_BASE_DPI) {
            // The step is 1, 3 or 2 units, as in updateProgress, so the period is total time times
            // step over max; for example 15000*2/1000 = 30 ms per step, truncated by integer
            // division.
            progressBar.mlPeriod = progressBar.mAllTimeLength / progressBar.mSeekBar.getMax();
        } else if (progressBar.mSeekBar.getMax() > ScaleUtils.SCALE_BASE_Y) {
            progressBar.mlPeriod = progressBar.mAllTimeLength * 3 / progressBar.mSeekBar.getMax();
        } else {
            progressBar.mlPeriod = progressBar.mAllTimeLength * 2 / progressBar.mSeekBar.getMax();
        }

        if (progressBar.mUpdateRunnable != null) {
            progressBar.mHandler.postDelayed(progressBar.mUpdateRunnable, progressBar.mlPeriod);
        }
        progressBar.updateProgress();
    }
}
