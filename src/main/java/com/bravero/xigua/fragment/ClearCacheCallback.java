/*
 * Runs on Setting's handler after ClearCacheThread finishes and tells Setting that the cache was
 * cleared.
 */
package com.bravero.xigua.fragment;

class ClearCacheCallback implements Runnable {
    final ClearCacheThread task;

    ClearCacheCallback(ClearCacheThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.setting.onCacheCleared();
    }
}
