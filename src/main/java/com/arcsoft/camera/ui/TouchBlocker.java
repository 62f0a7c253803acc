/*
 * Consumes every touch on the seek bar by returning true, so only code, never the user, moves the
 * progress.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final VideoProgressBar progressBar;

    TouchBlocker(VideoProgressBar videoprogressbar) {
        super();
        progressBar = videoprogressbar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
