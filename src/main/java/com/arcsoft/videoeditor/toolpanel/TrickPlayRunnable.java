/*
 * Worker that, while mDoingTrickPlay stays set, decodes a preview with the engine each time the
 * target time moves away from the last decoded one, then posts the result to the panel's handler.
 * It holds the panel's lock for the whole loop.
 */
package com.arcsoft.videoeditor.toolpanel;

import android.graphics.Bitmap;
import android.os.Message;

class TrickPlayRunnable implements Runnable {
    final CoverToolPanel panel;

    TrickPlayRunnable(final CoverToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        long waitTime = 0;
        synchronized (panel.mObjTrickPlaySync) {
            while (panel.mDoingTrickPlay) {
                // After a change it decodes and loops with no wait; otherwise it sleeps 20 ms. The
                // last time is updated before decoding, so a move during the decode causes another
                // pass.
                final int checkValue = Math.abs(panel.mOldTrickPlaySeekTime - panel.mTrickPlaySeekTime);
                if (checkValue >= 1) {
                    panel.mOldTrickPlaySeekTime = panel.mTrickPlaySeekTime;

                    bmp = panel.getVideoThumbnailFromFilePosByEngine(panel.mOldTrickPlaySeekTime);

                    // message 2: preview ready
                    final Message pMsg = panel.mHandler.obtainMessage(
                                                                2, bmp);
                    panel.mHandler.sendMessage(pMsg);
                    waitTime = 0;
                } else {
                    waitTime = 20;
                }
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {

                }
            }
        }
    }
}
