/*
 * Waits for the seek bar's first layout pass, then records the bar's height and places the
 * three-second marker line on it.
 */
package com.arcsoft.camera.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;

class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoProgressBar progressBar;

    SeekBarLayoutListener(VideoProgressBar videoprogressbar) {
        super();
        progressBar = videoprogressbar;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the marker is added only once, because adding mThreeSecondLine again
        // would fail while it already has a parent.
        progressBar.mSeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        progressBar.mSeekBarHeight = progressBar.mSeekBar.getHeight();
        progressBar.paramThrSec = new RelativeLayout.LayoutParams(ScaleUtils.scale(2), ScaleUtils.scale(16));
        progressBar.paramThrSec.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressBar.paramThrSec.addRule(RelativeLayout.CENTER_VERTICAL);
        // Maps 3000 ms onto the screen width: with a 15000 ms total on a 1080 px screen the line
        // sits at 1080*3000/15000 = 216 px.
        progressBar.paramThrSec.leftMargin = ScaleUtils.SCREEN_WIDTH * 3000 / progressBar.mAllTimeLength;
        progressBar.addView(progressBar.mThreeSecondLine, progressBar.paramThrSec);
    }
}
