/*
 * Handles the two message codes VideoProgressBar posts to its handler. A delayed start starts the
 * bar unless a pause in between asked to drop it, and a recording-time-out notice is forwarded to
 * the bar's listener.
 */
package com.arcsoft.camera.ui;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final VideoProgressBar progressBar;

    ProgressHandler(VideoProgressBar viewgroup) {
        super();
        progressBar = viewgroup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // delayed start of the progress
            case UIGlobalDef.CAMAPP_DELAY_START_UPDATE_PROGRESS:
                if (!progressBar.mbAbandonDelaying) {
                    progressBar.start();
                    progressBar.mbStartDelaying = false;
                }
                // Cleared in both branches, so one dropped start does not also cancel the next
                // one.
                progressBar.mbAbandonDelaying = false;
                break;

            // recording time ran out
            case UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_STOP_RECORDER:
                if (null != progressBar.mListener) {
                    progressBar.mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_STOP_RECORDER, null);
                }
                break;

            default:
                break;
        }
    }
}
