/*
 * Resets RequestQueue's first state, schedules its next request, then processes the subject queue
 * and the direct queue.
 */
package com.bravero.xigua.callbacks;

final class RefreshTask implements Runnable {

    @Override
    public void run() {
        RequestQueue.resetFirstState();
        RequestQueue.getInstance().scheduleNext();
        RequestQueue.getSubjectStore().processQueue(true);
        RequestQueue.getDirectStore().processQueue(true);
    }
}
