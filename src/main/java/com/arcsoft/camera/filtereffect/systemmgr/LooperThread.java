/*
 * Only fixes the thread name. getLooper returns null until start() has been called.
 */
package com.arcsoft.camera.filtereffect.systemmgr;

import android.os.HandlerThread;

/**
 * The filter environment's render thread: a thread with its own Looper; getLooper waits until
 * the looper is ready.
 */
public class LooperThread extends HandlerThread {
    public LooperThread() {
        super("LooperThread");
    }
}
