/*
 * Worker that fills the ten strip slots in order. For each index it decodes the frame at index ×
 * mDecodeStepTime, capped at the duration, with the panel's system reader and posts it with the
 * index to the panel's handler. It holds the panel's lock throughout and stops early when
 * mDoingDecodeThumb drops.
 */
package com.arcsoft.videoeditor.toolpanel;

import android.graphics.Bitmap;
import android.os.Message;

class DecodeThumbRunnable implements Runnable {
    final CoverToolPanel panel;
    public int pos = 0;
    /**
     * Next slot to decode; it is kept on the instance, so one runnable handles each slot at most
     * once.
     */
    public int index = 0;

    DecodeThumbRunnable(final CoverToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        synchronized (panel.mObjTrickPlaySync) {
            // decode one little thumbnail for each of the 10 grid slots
            while (panel.mDoingDecodeThumb && index < 10) {
                final int _pos = index * panel.mDecodeStepTime;
                int posSeek = 0;
                if (_pos > panel.mVideoDuration) {
                    posSeek = (int) panel.mVideoDuration;
                } else {
                    posSeek = _pos;
                }
                final Bitmap decodeBmp = panel.getVideoThumbnailFromFilePosBySystem(posSeek);

                // message 1: little thumbnail ready
                final Message msg = panel.mHandler.obtainMessage(1, index,
                                                           0, decodeBmp);
                panel.mHandler.sendMessage(msg);
                index++;
            }
        }
    }
}
